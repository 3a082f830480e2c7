package com.quaralia.webloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.briralin.FileChooseActivity;
import com.quaralia.frame.core.download.AttachDownloadManager;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.webloader.action.EJSobj;
import com.quaralia.webloader.view.EJSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/** The grid tiles 网页应用 and 多页网页: the page, its bridge calls and their answers. */
@RunWith(RobolectricTestRunner.class)
public class WebLoaderTest {
    AppHost host;

    @Before
    public void login() throws Exception {
        host = new AppHost();
        host.loginToMain("zhangsan", "123456");
    }

    @After
    public void stop() {
        host.stop();
    }

    EJSFragment page() {
        host.itemWith("gv", "网页应用");
        // The loader's fragment field is read once the screen is on top; the settle gives its
        // first load time to start.
        EJSFragment f = host.waitFor(BaseWebLoader.class, 5000).fragment;
        host.settle(500);
        return f;
    }

    /** The page's prompt() as the WebView hands it to the chrome client; returns the JS run back on the page. */
    String call(EJSFragment f, String method, String params) {
        WebView wv = f.wv;
        // The number after the colon is the callback id: answers name it as the first argument of
        // onCallbackEJS, as 7 here and 8 in openedScreenAnswersItsOwnCall show.
        shadowOf(wv).getWebChromeClient().onJsPrompt(wv, f.model.pageUrl, "ejsbridge://epoint_bridge:7/" + method + "?" + params,
                "", new JsPromptResult(r -> { }));
        // Settling lets an answer that is posted rather than sent at once reach the WebView before
        // the last script is read.
        host.settle(300);
        return shadowOf(wv).getLastEvaluatedJavascript();
    }

    /**
     * Passes the script through only if it is a success callback (code 1) for id 7; otherwise the
     * assertion fails with the script as its message.
     */
    static String ok(String js) {
        assertTrue(js, js.startsWith("window.onCallbackEJS&&onCallbackEJS(\"7\",{\"code\":1,"));
        return js;
    }

    @Test
    public void pageLoadsWithUserAndAnswersBridgeCalls() throws Exception {
        EJSFragment f = page();
        String url = shadowOf(f.wv).getLastLoadedUrl();
        // The page URL carries the user's guid, the display name percent-encoded, and the login id
        // as query parameters.
        assertEquals(host.server.baseUrl() + "/web/page.html?UserGuid=" + AppConfigStore.getValue("MOAConfigKeys_UserGuid")
                + "&UserName=%E5%BC%A0%E4%B8%89&LoginID=zhangsan", url);
        assertNotNull(host.find("网页应用"));

        // toast and setNaigationTitle answer at once with code 1 and show their text on the
        // screen.
        ok(call(f, "toast", "{\"message\":\"你好\"}"));
        assertEquals("你好", AppHost.toast());
        ok(call(f, "setNaigationTitle", "{\"PAGE_TITLE\":\"新标题\"}"));
        assertNotNull(host.find("新标题"));

        // showMsgDialog answers only when the dialog closes, so tapping 确定 is what sends the
        // code-1 callback with which 0.
        call(f, "showMsgDialog", "{\"title\":\"提醒\",\"message\":\"已提交\"}");
        assertNotNull(host.find("已提交"));
        host.tap("确定");
        assertTrue(ok(shadowOf(f.wv).getLastEvaluatedJavascript()).contains("\"which\":0"));

        host.pull("swipeRefreshLayout");  // off until the page turns it on
        // Swipe refresh is still off, so the pull does nothing and the last script is still the
        // dialog's answer.
        assertTrue(shadowOf(f.wv).getLastEvaluatedJavascript().contains("\"which\":0"));
        ok(call(f, "setSwipeRefreshEnable", "{\"swipeRefreshEnable\":true}"));
        host.pull("swipeRefreshLayout");
        // Once the page enables it, a pull sends a callback with code 2 on the same id.
        assertTrue(shadowOf(f.wv).getLastEvaluatedJavascript().contains("(\"7\",{\"code\":2,"));
    }

    @Test
    public void downloadAndScanAnswerThePage() throws Exception {
        EJSFragment f = page();
        String url = host.server.baseUrl() + "/web/demoapp.apk";
        // With isBackground set to 1 the call answers at once; the test then polls the download
        // records until this URL reaches FINISHED, for up to ten seconds.
        ok(call(f, "downloadFile", "{\"url\":\"" + url + "\",\"type\":\"EJS\",\"isBackground\":\"1\"}"));
        AttachDownloadManager m = AttachDownloadManager.getInstance(f.getActivity());
        host.waitUntil(() -> m.query("Url = ? AND Status = ?", new String[]{url, "" + AttachDownloadManager.FINISHED}).size() == 1, 10000);
        AttachFileInfo file = m.query("Url = ?", new String[]{url}).get(0);
        // The downloaded file must match the server's file byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/data/files/demoapp.apk").toPath()),
                Files.readAllBytes(new File(file.localPath).toPath())));
        host.settle(300);
        assertEquals(file.localPath, host.outside.get(host.outside.size() - 1).getData().getPath());  // opened when done

        ResolveInfo scanner = new ResolveInfo();  // the scanner app is installed
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        // Registering a resolver for the SCAN intent makes the package manager report a scanner,
        // so openScan can start it; the intent lands in host.outside because no screen of the app
        // answers it.
        shadowOf(f.getActivity().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        call(f, "openScan", "{}");
        Intent started = host.outside.get(host.outside.size() - 1);
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        // The scan result comes back through onActivityResult with request code 49374, and the
        // page then gets a code-4 callback holding the scanned text.
        f.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-42"));
        host.settle(300);
        assertTrue(shadowOf(f.wv).getLastEvaluatedJavascript().contains("{\"code\":4,\"msg\":\"\",\"result\":{\"content\":\"QR-42\"}}"));
    }

    @Test
    public void uploadTakesAPickedFileAndVideoGoesFullScreen() throws Exception {
        EJSFragment f = page();
        // A file in external storage gives the file picker something to list.
        File doc = new File(Environment.getExternalStorageDirectory(), "form.txt");
        Files.write(doc.toPath(), "表单".getBytes("UTF-8"));
        List<Uri[]> chosen = new ArrayList<>();
        // Calls onShowFileChooser as the WebView would for a file input; chosen collects whatever
        // the fragment passes to the callback.
        shadowOf(f.wv).getWebChromeClient().onShowFileChooser(f.wv, chosen::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        host.tap("文件");  // of 相册 / 拍照 / 文件
        host.waitFor(FileChooseActivity.class, 3000);
        host.itemWith("lv", "form.txt");
        host.waitFor(BaseWebLoader.class, 3000);
        // Picking form.txt returns to the loader and hands the callback that file's URI.
        assertEquals(Uri.fromFile(doc), chosen.get(0)[0]);

        boolean[] hidden = {false};
        // onShowCustomView turns the screen to landscape; back then calls the hide callback and
        // clears customView while the loader stays on top.
        shadowOf(f.wv).getWebChromeClient().onShowCustomView(new View(f.getActivity()), () -> hidden[0] = true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, f.getActivity().getRequestedOrientation());
        host.back();
        assertTrue(hidden[0]);
        assertEquals(null, f.customView);
        assertEquals(BaseWebLoader.class, host.top().getClass());
    }

    @Test
    public void bridgeRejectsUnknownCallsAndBadParams() {
        EJSFragment f = page();
        // An unknown method and params that are not JSON both answer with code 0 and a message.
        assertTrue(call(f, "noSuchCall", "{}").contains("{\"code\":0,\"msg\":\"没有该接口: epoint_bridge.noSuchCall\""));
        assertTrue(call(f, "toast", "{oops").contains("\"code\":0,\"msg\":\"参数不是JSON"));
        // A prompt without the ejsbridge scheme is not handled: onJsPrompt returns false, leaving
        // the WebView to show it as a plain prompt.
        assertFalse(shadowOf(f.wv).getWebChromeClient().onJsPrompt(f.wv, "", "a plain question", "", new JsPromptResult(r -> { })));
    }

    @Test
    public void loadFailureAndTimeoutShowStatus() throws Exception {
        EJSFragment f = page();
        // Cutting loadUrlTimeout to 200 ms lets the timeout fire within the 800 ms settle below.
        org.robolectric.util.ReflectionHelpers.setField(f, "loadUrlTimeout", 200);
        android.webkit.WebViewClient client = shadowOf(f.wv).getWebViewClient();
        // onPageStarted shows the progress dialog; after the timeout the dialog is gone and 页面加载超时
        // shows.
        client.onPageStarted(f.wv, f.model.pageUrl, null);
        assertNotNull(host.dialog());  // the load progress
        host.settle(800);
        assertEquals(null, host.dialog());
        assertNotNull(host.show(), host.find("页面加载超时"));
        f.showProgress();  // stays: the timeout ran once
        host.settle(300);
        assertNotNull(host.dialog());
        host.settle(300);
        // Clearing the shadow's last script makes the error's callback detectable; the loop then
        // runs main-looper tasks one at a time until a script appears.
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(f.wv), "lastEvaluatedJavascript", null);
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(f.model.pageUrl); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        client.onReceivedError(f.wv, request, new android.webkit.WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        while (shadowOf(f.wv).getLastEvaluatedJavascript() == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        // The error code from getErrorCode is passed as a string in the first argument of
        // onErrorEJS.
        assertTrue(shadowOf(f.wv).getLastEvaluatedJavascript().startsWith("window.onErrorEJS&&onErrorEJS(\"-2\","));
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(f.wv), "lastEvaluatedJavascript", null);
        host.settle(300);
        assertEquals(null, shadowOf(f.wv).getLastEvaluatedJavascript());  // the page hears of the error once
        assertNotNull(host.find("页面加载失败"));
    }

    @Test
    public void openedScreenAnswersItsOwnCall() {
        EJSFragment f = page();
        // openLocal starts a local screen by class name with request code 5; the result delivered
        // for 5 must answer call id 7 with code 4.
        call(f, "openLocal", "{\"localPageClassName\":\"com.quaralia.mobileoa.actys.MOAAboutActivity\",\"requestCode\":\"5\"}");
        f.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("resultData", "关于"));
        host.settle(300);
        assertTrue(shadowOf(f.wv).getLastEvaluatedJavascript().contains("(\"7\",{\"code\":4,"));
        // A second prompt with callback id 8 opens a page with request code 6; its result must
        // answer id 8, so each opened screen's result goes back to the call that opened it.
        shadowOf(f.wv).getWebChromeClient().onJsPrompt(f.wv, f.model.pageUrl, "ejsbridge://epoint_bridge:8/openPage?"
                + "{\"data\":\"{\\\"pageUrl\\\":\\\"" + f.model.pageUrl + "\\\"}\",\"requestCode\":\"6\"}", "", new JsPromptResult(r -> { }));
        host.settle(300);
        f.onActivityResult(6, Activity.RESULT_OK, new Intent().putExtra("resultData", "页面"));
        host.settle(300);
        assertTrue(shadowOf(f.wv).getLastEvaluatedJavascript().contains("(\"8\",{\"code\":4,"));
    }

    @Test
    public void segmentsSwitchPages() {
        host.itemWith("gv", "多页网页");
        host.waitFor(BaseWebLoaders.class, 5000);
        host.settle(500);
        List<android.app.Fragment> pages = ((Activity) host.top()).getFragmentManager().getFragments();
        // The multi-page tile starts with a single fragment, which loads segment 0.
        assertEquals(1, pages.size());
        assertTrue(shadowOf(((EJSFragment) pages.get(0)).wv).getLastLoadedUrl().endsWith("/web/page.html?seg=0"));
        // Tapping 公告 adds a second fragment for seg=1 and hides the first.
        host.tap("公告");
        pages = host.top().getFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).isHidden());
        EJSFragment second = (EJSFragment) pages.get(1);
        assertEquals(View.VISIBLE, second.getView().getVisibility());
        assertTrue(shadowOf(second.wv).getLastLoadedUrl().endsWith("/web/page.html?seg=1"));
        // Tapping 通知 hides the second fragment and loads javascript:onChangeSegEJS('0') into the
        // first page.
        host.tap("通知");
        assertTrue(second.isHidden());
        assertEquals("javascript:onChangeSegEJS('0')", shadowOf(((EJSFragment) pages.get(0)).wv).getLastLoadedUrl());
    }

    @Test
    public void oldJsObjectReachesTheScreen() {
        EJSFragment f = page();
        // The fragment also registers an EJSobj JavaScript interface; calling its methods
        // directly, as a page would, sets the title and shows a toast.
        EJSobj ejs = (EJSobj) shadowOf(f.wv).getJavascriptInterface("EJSobj");
        ejs.setNaigationTitle("旧接口");
        ejs.toast("旧提示");
        host.settle(300);
        assertNotNull(host.find("旧接口"));
        assertEquals("旧提示", AppHost.toast());
    }
}
