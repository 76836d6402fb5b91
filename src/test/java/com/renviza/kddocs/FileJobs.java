/*
 * Provides static helpers for the file tests: mountStorage makes external storage usable, and png
 * writes a small real image so a file exists on disk before an activity reads it.
 */
package com.renviza.kddocs;


import android.graphics.Bitmap;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Shared steps of the local file tests: mounted storage, image files on disk, bounded waits. */
final class FileJobs {
    /**
     * Holds only static helpers and cannot be instantiated.
     */
    private FileJobs() {
    }

    /** External storage as on a device with its card in (Robolectric starts it "removed"). */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /** A small PNG image at file, its folders made. */
    static File png(File file) throws Exception {
        // Creates the parent folders, so callers can name a file in a directory that does not
        // exist yet.
        file.getParentFile().mkdirs();
        // The image is 8 by 6 pixels; GalleryTest recognises a loaded image by its width of 8.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
