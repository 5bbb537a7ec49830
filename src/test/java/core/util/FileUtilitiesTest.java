package core.util;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deleteRemovesAFolderHoldingNestedFolders() throws Exception {
		File tree = tmp.newFolder("tree");
		new File(tree, "x.txt").createNewFile();
		new File(tree, "a/b").mkdirs();
		new File(tree, "a/b/c.txt").createNewFile();

		FileUtilities.delete(tree);

		assertFalse(tree.exists());
	}

}
