/*
 * Walks the zip's entries in order on a worker thread, checks each target path against the
 * canonical destination, creates folders as needed and copies file data through one reused 8 KB
 * buffer. The first failure ends the task with false, and entries already written stay on disk.
 */
package com.belmevex.janki.helper.unzip;

import android.os.AsyncTask;

import com.belmevex.janki.listener.BooleanCallback;
import com.belmevex.janki.listener.IntergerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip into a folder. Executed with the destination folder first and the zip
 * path second; the progress callback gets the percentage of entries done (on the worker thread),
 * the done callback gets true on success (on the main thread).
 */
public class UnZipTask extends AsyncTask<String, Void, Boolean> {
    private final BooleanCallback onDone;
    private final IntergerCallback onProgress;

    public UnZipTask(BooleanCallback onDone, IntergerCallback onProgress) {
        this.onDone = onDone;
        this.onProgress = onProgress;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File destination = new File(params[0]);
        byte[] buffer = new byte[8192];
        try (ZipFile zipFile = new ZipFile(params[1])) {
            int total = zipFile.size(), done = 0;
            // Canonical paths resolve "..", "." and symbolic links, so both sides of the check
            // below compare real locations.
            String root = destination.getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destination, entry.getName());
                String path = file.getCanonicalPath();
                // An entry resolving outside the destination, e.g. "../x", ends the task with
                // false; adding the separator stops a sibling such as /data/dest2 from passing as
                // inside /data/dest, while an entry resolving to the folder itself is allowed.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) return false;
                if (entry.isDirectory()) {
                    if (!file.isDirectory() && !file.mkdirs()) return false;
                } else {
                    File parent = file.getParentFile();
                    // A zip can list file entries without entries for their folders, so the parent
                    // is created here; an existing file at the path is overwritten.
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream out = new FileOutputStream(file)) {
                        int read;
                        // read returns -1 at the end of the entry, which ends the copy.
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
                done++;
                // Integer percentage: after 3 of 8 entries this is 37, and the last entry always
                // gives 100; total is at least 1 here because an entry was read.
                if (onProgress != null) onProgress.execute(done * 100 / total);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (onDone != null) onDone.execute(isSuccess);
    }
}
