// Stand-in: MP3Recorder (com.kubility.demo), a device: the microphone and its MP3 encoder. Not
// rebuilt: start creates (or empties) the file at the path it is given and records nothing into
// it. It reports to its handler as the recorder does: what 1 started, 2 stopped, 3 paused,
// 4 resumed, -2 the file could not be created.
package com.kubility.demo;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

	private final String path;
	private Handler handler;
	private boolean recording;
	private boolean paused;

	// no encoder, so the sample rate goes unused
	public MP3Recorder(String path, int sampleRate) {
		this.path = path;
	}

	public void a(Handler handler) {
		this.handler = handler;
	}

	public void a() {
		if (recording) {
			return;
		}
		try {
			new FileOutputStream(path).close();
		} catch (IOException e) {
			send(-2);
			return;
		}
		recording = true;
		paused = false;
		send(1);
	}

	public void b() {
		if (recording) {
			recording = false;
			paused = false;
			send(2);
		}
	}

	public void c() {
		if (recording && !paused) {
			paused = true;
			send(3);
		}
	}

	public void d() {
		if (recording && paused) {
			paused = false;
			send(4);
		}
	}

	public boolean e() {
		return recording;
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
