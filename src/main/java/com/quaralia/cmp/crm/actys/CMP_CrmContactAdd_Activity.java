/*
 * Form for creating a contact under a customer. The customer either comes from the
 * "cusname"/"cusid" intent extras and is then locked, or is picked through
 * CMP_CustomerChoose_Activity, and in both cases its id is kept as et_cus's tag. The submit button
 * checks the required fields, then addContact sends a CrmInfoModel through ContactAddTask and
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

import com.quaralia.cmp.crm.task.ContactAddTask;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.util.AdapterFactory;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class CMP_CrmContactAdd_Activity extends MOABaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    EditText et_name;

    EditText et_phone1;

    EditText et_phone2;

    EditText et_tel;

    EditText et_cus;

    ArrayAdapter<String> sexAdapter;

    Spinner sp_sex;

    String  cusname;
    String  cusid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_contact_addview_layout);
        initViews();
        initEvents();
        initData();
    }

    private void initData() {
        cusname=getIntent().getStringExtra("cusname");
        cusid=getIntent().getStringExtra("cusid");
        // Both extras must be present to lock the field. initEvents runs first, so clearing the
        // focus listener and clickability here overrides the picker hooks it installed.
        if(!TextUtils.isEmpty(cusname)&&!TextUtils.isEmpty(cusid)){
            et_cus.setText(cusname);
            et_cus.setTag(cusid);
            et_cus.setClickable(false);
            et_cus.setOnFocusChangeListener(null);
        }
        // Spinner position 0 is 男 and 1 is 女; addContact relies on this order when it encodes the
        // sex.
        this.sexAdapter= AdapterFactory.createSpinnerAdapter(this);
        sexAdapter.add("男");
        sexAdapter.add("女");
        sp_sex.setAdapter(sexAdapter);
    }

    private void initEvents() {
        et_cus.setOnClickListener(this);
        et_cus.setOnFocusChangeListener(this);
    }

    private void initViews() {
        getNbBar().setNBTitle("新增联系人");
        et_name = (EditText) findViewById(R.id.con_name);
        et_phone1 = (EditText) findViewById(R.id.con_phone1);
        et_phone2 = (EditText) findViewById(R.id.con_phone2);
        et_tel = (EditText) findViewById(R.id.con_tel);
        sp_sex = (Spinner) findViewById(R.id.con_sex);
        et_cus = (EditText) findViewById(R.id.con_cusguid);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("提交");

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Any OK result is read, whatever the request code, and the picked id goes into the tag
        // that addContact sends.
        if (resultCode == Activity.RESULT_OK) {
            String itemtext  = data.getStringExtra("ItemText");
            String itemvalue = data.getStringExtra("ItemValue");
            et_cus.setText(itemtext);
            et_cus.setTag(itemvalue);
        }
    }

    private void addContact() {
        showLoading();
        ContactAddTask task = new ContactAddTask();

        CrmInfoModel model = new CrmInfoModel();
        // Position 0 becomes "1"; any other position becomes "2".
        model.Sex = (sp_sex.getSelectedItemPosition() == 0 ? 1 : 2) + "";
        model.UserName = et_name.getText().toString();
        model.Tel = et_tel.getText().toString();
        model.Mobilephone1 = et_phone1.getText().toString();
        model.Mobilephone2 = et_phone2.getText().toString();

        // The tag comes either from the intent extras or from the picker, and onNBRight refuses to
        // submit while it is null.
        task.cusId = et_cus.getTag().toString();
        task.param = model;
        task.refreshHandler = new RefreshCallback() {

            @Override
            public void refresh( Object result ) {
                hideLoading();
                // A null result means the request failed, so the form stays open with an error
                // status.
                if (result == null) {
                    showStatus(ErrorMessages.getErrorTitle(), ErrorMessages.getErrorMessage());
                    return;
                }
                String jsonData = result.toString();
                if (AdapterFactory.isSuccess(jsonData)) {
                    ToastUtils.showToast(getContext(), "新增成功！");
                    finish();
                } else {
                    ToastUtils.showToast(getContext(), "新增失败！");
                }
            }
        };
        task.start();
    }

    @Override
    public void onClick( View v ) {
        if (v == et_cus) {
            selectCus();
        }
    }

    private void selectCus() {
        // Opens the customer picker under request code 1002; its OK result fills et_cus in
        // onActivityResult.
        startActivityForResult(new Intent(this, CMP_CustomerChoose_Activity.class), 1002);

    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        // Focus also opens the picker, so reaching the field without a tap still leads to picking
        // a customer instead of typing one.
        if (v == et_cus && hasFocus) {
            selectCus();
        }

    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Submits only when the name, the customer text, the first mobile number and the customer
        // tag are all present; the second mobile number and the landline are optional.
        if (!TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(et_cus.getText().toString())
                && !TextUtils.isEmpty(et_phone1.getText().toString()) && !TextUtils.isEmpty(et_cus.getText().toString())
                && et_cus.getTag() != null) {
            addContact();
        } else {
            ToastUtils.showToast(getContext(), "请填写完整！");
        }
    }
}
