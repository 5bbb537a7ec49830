/*
 * Builds a tree of named nodes, each holding a data value, a parent link and its children in a
 * TreeMap keyed by name, so a name is unique under one parent and iteration, getChild and indexOf
 * follow sorted name order. Tree wraps a root, by default a node named "/" with null data.
 * getNodePath turns a node into the names from below the root down to it, and getNodeFor walks
 * such names back down. TreeNode.add keeps parent links consistent by detaching the child from its
 * old parent and clearing the parent of any same-named sibling it displaces.
 */
package core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tree<T> {

	private TreeNode<T> root;
	
	public Tree() {
		this(new TreeNode<T>("/", null));
	}
	
	public Tree(TreeNode<T> root) {
		setRoot(root);
	}
	
	/**
	 * Children are copied into fresh nodes, but the data objects are shared with the source tree.
	 * The new root keeps the source root's data.
	 */
	public Tree(Tree<T> tree) {
		this(new TreeNode<T>("/", tree.getRoot().getData()));
		for (TreeNode<T> originChild : tree.getRoot()) {
			populateFrom(getRoot(), originChild);
		}
	}
	
	public void setRoot(TreeNode<T> node) {
		root = node;
	}
	
	public TreeNode<T> getRoot() {
		return root;
	}
	
	protected void populateFrom(TreeNode<T> parent, TreeNode<T> origin) {		
		// TreeNode's copy constructor already copies the whole subtree; the recursion below then
		// adds fresh copies under the same names, which replace those children through add.
		TreeNode<T> newNode = new TreeNode<T>(origin);
		parent.add(newNode);
		for (TreeNode<T> child : origin) {
			populateFrom(newNode, child);
		}
	}
	
	public String[] getNodePath(TreeNode<T> node) {
		List<String> path = new ArrayList<String>(25);
		
		if (node != null) {
			// The loop stops at the node without a parent, so the root's name is never included;
			// the root itself or null gives an empty array. Example: root "/" with child "a"
			// holding "b" gives ["a", "b"] for b.
			while (node.getParent() != null) {
				path.add(node.getName());
				node = node.getParent();
			}
		}
		
		// Names were collected from the node upward, so reversing puts them in root-to-node order.
		Collections.reverse(path);
		
		return path.toArray(new String[path.size()]);
	}
	
	public TreeNode getNodeFor(String... pathElements) {
		TreeNode node = getRoot();
		for (String path : pathElements) {
			// Once a name is missing, node stays null for the rest of the names; no arguments
			// returns the root. Example: ("a", "b") finds b, while ("a", "x", "b") returns null.
			if (node != null && node.contains(path)) {
				node = node.getNode(path);
			} else {
				node = null;
			}
		}
		
		return node;
	}
	
	public static class TreeNode<T> implements Iterable<TreeNode<T>> {
		
		private final String name;
		private T data;
		private TreeNode parent;
		/**
		 * TreeMap sorts children by name and, with natural ordering, rejects a null name with
		 * NullPointerException.
		 */
		private final Map<String, TreeNode<T>> children;

		public TreeNode(String name, T data) {
			this.name = name;
			this.data = data;
			this.children = new TreeMap<String, TreeNode<T>>();
		}
		
		/**
		 * Copies the structure recursively while sharing each data object with the source node;
		 * the copy has no parent.
		 */
		public TreeNode(TreeNode<T> node) {
			this(node.getName(), node.getData());
			for (TreeNode<T> child : node) {
				TreeNode<T> copy = new TreeNode<T>(child);
				add(copy);
			}
		}
		
		public TreeNode getParent() {
			return parent;
		}
		
		public void setParent(TreeNode parent) {
			this.parent = parent;
		}
		
		public void setData(T data) {
			this.data = data;
		}
		
		public T getData() {
			return data;
		}
		
		public String getName() {
			return this.name;
		}
		
		public boolean contains(TreeNode<T> node) {
			// Matches by name only, so a different node with the same name also counts as
			// contained.
			return node == null ? false : contains(node.getName());
		}
		
		public boolean contains(String name) {
			return getNode(name) != null;
		}
		
		public TreeNode<T> getNode(String name) {
			return children.get(name);
		}
		
		public boolean hasChildren() {
			return !children.isEmpty();
		}
		
		public int getChildCount() {
			return children.size();
		}
		
		public TreeNode<T> getChild(int index) {
			TreeNode node = null;
			// An index at or beyond the child count returns null; a negative index skips the loop
			// and also returns null. For index 1 the iterator advances twice and the second child
			// is returned.
			if (index < getChildCount()) {
				Iterator<TreeNode<T>> it = iterator();
				int count = 0;
				while (count <= index) {
					node = it.next();
					count++;
				}
			}
			return node;
		}
		
		public int indexOf(TreeNode<T> child) {
			int index = 0;
			boolean found = false;
			Iterator<TreeNode<T> > it = iterator();
			while (it.hasNext()) {
				TreeNode<T> node = it.next();
				// Identity comparison: a different node with the same name gives -1, unlike
				// contains.
				if (node == child) {
					found = true;
					break;
				}
				index++;
			}
			return found ? index : -1;
		}
		
		@Override
		public Iterator<TreeNode<T>> iterator() {
			// Iterates the live map values, so adding or removing children while iterating makes
			// the iterator throw ConcurrentModificationException.
			return children.values().iterator();
		}

		/**
		 * A child put under an existing name replaces the one already stored, which loses its
		 * parent. The child is taken from its old parent first, so adding it again keeps it.
		 */
		public void add(TreeNode<T> child) {
			if (child.getParent() != null) {
				// Detaching first matters when the child already belongs to this node: it is
				// removed, then put back under the same name, and keeps this node as parent.
				child.getParent().remove(child);
			}
			TreeNode<T> replaced = this.children.put(child.getName(), child);
			if (replaced != null) {
				replaced.setParent(null);
			}
			child.setParent(this);
		}

		public void remove(TreeNode<T> child) {
			// Removes whatever node is stored under the child's name and clears the parent of the
			// node passed in.
			if (this.contains(child.getName())) {
				this.children.remove(child.getName());
				child.setParent(null);
			}
		}	
		
		@Override
		public String toString() {
			return "[TreeNode] " + getName() + " (" + getData() + ")";
		}
	}
}
