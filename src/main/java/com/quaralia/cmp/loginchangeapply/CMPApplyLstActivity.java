/*
 * Lists applications fetched by ChangedInfoTask and lets the user add one. onCreate shows an add
 * button in the navigation bar and loads the list; the button opens CMPLoginStyleApplyActivity
 * with request code 1, and a successful return reloads the list. Loading runs a ChangedInfoTask
 * whose JSON reply is handed to JsonResponseHandler, whose deal callback parses it into a fresh
 * adapter.
 */
package com.quaralia.cmp.loginchangeapply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.cmp.loginchangeapply.adapter.CMPApplyAdapter;
import com.quaralia.cmp.loginchangeapply.model.CMPApplyInfoModel;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.request.ChangedInfoTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class CMPApplyLstActivity extends MOABaseActivity {
    @InjectView(R.id.lvApply)
    ListView lvApply;
    CMPApplyAdapter madapter;
    List<CMPApplyInfoModel> mlsit;

    /**
     * Each call shows the loading indicator, starts a new task and, on a parsed reply, replaces
     * both mlsit and madapter rather than updating the old adapter.
     */
    private void getLstData() {
        showLoading();
        ChangedInfoTask task = new ChangedInfoTask();
        task.refreshHandler = new RefreshCallback() {
            @Override
            public void refresh(Object obj) {
                // The task result is expected to be a JsonObject; the cast fails for any other
                // type.
                final JsonObject object = (JsonObject) obj;

                hideLoading();
                new JsonResponseHandler(CMPApplyLstActivity.this, object, new DealCallback() {
                    @Override
                    public void deal() {
                        try {
                            // Expects UserArea.InfoList with each item under "Info". Any failure
                            // here is caught and told in a toast; the previously set adapter stays.
                            JsonObject userArea = object.get("UserArea").getAsJsonObject();
                            JsonArray jsonArray = userArea.getAsJsonArray("InfoList");
                            // Each InfoList element is parsed from its Info member into a
                            // CMPApplyInfoModel.
                            mlsit = JsonListParser.parseList(jsonArray, CMPApplyInfoModel.class, "Info");
                            madapter = new CMPApplyAdapter(mlsit, CMPApplyLstActivity.this);
                            lvApply.setAdapter(madapter);
                        } catch (Exception e) {
                            ToastUtils.showToast(CMPApplyLstActivity.this, "数据加载失败");
                        }
                    }
                }, null, null, null).handle();
            }
        };
        task.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in onNBRight; a cancelled add leaves the list as it
        // was.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            getLstData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_applylist_activity);
        getNbBar().nbRightText.setText("添加");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getLstData();
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        Intent intent = new Intent(this, CMPLoginStyleApplyActivity.class);
        startActivityForResult(intent, 1);
    }
}
