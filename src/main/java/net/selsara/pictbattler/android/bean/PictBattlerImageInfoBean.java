/*
 * Holds the two image URI strings of a battle in a Serializable bean so they travel as one Intent
 * extra; the winner screen parses one of them with Uri.parse, depending on the winner index.
 */
package net.selsara.pictbattler.android.bean;

import java.io.Serializable;

public class PictBattlerImageInfoBean implements Serializable{
	private String battler1Uri = null;
	private String battler2Uri = null;

	/** ID */
	private static final long serialVersionUID = 4124474850402903253L;

	public PictBattlerImageInfoBean(final String uri1, final String uri2){
		this.battler1Uri = uri1;
		this.battler2Uri = uri2;
	}
	/**
	 * Leaves both URIs null until the setters fill them.
	 */
	public PictBattlerImageInfoBean(){
		super();
	}
	public String getBattler1Uri() {
		return battler1Uri;
	}
	public void setBattler1Uri(final String battler1Uri) {
		this.battler1Uri = battler1Uri;
	}
	public String getBattler2Uri() {
		return battler2Uri;
	}
	public void setBattler2Uri(final String battler2Uri) {
		this.battler2Uri = battler2Uri;
	}
}
