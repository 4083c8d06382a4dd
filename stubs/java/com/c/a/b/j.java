// Adapter: universal-image-loader's ImageLoaderConfiguration.Builder under its obfuscated name
// com.c.a.b.j. It hands on to the served library: a(int) = threadPriority,
// a() = denyCacheImageMultipleSizesInMemory, a(generator) = diskCacheFileNameGenerator,
// a(queue type) = tasksProcessingOrder, b() = writeDebugLogs, c() = build.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j extends ImageLoaderConfiguration.Builder {

	public j(Context context) {
		super(context);
	}

	public j a(int priority) {
		threadPriority(priority);
		return this;
	}

	public j a() {
		denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public j a(FileNameGenerator generator) {
		diskCacheFileNameGenerator(generator);
		return this;
	}

	public j a(com.c.a.b.a.j type) {
		tasksProcessingOrder(QueueProcessingType.valueOf(type.name()));
		return this;
	}

	public j b() {
		writeDebugLogs();
		return this;
	}

	public ImageLoaderConfiguration c() {
		return build();
	}
}
