/*
 * Screen for creating or editing a collection folder. onCreate reads the intent extras to choose
 * the mode and prefill the inputs. onNBRight checks the name and sends a create or update request
 * through MOACollectionAction. refresh handles the replies: on success it sets RESULT_OK and
 * finishes.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.ErrorCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOACollectionAction;
import com.google.gson.JsonObject;

public class MOACollectCreateCategoryActivity extends MOABaseActivity
        implements NbBarListener {
    @InjectView(R.id.et_folder_name)
    EditText etFolderName;
    @InjectView(R.id.et_folder_des)
    EditText etFolderDes;
    MOACollectionAction moaCollectionAction;

    String ParentCategoryGuid = "";
    public String CategoryGuid = "";
    String FolderName = "";
    String FolderDes = "";
    /**
     * "1" means a new folder. onCreate changes it to "2" when a "name" extra is present, which
     * makes onNBRight call updateCategory instead of createCategory.
     */
    String flog = "1";
    Intent mintent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_collect_createcategory_layout);
        getNbBar().setNBTitle("创建收藏夹");
        moaCollectionAction = new MOACollectionAction(this);
        mintent = getIntent();
        // getStringExtra returns null when "guid" is absent, so the empty default is replaced by
        // null in that case. The value is passed unchanged to both requests.
        ParentCategoryGuid = mintent.getStringExtra("guid");
        if (mintent.hasExtra("name")) {
            etFolderName.setText(mintent.getStringExtra("name"));
            flog = "2";
        }
        if (mintent.hasExtra("des")) {
            etFolderDes.setText(mintent.getStringExtra("des"));
        }
        if (mintent.hasExtra("categoryguid")) {
            CategoryGuid = mintent.getStringExtra("categoryguid");
        }
        getNbBar().nbRightText.setText("保存");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // The name is checked for empty first, then for more than 50 characters. For example, a
        // 51-character name gets only the too-long toast. Only names of 1 to 50 characters reach a
        // request.
        if (etFolderName.getText().toString().equals("")) {
            ToastUtils.showToast(getActivity(), "文件夹名称不能为空");
        } else if (etFolderName.getText().toString().length() > 50) {
            ToastUtils.showToast(getActivity(), "文件夹名称不能过长");
        } else {
            if (flog.equals("1")) {
                moaCollectionAction.createCategory(
                        etFolderName.getText().toString(),
                        etFolderDes.getText().toString(), ParentCategoryGuid);
            } else {
                String name = etFolderName.getText().toString();
                String des = etFolderDes.getText().toString();
                moaCollectionAction.updateCategory(CategoryGuid, name, des,
                        ParentCategoryGuid);
            }

        }
    }

    @Override
    public void refresh(int taskId, Object obj) {
        // Replies 2 and 3 are each wrapped in JsonResponseHandler with a DealCallback that sets
        // RESULT_OK and finishes. Only reply 2 also gets an ErrorCallback, which shows the
        // folder-add failure toast. Any other task id is ignored.
        if (taskId == 2) {
            JsonResponseHandler handler = new JsonResponseHandler(this,
                    (JsonObject) obj, new DealCallback() {

                        @Override
                        public void deal() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, new ErrorCallback() {

                        @Override
                        public void deal(String reason) {
                            ToastUtils.showToast(getActivity(), "文件夹添加失败，请联系管理员");
                        }
                    }, null, null);
            handler.handle();
        } else if (taskId == 3) {
            JsonResponseHandler handler = new JsonResponseHandler(this,
                    (JsonObject) obj, new DealCallback() {

                        @Override
                        public void deal() {
                            ToastUtils.showToast(getActivity(), "修改完成");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, null, null, null);
            handler.handle();
        }
    }
}
