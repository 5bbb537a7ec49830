/*
 * Checks SystemUtilities' platform tests and application-support paths by rewriting the os.name
 * property, which the helpers read on each call. It also checks hex conversion, an MD5 digest and
 * the headless failure of showFile. The @After hook puts os.name back so later tests see the real
 * platform.
 */
package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemUtilitiesTest {

	/**
	 * Lowercase hex MD5 of the ASCII text "abc"; FileUtilityTest reuses it.
	 */
	public static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

	/**
	 * Captured at construction, before any test body overwrites the property.
	 */
	private final String osName = System.getProperty("os.name");
	private final String home = System.getProperty("user.home");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restoreOsName() {
		System.setProperty("os.name", osName);
	}

	@Test
	public void tellsThePlatformAndItsApplicationSupportPaths() {
		System.setProperty("os.name", "Mac OS X");
		// An "OS X" name counts as both Mac OS and Mac OS X, while plain "Mac OS" counts only as
		// the former.
		assertTrue(SystemUtilities.isMacOS() && SystemUtilities.isMacOSX());
		assertFalse(SystemUtilities.isWindowsOS());
		assertEquals("Mac OS X", SystemUtilities.getOSName());
		assertEquals(home + "/Library/Application Support", SystemUtilities.getRoamingApplicationSupportPath());
		assertEquals(home + "/Library/Application Support", SystemUtilities.getLocalApplicationSupportPath());

		System.setProperty("os.name", "Mac OS");
		assertTrue(SystemUtilities.isMacOS());
		assertFalse(SystemUtilities.isMacOSX());

		System.setProperty("os.name", "Windows 10");
		assertTrue(SystemUtilities.isWindowsOS());
		assertEquals(home + "\\AppData\\Roaming", SystemUtilities.getRoamingApplicationSupportPath());
		// The Windows paths join user.home with backslashes whatever the host's separator is,
		// while the app folder is appended with File.separator.
		assertEquals(home + "\\AppData\\Local" + File.separator + "app", SystemUtilities.getLocalApplicationSupportPath("app"));

		System.setProperty("os.name", "Linux");
		// Any other platform falls back to the bare home folder.
		assertEquals(home, SystemUtilities.getRoamingApplicationSupportPath());

		// Runs while os.name says Linux and still sets the screen-menu-bar property.
		SystemUtilities.configureMacProperties();
		assertEquals("true", System.getProperty("apple.laf.useScreenMenuBar"));
	}

	@Test
	public void bitnessNeedsWindowsProcessorVariables() {
		// Only meaningful where neither Windows processor variable is set; elsewhere the test is
		// skipped, not failed.
		assumeTrue(System.getenv("PROCESSOR_ARCHITECTURE") == null && System.getenv("PROCESSOR_ARCHITEW6432") == null);
		assertFalse(SystemUtilities.is64BitSystem());
		assertFalse(SystemUtilities.is64BitProcess());
	}

	@Test
	public void convertsHexAndDigestsAStream() throws Exception {
		// Each byte becomes two lowercase digits, with -1 giving "ff"; the reverse conversion
		// accepts uppercase.
		assertEquals("0aff", SystemUtilities.toHex(new byte[] { 10, -1 }));
		assertArrayEquals(new byte[] { 10, -1 }, SystemUtilities.hexToByteArray("0aFF"));
		assertEquals(ABC_MD5, SystemUtilities.getMD5(new ByteArrayInputStream("abc".getBytes(StandardCharsets.US_ASCII))));
	}

	@Test(expected = HeadlessException.class)
	public void showFileNeedsADesktop() throws Exception {
		// Needs a headless JVM off Windows, where showing the file is expected to throw
		// HeadlessException.
		assumeTrue(GraphicsEnvironment.isHeadless() && !SystemUtilities.isWindowsOS());
		SystemUtilities.showFile(tmp.newFile("shown.txt"));
	}

}
