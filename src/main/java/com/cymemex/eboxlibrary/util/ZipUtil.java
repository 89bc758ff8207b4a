/*
 * Reads the comment stored in the installed APK's zip file. getComment opens the APK at its source
 * path and uses ZipFile's own comment on KitKat and later; on older versions it scans the end of
 * the file itself. Any exception yields null.
 */
package com.cymemex.eboxlibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipFile;

public class ZipUtil {
    public static String getComment(Context ctx) {
        String comment;
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            File file = new File(pinfo.applicationInfo.sourceDir);
            ZipFileX zipFile = new ZipFileX(file);
            comment = zipFile.getComment();
            zipFile.close();
            // The last character is dropped, so a 5-character comment returns 4 characters;
            // comments of length 0 or 1 pass unchanged.
            if (comment !=null && comment.length()>1) {
                comment = comment.substring(0, comment.length() - 1);
            }
        } catch (Exception e) {
            comment = null;
        }
        return comment;
    }


    private static class ZipFileX extends ZipFile {
        private RandomAccessFile raf;

        public ZipFileX(File file) throws IOException {
            super(file);
            // A second handle on the same file, read by the manual scan and closed together with
            // the zip in close.
            raf = new RandomAccessFile(file, "r");
        }

        @Override public void close() throws IOException {
            super.close();
            raf.close();
        }

        @Override public String getComment() {
            return Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT ? super.getComment() : getCommentString();
        }

        private String getCommentString() {
            String comment = null;
            try {
                // scan backwards from 100 bytes before the end for the end of central directory record
                for (int comparedBytes = 100; comparedBytes > 0; comparedBytes--) {
                    try {
                        raf.seek(raf.length() - comparedBytes);
                        // readInt is big-endian while zip fields are little-endian, hence
                        // reverseBytes before comparing with the signature.
                        if (Integer.reverseBytes(raf.readInt()) == 101010256L) {//find the comment size offset
                            // Sixteen bytes of disk, entry count, size and offset fields sit
                            // between the signature and the two-byte comment length.
                            raf.skipBytes(16);
                            short commentLenght = raf.readShort();
                            commentLenght = Short.reverseBytes(commentLenght);
                            if (commentLenght != 0) {
                                byte[] b = new byte[commentLenght];
                                raf.readFully(b);
                                comment = new String(b);
                            }
                            break;
                        }
                    } catch (Exception ex) {
                        // A failed read at any offset ends the scan and leaves comment null.
                        break;
                    }
                }
            } finally {
                try { raf.close(); } catch (IOException ignored) { }
            }
            return  comment;
        }
    }
}
