/*
 * Lets the user type a folder name and sends a request to create it under the folder guid passed
 * in the parentguid extra. The Save text in the navigation bar triggers onNBRight, which checks
 * the name before calling NetDiskAction. When refresh gets the taskType 3 reply, it sets RESULT_OK
 * and closes so the caller can reload.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.google.gson.JsonObject;

public class MOANetDiskCreateFolderActivity extends MOABaseActivity implements NbBarListener {
    NetDiskAction moaNetDiskAction;
    String parentGuid = "";
    @InjectView(R.id.etFolderName)
    EditText etFolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_netdisk_creatfolder_activity);
        parentGuid = this.getIntent().getStringExtra("parentguid");
        moaNetDiskAction = new NetDiskAction(this);
        getNbBar().nbRightText.setText("保存");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight()
    {
        super.onNBRight();
        // Trims the text and turns newlines into spaces, so " Work\nPlans " becomes "Work Plans".
        // Blank input clears the field and more than 50 characters is rejected, both with a toast.
        String foldername = etFolderName.getText().toString().trim().replace("\n", " ");
        if (foldername.equals(""))
        {

            etFolderName.setText("");
            ToastUtils.showLongToast(this.getActivity(), "请输入文件夹名称");
        }
        else if (foldername.length() > 50)
        {
            ToastUtils.showToast(this.getActivity(), "文件夹名称过长");
        }
        else
        {
            // The create request goes through renameFile with the new name and the parent guid;
            // its reply is handled in refresh as taskType 3.
            moaNetDiskAction.renameFile(foldername.trim(), parentGuid);
        }
    }

    @Override
    public void refresh(int taskType, Object obj)
    {
        if (taskType == 3)
        {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal()
                {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }, null, null, null).handle();

        }
    }
}
