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
		File partial = new File(backup.getPath() + ".tmp");
		InputStream in = new FileInputStream(file);
		OutputStream out = null;
		try {
			out = new FileOutputStream(partial);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		if (!partial.renameTo(backup)) {
			throw new IOException("Cannot create backup " + backup.getPath());
		}
	}

	public void sync() {
		backup.delete();
	}
}
