/*
 * Drives the main activity through Robolectric. pick clicks a picture slot, checks the picker
 * request it starts and feeds back a result. fighter1 and fighter2 read the seven stat TextViews
 * as one comma-joined string, which stats builds the same way from a bean. JUnit makes a new test
 * object for each test, so each test gets its own freshly set-up activity from the field. The
 * tests cover a normal pick, a cancelled pick, an unreadable picture and the hand-off to the
 * result screen.
 */
package net.selsara.android.free.pictbattler.activity;

import static net.selsara.android.free.pictbattler.activity.ScreenTestSupport.picture;
import static net.selsara.android.free.pictbattler.activity.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

import net.selsara.android.free.pictbattler.R;
import net.selsara.pictbattler.android.bean.PictBattlerImageInfoBean;
import net.selsara.pictbattler.android.util.AndroidImageUtil;
import net.selsara.pictranker.bean.PictStatusBean;
import net.selsara.pictranker.business.CreateStatusBL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PictBattlerMainActivityTest {

	private final PictBattlerMainActivity main =
			Robolectric.buildActivity(PictBattlerMainActivity.class).setup().get();

	/**
	 * A null picture sends RESULT_OK with a null data intent, which is how the cancel test is
	 * expressed.
	 */
	private void pick(int button, int requestCode, Uri picture) {
		main.findViewById(button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
				picture == null ? null : new Intent().setData(picture));
	}

	private String shownStats(int... ids) {
		StringBuilder stats = new StringBuilder();
		for (int id : ids) {
			stats.append(((TextView) main.findViewById(id)).getText()).append(',');
		}
		return stats.toString();
	}

	/**
	 * Uses the same order and trailing commas as shownStats, so a screen with no stats reads
	 * ",,,,,,,".
	 */
	private static String stats(PictStatusBean bean) {
		return bean.getHp() + "," + bean.getPhyAtk() + "," + bean.getPhyDef() + "," + bean.getMagAtk() + ","
				+ bean.getMagDef() + "," + bean.getAgi() + "," + bean.getLuk() + ",";
	}

	private String fighter1() {
		return shownStats(R.id.b1Hp, R.id.b1pAtk, R.id.b1pDef, R.id.b1mAtk, R.id.b1mDef, R.id.b1Agi, R.id.b1Luck);
	}

	private String fighter2() {
		return shownStats(R.id.b2Hp, R.id.b2pAtk, R.id.b2pDef, R.id.b2mAtk, R.id.b2mDef, R.id.b2Agi, R.id.b2Luck);
	}

	@Test
	public void pickedPicturesGiveTheirStatsAndEnableTheBattle() throws Exception {
		Uri picture = picture("same", Color.rgb(200, 120, 30));
		pick(R.id.b1Image, 1001, picture);

		// The expected stats decode the 64-pixel picture at a quarter of its size (16 pixels, the
		// width checked below). They re-encode it as JPEG at quality 70 and run CreateStatusBL
		// with the fixed key, so the screen must match that exact pipeline.
		BitmapFactory.Options quarter = new BitmapFactory.Options();
		quarter.inSampleSize = 4;
		Bitmap decoded = BitmapFactory.decodeStream(
				RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture), null, quarter);
		byte[] jpeg = AndroidImageUtil.chngBmpToData(decoded, Bitmap.CompressFormat.JPEG, 70);
		String expected = stats(new CreateStatusBL(new Random(), "123456789012345").convGraphDataToStatus(jpeg));
		assertEquals(expected, fighter1());
		assertEquals(16, ((ImageView) main.findViewById(R.id.b1Image)).getDrawable().getIntrinsicWidth());
		assertFalse(main.findViewById(R.id.button1).isEnabled());
		// With only fighter 1 set, the text must not show the info2 string yet; after the second
		// pick it must.
		assertNotEquals(main.getString(R.string.info2), ((TextView) main.findViewById(R.id.textView2)).getText());

		pick(R.id.b2Image, 1002, picture);
		assertEquals(expected, fighter2());
		assertTrue(main.findViewById(R.id.button1).isEnabled());
		assertEquals(main.getString(R.string.info2), ((TextView) main.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void cancelledPickChangesNothing() {
		// Fighter 1 stays blank after the cancel, so even a valid second pick leaves the battle
		// button disabled.
		pick(R.id.b1Image, 1001, null);
		pick(R.id.b2Image, 1002, picture("two", Color.BLUE));
		assertEquals(",,,,,,,", fighter1());
		assertFalse(main.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void pictureThatCannotBeReadChangesNothing() {
		Uri gone = Uri.parse("file:///nonexistent/gone.jpg");
		pick(R.id.b1Image, 1001, gone);
		pick(R.id.b2Image, 1002, picture("two", Color.BLUE));
		String fighter2 = fighter2();
		// An unreadable URI for fighter 2 keeps the stats from the earlier good picture instead of
		// clearing them.
		pick(R.id.b2Image, 1002, gone);
		assertEquals(",,,,,,,", fighter1());
		assertEquals(fighter2, fighter2());
		assertFalse(main.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void battleButtonFillsTheBarsAndOpensTheResultScreen() throws Exception {
		Uri one = picture("one", Color.RED);
		Uri two = picture("two", Color.BLUE);
		pick(R.id.b1Image, 1001, one);
		pick(R.id.b2Image, 1002, two);
		main.findViewById(R.id.button1).performClick();

		// The click does not start the result screen at once, so the test polls while running the
		// looper. It then idles once more so the bar and dialog updates land.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PictBattlerResultActivity.class.getName(), result.getComponent().getClassName());
		PictBattlerImageInfoBean info = (PictBattlerImageInfoBean) result.getSerializableExtra("EXTRA_INFO_BATTLEIMAGE_DATA");
		assertEquals(one.toString(), info.getBattler1Uri());
		assertEquals(two.toString(), info.getBattler2Uri());
		assertEquals(fighter1(), stats((PictStatusBean) result.getSerializableExtra("EXTRA_INFO_BATTLER1_STATS")));
		assertEquals(fighter2(), stats((PictStatusBean) result.getSerializableExtra("EXTRA_INFO_BATTLER2_STATS")));

		// After the hand-off both bars are full, and the latest dialog carries the fight message
		// but is no longer showing.
		assertEquals(100, ((ProgressBar) main.findViewById(R.id.b1Progress)).getProgress());
		assertEquals(100, ((ProgressBar) main.findViewById(R.id.b2Progress)).getProgress());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.fight), shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
	}
}
