/*
 * Provides three unrelated static checks: the format and bit depth of a Windows executable, a
 * file's MD5 digest as hex, and whether a path is an existing directory. The executable check
 * follows the header offset stored at 0x3C in the MZ stub to the signature, then reads the
 * optional header magic for PE files. toInt decodes each two-byte little-endian field.
 */
package core.windows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtility {

    public static enum ExeBitDepth {

        unknown, x64, x32, x16
    }

    /**
     * Decodes the first two bytes as an unsigned little-endian value, e.g. {0x0B, 0x01} gives
     * 0x010B = 267.
     */
    protected static int toInt(byte[] bBuffer) {
        int low = bBuffer[0] & 0xff;
        int high = bBuffer[1] & 0xff;
        return high << 8 | low;
    }

    /**
     * Returns x16 for NE, x32 or x64 for PE by magic, and unknown for a PE with any other magic; a
     * missing MZ, a too-short file or another signature throws IOException.
     */
    public static ExeBitDepth getExecutableBitDepth(File fFile) throws IOException {
        ExeBitDepth ebd = ExeBitDepth.unknown;
        int iWinHeaderOffset = 0x3C;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(fFile);

            //check MZ header
            byte[] bBuffer = new byte[2];
            fis.read(bBuffer);
            if (!new String(bBuffer).equals("MZ")) {
                throw new IOException("File is not an executable file!");
            }
            // A file no longer than 0x3C bytes cannot hold the header offset field, so it is
            // rejected as a plain DOS program.
            if (fFile.length() <= iWinHeaderOffset) {
                throw new IOException("File is not a Windows executable file!  May be a DOS executable!");
            }
            

            // Rewind over the two MZ bytes so the next skip lands exactly on offset 0x3C.
            fis.skip(-2);
            fis.skip(iWinHeaderOffset);
            fis.read(bBuffer);
            int iHeaderOffset = toInt(bBuffer);
            
            // read() left the position at 0x3E. Going back 0x3C leaves 2, so skipping offset-2
            // reaches the header.
            fis.skip(-iWinHeaderOffset);
            fis.skip(iHeaderOffset - 2);

            bBuffer = new byte[2];
            fis.read(bBuffer);
            String sHeader = new String(bBuffer);

            if (sHeader.equals("PE")) {
                // Back to the start of the signature; the magic sits 0x18 bytes past it.
                fis.skip(-2);
                
                //check 32 or 64-bit
                fis.skip(0x18);
                bBuffer = new byte[2];
                fis.read(bBuffer);
                int iBitDepth = toInt(bBuffer);
                if (iBitDepth == 267) { //must be 32-bit
                    ebd = ExeBitDepth.x32;
                } else if (iBitDepth == 523) { //must be 64-bit
                    ebd = ExeBitDepth.x64;
                }
            } else if (sHeader.equals("NE")) {
                ebd = ExeBitDepth.x16;
            } else {
                throw new IOException("File is not a supported exe file");
            }

        } catch (IOException exp) {
            throw exp;
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }

        return ebd;
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns the lowercase 32-digit hex digest.
     */
    public static String calculateMD5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(file);
        String md5 = null;

        byte[] buffer = new byte[8192];
        int read = 0;

        try {
            // Only the bytes actually read are digested, so a short final chunk adds no stale
            // data.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            // pad to 32 hex digits so leading zeros are kept
            md5 = String.format("%032x", bigInt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return md5;
    }

    /**
     * False both for a missing path and for a path naming a regular file.
     */
    public static boolean directoryExists(String path) {
        File check = new File(path);
        return (check.exists() && check.isDirectory());
    }
}
