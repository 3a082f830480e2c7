/*
 * RelativeLayout that infers soft-keyboard visibility from its bottom edge in onLayout and reports
 * changes to an optional listener. The first layout records the bottom as the reference height and
 * reports INIT, and later layouts raise that reference whenever the bottom grows. A bottom below
 * the reference reports SHOW once, until the state changes. A return to the reference after a SHOW
 * reports HIDE.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class djLayout extends RelativeLayout{
	
	public static final byte KEYBOARD_STATE_INIT = -1;  
    public static final byte KEYBOARD_STATE_HIDE = -2;  
    public static final byte KEYBOARD_STATE_SHOW = -3;  
    private boolean mHasInit;  
    private boolean mHasKeybord; 
    private byte oldState;
    private int mHeight;  
    private onKybdsChangeListener mListener;  

	
	public djLayout(Context context){
		super(context);
	}
	
	public djLayout (Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public djLayout (Context context,AttributeSet attrs,int defStyle){

        super(context,attrs,defStyle);

    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
             
            if (!mHasInit)
            {   mHasInit = true;  
                mHeight = b; 
                oldState = KEYBOARD_STATE_INIT;
                if(mListener!=null){  
                    mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);  
                }  
            }else{  
                // Keeps the largest bottom seen, so a bottom of 1200 followed by 700 leaves the
                // reference at 1200.
                mHeight = mHeight<b?b:mHeight;  
            }  
            // With a reference of 1200 and a bottom of 700, the view has shrunk, and this is taken
            // as the keyboard showing.
            if(mHasInit && mHeight > b){  
                mHasKeybord = true;
                if(oldState != KEYBOARD_STATE_SHOW){
                	oldState = KEYBOARD_STATE_SHOW;
                	if(mListener!=null){  
                        mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);  
                	}  
                }
            }  
            if(mHasInit && mHasKeybord && mHeight == b){  
                mHasKeybord = false;
                oldState = KEYBOARD_STATE_HIDE;
                if(mListener!=null){
                	mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
                }
            }      
        }  
    /**
     * The listener must be set before the first layout to receive the INIT report.
     */
    public void setOnkbdStateListener(onKybdsChangeListener listener){
    	mListener = listener;
    }  

}
