package com.quaralia.cmp.busapply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.frgs.MOATodoOperateMenu;
import com.google.gson.JsonObject;

/**
 * 用车申请单
 */
public class CMP_BusApply_Activity extends MOABaseActivity implements
        View.OnClickListener, NbBarListener {

    /**
     * Operate button. ApplyDealCallback makes it visible, and each tap toggles the operate menu.
     */
    ImageButton btnOptions;
    EditText etApplyPerson;
    TextView tvApplyDep;
    TextView tvPersonCount;
    /**
     * Bound through the InjectView annotation rather than looked up in bindViews; refresh writes
     * txtBeiZhu into it.
     */
    @InjectView(R.id.etBeiZhu)
    EditText etNotes;
    Button btnApplyTime;
    Button btnStartTime;
    Button btnEndtime;
    EditText etAddressBegin;
    EditText etReason;
    EditText etDest;
    EditText etBeforeMileage;
    EditText etAfterMileage;
    TextView tvUsingBus;

    /**
     * Created in onCreate before handleTodo runs; ApplyDealCallback also uses it to parse the
     * workflow info.
     */
    TodoWorkflowAction action;
    /**
     * Built on the first tap and reused afterwards, so a later change to mainMenus does not reach
     * an existing menu.
     */
    MOATodoOperateMenu menu;

    String mMessageItemGuid = "";
    String mCanHandle = "";
    String mbzmc = "";
    /**
     * Null until ApplyDealCallback sets it to one or two labels.
     */
    String[] mainMenus = null;

    /**
     * Passed to VehicleInfoTask and matched in refresh to recognise that task's result. It must
     * differ from 2, which refresh treats as the workflow response.
     */
    final int requestCode = 11;

    /**
     * Stays "1" unless the intent carries an istodo extra.
     */
    String istodo = "1";

    /**
     * Registers this activity as click listener on the operate button and the three time buttons,
     * but onClick acts only on btnOptions.
     */
    private void bindViews() {
        btnOptions = (ImageButton) findViewById(R.id.btnOperate);
        btnOptions.setOnClickListener(this);

        etApplyPerson = (EditText) findViewById(R.id.et_applyPerson);
        tvApplyDep = (TextView) findViewById(R.id.tvapplyDep);
        tvPersonCount = (TextView) findViewById(R.id.tvPersonCount);
        etBeforeMileage = (EditText) findViewById(R.id.etKMBefore);
        etAfterMileage = (EditText) findViewById(R.id.etKMAfter);

        btnApplyTime = (Button) findViewById(R.id.btnApplyTime);
        btnApplyTime.setOnClickListener(this);

        btnStartTime = (Button) findViewById(R.id.btnStartTime);
        btnStartTime.setOnClickListener(this);

        btnEndtime = (Button) findViewById(R.id.btnEndTime);
        btnEndtime.setOnClickListener(this);

        etAddressBegin = (EditText) findViewById(R.id.etbusaddress);
        etReason = (EditText) findViewById(R.id.etbusreason);
        etDest = (EditText) findViewById(R.id.etbusdriver);
        tvUsingBus = (TextView) findViewById(R.id.tvusingbus);
    }

    /**
     * 加载用车申请信息
     */
    private void loadApplyInfo() {
        // execute reads messageItemGuid, so it has to be set before start; the result comes back
        // to refresh under code 11.
        VehicleInfoTask task = new VehicleInfoTask(requestCode, this);
        task.messageItemGuid = mMessageItemGuid;
        task.start();
    }

    private void showOperateMenu() {
        if (menu == null) {
            menu = new MOATodoOperateMenu(this, btnOptions, mainMenus,
                    new MenuIconClickListener(this));
        }
        menu.showOrDismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == btnOptions) {
            showOperateMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_busapply_layout);

        if (getIntent().hasExtra("istodo")) {
            istodo = getIntent().getStringExtra("istodo");
        }
        action = new TodoWorkflowAction(this);
        // mbzmc is used below to choose the title and whether the mileage fields can be edited.
        mMessageItemGuid = getIntent().getStringExtra("MessageItemGuid");
        mCanHandle = getIntent().getStringExtra("CanHanle");
        mbzmc = getIntent().getStringExtra("bzmc");
        bindViews();
        // contains is called on mbzmc, so the bzmc extra must be present. When the step name
        // includes the title text, both mileage fields are read-only; any other step shows the
        // mileage title and enables them.
        if (mbzmc.contains("通知用车人")) {
            getNbBar().setNBTitle("通知用车人");
            etBeforeMileage.setEnabled(false);
            etAfterMileage.setEnabled(false);
        } else {
            getNbBar().setNBTitle("登记里程数");
            etBeforeMileage.setEnabled(true);
            etAfterMileage.setEnabled(true);
        }
        // 业务处理
        action.handleTodo(mMessageItemGuid, "1");
        loadApplyInfo();
    }

    @Override
    public void refresh(int code, Object data) {
        // ApplyDealCallback is the only non-null callback given to JsonResponseHandler, so the
        // menu setup happens inside handle.
        if (code == 2) {
            JsonResponseHandler deal = new JsonResponseHandler(this,
                    (JsonObject) data, new ApplyDealCallback(this, data), null, null, null);
            deal.handle();

        } else if (code == requestCode) {
            // A null or empty result leaves the form unchanged. Otherwise each value is looked up
            // by key in the JSON text and written to its view, so a missing key shows whatever
            // JsonUtil.getValue returns for it.
            if (data != null) {
                String json = data.toString();
                if (!"".equals(json)) {
                    String txtUserName = JsonUtil
                            .getValue(json, "txtUserName");
                    String txtOuName = JsonUtil.getValue(json, "txtOuName");
                    String txtApplyTime = JsonUtil.getValue(json,
                            "txtApplyTime");
                    String txtYongCheRS = JsonUtil.getValue(json,
                            "txtYongCheRS");
                    String txtPlanStartTime = JsonUtil.getValue(json,
                            "txtPlanStartTime");
                    String txtPlanEndTime = JsonUtil.getValue(json,
                            "txtPlanEndTime");
                    String txtYongCheQX = JsonUtil.getValue(json,
                            "txtYongCheQX");
                    String txtYongCheSY = JsonUtil.getValue(json,
                            "txtYongCheSY");
                    String txtJiaShiYuan = JsonUtil.getValue(json,
                            "txtJiaShiYuan");
                    String jpdVehicle = JsonUtil.getValue(json, "jpdVehicle");
                    String txt_FromLC = JsonUtil.getValue(json, "txt_FromLC");
                    String txt_ToLC = JsonUtil.getValue(json, "txt_ToLC");
                    String txtBeiZhu = JsonUtil.getValue(json, "txtBeiZhu");

                    etApplyPerson.setText(txtUserName);
                    tvApplyDep.setText(txtOuName);
                    btnApplyTime.setText(txtApplyTime);
                    tvPersonCount.setText(txtYongCheRS);
                    btnStartTime.setText(txtPlanStartTime);
                    btnEndtime.setText(txtPlanEndTime);
                    etAddressBegin.setText(txtYongCheQX);
                    etReason.setText(txtYongCheSY);
                    etDest.setText(txtJiaShiYuan);
                    tvUsingBus.setText(jpdVehicle);
                    etBeforeMileage.setText(txt_FromLC);
                    etAfterMileage.setText(txt_ToLC);
                    etNotes.setText(txtBeiZhu);
                }
            }
        }
    }
}
