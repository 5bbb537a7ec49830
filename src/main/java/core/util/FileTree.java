/*
 * Builds a tree mirroring a directory: the root node, keyed "/", holds the given directory, and
 * the constructor walks it depth first, adding one node per file keyed by the parts of its path
 * relative to the root. getPathElements cuts a file into those parts, addNode walks or creates
 * nodes along them, and getNodeFor follows them back to a node.
 */
package core.util;

import java.io.File;

public class FileTree extends Tree<File> {

    public FileTree(File parent) {

        super(new TreeNode<File>("/", parent));

        addFiles(parent);
        
    }

    public FileTree(FileTree tree) {
        super(tree);
    }

    protected File[] listFiles(File parent) {
        return parent == null ? null : parent.listFiles();
    }

    /**
     * The file must lie under the root and start with the root's exact path, since the prefix is
     * cut by length: with root /data, /data/a/b.txt gives a and b.txt, with backslashes turned
     * into slashes first.
     */
    protected String[] getPathElements(File file) {

        File parent = getRoot().getData();

        String path = file.getPath();

        path = path.substring(parent.getPath().length());

        path = path.replaceAll("\\\\", "/");

        if (path.startsWith("/")) {

            path = path.substring(1);

        }

        return path.split("/");

    }

    protected void addNode(File file) {

        TreeNode<File> node = getRoot();

        String path = "";

        for (String element : getPathElements(file)) {

            if (node.contains(element)) {

                node = node.getNode(element);

            } else {

                path += element + File.separator;
                TreeNode<File> child = new TreeNode<File>(element, new File(path));
                node.add(child);
                node = child;

            }

        }

        // Because addFiles adds each directory before its contents, every parent already has a
        // node during construction, so only the last part is new and its data becomes the file
        // itself.
        node.setData(file);

    }

    protected void addFiles(File source) {
        
        File[] files = listFiles(source);

        // A null parent, a plain file or a failed listing gives null, which ends the recursion.
        if (files == null) {
            return;
        }
        
        for (File file : files) {
            addNode(file);

            if (file.isDirectory()) {

                addFiles(file);

            }
        }
        
    }
    
    public String[] getNodePath(File file) {
        
        return getNodePath(getNodeFor(file));
        
    }

    public TreeNode getNodeFor(File file) {
        
        String[] pathElements = getPathElements(file);
        
        TreeNode node = getRoot();
        
        for (String path : pathElements) {
            
            if (node.contains(path)) {
                
                node = node.getNode(path);
                
            } else {
                
                // A missing part ends the walk with null.
                node = null;
                break;
                
            }
            
        }
        
        return node;
        
    }

}
