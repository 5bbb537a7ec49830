/*
 * Builds a FileTree over a temporary folder holding a/b.txt, a/c.txt and d.txt. The tests check
 * that nodes are found by File or by path names, that a tree copied from another finds the same
 * files, and that a node's children come in name order.
 */
package core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import core.util.Tree.TreeNode;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTreeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File file;

	@Before
	public void makeFolder() throws Exception {
		tmp.newFolder("a");
		file = tmp.newFile("a/b.txt");
		tmp.newFile("a/c.txt");
		tmp.newFile("d.txt");
	}

	@Test
	public void looksUpTheFilesOfAFolder() {
		FileTree tree = new FileTree(tmp.getRoot());

		assertEquals(file, tree.getNodeFor(file).getData());
		assertArrayEquals(new String[] { "a", "b.txt" }, tree.getNodePath(file));
		assertEquals(new File(tmp.getRoot(), "a/c.txt"), tree.getNodeFor("a", "c.txt").getData());
		assertNull(tree.getNodeFor("a", "nope.txt"));
		assertNull(tree.getNodeFor(new File(tmp.getRoot(), "a/nope.txt")));
		// No names at all gives the root node.
		assertSame(tree.getRoot(), tree.getNodeFor());
	}

	@Test
	public void aCopiedTreeLooksUpFiles() {
		FileTree copy = new FileTree(new FileTree(tmp.getRoot()));

		assertEquals(file, copy.getNodeFor(file).getData());
		assertArrayEquals(new String[] { "a", "b.txt" }, copy.getNodePath(file));
	}

	@Test
	public void childrenComeInNameOrder() {
		TreeNode<File> root = new FileTree(tmp.getRoot()).getRoot();

		assertEquals(2, root.getChildCount());
		assertEquals("a", root.getChild(0).getName());
		assertEquals("d.txt", root.getChild(1).getName());
		assertNull(root.getChild(2));
		assertEquals(1, root.indexOf(root.getNode("d.txt")));
		// A new node that has the name of an existing child but no data is not found.
		assertEquals(-1, root.indexOf(new TreeNode<File>("d.txt", null)));
		assertSame(root, root.getNode("a").getParent());

		TreeNode<File> child = root.getNode("a");
		// Adding a child that is already there keeps the same node under that name and the same
		// parent.
		root.add(child);
		assertSame(child, root.getNode("a"));
		assertSame(root, child.getParent());
	}

}
