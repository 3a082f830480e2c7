/*
 * Callback that receives djLayout's keyboard state codes: INIT, SHOW or HIDE.
 */
package com.caltemex.showpdf;

public interface onKybdsChangeListener{  
    public void onKeyBoardStateChange(int state);  
}
