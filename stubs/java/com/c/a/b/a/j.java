// Adapter: universal-image-loader's QueueProcessingType under its obfuscated name com.c.a.b.a.j.
// An enum can't be extended: com.c.a.b.j hands it on to the served type by name.
package com.c.a.b.a;

public enum j {
	LIFO
}
