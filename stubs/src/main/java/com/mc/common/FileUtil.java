// Stand-in for FileUtil of the common library, which is not in this repo: plain UTF-8 text file I/O.
package com.mc.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
	/** Returns the file's text, or null (after logging) when it cannot be read. */
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch(IOException e) {
			Log.error("Unable to read file " + path, e);
			return null;
		}
	}

	/** Callers declare no IOException, so a write failure is thrown unchecked to reach their error report. */
	public static void writeFile(String path, String text) {
		try {
			Files.write(Paths.get(path), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
		} catch(IOException e) {
			throw new UncheckedIOException("Unable to write file " + path, e);
		}
	}
}
