package com.landicorp.storage;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The external storage (SD card): its path, whether it is mounted, and the card's id.
 */
public class SdCardInfo {

    /** The card's CID register, as the kernel shows it for the first MMC block device that has one. */
    private static final String[] CID_FILES = {"/sys/block/mmcblk1/device/cid", "/sys/block/mmcblk0/device/cid"};

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The storage path, ending with "/". */
    public String getSdCardPath() {
        return getPath() + File.separator;
    }

    /** The card's id, or "" where the kernel doesn't show it. */
    public String getId() {
        for (String path : CID_FILES) {
            try (BufferedReader in = new BufferedReader(new FileReader(path))) {
                String line = in.readLine();
                if (line != null) {
                    return line.trim();
                }
            } catch (IOException ignored) {
            }
        }
        return "";
    }
}
