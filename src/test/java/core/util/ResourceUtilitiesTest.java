/*
 * Reads text from a resource bundle, and finds a named resource by trying search prefixes in turn,
 * both on the class path and on the file system.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceUtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsABundlesTextAndMarksAMissingKey() {
		assertEquals("hello", ResourceBundleManager.INSTANCE.get("core.util.testbundle", "greeting"));
		// A key the bundle lacks gives "[undefined]" instead of failing.
		assertEquals("[undefined]", ResourceBundleManager.INSTANCE.get("core.util.testbundle", "missing"));
	}

	@Test
	public void findsAResourceOnTheClassPathInSearchOrder() {
		// The first prefix finds nothing, so the second is tried.
		assertTrue(ResourceUtilities.findResource("testbundle.properties", "/nowhere/", "/core/util/").getPath()
				.endsWith("/core/util/testbundle.properties"));
		// An empty prefix still finds the file under core/util, while the class path root does not
		// hold it.
		assertTrue(ResourceUtilities.findResource("testbundle.properties", "").getPath().endsWith("/core/util/testbundle.properties"));
		assertNull(ResourceUtilities.findResource("testbundle.properties", "/"));
	}

	@Test
	public void findsAResourceOnTheFileSystemInSearchOrder() throws Exception {
		File file = tmp.newFile("found.txt");
		String folder = tmp.getRoot().getPath() + File.separator;

		// The folder ends in a separator so that folder and name join into a path. A hit comes
		// back as the file's URL and a miss as null.
		assertEquals(file.toURI().toURL(), ResourceUtilities.findResourceOnFileSystem("found.txt", "/nowhere/", folder));
		assertNull(ResourceUtilities.findResourceOnFileSystem("lost.txt", folder));
	}

}
