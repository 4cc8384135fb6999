/*
 * Round-trips a non-ASCII string and a byte array that includes 0, -1, -128 and 127 through the
 * two DES and two DESede pairs. It also checks that another password does not give back the
 * original. decDES and decDESData take the password first, while both DESede decoders take it
 * last.
 */
package net.selsara.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Objects;
import java.util.concurrent.Callable;

import org.junit.Test;

public class CryptUtilTest {

	private static final String PLAIN = "ピクト battle 123";

	private static final byte[] DATA = {0, 1, 2, -1, -128, 127, 42, 9, 8, 7};

	/**
	 * Either outcome passes: an exception, or a result that differs, compared with deepEquals so
	 * arrays match by content.
	 */
	private static void assertNotPlain(Callable<?> decrypt, Object plain) {
		try {
			assertFalse(Objects.deepEquals(plain, decrypt.call()));
		} catch (Exception expected) {
			// A wrong key usually fails on the padding.
		}
	}

	@Test
	public void eachPairRoundTripsUnderOnePasswordOnly() throws Exception {
		String des = CryptUtil.encDES(PLAIN, "pass");
		assertEquals(PLAIN, CryptUtil.decDES("pass", des));
		assertNotPlain(() -> CryptUtil.decDES("other", des), PLAIN);

		String desede = CryptUtil.encDESede(PLAIN, "pass");
		assertEquals(PLAIN, CryptUtil.decDESede(desede, "pass"));
		assertNotPlain(() -> CryptUtil.decDESede(desede, "other"), PLAIN);

		String desData = CryptUtil.encDESData(DATA, "pass");
		assertArrayEquals(DATA, CryptUtil.decDESData("pass", desData));
		assertNotPlain(() -> CryptUtil.decDESData("other", desData), DATA);

		String desedeData = CryptUtil.encDESedeData(DATA, "pass");
		assertArrayEquals(DATA, CryptUtil.decDESedeData(desedeData, "pass"));
		assertNotPlain(() -> CryptUtil.decDESedeData(desedeData, "other"), DATA);
	}
}
