/*
 * Collects one battle's outcome: detail strings appended in call order and returned as the live
 * list rather than a copy, plus the winner index.
 */
package net.selsara.pictranker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * バトル結果情報
 */
public class BattleResultBean {
	/** バトル詳細(追加した順) */
	private List<String> battleDetail = new ArrayList<String>();
	/** 勝者 0:バトラー1 1:バトラー2 */
	private int winner;

	public List<String> getBattleDetail() {
		return battleDetail;
	}
	public void addBattleDetail(String detail) {
		battleDetail.add(detail);
	}
	public int getWinner() {
		return winner;
	}
	public void setWinner(int winner) {
		this.winner = winner;
	}
}
