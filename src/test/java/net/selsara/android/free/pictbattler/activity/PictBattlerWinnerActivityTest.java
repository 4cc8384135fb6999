/*
 * Opens the winner activity with a winner index and both picture URIs, then checks the text and
 * picture it shows. Index 1 must give the blue second picture with battler2win, and index 0 the
 * red first one with battler1win. Each picture is one solid colour, so the pixel at (0, 0) tells
 * which was loaded. Clicking button1 must finish the screen.
 */
package net.selsara.android.free.pictbattler.activity;

import static net.selsara.android.free.pictbattler.activity.ScreenTestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import net.selsara.android.free.pictbattler.R;
import net.selsara.pictbattler.android.bean.PictBattlerImageInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictBattlerWinnerActivityTest {

	/**
	 * Builds a new activity on each call and registers both pictures again under the same URIs.
	 */
	private PictBattlerWinnerActivity winner(int winner) {
		PictBattlerImageInfoBean info = new PictBattlerImageInfoBean(
				picture("one", Color.RED).toString(), picture("two", Color.BLUE).toString());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictBattlerWinnerActivity.class)
				.putExtra("EXTRA_INFO_WINNER", winner)
				.putExtra("EXTRA_INFO_BATTLEIMAGE_DATA", info);
		return Robolectric.buildActivity(PictBattlerWinnerActivity.class, intent).setup().get();
	}

	private static void assertShows(PictBattlerWinnerActivity screen, int text, int color) {
		assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.winnerText)).getText().toString());
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.winnerImage)).getDrawable();
		assertEquals(color, picture.getBitmap().getPixel(0, 0));
	}

	@Test
	public void showsEachWinnerAndTheEndButtonCloses() {
		assertShows(winner(1), R.string.battler2win, Color.BLUE);
		PictBattlerWinnerActivity screen = winner(0);
		assertShows(screen, R.string.battler1win, Color.RED);

		screen.findViewById(R.id.button1).performClick();
		assertTrue(screen.isFinishing());
	}
}
