package com.landicorp.android.deviceservice.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes rewriting a file safe: mark() keeps a copy of the current file, sync() drops the copy once
 * the new content is written. If the rewrite is interrupted, the next FileSynchronizer on the same
 * path puts the copy back.
 */
public class FileSynchronizer {

	private final File file;
	private final File backup;

	public FileSynchronizer(String filePath) {
		file = new File(filePath);
		backup = new File(filePath + ".bak");
		if (backup.exists()) {
			// A rewrite didn't finish: the backup holds the last good content.
			file.delete();
			backup.renameTo(file);
		}
	}

	public void mark() throws IOException {
		if (!file.exists()) {
			return;
		}
		InputStream in = new FileInputStream(file);
		OutputStream out = new FileOutputStream(backup);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public void sync() {
		backup.delete();
	}
}
