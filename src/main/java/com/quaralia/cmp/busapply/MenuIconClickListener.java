package com.quaralia.cmp.busapply;

import android.content.Intent;

import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.actys.MOAAttachListActivity;
import com.quaralia.mobileoa.actys.MOATodoStepActivity;
import com.quaralia.mobileoa.model.MOAMaterialInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class MenuIconClickListener implements IconClickListener {

    final CMP_BusApply_Activity activity;

    MenuIconClickListener(CMP_BusApply_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void iconClick(int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent(activity.getActivity(), MOATodoStepActivity.class);
                activity.startActivity(intent);
                break;

            case 1:
                // Each material becomes a HashMap holding name, download URL and big-file flag,
                // with the size left empty. ArrayList and HashMap are both Serializable, which the
                // cast in putExtra relies on.
                List fjlist = new ArrayList();
                for (Iterator iterator = TodoWorkflowAction.materialList.iterator(); iterator.hasNext(); ) {
                    MOAMaterialInfoModel materialInfoModel = (MOAMaterialInfoModel) iterator.next();
                    HashMap map = new HashMap();
                    map.put("AttachFileName", materialInfoModel.MaterialInstanceName);
                    map.put("AttachDownLoadUrl", materialInfoModel.DownLoadUrl);
                    map.put("IsBigFile", materialInfoModel.isBigFile);
                    map.put("AttachFileSize", "");
                    fjlist.add(map);
                }

                Intent fjIntent = new Intent(activity.getActivity(), MOAAttachListActivity.class);
                fjIntent.putExtra("attachList", (Serializable) fjlist);
                fjIntent.putExtra("type", "TODO");
                activity.startActivity(fjIntent);
                break;
        }
    }
}
