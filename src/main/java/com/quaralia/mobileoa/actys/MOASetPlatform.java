/*
 * Lets the user view and edit the platform address, the middle platform type and the web service
 * type, persisting them through AppConfigStore. onCreate sets the layout and title and then calls
 * initView, which writes into the bound view fields and fills the form from saved config or
 * ServerConfig defaults. connectTest starts a ConnectTestAction against the typed address and
 * toasts the result. onCheckedChanged shows or hides the Java address fields. save writes the
 * choices back, starts the chosen messaging service and closes the screen.
 */
package com.quaralia.mobileoa.actys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.quaralia.easeim.EaseIMHelper;
import com.quaralia.frame.action.ConnectTestAction;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.manager.ImManager;
import com.quaralia.mobileoa.utils.ServerConfig;

/**
 * 平台设置界面
 *
 */
public class MOASetPlatform extends MOABaseActivity {

    @InjectView(R.id.etPlatformUrl)
    EditText etPlatformUrl;
    @InjectView(R.id.rb_wxx)
    RadioButton rbWxx;
    @InjectView(R.id.rb_hx)
    RadioButton rbHx;
    @InjectView(R.id.rb_no)
    RadioButton rbNo;
    @InjectView(R.id.rb_java)
    RadioButton rbJAVA;
    @InjectView(R.id.rb_net)
    RadioButton rbNet;
    @InjectView(R.id.etJavaWS)
    EditText etJavaWS;
    @InjectView(R.id.tv_java)
    TextView tvJava;
    @InjectView(R.id.moa_platformset_deviceid)
    TextView deviceIdTv;

    /**
     * 显示配置数据到界面，若无，则使用默认配置
     */
    private void initView() {
        // A null or empty saved address falls back to the ServerConfig default, which is also
        // stored so later reads find a value.
        String platformAddress = AppConfigStore.getString("MOAConfigKeys_SAVED_PLATFORM_ADDRESS");
        if (TextUtils.isEmpty(platformAddress)) {
            AppConfigStore.putString("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", ServerConfig.getSavedPlatformAddress());
            etPlatformUrl.setText(ServerConfig.getSavedPlatformAddress());
        } else {
            etPlatformUrl.setText(platformAddress);
        }
        //中间平台类型
        int wxxtype = ServerConfig.getDefaultTabType();
        // Codes 0, 1 and 2 select none, wxx and hx, the same codes save stores as strings under
        // MOAConfigKeys_WXX_TYPE; any other value leaves all three unchecked.
        if (wxxtype == 0) {
            rbNo.setChecked(true);
        } else if (wxxtype == 1) {
            rbWxx.setChecked(true);
        } else if (wxxtype == 2) {
            rbHx.setChecked(true);
        }
        //网络服务
        boolean webserviceType = ServerConfig.isWebServiceTypeEnabled();
        // The Java address is filled in either way, so switching to Java later shows a value; the
        // Java fields are made visible here only when the Java type is on.
        etJavaWS.setText(ServerConfig.getJavaInterfaceAddressOrDefault());
        if (webserviceType) {
            rbJAVA.setChecked(true);
            tvJava.setVisibility(View.VISIBLE);
            etJavaWS.setVisibility(View.VISIBLE);
        } else {
            rbNet.setChecked(true);
        }
        //设备ID
        deviceIdTv.setText("设备ID:" + AppVersionUtil.getDeviceId(this));
    }

    /**
     * 测试连接
     */
    @OnClick(R.id.btTestConnect)
    public void connectTest() {
        // isEmpty on the CharSequence catches only an empty field; input made of spaces passes
        // this check.
        if (TextUtils.isEmpty(etPlatformUrl.getText())) {
            ToastUtils.showToast(this, "请输入配置地址");
            return;
        }
        ConnectTestAction task = new ConnectTestAction();
        task.url = etPlatformUrl.getText().toString();
        // The result is compared with the literal Success; any other value, null included, is
        // reported as a failure.
        task.refreshHandler = new RefreshCallback() {

            @Override
            public void refresh(Object result) {
                if ("Success".equals((String) result)) {
                    ToastUtils.showToast(getActivity(), "连接成功");
                } else {
                    ToastUtils.showToast(getContext(), "连接失败");
                }
            }
        };
        task.start();
    }

    @OnCheckedChanged(R.id.rb_java)
    public void onCheckedChanged(boolean isChecked) {
        // Keeps the Java label and address field shown only while the Java type is checked.
        if (isChecked) {
            tvJava.setVisibility(View.VISIBLE);
            etJavaWS.setVisibility(View.VISIBLE);
        } else {
            tvJava.setVisibility(View.GONE);
            etJavaWS.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_platformset);
        getNbBar().setNBTitle("中间平台配置");
        initView();
    }

    /**
     * 保存
     */
    @OnClick(R.id.btSave)
    public void save() {
        // Only the address is required; the type choices are saved from whichever radio is
        // checked.
        if (TextUtils.isEmpty(etPlatformUrl.getText())) {
            ToastUtils.showToast(getContext(), "请输入配置地址");
            return;
        }
        // The address is trimmed before storing, unlike in the emptiness check above.
        AppConfigStore.putString("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", etPlatformUrl.getText().toString().trim());
        //中间平台类型
        if (rbNo.isChecked()) {
            // Code 0 starts no messaging service, 1 connects ImManager and 2 initializes
            // EaseIMHelper, each right after its code is stored; if no type radio is checked, the
            // stored type keeps its old value.
            AppConfigStore.putString("MOAConfigKeys_WXX_TYPE", "0");
        } else if (rbWxx.isChecked()) {
            AppConfigStore.putString("MOAConfigKeys_WXX_TYPE", "1");
            ImManager.getInstance().connect();
        } else if (rbHx.isChecked()) {
            AppConfigStore.putString("MOAConfigKeys_WXX_TYPE", "2");
            EaseIMHelper.getInstance().init((Context) MOASetPlatform.this);
        }
        //网络服务
        if (rbNet.isChecked()) {
            // Only the Java choice also stores the Java interface address, trimmed; choosing net
            // leaves the stored address as it was.
            AppConfigStore.putString("MOAConfigKeys_WebService_TYPE", "0");
        } else if (rbJAVA.isChecked()) {
            AppConfigStore.putString("MOAConfigKeys_WebService_TYPE", "1");
            AppConfigStore.putString("MOAConfigKeys_JAVA_Interface_Address", etJavaWS.getText().toString().trim());
        }
        finish();
        ToastUtils.showToast(getContext(), "保存成功");
    }

}
