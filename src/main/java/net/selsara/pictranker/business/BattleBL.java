/*
 * Simulates a turn-based fight between two status beans and records every step in a
 * BattleResultBean. battle() runs rounds until one side's HP is gone, choosing the turn order from
 * compareTo and calling attack() for each side. attack() picks magic or physical damage, rolls a
 * critical hit from luck with the injected Random, and lowers the defender's HP in place, never
 * below 0. The result and the HP values persist on the instance, so a second call to battle()
 * appends to the same log and starts from the already-reduced HP.
 */
package net.selsara.pictranker.business;

import java.util.Random;

import net.selsara.pictranker.bean.BattleResultBean;
import net.selsara.pictranker.bean.PictStatusBean;

public class BattleBL {
	/**
	 * Holds the log lines and winner. It is created once in the constructor and shared by every
	 * attack and round.
	 */
	private BattleResultBean result;
	private PictStatusBean battler1;
	private PictStatusBean battler2;
	/**
	 * The codes are strings but are parsed to ints where used; attack() is called with literal 0
	 * and 1, which match the battler codes.
	 */
	public final static String BATTLER_CLS_BATTLER1 = "0";
	public final static String BATTLER_CLS_BATTLER2 = "1";
	public final static String ATTACK_CLS_NORMAL = "0";
	public final static String ATTACK_CLS_MAGIC = "1";
	public final static String CRITICAL_CLS_NORMAL = "0";
	public final static String CRITICAL_CLS_CRITICAL = "1";
	private Random rand;

	public BattleBL(PictStatusBean battler1, PictStatusBean battler2, Random rand) {
		result = new BattleResultBean();
		this.battler1 = battler1;
		this.battler2 = battler2;
		this.rand = rand;
	}

	public BattleResultBean battle() {
		int round = 0;
		// Each round logs its number, then an attack line and an "hp1,hp2" line after each strike;
		// a battler entering with 0 HP means no rounds run.
		while (battler1.getHp() > 0 && battler2.getHp() > 0) {
			round++;
			
			result.addBattleDetail(Integer.toString(round));
			
			// バトラー1が先攻かつ生存時
			if (battler1.compareTo(battler2) == -1) {
				// Only a compareTo result of exactly -1 lets battler1 strike first; 0 or any other
				// value takes the else branch, where battler2 strikes first.
				attack(0);
				result.addBattleDetail(Integer.toString(battler1.getHp())
						+ "," + Integer.toString(battler2.getHp()));
				
				if (battler2.getHp() > 0) {
					attack(1);
					result.addBattleDetail(Integer.toString(battler1.getHp())
							+ "," + Integer.toString(battler2.getHp()));
					continue;
				} else {
					// Breaking skips the counterattack and its HP line when the first strike
					// brings the defender to 0.
					break;
				}
			} else {
				attack(1);
				result.addBattleDetail(Integer.toString(battler1.getHp())
						+ "," + Integer.toString(battler2.getHp()));
				
				if (battler1.getHp() > 0) {
					attack(0);
					result.addBattleDetail(Integer.toString(battler1.getHp())
							+ "," + Integer.toString(battler2.getHp()));
					continue;
				} else {
					break;
				}
			}
		}
		
		// HPが0になっている方が負け
		if (battler1.getHp() == 0) {
			result.setWinner(1);
		} else {
			result.setWinner(0);
		}
		
		return result;
	}
	
	private void attack(int battlerCls) {
		int attackCls; // 攻撃種別 0:物理攻撃 1:魔法攻撃
		int criticalCls; // クリティカル 0:通常 1:クリティカル
		int damage; // ダメージ値
		
		if (battlerCls == 0) {

			// 攻撃種別判定
			if ((battler1.getMagAtk() - battler2.getMagDef()) 
					> (battler1.getPhyAtk() - battler2.getPhyDef())) {
				attackCls = Integer.parseInt(ATTACK_CLS_MAGIC);
			} else {
				attackCls = Integer.parseInt(ATTACK_CLS_NORMAL);
			}		

			// クリティカル判定
			if ((battler1.getLuk() / (rand.nextInt(200) + 1)) > 1) {
				criticalCls = Integer.parseInt(CRITICAL_CLS_CRITICAL);
			} else {
				criticalCls = Integer.parseInt(CRITICAL_CLS_NORMAL);
			}		

			// ダメージ計算
			if (attackCls == Integer.parseInt(ATTACK_CLS_MAGIC)) {
				damage = battler1.getMagAtk() - battler2.getMagDef();
			} else {
				damage = battler1.getPhyAtk() - battler2.getPhyDef();
			}
			// A non-positive margin still deals 1, so every attack lowers HP and the battle loop
			// ends.
			if (damage <= 0) {
				damage = 1;
			}
			if (criticalCls == Integer.parseInt(CRITICAL_CLS_CRITICAL)) {
				damage *= 2;
			}
			result.addBattleDetail(Integer.toString(battlerCls) + "," + Integer.toString(attackCls) + "," + Integer.toString(criticalCls) + "," + Integer.toString(damage));

			battler2.setHp(battler2.getHp() - damage);
			if (battler2.getHp() < 0) {
				battler2.setHp(0);
			}
		} else {
			// 攻撃種別判定
			if ((battler2.getMagAtk() - battler1.getMagDef()) 
					> (battler2.getPhyAtk() - battler1.getPhyDef())) {
				attackCls = Integer.parseInt(ATTACK_CLS_MAGIC);
			} else {
				attackCls = Integer.parseInt(ATTACK_CLS_NORMAL);
			}		

			// クリティカル判定
			if ((battler2.getLuk() / (rand.nextInt(200) + 1)) > 1) {
				criticalCls = Integer.parseInt(CRITICAL_CLS_CRITICAL);
			} else {
				criticalCls = Integer.parseInt(CRITICAL_CLS_NORMAL);
			}		

			// ダメージ計算
			if (attackCls == Integer.parseInt(ATTACK_CLS_MAGIC)) {
				damage = battler2.getMagAtk() - battler1.getMagDef();
			} else {
				damage = battler2.getPhyAtk() - battler1.getPhyDef();
			}
			if (damage <= 0) {
				damage = 1;
			}
			if (criticalCls == Integer.parseInt(CRITICAL_CLS_CRITICAL)) {
				damage *= 2;
			}
			result.addBattleDetail(Integer.toString(battlerCls) + "," + Integer.toString(attackCls) + "," + Integer.toString(criticalCls) + "," + Integer.toString(damage));

			battler1.setHp(battler1.getHp() - damage);
			if (battler1.getHp() < 0) {
				battler1.setHp(0);
			}
		}
	}
}
