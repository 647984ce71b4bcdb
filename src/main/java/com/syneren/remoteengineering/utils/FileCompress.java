/*
 * Writes one zip archive at _zipFile from the listed paths, skipping null entries. A plain file is
 * stored at the archive root under its last "/" segment, while a directory is walked recursively
 * by zipSubFolder and its files are stored with paths relative to the directory's parent, so the
 * folder name stays in each entry. Each file is copied in BUFFER-sized chunks. zipFileAtPath
 * returns true only after the archive stream closes; any exception is printed and gives false.
 */
package com.syneren.remoteengineering.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileCompress {

    /**
     * Size in bytes of each read chunk and of each BufferedInputStream.
     */
    private static final int BUFFER = 2048;
    private final String[] _files;
    private final String _zipFile;

    public FileCompress(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    public boolean zipFileAtPath() {
        boolean compressed = false;
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(_zipFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));

            for (int i = 0; i < _files.length; i++) {
                if (_files[i] != null) {
                    File zipFilePath = new File(_files[i]);
                    if (zipFilePath.isDirectory()) {
                        // Passing the parent's length keeps the folder name: for folder "/a/logs",
                        // parent "/a" has length 2, so "/a/logs/x.txt" becomes entry
                        // "/logs/x.txt".
                        zipSubFolder(out, zipFilePath,
                                zipFilePath.getParent().length());
                    } else {
                        byte data[] = new byte[BUFFER];
                        FileInputStream fi = new FileInputStream(_files[i]);
                        origin = new BufferedInputStream(fi, BUFFER);

                        // Two listed files with the same last segment would give duplicate entry
                        // names; ZipOutputStream rejects a duplicate with a ZipException, which
                        // ends the loop and returns false.
                        ZipEntry entry = new ZipEntry(
                                getLastPathComponent(_files[i]));


                        out.putNextEntry(entry);
                        int count;

                        while ((count = origin.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, count);
                        }
                        origin.close();
                    }
                }
            }

            out.close();
            compressed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return compressed;
    }

    /**
     * Recurses into subdirectories first-come in listFiles order, cutting basePathLength
     * characters from each file path to form its entry name.
     */
    private void zipSubFolder(ZipOutputStream out, File folder,
                              int basePathLength) throws IOException {

        File[] fileList = folder.listFiles();
        BufferedInputStream origin = null;
        for (File file : fileList) {
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                Log.i("ZIP SUBFOLDER", "Relative Path : " + relativePath);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(relativePath);
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }

    /**
     * Splits on "/" only, so "/a/b/c.txt" gives "c.txt" and a path without "/" comes back whole.
     */
    public String getLastPathComponent(String filePath) {
        String[] segments = filePath.split("/");
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }
}
