/*
 * Answers platform questions from the os.name property and the Windows processor-architecture
 * environment variables, builds per-user application-support folder paths, shows a file's location
 * in the system file browser, and converts between bytes and hex text. The checksum path runs in
 * one chain: getMD5(InputStream) calls createChecksum, which feeds the stream into an MD5
 * MessageDigest in 1024-byte reads; the finished digest then goes through toHex.
 */
package core.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtilities {

	public static boolean isMacOS() {
		// Matching the prefix "Mac" is broader than isMacOSX, so any os.name starting with Mac
		// counts.
		return getOSName().startsWith("Mac");
	}

	public static boolean isMacOSX() {
		return getOSName().startsWith("Mac OS X");
	}
	
	public static boolean isWindowsOS() {
		return getOSName().startsWith("Windows");
	}
	
	public static boolean is64BitSystem() {
		// 64-bit Windows running a 32-bit process reports x86 in PROCESSOR_ARCHITECTURE and AMD64
		// in PROCESSOR_ARCHITEW6432, so checking both detects the system either way; where the
		// variables are absent both are null and equalsIgnoreCase returns false.
		String pa = System.getenv("PROCESSOR_ARCHITECTURE");
		String pa6432 = System.getenv("PROCESSOR_ARCHITEW6432");
		return "amd64".equalsIgnoreCase(pa) || "amd64".equalsIgnoreCase(pa6432); 
	}
	
	public static boolean is64BitProcess() {
		String pa = System.getenv("PROCESSOR_ARCHITECTURE");
		// Only the process's own variable is checked, so a 32-bit JVM on 64-bit Windows gives
		// false here but true in is64BitSystem.
		return "amd64".equalsIgnoreCase(pa); 
	}
	
	public static String getOSName() {
		return System.getProperty("os.name");
	}
	
	public static void configureMacProperties() {
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Simple Comic Library");
		System.setProperty("com.apple.mrj.application.growbox.intrudes", "true");
		System.setProperty("com.apple.mrj.application.live-resize", "true");	
	}
	 
	public static void showFile(File file) throws IOException {
		if (isWindowsOS()) {
			// Windows Explorer opens the parent folder with the file selected
			String path = file.getCanonicalPath();
			String cmd = "/select,"+path;
			LoggerUtilities.LOGGER.debug("Show explorer.exe "+cmd);
			Runtime.getRuntime().exec("explorer.exe /select,"+path);
		} else {
			// On other systems the parent folder is opened through Desktop.browse; a file with no
			// parent makes getParentFile return null and the call throws NullPointerException.
			Desktop.getDesktop().browse(file.getParentFile().toURI());
		}
	}
	
	public static String getRoamingApplicationSupportPath() {
		String path = System.getProperty("user.home");
		
		if (isWindowsOS()) {
			// On systems that are neither Windows nor Mac, the bare home directory is returned.
			path += "\\AppData\\Roaming";
		} else
			if (isMacOS()) {
				path += "/Library/Application Support";
			}

		return path;		
	}
	
	public static String getLocalApplicationSupportPath() {
		String path = System.getProperty("user.home");
		
		if (isWindowsOS()) {
			path += "\\AppData\\Local";
		} else
			if (isMacOS()) {
				// On Mac the local and roaming paths are the same folder.
				path += "/Library/Application Support";
			}

		return path;		
	}
	
	public static String getLocalApplicationSupportPath(String sufix) {
		String path = getLocalApplicationSupportPath();
		
		// Example: with suffix "lib" on Windows the result is the home path, then
		// \AppData\Local\lib.
		return path + File.separator+ sufix;
	}
	
	public static byte[] hexToByteArray(String s) {
	    int len = s.length();
	    // Two hex characters make one byte: "0aff" gives {0x0a, (byte)0xff}, the second being -1.
	    // An odd-length string makes the last pass read past the end and throw
	    // StringIndexOutOfBoundsException.
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                                + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}
	
	public static String toHex(byte[] bytes) {
	    StringBuilder sb = new StringBuilder(bytes.length * 2);
	    for (int i = 0; i < bytes.length; i++) {
	        // Masking with 0xff stops negative bytes from sign-extending, and values below 16 get
	        // a leading zero: -1 becomes "ff", 5 becomes "05".
	        int v = bytes[i] & 0xff;
	        if (v < 16) {
	            sb.append('0');
	        }
	        sb.append(Integer.toHexString(v));
	    }
	    return sb.toString();
	}
	
	public static String getMD5(byte[] bytes) {
		// No hashing is done here; the bytes are expected to already be a digest and are only
		// rendered as hex.
		return toHex(bytes);		
	}
	
	public static String getMD5(MessageDigest digest) {
		// digest() completes the hash and resets the MessageDigest, so it can be used once per
		// computation.
		return getMD5(digest.digest());		
	}
	
	public static String getMD5(InputStream is) throws IOException, NoSuchAlgorithmException {
		return getMD5(createChecksum(is));
	}
	
	protected static byte[] createChecksum(InputStream is) throws IOException, NoSuchAlgorithmException {
		
        MessageDigest complete = MessageDigest.getInstance("MD5");
        createChecksum(complete, is);
        return complete.digest();
    }
	
	protected static void createChecksum(MessageDigest digest, InputStream is) throws IOException {		
        byte[] buffer = new byte[1024];
        int numRead = -1;
        // Reads until end of stream; the stream is left open, so the caller closes it.
        while((numRead=is.read(buffer)) != -1) {
            digest.update(buffer,0,numRead);
        }
    }	
}
