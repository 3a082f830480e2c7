/*
 * Orders sort models by their sort letters, with "@" ahead of everything and "#" after everything;
 * other letters are compared as strings.
 */
package com.quaralia.mobileoa.utils;

import com.quaralia.mobileoa.model.MOASortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator {


	@Override
	public int compare(Object o1, Object o2) {
		MOASortModel mo1=(MOASortModel) o1;
		MOASortModel mo2=(MOASortModel) o2;
		return compareSortLetters(mo1,mo2);
	}


	public int compareSortLetters(MOASortModel mo1, MOASortModel mo2) {
		// Both letters must be non-null. For example, "@" against "#" returns -1 at the first
		// check, and "#" against "@" returns 1.
		if (mo1.getSortLetters().equals(mo2.getSortLetters())) {
			return 0;
		} else if (mo1.getSortLetters().equals("@") || mo2.getSortLetters().equals("#")) {
			return -1;
		} else if (mo1.getSortLetters().equals("#") || mo2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return mo1.getSortLetters().compareTo(mo2.getSortLetters());
		}
	}



}
