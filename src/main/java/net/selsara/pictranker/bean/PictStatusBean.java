/*
 * Holds a combatant's stats, with HP starting at 100, and orders instances through compareTo.
 * compareTo puts higher agility first and settles equal agility with a coin flip from the Random
 * passed to the constructor. toString prints the six stats, but not HP, in a labeled block.
 */
package net.selsara.pictranker.bean;

import java.io.Serializable;
import java.util.Random;

/**
 * ランキンガができるものならなんでも。
 * ステータスベース情報
 */
public class PictStatusBean implements Comparable<PictStatusBean>, Serializable{
	/** ID */
	private static final long serialVersionUID = 765820374749190582L;

	/** HP */
	private int hp = 100;
	/** 物理攻撃力 */
	private int phyAtk = 0;
	/** 物理防御力 */
	private int phyDef = 0;
	/** 魔法攻撃力 */
	private int magAtk = 0;
	/** 魔法防御力 */
	private int magDef = 0;
	/** 素早さ */
	private int agi = 0;
	/** 運 */
	private int luk = 0;

	/**
	 * Supplied by the caller and used only by compareTo to break agility ties.
	 */
	private Random rand;

	/**
	 * HP is not a parameter, so every new instance starts at 100 until setHp is called; rand may
	 * be null as long as no two instances with equal agility are compared.
	 */
	public PictStatusBean(int phyAtk, int phyDef, int magAtk, int magDef, int agi, int luk, Random rand) {
		super();
		this.phyAtk = phyAtk;
		this.phyDef = phyDef;
		this.magAtk = magAtk;
		this.magDef = magDef;
		this.agi = agi;
		this.luk = luk;
		this.rand = rand;
	}

	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getAgi() {
		return agi;
	}
	public void setAgi(int agi) {
		this.agi = agi;
	}
	public int getPhyAtk() {
		return phyAtk;
	}
	public void setPhyAtk(int phyAtk) {
		this.phyAtk = phyAtk;
	}
	public int getPhyDef() {
		return phyDef;
	}
	public void setPhyDef(int phyDef) {
		this.phyDef = phyDef;
	}
	public int getMagAtk() {
		return magAtk;
	}
	public void setMagAtk(int magAtk) {
		this.magAtk = magAtk;
	}
	public int getMagDef() {
		return magDef;
	}
	public void setMagDef(int magDef) {
		this.magDef = magDef;
	}
	public int getLuk() {
		return luk;
	}
	public void setLuk(int luk) {
		this.luk = luk;
	}

	@Override
	public String toString() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("----- stats info start -----")
		.append("\n")
		.append("ちから = ")
		.append(phyAtk)
		.append("\n")
		.append("ぼうぎょ = ")
		.append(phyDef)
		.append("\n")
		.append("まりょく = ")
		.append(magAtk)
		.append("\n")
		.append("せいしん = ")
		.append(magDef)
		.append("\n")
		.append("すばやさ = ")
		.append(agi)
		.append("\n")
		.append("うん = ")
		.append(luk)
		.append("\n")
		.append("----- stats info end -----");
		return sbf.toString();
	}
	@Override
	public int compareTo(PictStatusBean o) {
		// Higher agility sorts first: agi 30 against 20 returns -1, and 20 against 30 returns 1.
		if(agi > o.getAgi()){
			return -1;
		}else if(agi < o.getAgi()){
			// This method never returns 0; equal agility, even an instance compared with itself,
			// gets -1 or 1 at random, so the order of tied instances can change between sorts.
			return 1;
		} else {
			// 素早さが同じ場合はランダムで順番を決める
			if(rand.nextInt(2) == 0){
				return -1;
			}else{
				return 1;
			}
		}
	}
}
