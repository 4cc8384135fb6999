/*
 * Resolves the launcher intent for the app's own package and starts whichever activity it names
 * under Robolectric. It then dumps the content tree to standard output and checks the main
 * screen's starting state. print walks view groups recursively and writes one line per leaf view,
 * so the dump follows layout order.
 */
package net.selsara.android.free.pictbattler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the app the way the launcher does, from the manifest's MAIN/LAUNCHER activity,
 * and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PictBattlerLaunchTest {

	@Test
	public void launcherOpensTheMainScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launcher entry, so the test follows that
		// entry if it names another class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so the layout is inflated before any
		// view is looked up.
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println("Launched " + launcher.getSimpleName());
		print(main.findViewById(android.R.id.content));

		// Before any pictures are chosen, the button is disabled and both bars read 0 of 100.
		assertFalse(main.findViewById(R.id.button1).isEnabled());
		for (int id : new int[] {R.id.b1Progress, R.id.b2Progress}) {
			ProgressBar bar = (ProgressBar) main.findViewById(id);
			assertEquals(0, bar.getProgress());
			assertEquals(100, bar.getMax());
		}
		// Both picture slots must already hold a drawable.
		assertNotNull(((ImageView) main.findViewById(R.id.b1Image)).getDrawable());
		assertNotNull(((ImageView) main.findViewById(R.id.b2Image)).getDrawable());
	}

	private static void print(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
			return;
		}
		// Views without an id print as ? because getResourceEntryName needs a real id.
		String name = view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
		if (view instanceof ProgressBar) {
			ProgressBar bar = (ProgressBar) view;
			System.out.println(name + ": bar " + bar.getProgress() + " of " + bar.getMax());
		} else if (view instanceof TextView) {
			System.out.println(name + ": \"" + ((TextView) view).getText() + "\""
					+ (view.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			System.out.println(name + ": picture "
					+ (image.getDrawable() == null ? "none" : image.getDrawable().getIntrinsicWidth() + " px wide"));
		} else {
			System.out.println(name + ": " + view.getClass().getSimpleName());
		}
	}
}
