import core.util.DurationFormatter;
import core.util.FileUtilities;
import core.util.StopWatch;
import core.util.copy.CopyFile;
import core.util.file.FileScanner;
import core.util.file.FileScannerQueue;

import java.io.File;

/**
 * Scans the folder given first, copies each file found into the folder given second, keeping its
 * path below the first, and prints each copy's MD5 and the time the whole run took.
 */
public class ScanAndCopy {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: ScanAndCopy <source folder> <destination folder>");
			System.exit(2);
		}
		File source = new File(args[0]);
		File dest = new File(args[1]);
		StopWatch sw = StopWatch.newInstance();

		FileScanner scanner = new FileScanner();
		scanner.addFileFilter(FileUtilities.FILES_ONLY_FILTER);
		FileScannerQueue queue = new FileScannerQueue(scanner);
		new Thread(() -> scanner.startScanning(source)).start();

		CopyFile copyFile = new CopyFile();
		File file;
		while ((file = queue.getNextFile()) != null) {
			File copy = new File(dest, source.toPath().relativize(file.toPath()).toString());
			copyFile.copy(file, copy);
			System.out.println(FileUtilities.getMD5(copy) + "  " + copy);
		}

		sw.stop();
		System.out.println("Took " + DurationFormatter.format(sw.toMillis()));
	}

}
