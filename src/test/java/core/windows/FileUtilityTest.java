/*
 * Builds minimal executable headers in temporary files to check how
 * FileUtility.getExecutableBitDepth maps the new-header signature and optional-header magic to a
 * bit depth, and which files it rejects with IOException. It also covers FileUtility's MD5 and
 * directory checks.
 */
package core.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import core.util.SystemUtilitiesTest;
import core.windows.FileUtility.ExeBitDepth;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An executable's header: "MZ", the new header's offset (0x108, little-endian, so past one
	 * byte) at 0x3C, the new header's signature there and, 0x18 further on, the optional header's
	 * magic, little-endian.
	 */
	private File executable(String start, String signature, int magic) throws IOException {
		// 0x180 bytes covers every field written, the last one at 0x121.
		byte[] header = new byte[0x180];
		System.arraycopy(start.getBytes(StandardCharsets.US_ASCII), 0, header, 0, 2);
		// 0x08 then 0x01 is the little-endian value 0x108, where the signature is copied.
		header[0x3C] = 0x08;
		header[0x3D] = 0x01;
		System.arraycopy(signature.getBytes(StandardCharsets.US_ASCII), 0, header, 0x108, 2);
		header[0x108 + 0x18] = (byte) magic;
		header[0x108 + 0x19] = (byte) (magic >> 8);
		File file = tmp.newFile();
		Files.write(file.toPath(), header);
		return file;
	}

	@Test
	public void readsTheBitDepthOfAnExecutable() throws Exception {
		// 0x10B and 0x20B are the PE32 and PE32+ optional-header magics; an NE header yields
		// 16-bit.
		assertEquals(ExeBitDepth.x32, FileUtility.getExecutableBitDepth(executable("MZ", "PE", 0x10B)));
		assertEquals(ExeBitDepth.x64, FileUtility.getExecutableBitDepth(executable("MZ", "PE", 0x20B)));
		assertEquals(ExeBitDepth.x16, FileUtility.getExecutableBitDepth(executable("MZ", "NE", 0)));
		// A PE header with any other magic is accepted but reported as unknown.
		assertEquals(ExeBitDepth.unknown, FileUtility.getExecutableBitDepth(executable("MZ", "PE", 0x107)));
	}

	@Test
	public void refusesWhatIsNoSupportedExecutable() throws Exception {
		// A wrong "MZ" start or an unsupported new-header signature throws.
		assertThrows(IOException.class, () -> FileUtility.getExecutableBitDepth(executable("ZM", "PE", 0x10B)));
		assertThrows(IOException.class, () -> FileUtility.getExecutableBitDepth(executable("MZ", "LE", 0)));
		// Only two bytes, too short to hold the offset at 0x3C.
		File dosOnly = tmp.newFile();
		Files.write(dosOnly.toPath(), "MZ".getBytes(StandardCharsets.US_ASCII));
		assertThrows(IOException.class, () -> FileUtility.getExecutableBitDepth(dosOnly));
	}

	@Test
	public void digestsAFileAndChecksAFolder() throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		// The same "abc" content gives the digest asserted in SystemUtilitiesTest.
		assertEquals(SystemUtilitiesTest.ABC_MD5, FileUtility.calculateMD5(file));
		assertTrue(FileUtility.directoryExists(tmp.getRoot().getPath()));
		// A regular file's path does not count as a directory.
		assertFalse(FileUtility.directoryExists(file.getPath()));
	}

}
