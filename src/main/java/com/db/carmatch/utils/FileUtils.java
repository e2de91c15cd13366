package com.db.carmatch.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final String FOLDER_NAME = "CarMatch";

    /**
     * Creates the app folder on shared external storage, where a camera app can write.
     */
    public static File createDefaultFolder(Context context) {
        File folder = getDefaultFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Returns the file of that name in the app folder.
     */
    public static File createFile(String name) {
        return new File(getDefaultFolder(), name);
    }

    private static File getDefaultFolder() {
        return new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
    }
}
