// Stand-in for aFileChooser (FileUtils), own code written from its callers (not served by a registry).
package com.ipaulpro.afilechooser.utils;

import android.net.Uri;

import java.io.File;

public class FileUtils {
    /** The file a file:// (or path-only) Uri names; null when it names no path. */
    public static File getFile(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        return path == null ? null : new File(path);
    }
}
