/*
 * Base fragment for the app's screens. It registers itself on the hosting MOABaseActivity
 * delegate's fragmentStack in onCreate and removes itself in onDestroy. It logs entry, leaving and
 * return through ActionBase.writeLogThread, and it maps the loading hooks onto one ProgressHUD at
 * a time.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;

import com.widget.hud.ProgressHUD;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.app.BaseFragment;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.mobileoa.action.ActionBase;

public class MOABaseFragment extends BaseFragment
{

    public SideMenu  sideMenu;
    public GridPopupWindow popupWindow;
    /**
     * The HUD now shown, or null; showProgress replaces it and hideProgress dismisses it.
     */
    ProgressHUD    mProgressHUD;
    /** Hears the result of a fragment opened from this one (EJSobj.close). */
    public ActionCallBack actionCallBack;
    int requestCode;

    public int getRequestCode()
    {
        return requestCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only a MOABaseActivity host has the delegate stack; under any other activity the
        // fragment is not tracked, and onDestroy makes the same check before removing it.
        if (getActivity() instanceof MOABaseActivity)
        {
            ((MOABaseActivity) getActivity()).getDelegate().fragmentStack.push(this);
        }
    }
    
    @Override
    public void hideLoading()
    {
        hideProgress();
    }
    
    public void hideProgress()
    {
        // Any exception from dismiss is printed and swallowed, so hiding never throws; a HUD that
        // is null or no longer showing is skipped.
        try
        {
            if (mProgressHUD != null && mProgressHUD.isShowing())
            {
                mProgressHUD.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initNB()
    {
        ErrorMessages.initNbBar(getNbBar(), getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Logs the concrete subclass name, not MOABaseFragment.
        ActionBase.writeLogThread("Fragment_进入模类名－>", getClass().getName());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (getActivity() instanceof MOABaseActivity)
        {
            ((MOABaseActivity) getActivity()).getDelegate().fragmentStack.remove(this);
        }
        if (null != popupWindow)
        {
            popupWindow = null;
        }

        if (null != sideMenu)
        {
            sideMenu = null;
        }
    }

    @Override
    public void onInVisible()
    {
        super.onInVisible();
        // Logs the nav bar's current title text as the module name; onVisible logs the same text
        // when the fragment comes back.
        ActionBase.writeLogThread("Fragment_离开模块－>", getNbBar().nbTitle.getText().toString());
    }

    @Override
    public void onVisible()
    {
        super.onVisible();
        ActionBase.writeLogThread("Fragment_恢复进入模块－>", getNbBar().nbTitle.getText().toString());
    }

    @Override
    public void showLoading()
    {
        showProgress();
    }

    public void showNetStatus()
    {
        // Uses the status code and message held by ErrorMessages instead of values passed in.
        showStatus(ErrorMessages.getStatusCode(), ErrorMessages.getStatusMessage());
    }

    public void showNetStatus(int statuscode, String msg)
    {
        showStatus(statuscode, msg);
    }

    public void showProgress()
    {
        // Each call dismisses any HUD still shown, then shows a new one with an empty message.
        // hideProgress dismisses that one.
        hideProgress();
        mProgressHUD = ProgressHUD.show(getContext(), "", true, true, null);
    }

    public void showProgress(String message)
    {
        hideProgress();
        mProgressHUD = ProgressHUD.show(getContext(), message, true, true, null);
    }
}
