package com.sohu.ting;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens the app from the launcher on the phone, lets -Dseconds pass (10 by
 * default), then prints what the top screen shows and where its screenshot is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Phone phone = Phone.get();
		phone.launch();
		// Reads the system property "seconds", 10 if unset, and turns it into milliseconds, so 10
		// gives 10000.
		phone.run(Long.getLong("seconds", 10) * 1000);
		System.out.println("== " + phone.top().getClass().getSimpleName() + " shows:");
		for (String text : phone.texts())
			System.out.println("  " + text);
		// The screenshot goes to target/screen.png under the working directory.
		File shot = phone.screenshot(new File("target/screen.png").getAbsoluteFile());
		System.out.println("== screenshot: " + shot);
	}
}
