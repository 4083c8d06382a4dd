// Stand-in: MP3Recorder (com.kubility.demo), a device: the microphone and its MP3 encoder. Not
// rebuilt: start creates (or empties) the file at the path it is given, and each stretch of
// recording, when it is paused or stopped, adds silent MP3 frames for the time it lasted: the
// microphone hears nothing. It reports to its handler as the recorder does: what 1 started,
// 2 stopped, 3 paused, 4 resumed, -2 the file could not be created or written.
package com.kubility.demo;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

	// one MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz, mono) that decodes to silence: a header and
	// zeros, 1152 samples long
	private static final byte[] FRAME = new byte[417];
	private static final long FRAME_NANOS = 1152 * 1000000000L / 44100;

	static {
		FRAME[0] = (byte) 0xFF;
		FRAME[1] = (byte) 0xFB;
		FRAME[2] = (byte) 0x90;
		FRAME[3] = (byte) 0xC4;
	}

	private final String path;
	private Handler handler;
	private boolean recording;
	private boolean paused;
	// when the current stretch of recording began (System.nanoTime)
	private long since;

	// the frames are of their own rate, so the sample rate goes unused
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
		since = System.nanoTime();
		send(1);
	}

	public void b() {
		if (recording) {
			if (!paused) {
				write();
			}
			recording = false;
			paused = false;
			send(2);
		}
	}

	public void c() {
		if (recording && !paused) {
			write();
			paused = true;
			send(3);
		}
	}

	public void d() {
		if (recording && paused) {
			paused = false;
			since = System.nanoTime();
			send(4);
		}
	}

	public boolean e() {
		return recording;
	}

	// adds the frames of the stretch since it began, a begun frame counting whole
	private void write() {
		long frames = (System.nanoTime() - since + FRAME_NANOS - 1) / FRAME_NANOS;
		try {
			FileOutputStream out = new FileOutputStream(path, true);
			for (long i = 0; i < frames; i++) {
				out.write(FRAME);
			}
			out.close();
		} catch (IOException e) {
			send(-2);
		}
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
