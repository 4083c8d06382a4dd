/*
 * Holds one AboutMeActivity reference, set once at construction and never reassigned.
 */
package com.zalrilio.ieltsbox;

public class AboutMeActivityHolder {
    final AboutMeActivity activity;

    public AboutMeActivityHolder(AboutMeActivity activity) {
        this.activity = activity;
    }
}
