package com.quaralia.frame.core.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {
	/**
	 * The entries of the folder sorted by name, ignoring case; empty when the path is not a
	 * readable folder.
	 */
	public static List<File> getFileList(String path) {
		File[] files = new File(path).listFiles();
		List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
		Collections.sort(list, new NameComparator());
		return list;
	}
}
