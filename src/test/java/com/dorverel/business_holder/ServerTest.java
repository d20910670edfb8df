package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import dealsserver.DealsServer;

/** Runs the stand-in server on 127.0.0.1:80 for a test class (stubs/hosts points the app's hosts there). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static DealsServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		server = new DealsServer(new File("stubs/dealsserver/data"));
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the main looper run, as the app's answers arrive on it, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The wait is bounded by 20 seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// The sleep gives the app's background threads time to answer; idling then runs what
			// they posted to the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Stops the owner's gallery timer and runs its ScrollTask by hand: one page a tick, back to 0 after the last page, no more pictures held than pages. */
	protected static void assertGalleryStepsAndWraps(Object owner, ViewPager gallery) throws Exception {
		// Stopping the executor keeps its timer from moving pages while each hand-run tick is
		// checked.
		ReflectionHelpers.<ScheduledExecutorService>getField(owner, "scheduledExecutorService").shutdownNow();
		// ScrollTask is an inner class found by name; its only constructor argument is the outer
		// instance.
		Runnable tick = ReflectionHelpers.callConstructor(Class.forName(owner.getClass().getName() + "$ScrollTask").asSubclass(Runnable.class),
				ClassParameter.from(owner.getClass(), owner));
		shadowOf(Looper.getMainLooper()).idle();
		gallery.setCurrentItem(0);
		int pages = gallery.getAdapter().getCount();
		for (int i = 1; i <= 3 * pages; i++) {
			tick.run();
			shadowOf(Looper.getMainLooper()).idle();
			// With 3 pages, ticks 1 to 9 give 1, 2, 0, 1, 2, 0, 1, 2, 0.
			assertEquals(i % pages, gallery.getCurrentItem());
		}
		assertTrue(ReflectionHelpers.<List<?>>getField(owner, "imageViews").size() <= pages);
	}
}
