/*
 * Runs BattleBL on fixed stats and compares the detail log. Each turn adds its number, then for
 * each strike an attacker,kind,critical,damage entry (kind 0 physical, 1 magic) followed by both
 * HP values.
 */
package net.selsara.pictranker.business;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;

import net.selsara.pictranker.bean.BattleResultBean;
import net.selsara.pictranker.bean.PictStatusBean;

import org.junit.Test;

public class BattleBLTest {

	/** A Random whose every nextInt gives the same value: 0 makes luck 2 and above critical. */
	private static Random fixed(final int value) {
		return new Random() {
			@Override
			public int nextInt(int bound) {
				return value;
			}
		};
	}

	@Test
	public void fasterFighterStrikesFirstUntilOneFallsAtZero() {
		// Luck 0 gives no criticals. Fighter 2 (agility 9) hits first for 30 each time, and
		// fighter 1 falls from 10 to 0 in turn 4, where the log stops.
		Random rand = new Random(7);
		BattleResultBean result = new BattleBL(new PictStatusBean(30, 0, 0, 0, 1, 0, rand),
				new PictStatusBean(30, 0, 0, 0, 9, 0, rand), rand).battle();

		assertEquals(Arrays.asList("1", "1,0,0,30", "70,100", "0,0,0,30", "70,70",
				"2", "1,0,0,30", "40,70", "0,0,0,30", "40,40",
				"3", "1,0,0,30", "10,40", "0,0,0,30", "10,10",
				"4", "1,0,0,30", "0,10"), result.getBattleDetail());
		assertEquals(1, result.getWinner());
	}

	@Test
	public void damageIsTheBetterMarginAtLeastOneAndDoubledOnACritical() {
		Random rand = fixed(0);
		// Fighter 1's magic beats 20 magic defence by 30, more than its physical margin; fighter 2
		// gets no margin at all.
		BattleResultBean result = new BattleBL(new PictStatusBean(10, 0, 50, 0, 9, 2, rand),
				new PictStatusBean(0, 100, 0, 20, 1, 2, rand), rand).battle();

		// Fighter 1's magic margin of 30 doubles to 60. Fighter 2's zero margins become the
		// minimum 1, doubled to 2 as a physical hit, and turn 2 takes fighter 2 from 40 to below
		// zero, logged as 0.
		assertEquals(Arrays.asList("1", "0,1,1,60", "100,40", "1,0,1,2", "98,40",
				"2", "0,1,1,60", "98,0"), result.getBattleDetail());
		assertEquals(0, result.getWinner());

		result = new BattleBL(new PictStatusBean(0, 0, 50, 20, 9, 2, fixed(199)),
				new PictStatusBean(0, 0, 0, 20, 1, 2, fixed(199)), fixed(199)).battle();
		assertEquals("0,1,0,30", result.getBattleDetail().get(1));
	}
}
