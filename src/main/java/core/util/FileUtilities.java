package core.util;

import core.util.copy.CopyFile;
import core.util.evt.IProgressListener;
import core.util.evt.ProgressEvent;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;

/**
 * This is a class provides several useful utility functions to assist in
 * dealling with files.
 */
public class FileUtilities {

    /**
     * One lock per canonical path. Entries are never removed, and the map is only touched while
     * the class is locked, in getWriteLock and releaseWriteLock below.
     */
    private static Map<String, ReentrantLock> mapWriteLocks = new HashMap<String, ReentrantLock>(25);

    /**
     * Defines a file filter for finding and filesting for ONLY directories.
     */
    public static final FileFilter FOLDER_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }

    };

    /**
     * Defines a file filter for finding and filesting for all files and folder.
     */
    public static final FileFilter ALL_FILES_AND_FOLDERS_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return true;
        }

    };

    /**
     * Defines a file filter for finding and filesting for ONLY files.
     */
    public static final FileFilter FILES_ONLY_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return pathname.isFile();
        }

    };

    /**
     * This creates a checksum for a directory or a file. The 'file' can be
     * either a file, in which case only that file's checksum will be created,
     * or a directory, where all the files in that directory and its
     * sub-directories will be created.
     *
     * @param file The file or directory to create checksum for.
     *
     * @return The MD5 digest.
     *
     * @exception NoSuchAlgorithmException If the algorithm is not found.
     * @exception IOException If any error occurs while reading the file(s).
     */
    public static byte[] createChecksum(File file) throws NoSuchAlgorithmException, IOException {

        MessageDigest complete = MessageDigest.getInstance("MD5");

        createChecksum(complete, file);

        return complete.digest();

    }

    /**
     * This will generate the checksum.
     *
     * @param digest The digest to update.
     * @param file The file or directory to create the checksum against.
     * @throws IOException If any error occurs while reading the file(s).
     *
     * @see createChecksum(File file)
     */
    protected static void createChecksum(MessageDigest digest, File file) throws IOException {

        // Every file beneath a directory feeds one running digest in name order, so the listing
        // order of the file system does not matter. Only file contents reach the digest, not names.
        if (file.isDirectory()) {

            if (file.exists()) {

                File[] files = file.listFiles();
                Arrays.sort(files);

                for (File child : files) {

                    createChecksum(digest, child);

                }

            }

        } else {

            InputStream fis = null;
            try {

                fis = new FileInputStream(file);

                SystemUtilities.createChecksum(digest, fis);

            } finally {

                try {

                    // If opening failed, fis is still null. The error from close is swallowed here
                    // so the original IOException propagates.
                    fis.close();

                } catch (Exception e) {
                }

            }

        }

    }

    /**
     * This method is used to get the MD5 checksum for a directory or a file.
     * The 'file' can be either a file, in which case only that file's checksum
 will be created, or a directory, where all the files in that directory and
 its sub-directories will be created.
     *
     * @param file The file or directory to create checksum for.
     *
     * @return The MD5 checksum.
     *
     * @exception NoSuchAlgorithmException If the algorithm is not found.
     * @exception IOException If any error occurs while reading the file(s).
     */
    public static String getMD5(File file) throws NoSuchAlgorithmException, IOException {

        return getMD5(createChecksum(file));

    }

    /**
     * This is used to generate the a readable MD5 checksum.
     *
     * @param bytes The digest to convert to a readable String.
     * @return The readable checksum of the file.
     */
    public static String getMD5(byte[] bytes) {

        return SystemUtilities.getMD5(bytes);

    }

    /**
     * This method is used to check to see if it is possible to write to that
     * direcotry or not. This does not guaruntee that another process will not
     * come along and delete the directory. This will also return false if the
     * directory that is passed in is not really a directory.
     *
     * @param path The directory to test.
     *
     * @return To see if we can actually write to this directory or not.
     */
    public static boolean canWriteTo(String path) {

        return canWriteTo(new File(path));

    }

    /**
     * Canonical keys let different spellings of one path share a lock, with the raw path as the
     * fallback. Each call must be matched by releaseWriteLock on the same thread, since a
     * ReentrantLock can only be unlocked by its owner. Only the map is guarded by the class, so a
     * thread waiting here for the lock does not keep its owner out of releaseWriteLock.
     */
    protected static void getWriteLock(File path) {

        String key = path.getPath();

        try {

            key = path.getCanonicalPath();

        } catch (Exception e) {
        }
        
        ReentrantLock lock;

        synchronized (FileUtilities.class) {

            lock = mapWriteLocks.get(key);

            if (lock == null) {

                lock = new ReentrantLock();
                mapWriteLocks.put(key, lock);

            }

        }
        
        lock.lock();
        
    }

    protected static synchronized void releaseWriteLock(File path) {

        String key = path.getPath();

        try {

            key = path.getCanonicalPath();

        } catch (Exception e) {
        }

        // The key must be built exactly as in getWriteLock, or the lock is not found and stays
        // held.
        ReentrantLock lock = mapWriteLocks.get(key);
        
        if (lock != null) {
        
            lock.unlock();
            
        }
        
    }

    /**
     * This method is used to check to see if it is possible to write to that
     * direcotry or not. This does not guaruntee that another process will not
     * come along and delete the directory. This will also return false if the
     * directory that is passed in is not really a directory.
     *
     * @param path The directory to test.
     *
     * @return To see if we can actually write to this directory or not.
     */
    public static boolean canWriteTo(File path) {

        // Probes by writing, reading back and deleting a fixed file, and the lock keeps callers in
        // this JVM from racing on that file. Any existing CanWrite.test in the directory is
        // overwritten and then removed.
        boolean canWrite = false;

        getWriteLock(path);

        try {

            if (path.isDirectory() && path.canWrite()) {

                File tmp = new File(path + File.separator + "CanWrite.test");

                try {

                    try {

                        // Writing and reading both use the platform default charset, so the round
                        // trip compares like with like.
                        FileUtils.writeStringToFile(tmp, "If you can read this, then we can write here");

                        String value = new String(FileUtils.readFileToByteArray(tmp));

                        if ("If you can read this, then we can write here".equals(value)) {

                            canWrite = true;

                        }

                    } catch (IOException exp) {

                        LoggerUtilities.LOGGER.error("Failed to write to test file", exp);

                    }

                } finally {

                    try {

                        // Runs even when the write failed. A delete error is logged, not thrown.
                        FileUtils.forceDelete(tmp);

                    } catch (IOException exp) {

                        LoggerUtilities.LOGGER.error("Failed to remove test file", exp);

                    }

                }

            }

        } finally {

            releaseWriteLock(path);

        }

        return canWrite;

    }

    /**
     * This method will test the file name passed into ensure it does not contain any
     * illegal file system characters. If it determines that these characters are found, 
     * it will copy the file name and remove them. NOTE: This does replace all instances 
     * of ':' with '-' so it will NOT work as a path name, instead use the method
     * {@code toSafePathName}.
     *
     * @param path The file path to convert into a safe file name.
     * @return The safe file name.
     */
    public static String toSafeFileName(String path) {

        // Example: "C:\a/b?.txt" becomes "C-ab.txt". A null path throws NullPointerException.
        return path
                .replace("/", "")
                .replace("\\", "")
                .replace(":", "-")
                .replace("*", "")
                .replace("?", "")
                .replace("\"", "")
                .replace("<", "")
                .replace(">", "")
                .replace("|", "");

    }

    /**
     * This method will convert any path name into a safe file path name by stripping 
     * illegal file characters where they are not allow.
     *
     * @param path The path to modify to  safe file name.
     *
     * @return The safe file name.
     */
    public static String toSafePathName(String path) {

        // Either separator splits the path, and each part is cleaned and rejoined with the
        // platform separator. A leading separator leaves a leading empty part, so "/x" stays
        // rooted, while split drops trailing empty parts.
        String[] parts = path.split("/|\\\\");

        StringJoiner sj = new StringJoiner(File.separator);

        for (String part : parts) {

            sj.add(toSafeFileName(part));

        }

        return sj.toString();

    }

    /**
     * This is used to convert a general path into a safe path name.
     *
     * @param path The path to make safe.
     * @return The safe path.
     */
    public static File toSafePathName(File path) {

        // Walks up to a filesystem root, cleaning each name along the way. The root is kept
        // verbatim so a drive's ':' survives, and a relative path runs out at null and stays
        // relative. Example: "/tmp/a:b" gives "/tmp/a-b".
        List<String> parts = new ArrayList<>(25);

        List<File> roots = Arrays.asList(File.listRoots());

        while (!roots.contains(path) && path != null) {

            String current = toSafeFileName(path.getName());

            parts.add(current);

            path = path.getParentFile();

        }

        String rootPath = "";

        if (path != null) {

            rootPath = path.getPath();

        }

        Collections.reverse(parts);

        StringJoiner sj = new StringJoiner(File.separator);

        for (String part : parts) {

            sj.add(part);

        }

        String safePath = rootPath + sj.toString();

        return new File(safePath);

    }

    /**
     * This checks to see if the directory exists or not.
     *
     * @param path The directory to test.
     *
     * @return <CODE>true</CODE> If the directory exists.
     */
    public static boolean directoryExists(String path) {

        File dir = new File(path);

        return dir.exists() && dir.isDirectory();

    }

    /**
     * Relative names resolve against the working directory.
     */
    public static boolean fileExists(String... files) {

        return fileExists(new File("."), files);

    }

    /**
     * True if any given path names an existing regular file. Null entries are skipped and an empty
     * list gives false. A null context uses each path as it is.
     */
    public static boolean fileExists(File context, String... files) {

        boolean found = false;

        for (String path : files) {

            if (path != null) {

                File file = (context == null ? new File(path) : new File(context, path));

                if (file.exists() && file.isFile()) {

                    found = true;
                    break;

                }

            }

        }

        return found;

    }

    /**
     * The filter decides only what is returned, and every subdirectory is descended regardless. A
     * missing or non-directory parent gives an empty list. Each directory's own matches come
     * before those of its subdirectories.
     */
    public static List<File> listAllFiles(File parent, FileFilter fileFilter) {

        List<File> filesList = new ArrayList<File>(25);

        if (parent.exists() && parent.isDirectory()) {

            filesList.addAll(Arrays.asList(parent.listFiles(fileFilter)));

            File[] dirs = parent.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {

                    return pathname.isDirectory();

                }

            });

            if (dirs != null && dirs.length > 0) {

                for (File dir : dirs) {

                    filesList.addAll(listAllFiles(dir, fileFilter));

                }

            }

        }

        return filesList;

    }
    /**
     * No-op listener used by the delete overloads that take no listener.
     */
    public static final IProgressListener EMPTY_PROGRESS_LISTENER = new IProgressListener() {

        @Override
        public void startedProgress(ProgressEvent evt) {
        }

        @Override
        public void finishedProgress(ProgressEvent evt) {
        }

        @Override
        public void failedProgress(ProgressEvent evt) {
        }

        @Override
        public void progressUpdated(ProgressEvent evt) {
        }
    };

    public static void delete(File source) {

        delete(source, true);

    }

    public static void delete(File source, boolean includeSource) {
        
        delete(source, includeSource, EMPTY_PROGRESS_LISTENER);
        
        
    }

    public static void delete(File source, IProgressListener listener) {

        delete(source, true, listener);

    }

    public static void delete(File source, boolean includeSource, IProgressListener listener) {
        
        if (source.exists()) {

            if (source.isDirectory()) {

                // Files are removed in a first pass and directories in a second, with the source
                // itself last when includeSource is set.
                listener.startedProgress(new ProgressEvent(source, "Scanning directory...", 0f));

                List<File> allFiles = listAllFiles(source, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {

                        return true;

                    }
                });

                // Reversed so that a folder comes after all it holds.
                Collections.reverse(allFiles);
                
                if (includeSource) {
                    
                    allFiles.add(source);
                    
                }

                float quanity = allFiles.size();
                int count = 0;

                Iterator<File> it = allFiles.iterator();

                while (it.hasNext()) {
                    File file = it.next();

                    if (file.isFile()) {

                        // Progress is a float fraction, so 3 of 12 entries gives 0.25. An empty
                        // list never reaches the division.
                        listener.progressUpdated(new ProgressEvent(file, "Removing " + file.getName(), (count / quanity)));

                        remove(file);
                        count++;

                        it.remove();
                    }

                }

                it = allFiles.iterator();

                while (it.hasNext()) {

                    File file = it.next();

                    if (file.isFile()) {

                        // Only directories should remain after the first pass, so a file still
                        // present here is logged and skipped.
                        LoggerUtilities.LOGGER.debug("Why is this file in the folder list? " + file);

                    } else {

                        listener.progressUpdated(new ProgressEvent(file, "Removing " + file.getName(), (count / quanity)));

                        remove(file);
                        count++;

                        it.remove();
                    }

                }

            } else {

                // A plain file is removed without any progress events.
                remove(source);

            }
        }
        
    }

    /**
     * Never throws on failure. It logs the failure and schedules deletion at JVM exit instead.
     */
    public static void remove(File file) {

        if (!file.delete()) {
            LoggerUtilities.LOGGER.warn("Could not delete " + file);
            if (file.isDirectory()) {
                LoggerUtilities.LOGGER.debug("Contains " + file.listFiles().length + " files");
            }
            file.deleteOnExit();

        }

    }

    /**
     * This is a convenience method that will find all the sub-directories and
     * delete a specific type of file contained in them.
     *
     * If the {@code filter} paramater is null, then all files will be deleted.
     *
     * Use with CAUTION.
     *
     * @param parentFile The parent directory to search.
     * @param filter The FileFilter that will determine if the file should be
     * deleted.
     */
    public static void findAndDelete(File parentFile, FileFilter filter) {

        // A null filter matches everything. Matched directories are deleted only if already empty,
        // as File.delete requires, and failures are only logged.
        List<File> files = listAllFiles(parentFile, filter);

        if (files != null && !files.isEmpty()) {

            for (File file : files) {

                LoggerUtilities.LOGGER.debug("Delete " + file);

                if (!file.delete()) {

                    LoggerUtilities.LOGGER.warn("Unable to delete " + file);

                }

            }

        }

    }

    /**
     * This copies a file.
     *
     * @param activeFile The source file.
     * @param moveTo The destination file to copy to.
     *
     * @return The result of the copy.
     * @throws IOException If their is an issue with the files.
     */
    public static long copyFile(File activeFile, File moveTo) throws IOException {

        CopyFile cf = new CopyFile();

        return cf.copy(activeFile, moveTo);

    }

}
