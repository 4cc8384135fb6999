/*
 * Encrypts a fixed 4000-byte pattern with the same key CreateStatusBL uses. Each stat must equal
 * the count of certain digits in the result, modulo 100: 1-2, 3-4, 5-6, 7-8, 9 and 0 in turn,
 * while HP stays 100. A cloned array must give the same stats.
 */
package net.selsara.pictranker.business;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import net.selsara.common.security.CryptUtil;
import net.selsara.pictranker.bean.PictStatusBean;

import org.junit.Test;

public class CreateStatusBLTest {

	private static final String KEY = "123456789012345";

	/**
	 * Keeps only the listed characters and takes their count modulo 100, so 137 matches give 37.
	 */
	private static int count(String digits, String which) {
		return digits.replaceAll("[^" + which + "]", "").length() % 100;
	}

	@Test
	public void statsCountTheDigitsOfTheEncryptedData() throws Exception {
		byte[] data = new byte[4000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7 + i / 13);
		}
		String digits = CryptUtil.encDESData(data, KEY).replaceAll("\\D+", "");
		CreateStatusBL bl = new CreateStatusBL(new Random(), KEY);
		PictStatusBean stats = bl.convGraphDataToStatus(data);

		// No digit counts toward HP, so it stays at 100.
		assertEquals(100, stats.getHp());
		assertEquals(count(digits, "12"), stats.getPhyAtk());
		assertEquals(count(digits, "34"), stats.getPhyDef());
		assertEquals(count(digits, "56"), stats.getMagAtk());
		assertEquals(count(digits, "78"), stats.getMagDef());
		assertEquals(count(digits, "9"), stats.getAgi());
		assertEquals(count(digits, "0"), stats.getLuk());
		assertEquals(stats.toString(), bl.convGraphDataToStatus(data.clone()).toString());
	}
}
