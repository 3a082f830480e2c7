package com.quaralia.cmp.busapply;

import android.view.View;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.google.gson.JsonObject;

class ApplyDealCallback implements DealCallback {

    final CMP_BusApply_Activity activity;
    final Object data;

    ApplyDealCallback(CMP_BusApply_Activity activity, Object obj) {
        super();
        this.activity = activity;
        data = obj;
    }

    @Override
    public void deal() {
        activity.action.parseWorkflowInfo((JsonObject) data);
        activity.btnOptions.setVisibility(View.VISIBLE);
        // The static materialList is read only after parseWorkflowInfo has run. An empty list
        // gives a single label, and any entries give two. MenuIconClickListener opens the
        // attachment list for index 1, so that entry exists only when there are materials.
        if (TodoWorkflowAction.materialList.size() > 0) {
            activity.mainMenus = (new String[]{
                    "\u6B65\u9AA4", "\u9644\u4EF6"
            });
            return;
        } else {
            activity.mainMenus = (new String[]{
                "\u6B65\u9AA4"
            });
            return;
        }
    }
}
