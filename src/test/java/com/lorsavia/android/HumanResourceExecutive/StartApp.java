package com.lorsavia.android.HumanResourceExecutive;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the content server replacement, launches the launcher activity
 * (or the one the property "activity" names) in Robolectric, lets its delays pass and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.start();
		// A simple class name from the activities package, SplashActivity unless the property
		// "activity" is set.
		String name = System.getProperty("activity", "SplashActivity");
		Class<? extends Activity> c = Class.forName(getClass().getPackage().getName() + ".activities." + name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(c).setup().get();
		// The condition is never true, so this always waits the full time: property "seconds"
		// (default 8) × 1000 ms.
		Host.settle(() -> false, Long.getLong("seconds", 8) * 1000);
		System.out.println(Host.screen(activity));
	}
}
