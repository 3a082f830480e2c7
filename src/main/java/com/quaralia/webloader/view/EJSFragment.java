/*
 * Hosts a web page in a WebView and acts as the native side of its JavaScript bridge.
 * onActivityCreated builds the view and web settings, then initData applies the EJSModel (title,
 * nav bar, search bar) and loads pageUrl. The page calls in through the prompt hook handled by
 * JSBridge and the EJSobj interface. Most methods in the lower half answer a Callback at once with
 * ok or fail; those answered later keep their Callback in callbacks under a function name, which
 * onActivityResult, onResume and the refresh listener look up, or in a listener. WebViewClient
 * callbacks share isLoadFinish and one timer to drive progress, a 20-second timeout and the error
 * screen. File inputs pass through dealOpenFileChooser, an action sheet and onActivityResult back
 * to the pending ValueCallback.
 */
package com.quaralia.webloader.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.InjectView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.common.theme.ThemeItem;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.controls.SideMenu;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.dimen.PhotoSelectUtil;
import com.quaralia.frame.core.download.DownloadListener;
import com.quaralia.frame.core.download.AttachDownloadManager;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.resource.ResourceUtil;
import com.quaralia.frame.core.util.DeviceUtil;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.AttachDownloadAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.quaralia.webloader.BaseWebLoaders;
import com.quaralia.webloader.action.WebloaderAction;
import com.quaralia.webloader.jsbridge.BridgeImpl;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.model.EJSModel;
import com.briralin.FileChooseActivity;
import com.selectphotos.util.PhotoSelection;
import com.selectphotos.model.ImageItem;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActionSheetItemListener serves the file-source and link sheets opened by showSelect, which
 * whichTag tells apart. SearchCallback receives the search bar text, and SegActionListener
 * receives taps on the segmented title built in initData.
 */
public class EJSFragment extends MOABaseFragment implements ActionSheetItemListener, SearchCallback, SegActionListener {

    /**
     * Passed as the first argument of JSBridge.getJSONObject when a page is answered with an
     * activity, scan or photo-album result.
     */
    public static final int ActivityResult_CODE = 4;
    /**
     * Request codes for the three file-input sources. onActivityResult tests them before
     * INTENT_REQUEST_CODE.
     */
    private final static int CAMERA_REQUEST_CODE = 0x1001;
    private final static int IMAGE_REQUEST_CODE = 0x1002;
    private final static int FILE_REQUEST_CODE = 0x1003;
    /**
     * Passed to JSBridge.getJSONObject by the pull-to-refresh listener (2) and by onResume (3).
     */
    private static final int SwipeOnRefresh_CODE = 2;
    private static final int ResumOnRefresh_CODE = 3;
    /**
     * The full-screen view the page is showing, or null. showCustomView refuses a second one while
     * this is set.
     */
    public View customView;
    /**
     * Page settings read by initData and the WebViewClient. initData creates a default instance
     * when none was assigned before onActivityCreated, and setOrientation and the nav bar setters
     * write back into it.
     */
    public EJSModel model;
    @InjectView(R.id.llContent)
    public LinearLayout llContent;
    @InjectView(R.id.wv)
    public EJSWebView wv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    RootViewHelper searchBar;
    /**
     * Blank page: onPageStarted shows no progress for it.
     */
    private final String emptyUrl = "about:blank";
    /**
     * At most one load timer exists at a time. onPageStarted replaces it, and onPageFinished and
     * loadError cancel it and set it to null.
     */
    Timer timer;
    /**
     * Milliseconds before a started load is stopped and reported as timed out: 20 * 1000 = 20
     * seconds.
     */
    int loadUrlTimeout = 20 * 1000;
    /**
     * The link caught in shouldOverrideUrlLoading, read by onItemClick when the user picks the
     * browser or download entry.
     */
    String downloadUrl;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    private PhotoSelectUtil photoSelector;
    private AttachDownloadAction downLoadAction;
    private DownloadListener downloadListener;
    /**
     * When set through setIsResumeRefreshPage, onResume either answers the setResumeCallback
     * callback or reloads the page.
     */
    private boolean isResumeRefreshPage = false;
    /**
     * 跳转intent调用的CODE
     **/
    private int INTENT_REQUEST_CODE = 4112;
    /**
     * Pending page callbacks keyed by bridge function name, such as openScan, selectPics or
     * setSwipeRefreshEnable. There is one entry per name, so a later call replaces the earlier
     * callback. onDestroyView clears them all.
     */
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
    /**
     * False until the first onPageFinished. It decides whether that finish hides the progress,
     * whether loadError shows the failure screen, and whether http links open the browser/download
     * sheet. onResume resets it before a reload.
     */
    boolean isLoadFinish = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
//        设置主题 IOS7主题
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // initView must run first: initData uses the searchBar it creates and loads the page into
        // the web view it configures.
        initView();
        initData();
    }

    private void initView() {
        // The bound views llContent, wv and swipeRefreshLayout are used in the next lines, so they
        // must be in place once this returns.
        setLayout(R.layout.activity_base_web_loader);

        // Uses the colour saved by setBgColor. An empty value gives a transparent background; any
        // other value goes through Color.parseColor, e.g. "#FFFFFF".
        String color = AppConfigStore.getConfigValue("FrmConfigKeys_EjsBgColor");
        llContent.setBackgroundColor(TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color));

        // Stays hidden until onPageFinished or hideCustomView makes it visible.
        wv.setVisibility(View.INVISIBLE);

        // The search bar hands its text to search(), which passes it to the page.
        searchBar = new RootViewHelper(getRootView(), this);

        // Pulling down clears the search text. If the page enabled pulling through
        // setSwipeRefreshEnable, the listener also tells it with code 2. Only stopSwipeRefresh
        // ends the spinner.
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
        // Tapping the error-status image retries the page by reloading the web view.
        getStatusItem().getIvStatus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv.reload();
            }
        });
        // Pulling starts disabled, with no stored callback, until the page enables it.
        setSwipeRefreshEnable(false, null, "setSwipeRefreshEnable");
        setUpWebViewDefaults();
        photoSelector = new PhotoSelectUtil();
        downLoadAction = new AttachDownloadAction(getActivity());
        // The listener is kept in downloadListener so onDestroyView can remove it from the shared
        // download manager. Each callback that touches views first moves to the UI thread with
        // runOnUiThread.
        AttachDownloadManager.getInstance(getActivity()).addDownloadListener(downloadListener = new DownloadListener() {

            @Override
            public void onStart(long id, int size) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showProgress("文件开始下载");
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

            // A finished download is opened with FileSizeFormatter.openFile if the file is still
            // at path; otherwise a toast reports it missing.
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

            // A failed download hides the loading indicator and replaces the content with the 404
            // status screen.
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
        // FLAG_FULLSCREEN is both the value and the mask. setFlags(0, FULLSCREEN) clears it and
        // shows the status bar; setFlags(FULLSCREEN, FULLSCREEN) sets it and hides the bar. Other
        // window flags stay as they are.
        int bits = visibility ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("NewApi")
    private void setUpWebViewDefaults() {
        WebSettings settings = wv.getSettings();
        // Appends a token with the app's version name to the default user agent. getUAinfo reports
        // this full string back to the page.
        settings.setUserAgentString(settings.getUserAgentString()+" EpointEJS/"+ AppVersionUtil.getVersionName(getContext()));
        settings.setJavaScriptEnabled(true);
        // Exposed to the page's JavaScript under the name EJSobj, alongside the prompt-based
        // bridge in onJsPrompt.
        wv.addJavascriptInterface(new com.quaralia.webloader.action.EJSobj(this, wv), "EJSobj");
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

        // 调试版可调试
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote WebView debugging is on only when the app is built debuggable. The call
            // exists from API 19.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (wv != null) {
                    wv.setVisibility(View.VISIBLE);
                }
                // The first finish after a load or resume-reload hides the progress only when
                // autoHideLoading is set; every later finish hides it.
                if (isLoadFinish || model.autoHideLoading)
                    hideProgress();
                isLoadFinish = true;
                // The pending timeout is cancelled so it cannot report an already finished page as
                // timed out.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // No progress is shown for about:blank, when the model turns it off, or while the
                // pull-to-refresh spinner is already showing.
                if (!emptyUrl.equals(url) && model.showLoadProgress&&!swipeRefreshLayout.isRefreshing()) {
                    showProgress();
                }
                // Each start cancels the previous timer and arms a new one, so only the latest
                // load can time out.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own thread, so the view work is posted
                        // to the web view's UI thread.
                        wv.post(new Runnable() {
                            @Override
                            public void run() {
                                wv.stopLoading();
                                hideProgress();
                                showNetStatus(R.drawable.icon_404, "页面加载超时");

                            }
                        });

                    }
                }, loadUrlTimeout);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 23 起由下面的重载处理
                if (Build.VERSION.SDK_INT < 23)
                    loadError(failingUrl, errorCode, description);
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On 23 and later the super call above can also reach the older overload. Each
                // overload therefore reports only for its own API range, and loadError runs once
                // per error.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    loadError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                }

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Reported for any HTTP error status such as 404, including sub-resources.
                // loadError shows the failure screen only for the page URL itself.
                if (Build.VERSION.SDK_INT >= 21)
                    loadError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load: the resource is not loaded and no
                // prompt is shown.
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
                    // whichTag 1 makes onItemClick read the choice as browser (position 0) or
                    // download (position 1) for downloadUrl.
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
                // Older WebViews deliver file inputs through these openFileChooser variants with a
                // single-Uri callback. It is kept until filePathCallback or the sheet's dismiss
                // listener answers it.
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
                // Returning true takes over the input. The WebView expects this callback to be
                // answered once, with Uris or null, which filePathCallback and the sheet's dismiss
                // listener do. Only the first accept type is used; an empty one offers album and
                // camera.
                mFilePathCallback = filePathCallback;

                dealOpenFileChooser(Build.VERSION.SDK_INT >= 21 ? fileChooserParams.getAcceptTypes()[0] : null);
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // JSBridge.callJava decides whether the prompt text is a bridge call. If it is,
                // the prompt is answered with "" and no dialog appears; otherwise the default
                // prompt handling runs.
                if (JSBridge.callJava(EJSFragment.this, view, message)) {
                    result.confirm("");
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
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
        // Marks the sheet this may open as a source choice rather than the link choice.
        whichTag = 0;
        if (TextUtils.isEmpty(type)) {
            type = "image_camera";
        } else if ("*/*".equals(type)) {
            type = "image_camera_file";
        } else {
            type = type.split("/")[0];
        }
        // These replace substrings wherever they occur. The resulting labels are the same strings
        // onItemClick compares against.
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

    /**
     * Returns a one-element array for an existing file of at most 8 * 1024 * 1024 = 8388608 bytes.
     * It returns null for an empty path, a missing file (with a toast) or a larger file (with a
     * toast); a 9000000-byte file gives null.
     */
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

    /**
     * Answers whichever chooser callback is pending and clears it, so neither is answered twice.
     * The single-Uri callback gets the first Uri, or null when uris is null.
     */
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
        // Full-screen video is forced to landscape; hideCustomView later restores the orientation
        // from model.orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The holder is laid over the whole window through the decor view, which is cast to
        // FrameLayout.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, layoutParameters);
        decor.addView(fullscreenContainer, layoutParameters);
        // 全屏要隐藏状态栏
        customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the WebView the custom view was closed.
        customViewCallback = callback;
    }

    final void showSelect() {
        // Falls back to the camera and album labels when no list was set or its first entry is
        // empty.
        if (items == null || TextUtils.isEmpty(items[0]))
            items = new String[]{"拍照", "相册"};
        ActionSheet as = new ActionSheet(getActivity());
        as.setCancelButtonTitle("取消");
        as.addItems(items);
        as.setItemClickListener(EJSFragment.this);
        as.setCancelableOnTouchOutside(true);
        // Dismissing the sheet answers any still-pending chooser callback with null, so a
        // dismissed sheet does not leave the page's file input waiting.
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
            // Same mapping as setOrientation: "1" portrait, "0" landscape, anything else
            // unspecified.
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
            // The holder leaves the decor view and both fields are cleared before the WebView is
            // told, so a later showCustomView is accepted again.
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            wv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for every reported load error, page or sub-resource. It hides progress and hands the
     * URL and description to the page through a Callback built with the web view and the error
     * code as a string.
     */
    public void loadError(String failingUrl, int errorCode, String description) {
        hideProgress();
        Callback errorCallBack = new Callback(wv, String.valueOf(errorCode));
        errorCallBack.applyError(failingUrl, description);
        // The failure screen appears only before the first finish and only for the page URL
        // itself, so a failed image on a loaded page leaves the page shown.
        if (!isLoadFinish && failingUrl.equals(model.pageUrl))
            showNetStatus(R.drawable.icon_404, "页面加载失败");
        // Cancelling the timer keeps the timeout message from replacing the error screen later.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Applies the model to the screen and starts the load. model.pageUrl must be non-null, since
     * it is tested with startsWith.
     */
    private void initData() {

        // The built-in bridge class is registered under its fixed name each time this runs.
        JSBridge.register("epoint_bridge", BridgeImpl.class);
        if (null == model) {
            model = new EJSModel();
        }
        // An optional extra bridge class is named by customAPIPath. A class that cannot be found
        // is logged and the page runs without it.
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
        // Only http(s) pages need the network. When offline, the status screen is shown instead of
        // loading; other URLs, such as local files, load regardless.
        if (model.pageUrl.startsWith("http") && !DeviceUtil.isNetworkAvailable(getContext())) {
            showNetStatus();
        } else {
            wv.loadUrl(model.pageUrl);
        }
    }

    /**
     * Each request code has one branch. The fixed codes are tested first, so a page-chosen
     * INTENT_REQUEST_CODE equal to one of them lands in that earlier branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 扫描二维码回调 **/
        if (requestCode == 49374) {
            // The openScan callback is read, not removed. It gets code 4 with {content} on
            // success, or a failure on cancel.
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
            // -1 is Activity.RESULT_OK. Every branch answers the chooser, with null when the user
            // backs out, so the page's file input always gets a reply.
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
            // The callback is removed so it is answered once, and openLocal is preferred over
            // openPage when both are stored. A missing result intent gives resultData "". E.g.
            // resultCode -1 with extra "x" answers {resultCode: -1, resultData: "x"}.
            Callback callback = callbacks.remove("openLocal");
            if (callback == null) {
                callback = callbacks.remove("openPage");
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
            // The current page is replaced by a blank one before the view is torn down.
            wv.loadUrl("about:blank");
        }
        super.onDestroyView();
        // The download manager is a shared instance, so the listener is removed here or it would
        // keep calling into this fragment.
        AttachDownloadManager.getInstance(getActivity()).removeDownloadListener(downloadListener);
        // The album selection and all pending callbacks are dropped along with the view.
        PhotoSelection.clearSelected();
        callbacks.clear();
    }

    @Override
    public void onItemClick(int position) {
        // Ignored until a list exists. whichTag 0 starts the chosen source. whichTag 1 opens
        // downloadUrl in an external app (position 0) or downloads it with the download list shown
        // (position 1).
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
        // With isListenerNBBack set and the base content visible, back is handed to the page's
        // onClickBackEJS(); otherwise the activity finishes.
        if (model.isListenerNBBack && getBaseContent().getVisibility() == View.VISIBLE) {
            wv.loadUrl("javascript:onClickBackEJS()");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // The tap only has an effect if the page defines onClickNBRightEJS().
        wv.loadUrl("javascript:onClickNBRightEJS()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // With resume refresh on, the page's setResumeCallback callback gets code 3. Without one
        // the page reloads, and isLoadFinish is reset so the reload counts as a first load.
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
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added for each quote would be doubled too. E.g. a'b\c becomes a\'b\\c inside the
        // single-quoted JavaScript string.
        text = text.replace("\\", "\\\\")
                .replace("'", "\\'");
        wv.loadUrl("javascript:onSearchEJS('" + text + "')");
    }

    @Override
    public void segAction(int pos) {
        // The position goes as a quoted string, e.g. onChangeSegEJS('1').
        wv.loadUrl("javascript:onChangeSegEJS('" + pos + "')");
    }

    /**
     * One callback per function name; a second registration replaces the first.
     */
    public void setEjsCallback(Callback callback, String function) {
        callbacks.put(function, callback);
    }

    /**
     * 需要 handler 判断其返回code 的 CODE
     **/
    public void setIntentRequestCode(int code, Callback callback, String function) {
        // onActivityResult compares against this field, and the new code stays for later results
        // until changed again.
        this.INTENT_REQUEST_CODE = code;
        setEjsCallback(callback, function);
    }

    public void setIsResumeRefreshPage(boolean isResumeRefreshPage) {
        this.isResumeRefreshPage = isResumeRefreshPage;
    }

    /**
     * Disabling also drops the stored callback, so the refresh listener then has nothing to
     * answer.
     */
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

    /* ---------------- 页面通过 JSBridge（BridgeImpl）调用的接口 ---------------- */

    /** {key1: value1, key2: value2 ...} */
    static JSONObject json(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // Pairs arguments as key, value: json("a", 1, "b", 2) gives {"a":1,"b":2}. A trailing
            // key without a value is skipped, and keys must be Strings. A null value leaves the
            // key out, since JSONObject.put with null removes it.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Wraps the pairs as a success answer; with no pairs the data object is empty.
     */
    static void ok(Callback callback, Object... keyValues) {
        callback.apply(JSBridge.getSuccessJSONObject(json(keyValues)));
    }

    static void fail(Callback callback, String msg) {
        callback.apply(JSBridge.getFailJSONObject(msg));
    }

    /** Answers {which, content} for the item at index. */
    static void chosen(Callback callback, String[] items, int index) {
        ok(callback, "which", index, "content", items[index]);
    }

    /**
     * The listener ignores which button fired it; the index is fixed when the listener is made.
     */
    static DialogInterface.OnClickListener which(final Callback callback, final int index) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                ok(callback, "which", index);
            }
        };
    }

    /** Starts the screen and answers success, or fails when no app takes the intent. */
    void start(Intent intent, Callback callback) {
        try {
            // Success is answered as soon as the activity starts, not when it finishes.
            startActivity(intent);
            ok(callback);
        } catch (ActivityNotFoundException e) {
            fail(callback, "没有可以打开的应用");
        }
    }

    public void showMsgDialog(String title, String message, Callback callback) {
        // Not cancelable, so the only way out is OK, which answers which 0.
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", which(callback, 0)).show();
    }

    /** btn1 answers which 0, btn2 which 1. */
    public void showConfirmDialog(String title, String message, boolean cancelable, String btn1, String btn2, Callback callback) {
        // When cancelable, closing by back or an outside touch sends no answer. Empty button
        // titles fall back to OK and Cancel.
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(btn1) ? "确定" : btn1, which(callback, 0))
                .setNegativeButton(TextUtils.isEmpty(btn2) ? "取消" : btn2, which(callback, 1)).show();
    }

    public void showEditTextDialog(String title, boolean cancelable, final EditText editText, final Callback callback) {
        // The EditText is placed in the dialog as given, so it must not already sit inside another
        // layout. OK answers its text; Cancel answers which 1 only.
        new AlertDialog.Builder(getActivity()).setTitle(title).setView(editText).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        ok(callback, "which", 0, "content", editText.getText().toString());
                    }
                }).setNegativeButton("取消", which(callback, 1)).show();
    }

    void pickDate(String title, Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        // Calendar months count from 0, as do the DatePicker's, so the callers add 1 when
        // formatting.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    void pickTime(String title, Calendar calendar, TimePickerDialog.OnTimeSetListener listener) {
        // The last argument true gives a 24-hour clock, matching the HH:mm answers.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    /** Answers {date: "yyyy-MM-dd"}. */
    public void showDatePickDialog(String title, Calendar calendar, final Callback callback) {
        pickDate(title, calendar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                ok(callback, "date", year + "-" + DateUtil.padZero(month + 1) + "-" + DateUtil.padZero(day));
            }
        });
    }

    /** Answers {time: "HH:mm"}. */
    public void showTimePickDialog(String title, Calendar calendar, final Callback callback) {
        pickTime(title, calendar, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                ok(callback, "time", DateUtil.padZero(hour) + ":" + DateUtil.padZero(minute));
            }
        });
    }

    /** The date, then the time: answers {datetime: "yyyy-MM-dd HH:mm"}. */
    public void showDateTimePickDialog(final Calendar calendar, final Callback callback, String title1, final String title2) {
        // The time dialog opens only after a date is set and is seeded from the same calendar.
        // Cancelling either dialog sends no answer.
        pickDate(title1, calendar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                final String date = year + "-" + DateUtil.padZero(month + 1) + "-" + DateUtil.padZero(day);
                pickTime(title2, calendar, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        ok(callback, "datetime", date + " " + DateUtil.padZero(hour) + ":" + DateUtil.padZero(minute));
                    }
                });
            }
        });
    }

    /**
     * A list (type 1: a grid of columns) answering {which, content} for the tapped item; with
     * isMultiSelect, check boxes (checkstates "1" or "true" start checked) answering the checked
     * indexes and items, each joined by ",".
     */
    public void showSelectedDialog(boolean isMultiSelect, String[] checkstates, final String[] items, final Callback callback,
            String title, boolean cancelable, int type, int columns) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setCancelable(cancelable);
        if (isMultiSelect) {
            final boolean[] checked = new boolean[items.length];
            // Initial states are read only where both arrays have entries. A shorter checkstates
            // leaves the rest unchecked, extra entries are ignored, and null leaves all unchecked.
            for (int i = 0; checkstates != null && i < checked.length && i < checkstates.length; i++) {
                checked[i] = "1".equals(checkstates[i]) || "true".equals(checkstates[i]);
            }
            builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // checked mirrors the taps and is read only when OK is pressed.
                    checked[which] = isChecked;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    // Builds comma-joined answers in item order. Items A, B, C with B and C
                    // checked give which "1,2" and content "B,C"; none checked gives two empty
                    // strings. Cancel sends nothing.
                    StringBuilder which = new StringBuilder(), content = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        if (checked[i]) {
                            which.append(which.length() == 0 ? "" : ",").append(i);
                            content.append(content.length() == 0 ? "" : ",").append(items[i]);
                        }
                    }
                    ok(callback, "which", which.toString(), "content", content.toString());
                }
            }).setNegativeButton("取消", null).show();
        } else if (type == 1) {
            GridView grid = new GridView(getActivity());
            grid.setNumColumns(columns);
            grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
            // The dialog is shown before the click listener is set because the listener needs it
            // to dismiss. A tap dismisses first, then answers.
            final AlertDialog dialog = builder.setView(grid).show();
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    chosen(callback, items, position);
                }
            });
        } else {
            // setItems closes the dialog on a tap by itself, so only the answer is sent here.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chosen(callback, items, which);
                }
            }).show();
        }
    }

    public void showActionsheet(final String[] items, final Callback callback, boolean cancelable) {
        ActionSheet sheet = new ActionSheet(getActivity());
        sheet.setCancelButtonTitle("取消");
        sheet.addItems(items);
        // cancelable governs both back and outside touch; cancelling sends no answer.
        sheet.setCancelable(cancelable);
        sheet.setCancelableOnTouchOutside(cancelable);
        sheet.setItemClickListener(new ActionSheetItemListener() {
            @Override
            public void onItemClick(int position) {
                chosen(callback, items, position);
            }
        });
        sheet.show();
    }

    /**
     * A menu under the nav bar: titles and drawable names each joined by ","; horizontal gives a
     * grid, otherwise a list.
     */
    public void showPopupWindow(String titleItems, final Callback callback, String iconItems, boolean horizontal) {
        // Titles are split on "," as they are; icon names are trimmed and looked up as drawables.
        // The icon array is sized by the titles, so missing names leave 0: titles "A,B,C" with
        // icons "x,y" give a third icon of 0.
        final String[] titles = titleItems.split(",");
        String[] names = iconItems.split(",");
        int[] icons = new int[titles.length];
        for (int i = 0; i < icons.length && i < names.length; i++) {
            icons[i] = ResourceUtil.getDrawableId(names[i].trim());
        }
        IconClickListener listener = new IconClickListener() {
            @Override
            public void iconClick(int index) {
                chosen(callback, titles, index);
            }
        };
        // The shown menu is kept in popupWindow or sideMenu.
        if (horizontal) {
            popupWindow = new GridPopupWindow(getActivity(), getNbBar().root, titles, icons, listener);
            popupWindow.show();
        } else {
            sideMenu = new SideMenu(getActivity(), getNbBar().root, titles, icons, listener);
            sideMenu.show();
        }
    }

    public void setNavigationTitle(String title, Callback callback) {
        getNbBar().setNBTitle(title);
        ok(callback);
    }

    /** Called off the UI thread: the page background, kept for the next pages too. */
    public void setBgColor(String color, final Callback callback) {
        // Color.parseColor throws IllegalArgumentException for an unknown string such as "zz",
        // which fails the call before anything is stored.
        final int value;
        try {
            value = TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            fail(callback, "颜色格式错误: " + color);
            return;
        }
        // Stored before the view changes, so initView uses it for later pages. An empty string is
        // stored as is and later means transparent.
        AppConfigStore.setValue("FrmConfigKeys_EjsBgColor", color);
        // View work is posted because the bridge calls this off the UI thread. Success is sent
        // after the colour is applied.
        wv.post(new Runnable() {
            @Override
            public void run() {
                llContent.setBackgroundColor(value);
                ok(callback);
            }
        });
    }

    public void callShowNavigation(Callback callback) {
        // When the host is a BaseWebLoaders, its nav bar is shown instead of the fragment's own.
        if (getActivity() instanceof BaseWebLoaders) {
            ((BaseWebLoaders) getActivity()).getNbBar().root.setVisibility(View.VISIBLE);
        } else {
            getNbBar().root.setVisibility(View.VISIBLE);
        }
        ok(callback);
    }

    public void callShowSearchBar(String hint, Callback callback) {
        searchBar.show(hint);
        ok(callback);
    }

    public void callHideSearchBar(Callback callback) {
        searchBar.hide();
        ok(callback);
    }

    public void setNBRightText(String text, Callback callback) {
        model.nbRightText = text;
        getNbBar().nbRightText.setText(text);
        // An empty text hides the label; the model keeps the text either way.
        getNbBar().nbRightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ok(callback);
    }

    public void setNBRightImge(String image, Callback callback) {
        int id = ResourceUtil.getDrawableId(image);
        // A drawable id of 0 means there is no such image, and nothing changes.
        if (id == 0) {
            fail(callback, "没有该图片: " + image);
            return;
        }
        model.nbRightImage = image;
        getNbBar().nbRight.setImageResource(id);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
        ok(callback);
    }

    public void getDeviceid(Callback callback) {
        ok(callback, "deviceId", AppVersionUtil.getDeviceId(getActivity()));
    }

    /** The hardware address of wlan0, else of the first other network card that has one, else "". */
    public void getMacAddress(Callback callback) {
        String mac = "";
        try {
            for (NetworkInterface card : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = card.getHardwareAddress();
                // Only 6-byte addresses count. A card is taken while none has been found yet, and
                // wlan0 always overrides, so wlan0 wins wherever it comes in the list; without it
                // the first other card stays.
                if (address != null && address.length == 6 && (mac.length() == 0 || "wlan0".equals(card.getName()))) {
                    // %02X prints each byte as unsigned hex, e.g. the byte -1 prints FF.
                    mac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", address[0], address[1], address[2], address[3],
                            address[4], address[5]);
                }
            }
        } catch (SocketException e) {
            // A failure while listing cards keeps whatever was found so far, possibly "", and
            // still answers success.
            e.printStackTrace();
        }
        ok(callback, "macAddress", mac);
    }

    public void getPixel(Callback callback) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Raw pixel sizes in the current orientation, so width and height swap when the device
        // turns.
        ok(callback, "width", metrics.widthPixels, "height", metrics.heightPixels);
    }

    public void getUAinfo(Callback callback) {
        ok(callback, "UA", wv.getSettings().getUserAgentString());
    }

    /** "wifi", "mobile", another type's name, or "none". */
    public void getNetWorkType(Callback callback) {
        NetworkInfo info = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active or connected network gives "none". Other types use their type name lowered
        // with Locale.US, e.g. ETHERNET becomes ethernet, so the device locale cannot change the
        // letters.
        String type = info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName().toLowerCase(Locale.US);
        ok(callback, "netWorkType", type);
    }

    public void getVersionName(Callback callback) {
        ok(callback, "versionName", AppVersionUtil.getVersionName(getActivity()));
    }

    public void getAppGuid(Callback callback) {
        ok(callback, "appGuid", ServerConfig.getAppCode());
    }

    public void isTablet(Callback callback) {
        // True for the large and xlarge screen size classes, whose values are at or above
        // SCREENLAYOUT_SIZE_LARGE.
        ok(callback, "isTablet", (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /** "1" portrait, "0" landscape, otherwise as the device turns. */
    public void setOrientation(String orientation, Callback callback) {
        // Stored so hideCustomView restores this orientation after full-screen video.
        model.orientation = orientation;
        getActivity().setRequestedOrientation("1".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : "0".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ok(callback);
    }

    /**
     * Without a requestCode: starts and answers success. With one: the result comes back through
     * onActivityResult as {resultCode, resultData}.
     */
    void open(Intent intent, String requestCode, Callback callback, String function, boolean finishAfterOpen) {
        try {
            // An empty requestCode starts the screen and answers success at once. Otherwise the
            // callback is stored under function with that number, and onActivityResult answers
            // later. A code such as "abc" throws NumberFormatException and a missing app throws
            // ActivityNotFoundException. Both are RuntimeExceptions, answered as failure with
            // their message, or "null" when there is none.
            if (TextUtils.isEmpty(requestCode)) {
                startActivity(intent);
                ok(callback);
            } else {
                int code = Integer.parseInt(requestCode);
                setIntentRequestCode(code, callback, function);
                startActivityForResult(intent, code);
            }
        } catch (RuntimeException e) {
            fail(callback, String.valueOf(e.getMessage()));
            return;
        }
        // The host finishes only after a successful start, since a failure returns above.
        if (finishAfterOpen) {
            getActivity().finish();
        }
    }

    /** A web page screen; data is the JSON of its EJSModel fields ({"pageUrl": ..., "pageTitle": ...}). */
    public void callStartActivity(String data, String requestCode, Callback callback, boolean finishAfterOpen) {
        EJSModel page;
        try {
            // Gson's parse errors are RuntimeExceptions and are answered as a format failure.
            // Empty data gives a default model, which then fails for lacking pageUrl.
            page = TextUtils.isEmpty(data) ? new EJSModel() : new Gson().fromJson(data, EJSModel.class);
        } catch (RuntimeException e) {
            fail(callback, "参数不是JSON: " + data);
            return;
        }
        if (TextUtils.isEmpty(page.pageUrl)) {
            fail(callback, "没有页面地址");
            return;
        }
        // intentType is cleared whatever the JSON held; callStartLocalActivity is where it is set,
        // to "1".
        page.intentType = null;
        open(WebloaderAction.getIntent(getActivity(), page), requestCode, callback, "openPage", finishAfterOpen);
    }

    /** A screen of this app by class name; data is a JSON object whose keys become string extras. */
    public void callStartLocalActivity(String className, boolean openExistLocal, String data, String requestCode,
            Callback callback, boolean finishAfterOpen) {
        EJSModel local = new EJSModel();
        local.intentType = "1";
        local.actionName = className;
        local.params = data;
        Intent intent = WebloaderAction.getIntent(getActivity(), local);
        // REORDER_TO_FRONT brings an existing instance of that screen forward instead of creating
        // another.
        if (openExistLocal) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        open(intent, requestCode, callback, "openLocal", finishAfterOpen);
    }

    /**
     * Another app: by its scheme URL, else by action, else by class, else its launcher; data goes
     * as the extra "Param", and its result comes back as for callStartLocalActivity.
     */
    public void callOpenApp(String packageName, String className, String action, String scheme, String data,
            Callback callback) {
        Intent intent;
        // Order of choice: scheme URL, then action, then class name, then the package's launch
        // intent. The launch intent is null when the package has no launcher entry or is not
        // installed.
        if (!TextUtils.isEmpty(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        } else if (!TextUtils.isEmpty(action)) {
            intent = new Intent(action);
        } else if (!TextUtils.isEmpty(className)) {
            intent = new Intent().setClassName(packageName, className);
        } else {
            intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            fail(callback, "未安装该应用: " + packageName);
            return;
        }
        // An implicit intent is limited to the given package; an intent that already names a
        // component keeps it.
        if (!TextUtils.isEmpty(packageName) && intent.getComponent() == null) {
            intent.setPackage(packageName);
        }
        intent.putExtra("Param", data);
        // Always asks for a result with the current INTENT_REQUEST_CODE, answered in
        // onActivityResult under openLocal.
        open(intent, String.valueOf(INTENT_REQUEST_CODE), callback, "openLocal", false);
    }

    /** Shares the picture (a file, else a base64 image) or else the text, with the title and URL. */
    public void sysShare(String shareTitle, String shareURL, String shareImgBase64, String SDPath, Callback callback) {
        // A given SDPath wins even if its file is missing, in which case text is shared. Only
        // without an SDPath is base64 data written, always to the same share.png, replacing the
        // previous one.
        File image = TextUtils.isEmpty(SDPath) ? null : new File(SDPath);
        if (image == null && !TextUtils.isEmpty(shareImgBase64)) {
            image = new File(AppUtil.getStoragePath() + "/share", "share.png");
            image.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(image);
                // Decodes the text after the first comma, which drops a data-URL prefix such as
                // data:image/png;base64,. Without a comma, indexOf gives -1 and the whole string
                // is decoded. Bad base64 throws IllegalArgumentException and fails the call.
                out.write(Base64.decode(shareImgBase64.substring(shareImgBase64.indexOf(',') + 1), Base64.DEFAULT));
                out.close();
            } catch (IOException | IllegalArgumentException e) {
                fail(callback, "图片保存失败");
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (image != null && image.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        // The shared text is the title, plus a space and the URL when one is given.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareURL) ? shareTitle : shareTitle + " " + shareURL);
        start(Intent.createChooser(intent, "分享"), callback);
    }

    /** Opens the photo album; the picked paths come back as {path: [...]} when the page shows again. */
    public void selectPics(int maxPic, Callback callback) {
        // The previous selection is cleared and the limit set before the album opens. onResume
        // answers the callback when this page shows again.
        PhotoSelection.clearSelected();
        PhotoSelection.maxCount = maxPic;
        setEjsCallback(callback, "selectPics");
        startActivity(new Intent().setClassName(getActivity(), "com.quaralia.mobileoa.utils.FrmPhotoAlbumActivity"));
    }

    /** Shows picture index of the URLs joined by ",". */
    public void previewPics(String url, int index, Callback callback) {
        String[] urls = url.split(",");
        // The index is clamped into range: with three URLs, 5 gives 2 and -1 gives 0.
        String picture = urls[Math.max(0, Math.min(index, urls.length - 1))].trim();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (picture.startsWith("http")) {
            intent.setData(Uri.parse(picture));
        } else {
            intent.setDataAndType(picture.startsWith("/") ? Uri.fromFile(new File(picture)) : Uri.parse(picture), "image/*");
        }
        start(intent, callback);
    }

    /**
     * Downloads into the attachment library under the group: in the background (opened when done),
     * else with the download list on screen; reDownloaded first drops an earlier download of it.
     */
    public void downloadFile(String url, boolean isBackground, String fileName, String groupName, boolean reDownloaded,
            Callback callback) {
        if (TextUtils.isEmpty(url)) {
            fail(callback, "下载地址为空");
            return;
        }
        if (reDownloaded) {
            AttachDownloadManager manager = AttachDownloadManager.getInstance(getActivity());
            // Earlier records matching both URL and group are removed, with their local files,
            // before the new download starts, so the file is fetched again.
            for (AttachFileInfo f : manager.query("Url = ? AND Type = ?", new String[] { url, groupName })) {
                manager.delete(f.id);
                new File(f.localPath).delete();
            }
        }
        // Success means the download was handed over, not that it finished.
        downLoadAction.download(url, fileName, groupName, !isBackground);
        ok(callback);
    }

    /** The QR scanner app; the content comes back through onActivityResult. */
    public void openScan(boolean isOrientationLocked, Callback callback) {
        // The callback stays registered for the scan branch of onActivityResult.
        setEjsCallback(callback, "openScan");
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.addExtra("SCAN_ORIENTATION_LOCKED", isOrientationLocked);
        integrator.initiateScan();
    }

    public void playVideo(String videoUrl, Callback callback, String title, String thumbUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        start(intent, callback);
    }

    public void clearCache(Callback callback) {
        // true also deletes the disk cache files. The history is cleared too, so back navigation
        // in the page starts empty.
        wv.clearCache(true);
        wv.clearHistory();
        ok(callback);
    }

    public void updateApp(Callback callback) {
        // Success is answered right away, not after the version check completes.
        AppVersionUtil.check("0", "1", getActivity());
        ok(callback);
    }

    public void showDebugDialog(String debugInfo) {
        new AlertDialog.Builder(getActivity()).setTitle("调试信息").setMessage(debugInfo).setPositiveButton("确定", null).show();
    }

    /** The common search screen: answers {keyword}, or fails when cancelled. */
    public void historySearch(String hint, final Callback callback) {
        // An empty hint is passed as null. The answer comes through the listener, with failure on
        // cancel.
        EpointCommonSearchActivity.commonSearch(getActivity(), TextUtils.isEmpty(hint) ? null : hint,
                new EpointCommonSearchActivity.EpointCommonSearchListener() {
                    @Override
                    public void searchResult(String keywords) {
                        ok(callback, "keyword", keywords);
                    }

                    @Override
                    public void searchCancel() {
                        fail(callback, "取消搜索");
                    }
                });
    }

    static void users(Callback callback, List<MOAUserModel> users) {
        try {
            // The list goes through Gson to JSON text and back into a JSONArray so it can sit
            // inside the answer object.
            ok(callback, "users", new JSONArray(new Gson().toJson(users)));
        } catch (JSONException e) {
            fail(callback, e.getMessage());
        }
    }

    /**
     * The person chooser, limited to the given people when names and guids (joined by ";") are
     * given; selectedInfo is a JSON array of {UserGuid, DisplayName} checked at the start. Answers
     * {users: [...]}.
     */
    public void selectContact(String transFilterNames, String transFilterGuids, boolean isSingle, String selectedInfo,
            final Callback callback) {
        Intent intent = new Intent(getActivity(), MOAChoosePersonActivity.class);
        intent.putExtra(MOAChoosePersonActivity.CheckTag, "EJS");
        intent.putExtra(MOAChoosePersonActivity.TransactorFilterUserNamesTAG, transFilterNames);
        intent.putExtra(MOAChoosePersonActivity.TransactorFilterUserGuidsTAG, transFilterGuids);
        if (isSingle) {
            intent.putExtra(MOAChoosePersonActivity.Choose_Tag_Single, "");
            // The chooser's result callbacks are static fields on MOAChoosePersonActivity, so this
            // assignment replaces any earlier one.
            MOAChoosePersonActivity.singleCheckCallBack = new MOAChoosePersonActivity.SingleCheckCallBack() {
                @Override
                public void singleCheckCallBack(String tag, MOAUserModel user) {
                    users(callback, Collections.singletonList(user));
                }
            };
        } else {
            HashMap<String, Object> checked = new HashMap<String, Object>();
            JSONArray selected = new JSONArray();
            try {
                // Invalid JSON leaves none checked, and entries without a UserGuid are skipped.
                // E.g. [{"UserGuid":"g1","DisplayName":"N1"}] gives a map with key g1 holding
                // UserGuid g1, DisplayName N1, an empty Title, type user and check true.
                selected = new JSONArray(selectedInfo);
            } catch (JSONException e) {
                // none checked
            }
            for (int i = 0; i < selected.length(); i++) {
                JSONObject user = selected.optJSONObject(i);
                if (user != null && user.optString("UserGuid").length() > 0) {
                    HashMap<String, Object> row = new HashMap<String, Object>();
                    row.put("UserGuid", user.optString("UserGuid"));
                    row.put("DisplayName", user.optString("DisplayName"));
                    row.put("Title", "");
                    row.put("type", "user");
                    row.put("check", true);
                    checked.put(user.optString("UserGuid"), row);
                }
            }
            intent.putExtra(MOAChoosePersonActivity.CheckObjct, checked);
            MOAChoosePersonActivity.checkCallBack = new MOAChoosePersonActivity.CheckCallBack() {
                @Override
                public void checkedCallBack(String tag, ArrayList<MOAUserModel> list, HashMap<String, Object> checkObject) {
                    users(callback, list);
                }
            };
        }
        // Started without a request code; the answer comes only through the static callback set
        // above.
        startActivity(intent);
    }

    public void sendMsg(String phoneNum, String message, Callback callback) {
        try {
            // Failure is answered only if DeviceUtil lets an ActivityNotFoundException through;
            // the same holds for call below.
            DeviceUtil.sendSms(getActivity(), phoneNum, message);
            ok(callback);
        } catch (ActivityNotFoundException e) {
            fail(callback, "没有可以发短信的应用");
        }
    }

    public void call(String phoneNum, Callback callback) {
        try {
            DeviceUtil.callPhone(getActivity(), phoneNum);
            ok(callback);
        } catch (ActivityNotFoundException e) {
            fail(callback, "没有可以打电话的应用");
        }
    }

    /* 本地收藏：JSON 数组，新的在前，存于配置项 EJS_LocalCollections。 */
    static final String COLLECTIONS = "EJS_LocalCollections";

    /**
     * Returns the stored array's object entries whose MsgGuid differs from msgGuid. With null
     * nothing matches, so all object entries come back. A stored value that is not a JSON array
     * counts as empty.
     */
    static JSONArray collectionsWithout(String msgGuid) {
        JSONArray all, rest = new JSONArray();
        try {
            all = new JSONArray(AppConfigStore.getValue(COLLECTIONS));
        } catch (JSONException e) {
            all = new JSONArray();
        }
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            if (item != null && !item.optString("MsgGuid").equals(msgGuid)) {
                rest.put(item);
            }
        }
        return rest;
    }

    /** Answers {list: [page pageIndex (from 1) of pageSize], total}. */
    public void getLocalCollections(int pageSize, int pageIndex, Callback callback) {
        JSONArray all = collectionsWithout(null), page = new JSONArray();
        // Pages count from 1: pageSize 10 with pageIndex 2 gives indexes 10 to 19, and a pageIndex
        // of 0 or less gives an empty page. total is the whole count.
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < all.length() && i < pageIndex * pageSize; i++) {
            page.put(all.opt(i));
        }
        ok(callback, "list", page, "total", all.length());
    }

    public void saveLocalCollections(String MsgGuid, String Title, String DateTime, String Publisher, String Type,
            String URL, String Remark, String Flag, Callback callback) {
        // The read, rewrite and store happen under one lock, so two saves or deletes do not lose
        // each other's change.
        synchronized (COLLECTIONS) {
            // Any earlier entry with this MsgGuid is dropped and the new one goes first, so saving
            // again moves it to the front without a duplicate. Null fields are left out of the
            // entry.
            JSONArray rest = collectionsWithout(MsgGuid), all = new JSONArray();
            all.put(json("MsgGuid", MsgGuid, "Title", Title, "DateTime", DateTime, "Publisher", Publisher, "Type", Type,
                    "URL", URL, "Remark", Remark, "Flag", Flag));
            for (int i = 0; i < rest.length(); i++) {
                all.put(rest.opt(i));
            }
            AppConfigStore.setValue(COLLECTIONS, all.toString());
        }
        ok(callback);
    }

    public void delCollection(String MsgGuid, Callback callback) {
        synchronized (COLLECTIONS) {
            AppConfigStore.setValue(COLLECTIONS, collectionsWithout(MsgGuid).toString());
        }
        ok(callback);
    }

    public void delAllCollections(Callback callback) {
        synchronized (COLLECTIONS) {
            AppConfigStore.removeConfigValue(COLLECTIONS);
        }
        ok(callback);
    }

    public void isCollection(String MsgGuid, Callback callback) {
        // True when dropping this MsgGuid shortens the list, i.e. at least one entry has it.
        ok(callback, "isCollection", collectionsWithout(null).length() != collectionsWithout(MsgGuid).length());
    }

    /** Called off the UI thread: the nav bar theme of the app (ErrorMessages.getThemes ids). */
    public void setNbBarTheme(final String themeId, final Callback callback) {
        // Theme ids must match exactly; a null or unknown id fails.
        for (ThemeItem theme : ErrorMessages.getThemes()) {
            if (theme.id.equals(themeId)) {
                ErrorMessages.setTheme(themeId);
                // The nav bar rebuilds are posted to the UI thread, for this fragment and, when
                // the host is a MOABaseActivity, for the host too.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        initNB();
                        if (getActivity() instanceof MOABaseActivity) {
                            ((MOABaseActivity) getActivity()).initNB();
                        }
                        ok(callback);
                    }
                });
                return;
            }
        }
        fail(callback, "没有该主题: " + themeId);
    }

    public void setSwipeRefreshEnable(boolean enable, Callback callback) {
        // Registered under the name the refresh listener reads, so the same callback receives code
        // 2 on every later pull. Success is answered right after, also when disabling.
        setSwipeRefreshEnable(enable, callback, "setSwipeRefreshEnable");
        ok(callback);
    }

    public void stopSwipeRefresh(Callback callback) {
        stopSwipeRefresh();
        ok(callback);
    }

    /**
     * 全屏显示自定义视图时的容器
     */
    private static class FullscreenHolder extends FrameLayout {
        /**
         * A plain FrameLayout that only holds the full-screen view over the decor view.
         */
        FullscreenHolder(Context context) {
            super(context);
        }
    }


}
