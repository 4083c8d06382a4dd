/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zalrilio.ieltsbox;

public final class Placeholder {

}
