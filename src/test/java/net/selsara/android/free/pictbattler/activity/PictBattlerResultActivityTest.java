/*
 * Starts the result activity with the picture info and two stat beans as extras, lets it replay
 * the fight, and checks the log, turn text, bars and winner screen. winnerScreen polls until an
 * activity is started and checks it is the winner activity; assertNoWinnerAfterTheReplay waits
 * past the replay and expects nothing started. PictStatusBean takes physical attack, physical
 * defence, magic attack, magic defence, agility and luck, in that order.
 */
package net.selsara.android.free.pictbattler.activity;

import static net.selsara.android.free.pictbattler.activity.ScreenTestSupport.picture;
import static net.selsara.android.free.pictbattler.activity.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

import net.selsara.android.free.pictbattler.R;
import net.selsara.pictbattler.android.bean.PictBattlerImageInfoBean;
import net.selsara.pictranker.bean.PictStatusBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PictBattlerResultActivityTest {

	/**
	 * The URIs are registered for every test instance, and battle reads this field, so changing it
	 * changes what the next battle passes.
	 */
	private final PictBattlerImageInfoBean info = new PictBattlerImageInfoBean(
			picture("one", Color.RED).toString(), picture("two", Color.BLUE).toString());

	/** Luck 0 never strikes a critical, so each fight below has one outcome. */
	private ActivityController<PictBattlerResultActivity> battle(PictStatusBean battler1, PictStatusBean battler2) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictBattlerResultActivity.class)
				.putExtra("EXTRA_INFO_BATTLEIMAGE_DATA", info)
				.putExtra("EXTRA_INFO_BATTLER1_STATS", battler1)
				.putExtra("EXTRA_INFO_BATTLER2_STATS", battler2);
		return Robolectric.buildActivity(PictBattlerResultActivity.class, intent).setup();
	}

	private static void assertNoWinnerAfterTheReplay(Activity result) throws InterruptedException {
		// 2.5 seconds outlasts the short replay, and the looper run then flushes anything posted
		// meanwhile.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(result).peekNextStartedActivityForResult());
	}

	private static Intent winnerScreen(Activity result) throws InterruptedException {
		waitFor(() -> shadowOf(result).peekNextStartedActivityForResult() != null);
		Intent winner = shadowOf(result).getNextStartedActivityForResult().intent;
		assertEquals(PictBattlerWinnerActivity.class.getName(), winner.getComponent().getClassName());
		return winner;
	}

	/**
	 * Turn 1 leaves fighter 2 at 90 and fighter 1 at 40; turn 2 leaves fighter 2 at 80 and fighter
	 * 1 at -20, shown as 0, so the winner index is 1.
	 */
	@Test
	public void replaysTheFightThenOpensTheWinnerAndClosesWithIt() throws Exception {
		// Fighter 1 is faster and hits for 10; fighter 2's magic hits for 60 and wins in turn 2.
		PictBattlerResultActivity result = battle(new PictStatusBean(10, 0, 0, 0, 9, 0, new Random()),
				new PictStatusBean(0, 0, 60, 0, 1, 0, new Random())).get();

		Intent winner = winnerScreen(result);
		assertEquals(1, winner.getIntExtra("EXTRA_INFO_WINNER", 99));
		PictBattlerImageInfoBean passed = (PictBattlerImageInfoBean) winner.getSerializableExtra("EXTRA_INFO_BATTLEIMAGE_DATA");
		assertEquals(info.getBattler2Uri(), passed.getBattler2Uri());

		String turn2 = result.getString(R.string.turn).replaceAll("a0a", "2");
		assertEquals(turn2, ((TextView) result.findViewById(R.id.infoText)).getText().toString());
		String log = ((TextView) result.findViewById(R.id.battleResult)).getText().toString();
		// The log opens with turn 2's events newest first and the turn marker after them; a0a in
		// each string is replaced by the number.
		assertTrue(log, log.startsWith(result.getString(R.string.b1d).replaceAll("a0a", "60") + "\n"
				+ result.getString(R.string.b2am) + "\n"
				+ result.getString(R.string.b2d).replaceAll("a0a", "10") + "\n"
				+ result.getString(R.string.b1ap) + "\n" + turn2 + "\n"));
		assertEquals(0, ((ProgressBar) result.findViewById(R.id.b1Progress)).getProgress());
		assertEquals(80, ((ProgressBar) result.findViewById(R.id.b2Progress)).getProgress());

		// Closing the winner screen must finish the result screen as well.
		shadowOf(result).receiveResult(winner, Activity.RESULT_CANCELED, null);
		assertTrue(result.isFinishing());
	}

	@Test
	public void skipOpensTheWinnerAtTheNextTick() throws Exception {
		// Hits of 1 would take 100 turns; fighter 1 strikes first and so wins.
		PictBattlerResultActivity result = battle(new PictStatusBean(1, 0, 0, 0, 9, 0, new Random()),
				new PictStatusBean(1, 0, 0, 0, 1, 0, new Random())).get();
		// Skipping jumps straight to the winner, so no log line is ever written.
		result.findViewById(R.id.button1).performClick();

		assertEquals(0, winnerScreen(result).getIntExtra("EXTRA_INFO_WINNER", 99));
		assertEquals("", ((TextView) result.findViewById(R.id.battleResult)).getText().toString());
	}

	@Test
	public void leavingBeforeTheEndOpensNoWinner() throws Exception {
		// Fighter 1 wins with one hit, so the replay would end within two seconds.
		ActivityController<PictBattlerResultActivity> screen = battle(new PictStatusBean(100, 0, 0, 0, 9, 0, new Random()),
				new PictStatusBean(0, 0, 0, 0, 1, 0, new Random()));
		// The back press and teardown come before the one-hit replay could end, and no winner
		// screen may follow.
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
		assertNoWinnerAfterTheReplay(screen.get());
	}

	@Test
	public void withoutPictureInfoOrAReadablePictureNothingRuns() throws Exception {
		// First the screen gets no extras at all, then a fighter 2 URI that no resolver serves.
		assertNoWinnerAfterTheReplay(Robolectric.buildActivity(PictBattlerResultActivity.class).setup().get());

		info.setBattler2Uri("file:///nonexistent/gone.jpg");
		assertNoWinnerAfterTheReplay(battle(new PictStatusBean(100, 0, 0, 0, 9, 0, new Random()),
				new PictStatusBean(0, 0, 0, 0, 1, 0, new Random())).get());
	}
}
