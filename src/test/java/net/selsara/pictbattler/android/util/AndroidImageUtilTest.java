/*
 * Checks that saveDataToStorage writes the exact bytes, zero and negative values included, to the
 * given path. A path whose parent folder does not exist must throw FileNotFoundException rather
 * than the folder being created.
 */
package net.selsara.pictbattler.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AndroidImageUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void saveDataToStorageWritesTheBytes() throws Exception {
		byte[] data = {1, 2, 3, 0, -1};
		File file = new File(folder.getRoot(), "picture.dat");
		AndroidImageUtil.saveDataToStorage(data, file.getPath());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));

		File missingFolder = new File(folder.getRoot(), "missing/picture.dat");
		assertThrows(FileNotFoundException.class, () -> AndroidImageUtil.saveDataToStorage(data, missingFolder.getPath()));
	}
}
