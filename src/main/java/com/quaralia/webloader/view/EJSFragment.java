package com.quaralia.webloader.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.dimen.PhotoSelectUtil;
import com.quaralia.frame.core.download.DownloadListener;
import com.quaralia.frame.core.download.AttachDownloadManager;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.frame.core.util.DeviceUtil;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.AttachDownloadAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.jsbridge.BridgeImpl;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.model.EJSModel;
import com.briralin.FileChooseActivity;
import com.selectphotos.util.PhotoSelection;
import com.selectphotos.model.ImageItem;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EJSFragment extends MOABaseFragment implements ActionSheetItemListener, SearchCallback, SegActionListener {

    public static final int ActivityResult_CODE = 4;
    private final static int CAMERA_REQUEST_CODE = 0x1001;
    private final static int IMAGE_REQUEST_CODE = 0x1002;
    private final static int FILE_REQUEST_CODE = 0x1003;
    private static final int SwipeOnRefresh_CODE = 2;
    private static final int ResumOnRefresh_CODE = 3;
    public View customView;
    public EJSModel model;
    @InjectView(R.id.llContent)
    public LinearLayout llContent;
    @InjectView(R.id.wv)
    public EJSWebView wv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    RootViewHelper searchBar;
    private final String emptyUrl = "about:blank";
    Timer timer;
    int loadUrlTimeout = 20 * 1000;
    String downloadUrl;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    private PhotoSelectUtil photoSelector;
    private AttachDownloadAction downLoadAction;
    private boolean isResumeRefreshPage = false;
    /**
     * 跳转intent调用的CODE
     **/
    private int INTENT_REQUEST_CODE = 4112;
    HashMap<String, Callback> callbacks = new HashMap<String, Callback>();
    /**
     * Uri数组形式的回调
     */
    ValueCallback<Uri[]> mFilePathCallback;
    /**
     * 单个Uri形式的回调
     */
    ValueCallback filePathCallback;
    /**
     * 区分回调类型
     * 0 选择资源类型
     * 1 远程环境文件是否使用外部浏览器打开
     */
    int whichTag;
    boolean isLoadFinish = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
//        设置主题 IOS7主题
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        initView();
        initData();
    }

    private void initView() {
        setLayout(R.layout.activity_base_web_loader);

        String color = AppConfigStore.getConfigValue("FrmConfigKeys_EjsBgColor");
        llContent.setBackgroundColor(TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color));

        wv.setVisibility(View.INVISIBLE);

        searchBar = new RootViewHelper(getRootView(), this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchBar.clearSearch();
                Callback callback = callbacks.get("setSwipeRefreshEnable");
                if (callback != null) {
                    callback.apply(JSBridge.getJSONObject(SwipeOnRefresh_CODE, "", null));
                }
            }
        });
        getStatusItem().getIvStatus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv.reload();
            }
        });
        setSwipeRefreshEnable(false, null, "setSwipeRefreshEnable");
        setUpWebViewDefaults();
        photoSelector = new PhotoSelectUtil();
        downLoadAction = new AttachDownloadAction(getActivity());
        AttachDownloadManager.getInstance(getActivity()).addDownloadListener(new DownloadListener() {

            @Override
            public void onStart(long id, int size) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showProgress();
                    }
                });

            }

            @Override
            public void onPercent(long id, int percent, int finish) {
            }

            @Override
            public void onPanse(long id) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onFinish(long id, final String path) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();
                        File file = new File(path);
                        if (file.exists()) {
                            FileSizeFormatter.openFile(getActivity(), file);
                        } else {
                            ToastUtils.showToast(getActivity(), "文件不存在");
                        }
                    }
                });
            }

            @Override
            public void onError(long id, String errorMsg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showNetStatus(R.drawable.icon_404, "文件下载失败");
                    }
                });
            }
        });

    }

    /**
     * 设置沉侵
     */
    private void setStatusBarVisibility(boolean visibility) {
        int bits = visibility ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("NewApi")
    private void setUpWebViewDefaults() {
        WebSettings settings = wv.getSettings();
        settings.setUserAgentString(settings.getUserAgentString()+" EpointEJS/"+ AppVersionUtil.getVersionName(getContext()));
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        // 排版适应屏幕
        settings.setLoadWithOverviewMode(true);

        // 应用可以有缓存
        settings.setBuiltInZoomControls(true);//设置使用内置的缩放机制
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDisplayZoomControls(false);

        // 可调试
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (wv != null) {
                    wv.setVisibility(View.VISIBLE);
                }
                if (isLoadFinish || model.autoHideLoading)
                    hideProgress();
                isLoadFinish = true;
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!emptyUrl.equals(url) && model.showLoadProgress&&!swipeRefreshLayout.isRefreshing()) {
                    showProgress();
                }
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        wv.stopLoading();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                showNetStatus(R.drawable.icon_404, "页面加载超时");

                            }
                        });

                    }
                }, loadUrlTimeout, 1);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError(failingUrl, errorCode, description);
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    loadError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                }

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= 21)
                    loadError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    String phoneNo = url.substring(4);
                    DeviceUtil.callPhone(getActivity(), phoneNo);
                } else if (url.startsWith("sms:")) {
                    String phoneNo = url.substring(4);
                    DeviceUtil.sendSms(getActivity(), phoneNo, "");
                } else if (isLoadFinish && url.startsWith("http") && !model.hrefEnable) {
                    downloadUrl = url;
                    whichTag = 1;
                    items = new String[]{"外部浏览器打开", "本地下载"};
                    showSelect();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            //  js上传文件的
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                filePathCallback = valueCallback;
                dealOpenFileChooser(null);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                filePathCallback = valueCallback;
                dealOpenFileChooser(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = valueCallback;
                if (TextUtils.isEmpty(capture)) {
                    dealOpenFileChooser(acceptType);
                } else {
                    dealOpenFileChooser("image/*");
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;

                dealOpenFileChooser(Build.VERSION.SDK_INT >= 21 ? fileChooserParams.getAcceptTypes()[0] : null);
                return true;
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }
        });
    }

    /**
     * type 是否含有多种属性
     **/
    String[] items;

    final void dealOpenFileChooser(String type) {
        whichTag = 0;
        if (TextUtils.isEmpty(type)) {
            type = "image_camera";
        } else if ("*/*".equals(type)) {
            type = "image_camera_file";
        } else {
            type = type.split("/")[0];
        }
        type = type.replace("image", "相册")
                .replace("camera", "拍照").
                        replace("file", "文件");

        items = type.split("_");
        if (items.length == 1) {
            if ("拍照".equals(items[0])) {
                photoSelector.takePhoto(this, CAMERA_REQUEST_CODE);
            } else if ("相册".equals(items[0])) {
                photoSelector.pickPhoto(this, IMAGE_REQUEST_CODE);
            } else if ("文件".equals(items[0])) {
                FileChooseActivity.start(this, FILE_REQUEST_CODE,
                        ErrorMessages.getInstance().fileChooseRootPath, ErrorMessages.getInstance().fileChooseTypes);
            } else {
                showSelect();
            }
        } else {
            showSelect();
        }
    }

    private Uri[] file2Uri(String path) {
        Uri[] uris = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() > 8 * 1024 * 1024) {
                    ToastUtils.showToast(getContext(), "请选择小于8M的文件");
                } else {
                    uris = new Uri[]{Uri.fromFile(file)};
                }

            } else {
                ToastUtils.showToast(getActivity(), "您选择的文件不存在");
            }
        }
        return uris;
    }

    final void filePathCallback(Uri[] uris) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris == null ? null : uris[0]);
            filePathCallback = null;
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the fullscreen
        // mode
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, layoutParameters);
        decor.addView(fullscreenContainer, layoutParameters);
        // 全屏要隐藏状态栏
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    final void showSelect() {
        if (items == null || TextUtils.isEmpty(items[0]))
            items = new String[]{"拍照", "相册"};
        ActionSheet as = new ActionSheet(getActivity());
        as.setCancelButtonTitle("取消");
        as.addItems(items);
        as.setItemClickListener(EJSFragment.this);
        as.setCancelableOnTouchOutside(true);
        as.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }
        });
        as.show();
    }

    public RootViewHelper getSearchBar() {
        return searchBar;
    }

    public void hideCustomView() {
        if (customView != null) {
            if ("1".equals(model.orientation)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if ("0".equals(model.orientation)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            // 退出全屏要显示状态栏
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            wv.setVisibility(View.VISIBLE);
        }
    }

    public void loadError(String failingUrl, int errorCode, String description) {
        hideProgress();
        Callback errorCallBack = new Callback(wv, String.valueOf(errorCode));
        errorCallBack.applyError(failingUrl, description);
        if (!isLoadFinish && failingUrl.equals(model.pageUrl))
            showNetStatus(R.drawable.icon_404, "页面加载失败");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void initData() {

        JSBridge.register("epoint_bridge", BridgeImpl.class);
        if (null == model) {
            model = new EJSModel();
        }
        if (!TextUtils.isEmpty(model.customAPIPath)) {
            try {
                JSBridge.register("custom_epoint_bridge", (Class) Class.forName(model.customAPIPath));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!model.showNavigation) {
            getNbBar().hide();
        }
        if (!TextUtils.isEmpty(model.pageTitle)) {
            if (model.pageTitle.contains(",")) {
                getNbBar().addNBCustomView(new ActionBarSeg(getActivity(), this, model.pageTitle.split(","), R.drawable.frm_nav_tab_bg, 0).build());
            } else {
                getNbBar().setNBTitle(model.pageTitle);
            }
        }
        if (!model.showBackButton) {
            getNbBar().nbBack.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.nbRightText)) {
            getNbBar().nbRightText.setVisibility(View.VISIBLE);
            getNbBar().nbRightText.setText(model.nbRightText);
        }
        if (!TextUtils.isEmpty(model.nbRightImage)) {
            getNbBar().nbRight.setVisibility(View.VISIBLE);
            getNbBar().nbRight.setImageResource(ResourceUtil.getDrawableId(model.nbRightImage));
        }
        if (!model.showSearchBar) {
            searchBar.hide();
        }
        if (model.pageUrl.startsWith("http") && !DeviceUtil.isNetworkAvailable(getContext())) {
            showNetStatus();
        } else {
            wv.loadUrl(model.pageUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 扫描二维码回调 **/
        if (requestCode == 49374) {
            Callback callback = callbacks.get("openScan");
            if (null != callback) {
                if (resultCode == Activity.RESULT_OK) {
                    String content = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("content", content);
                        callback.apply(JSBridge.getJSONObject(ActivityResult_CODE, "", object));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.apply(JSBridge.getFailJSONObject("取消扫描"));
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == -1) {
                String path = photoSelector.getPhotoPath();
                filePathCallback(file2Uri(path));
            } else {
                filePathCallback(null);
            }
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == -1) {
                filePathCallback(file2Uri(photoSelector.getPickedPath(getActivity(), data)));
            } else {
                filePathCallback(null);
            }
        } else if (requestCode == FILE_REQUEST_CODE) {
            if (resultCode == -1) {
                filePathCallback(file2Uri(data.getStringExtra("path")));
            } else {
                filePathCallback(null);
            }
        }
        //  调用系统 或者自定义intit的回调
        else if (requestCode == INTENT_REQUEST_CODE) {
            Callback callback = callbacks.get("openLocal");
            if (callback == null) {
                callback = callbacks.get("openPage");
            }
            if (null != callback) {
                try {
                    String result = data == null ? "" : data.getStringExtra("resultData");
                    JSONObject object = new JSONObject();
                    object.put("resultCode", resultCode);
                    object.put("resultData", result);
                    callback.apply(JSBridge.getJSONObject(ActivityResult_CODE, "", object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        if (null != wv) {
            wv.loadUrl("about:blank");
        }
        super.onDestroyView();
        PhotoSelection.clearSelected();
        callbacks.clear();
    }

    @Override
    public void onItemClick(int position) {
        if (null != items)
            switch (whichTag) {
                case 0:
                    String select = items[position];
                    if ("相册".equals(select)) {
                        photoSelector.pickPhoto(this, IMAGE_REQUEST_CODE);
                    } else if ("拍照".equals(select)) {
                        photoSelector.takePhoto(this, CAMERA_REQUEST_CODE);
                    } else if ("文件".equals(select)) {
                        FileChooseActivity.start(this, FILE_REQUEST_CODE,
                                ErrorMessages.getInstance().fileChooseRootPath, ErrorMessages.getInstance().fileChooseTypes);
                    }
                    break;
                case 1:
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downloadUrl);
                        intent.setData(content_url);
                        getActivity().startActivity(intent);
                    } else if (position == 1) {
                        downLoadAction.download(downloadUrl, "", "", true);
                    }
                    break;
            }
    }

    @Override
    public void onNBBack() {
        super.onNBBack();
        if (model.isListenerNBBack && getBaseContent().getVisibility() == View.VISIBLE) {
            wv.loadUrl("javascript:onClickBackEJS()");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        wv.loadUrl("javascript:onClickNBRightEJS()");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResumeRefreshPage) {
            Callback callback = callbacks.get("setResumeCallback");
            //  回到该页面的回调方法
            if (null != callback) {
                callback.apply(JSBridge.getJSONObject(ResumOnRefresh_CODE, "", null));
            } else {
                isLoadFinish = false;
                wv.reload();
            }
        } else if (callbacks.get("selectPics") != null) {
            Callback callback = callbacks.get("selectPics");
            try {
                JSONArray array = new JSONArray();
                for (ImageItem item : PhotoSelection.selectedImages) {
                    array.put(item.imagePath);
                }
                JSONObject object = new JSONObject();
                object.putOpt("path", array);
                callback.apply(JSBridge.getJSONObject(ActivityResult_CODE, "", object));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                callbacks.remove("selectPics");
            }

        }
    }

    @Override
    public void search(String text) {
        text = text.replace("\\", "\\\\")
                .replace("'", "\\'");
        wv.loadUrl("javascript:onSearchEJS('" + text + "')");
    }

    @Override
    public void segAction(int pos) {
        wv.loadUrl("javascript:onChangeSegEJS('" + pos + "')");
    }

    public void setEjsCallback(Callback callback, String function) {
        callbacks.put(function, callback);
    }

    /**
     * 需要 handler 判断其返回code 的 CODE
     **/
    public void setIntentRequestCode(int code, Callback callback, String function) {
        this.INTENT_REQUEST_CODE = code;
        setEjsCallback(callback, function);
    }

    public void setIsResumeRefreshPage(boolean isResumeRefreshPage) {
        this.isResumeRefreshPage = isResumeRefreshPage;
    }

    public void setSwipeRefreshEnable(boolean enable, Callback callback, String function) {
        swipeRefreshLayout.setEnabled(enable);
        if (enable) {
            setEjsCallback(callback, function);
        } else {
            callbacks.remove(function);
        }
    }

    public void stopSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 全屏显示自定义视图时的容器
     */
    private static class FullscreenHolder extends FrameLayout {
        FullscreenHolder(Context context) {
            super(context);
        }
    }


}
