package com.quaralia.frame.core.file;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, ignoring case.
 */
class NameComparator implements Comparator<File> {
	public int compare(File a, File b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
