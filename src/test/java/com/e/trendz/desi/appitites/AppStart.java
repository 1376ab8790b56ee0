package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the phone. Runs the server replacement and the billing stand-in
 * (AppTestBase), launches the splash, lets its five-second timer run, opens the screen it starts,
 * from sign-in signs in as a seed user and opens the dashboard, and for each screen writes
 * target/screens/NAME.png and prints its visible texts.
 * Run it with: mvn -B test -Dtest=AppStart (surefire leaves it out of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Recipe server replacement on port " + server.getPort());
		Activity splash = launch(ActivitySplash.class);
		show(splash, "splash");
		final Activity[] next = new Activity[1];
		long end = System.currentTimeMillis() + 10000;
		while (next[0] == null && System.currentTimeMillis() < end) {
			idle();
			if (shadowOf(splash).peekNextStartedActivity() != null)
				next[0] = follow(splash);
			Thread.sleep(50);
		}
		assertTrue("the splash started no screen", next[0] != null);
		idle();
		show(next[0], next[0].getClass().getSimpleName());
		if (next[0] instanceof ActivitySignIn) {
			// signs in as a seed user, as a user would, and shows the dashboard it opens
			submitSignIn(next[0], "ayesha@example.com", "ayesha123");
			Activity home = follow(next[0]);
			waitUntil("the dashboard's categories", () -> texts(home).contains("Breakfast"));
			show(home, home.getClass().getSimpleName());
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File out = new File(dir, name + ".png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("== " + name + " (" + out + ")");
		for (String text : texts(activity))
			System.out.println("   " + text);
	}
}
