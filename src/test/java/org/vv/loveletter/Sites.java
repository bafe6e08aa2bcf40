package org.vv.loveletter;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;
import org.vv.stubs.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the site server of stubs/ (and the test pages) and points the proxy settings at it, as a
 * device's proxy setting would; waits for the app's worker threads.
 */
public class Sites {
	private static int port;

	public static synchronized void start() throws IOException {
		if (port == 0) {
			port = SiteServer.start(0, new File("stubs/sites"), new File("src/test/resources/sites"))
					.getAddress().getPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * In Robolectric: the site server, and an SD card in the device.
	 */
	public static void startDevice() throws IOException {
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the app's worker threads have ended, so that none reaches into the next test.
	 */
	public static void settle() throws Exception {
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && t.getName().matches("Thread-\\d+")) {
					return false;
				}
			}
			return true;
		});
	}
}
