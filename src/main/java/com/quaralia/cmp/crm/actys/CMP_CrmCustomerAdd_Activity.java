/*
 * Form for creating a customer. The type spinner is filled from cached code items under codename1,
 * or, when none are cached, from a CodeItemsTask whose callback reads the cache again. The area is
 * picked through CMP_RegionChoose_Activity, and its value is kept as et_area's tag. The submit
 * button checks every field, then addContact sends a CrmInfoModel through CustomerAddTask and
 * closes the screen on success.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quaralia.cmp.tripplan.region.CodeItemsTask;
import com.quaralia.cmp.crm.task.CustomerAddTask;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.List;
import java.util.Map;

public class CMP_CrmCustomerAdd_Activity extends MOABaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    EditText et_name;

    EditText et_contact;

    EditText et_tel;

    EditText et_area;
    EditText et_address;

    Spinner  sp_type;

    /**
     * Code name used to look up the customer types; spinner positions match actionTypeList indexes
     * one to one, and addContact depends on that.
     */
    String   codename1   = "CRM客户类型";

    List<CodeItemsModel> actionTypeList;

    ArrayAdapter<String> customertypeDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_customer_addview_layout);
        initViews();
        initEvents();
        initData();
    }

    private void initData() {

        customertypeDataAdapter = AdapterFactory.createSpinnerAdapter(this);

        // A null or empty result means no types are available yet, so they are fetched and the
        // spinner stays without an adapter until the callback runs.
        actionTypeList = CodeItemsTask.queryCodeItems(codename1);

        if (actionTypeList != null && actionTypeList.size() > 0) {
            for (int i = 0; i < actionTypeList.size(); i++) {
                customertypeDataAdapter.add(actionTypeList.get(i).ItemText);
            }
            sp_type.setAdapter(customertypeDataAdapter);
        } else {
            getCodeItems(codename1);
        }

    }

    private void initEvents() {
        et_area.setOnClickListener(this);
        et_area.setOnFocusChangeListener(this);
    }

    private void initViews() {
        getNbBar().setNBTitle("新增客户");
        et_name = (EditText) findViewById(R.id.cus_name);
        et_contact = (EditText) findViewById(R.id.cus_contact);
        et_tel = (EditText) findViewById(R.id.cus_tel);
        et_area = (EditText)findViewById(R.id.cus_area);
        et_address = (EditText) findViewById(R.id.cus_address);
        sp_type = (Spinner) findViewById(R.id.cus_type);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("提交");

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if (resultCode == Activity.RESULT_OK) {
            // Each picked entry overwrites the field, so only the last map's text and value
            // remain; an empty list leaves the field unchanged.
            List<?> list = (List<?>) data.getSerializableExtra("RegionSelectedData");
            for (int i = 0; i < list.size(); i++) {
                String ItemValue = (String)(((Map<?, ?>) list.get(i)).get("ItemValue"));
                String ItemText  = (String) (((Map<?, ?>) list.get(i)).get("ItemText"));
                et_area.setText(ItemText);
                et_area.setTag(ItemValue);
            }

        }

    }

    public void getCodeItems( String param ) {
        showLoading();
        CodeItemsTask task = new CodeItemsTask();
        task.codeName = param;
        task.refreshHandler = new RefreshCallback() {

            @Override
            public void refresh( Object result ) {
                hideLoading();
                // On a null result actionTypeList may still be null or empty, and the range check
                // in onNBRight then blocks submission.
                if (result == null) {
                    showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
                    return;
                }
                // The result is only checked for null; the types are read again through
                // queryCodeItems, and the adapter is cleared first so that entries are not
                // duplicated.
                actionTypeList = CodeItemsTask.queryCodeItems(codename1);
                customertypeDataAdapter.clear();
                for (int i = 0; i < actionTypeList.size(); i++) {
                    customertypeDataAdapter.add(actionTypeList.get(i).ItemText);
                }
                sp_type.setAdapter(customertypeDataAdapter);
            }
        };
        task.start();
    }

    private void addContact() {
        showLoading();
        CustomerAddTask task = new CustomerAddTask();

        CrmInfoModel model = new CrmInfoModel();
        // The selected position indexes actionTypeList directly, which onNBRight has already
        // range-checked.
        model.CusType = actionTypeList.get(sp_type.getSelectedItemPosition()).ItemValue;
        model.CusName = et_name.getText().toString();
        
        model.ContactName=et_contact.getText().toString();

        model.MobilePhone = et_tel.getText().toString();
        // The tag carries the region value set by the picker. onNBRight checks that it is set.
        model.LocusID = et_area.getTag().toString();
        model.Address = et_address.getText().toString();
        task.param = model;
        task.refreshHandler = new RefreshCallback() {

            @Override
            public void refresh( Object result ) {
                hideLoading();
                if (result == null) {
                    showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
                    return;
                }
                String jsonData = result.toString();
                if (AdapterFactory.isSuccess(jsonData)) {
                    ToastUtils.showToast(getContext(), "新增成功!");
                    finish();
                }else {
                    ToastUtils.showToast(getContext(), "新增失败!");
                }
            }
        };
        task.start();
    }

    @Override
    public void onClick( View v ) {
        if (v == et_area) {
            selectArea();
        }
    }

    private void selectArea() {
        // Opens the region picker under request code 1001; its OK result fills et_area in
        // onActivityResult.
        startActivityForResult(new Intent(this, CMP_RegionChoose_Activity.class), 1001);

    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        // Focus also opens the picker, so the area is always chosen there and is never typed in.
        if (v == et_area && hasFocus) {
            selectArea();
        }

    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // All five text fields are required, along with a valid type selection and a picked area.
        if (!TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(et_contact.getText().toString())
                && !TextUtils.isEmpty(et_tel.getText().toString()) && !TextUtils.isEmpty(et_area.getText().toString())
                && !TextUtils.isEmpty(et_address.getText().toString()) && et_area.getTag() != null
                && actionTypeList != null && sp_type.getSelectedItemPosition() >= 0
                && sp_type.getSelectedItemPosition() < actionTypeList.size()) {
            // The range check lets through only real positions: with three types, positions 0 to 2
            // pass, while -1, the spinner's value when nothing is selected, is rejected.
            addContact();
        } else {
            ToastUtils.showToast(getContext(), "请填写完整！");
        }
    }
}
