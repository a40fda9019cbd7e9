// Stand-in for the Landi smart-POS SDK "eptapi": the APOS A8 terminal, acted by these classes.
package com.landicorp.android.eptapi.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * A parameter file that the terminal's TMS delivered into a directory: lines of key=value. The
 * first run is the first time the app looks at a delivered file in this process.
 */
public class ParameterFile {
    private static final Set<String> seen = new HashSet<String>();
    private final File file;

    public ParameterFile(String directory, String name) {
        file = new File(directory, name);
    }

    public boolean isExists() {
        return file.isFile();
    }

    public boolean isFirstRun() {
        synchronized (seen) {
            return isExists() && seen.add(file.getAbsolutePath());
        }
    }

    private Properties load() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // no file: every key has its default
        }
        return p;
    }

    public String getString(String key, String defaultValue) {
        return load().getProperty(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String v = load().getProperty(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v.trim());
    }
}
