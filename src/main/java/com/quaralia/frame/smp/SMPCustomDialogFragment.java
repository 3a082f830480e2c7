/*
 * Shows a message dialog from the nav-bar button, with a title, a long fixed message, and confirm
 * and cancel buttons that each show their own label in a toast.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ButtonClickListener;
import com.quaralia.frame.core.controls.MessageDialog;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;

public class SMPCustomDialogFragment extends SMPBaseFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight()
    {
        // A new dialog is built on each press, so no earlier dialog is reused.
        MessageDialog msgDialog = new MessageDialog(getActivity());
        msgDialog.setTitle("重要提醒");
        msgDialog.setConfirmButton("确定", new ButtonClickListener()
        {
            @Override
            public void onClick(Button tapButton)
            {
                // Each button only shows a toast; whether the dialog closes on a tap is left to
                // MessageDialog.
                ToastUtils.showToast(getActivity(),"确定");
            }
        });
        msgDialog.setCancelButton("取消", new ButtonClickListener()
        {
            @Override
            public void onClick(Button tapButton)
            {
                ToastUtils.showToast(getActivity(),"取消");
            }
        });
        msgDialog.setMessage("有“神创板”之称的创业板上半年涨幅94.23%，经历近两周调整后退守2800点。东方财富成为创业板唯一一家市值超过千亿元的公司，乐视网市值逾900亿元紧随其后。另外，据深交所最新数据显示，创业板整体市盈率102倍。创业板共有281只个股市盈率超100倍(含100倍)，近60只个股超500倍。其中，启源装备242658倍位列第一，北信源10041倍。");
        // show() comes last, after the title, both buttons and the message are set.
        msgDialog.show();


    }
}
