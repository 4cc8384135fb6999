/*
 * Derives six stat values from raw picture bytes. It passes the bytes and key through
 * CryptUtil.encDESData, keeps only the digits of the returned string, counts each digit into a
 * stat, and reduces each count mod 100. The stats and the shared Random then build a
 * PictStatusBean.
 */
package net.selsara.pictranker.business;

import java.util.Random;

import net.selsara.common.security.CryptUtil;
import net.selsara.pictranker.bean.PictStatusBean;

public class CreateStatusBL {
	private String key;
	private Random rand;

	public CreateStatusBL(Random rand, String key) {
		super();
		this.rand = rand;
		this.key = key;
	}

	public PictStatusBean convGraphDataToStatus(byte[] data) throws Exception {
		int phyAtk = 0;
		int phyDef = 0;
		int magAtk = 0;
		int magDef = 0;
		int agi = 0;
		int luk = 0;

		// パラメータを暗号化
		String rawEncStr = CryptUtil.encDESData(data, key);
		
		// 数字以外を無効化
		String encStr = rawEncStr.replaceAll("\\D+","");
		System.out.println(encStr);
		// 各数値を前から収集
		for (int i = 0; i < encStr.length(); i++) {
			// The digits 1 to 8 feed the first four stats in pairs, while 9 alone feeds agi and 0
			// alone feeds luk. A string with no digits leaves every stat at 0.
			switch (encStr.charAt(i)) {
			case '1':
			case '2':
				phyAtk++;
				break;
			case '3':
			case '4':
				phyDef++;
				break;
			case '5':
			case '6':
				magAtk++;
				break;
			case '7':
			case '8':
				magDef++;
				break;
			case '9':
				agi++;
				break;
			case '0':
				luk++;
				break;
			default:
				break;
			}
		}

		// 計算
		phyAtk = phyAtk % 100;
		phyDef = phyDef % 100;
		magAtk = magAtk % 100;
		magDef = magDef % 100;
		agi = agi % 100;
		luk = luk % 100;
		
		return new PictStatusBean(phyAtk, phyDef, magAtk, magDef, agi, luk, rand);
	}
}
