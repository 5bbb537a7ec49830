package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTreeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aCopiedTreeLooksUpFiles() throws Exception {
		File file = new File(tmp.newFolder("a"), "b.txt");
		file.createNewFile();

		FileTree copy = new FileTree(new FileTree(tmp.getRoot()));

		assertEquals(file, copy.getNodeFor(file).getData());
		assertArrayEquals(new String[] { "a", "b.txt" }, copy.getNodePath(file));
	}

}
