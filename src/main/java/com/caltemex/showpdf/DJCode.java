/*
 * Integer constants for a seal action and an open-file action.
 */
package com.caltemex.showpdf;

public interface DJCode {
    
	/**封章*/
	public static final int SEAL= 10001;
	
	/**打开文件*/
	public static final int OPEN_FILE = 10003;
}
