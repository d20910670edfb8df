package com.dorverel.business_holder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import dealsserver.DealsServer;

/** Runs the stand-in server on 127.0.0.1:80 for a test class (stubs/hosts points the app's hosts there). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static DealsServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new DealsServer(new File("stubs/dealsserver/data"));
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the main looper run, as the app's answers arrive on it, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
