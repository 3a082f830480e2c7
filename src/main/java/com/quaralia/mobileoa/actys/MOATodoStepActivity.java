package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.model.MOAFlowInfoModel;

public class MOATodoStepActivity extends MOABaseActivity {
    TodoWorkflowAction moaTodoAction;

    @InjectView(R.id.webStep)
    WebView webStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moaTodoAction = new TodoWorkflowAction(this);
        setLayout(R.layout.moa_todo_step);
        getNbBar().setNBTitle("步骤");
        setWebView();
        // setStepView must run before loadDataWithBaseURL because it rewrites htmlpage in place.
        setStepView();
        webStep.loadDataWithBaseURL(null, htmlpage, "text/html", "utf-8", null);
    }

    int StepSize;

    public void setStepView() {
        if (TodoWorkflowAction.flowInfoList != null) {
            String StepItem_ActivityName = "";
            String htmlpage_stepItems = "";
            // Walks the list from its end, so the last entry appears at the top of the timeline.
            for (int i = TodoWorkflowAction.flowInfoList.size() - 1; i >= 0; i--) {
                MOAFlowInfoModel flow = TodoWorkflowAction.flowInfoList.get(i);
                String datetime=flow.HandleDateTime;
                String DatetimeStr = TextUtils.isEmpty(flow.HandleDateTime) ? "" : DateUtil.formatDate(flow.HandleDateTime);
                // The date label is the part of DateUtil.formatDate's output before its first
                // space. Both labels are empty when HandleDateTime is empty.
                String DateStr_lable = DatetimeStr.split(" ")[0];
                String TimeStr_lable = TextUtils.isEmpty(flow.HandleDateTime) ? "" : DateUtil.formatTime(flow.HandleDateTime);
                String TextStr_detail = flow.Opinion;
                String TextStr_title = flow.HandleUserName + "[" + flow.ActivityName + "]";
                // The arguments follow StepItem's five placeholders in order: the raw handling
                // time for the datetime attribute, the date label, the time label, the opinion as
                // the heading and "user[activity]" as the paragraph. The free-text values are
                // HTML-escaped first.
                StepItem_ActivityName = String.format(StepItem, htmlEncode(datetime),DateStr_lable, TimeStr_lable, htmlEncode(TextStr_detail), htmlEncode(TextStr_title));
                htmlpage_stepItems += StepItem_ActivityName;
            }
            //进行赋值
            htmlpage = String.format(htmlpage, htmlpage_stepItems);
            // This runs after the template is filled and the text is escaped, so line breaks in
            // opinions end up as real <br> tags instead of escaped text.
            htmlpage = htmlpage.replace("\n", "<br>");
        }
    }

    // Escapes text for use in the page; null is left as it is
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Five %s slots, filled by String.format in setStepView.
     */
    String StepItem = "<li style=\"margin-bottom:5em;\"><time class=\"cbp_tmtime\" datetime=\"%s\"><span>%s</span><span>%s</span></time><div class=\"cbp_tmicon cbp_tmicon-screen\"></div><div class=\"cbp_tmlabel\"><h2>%s</h2><p style=\"font-size: 2.5em;margin-bottom: -0.2em;margin-top: -0.8em;\">%s</p></div></li>";

    /**
     * The template's single %s sits inside the timeline list and receives all step items at once.
     */
    String htmlpage = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">" +
            "    <head>" +
            "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
            "        <title>时间轴 </title>" +
            "        <script src=\"file:///android_asset/js/modernizr.custom.js\"></script>" +
            "        <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/default.css\" />" +
            "        <!--必要样式-->" +
            "        <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/component.css\" />" +
            "    </head>" +
            "    <body>" +
            "        <div class=\"container\"> " +
            "            <div class=\"main\"> " +
            "                <ul id=\"ul\" class=\"cbp_tmtimeline\"> " + "%s" +
            "                </ul> " +
            "            </div> " +
            "        </div> " +
            "    </body> " +
            "</html>";

    /**
     * 设置webview
     */
    public void setWebView() {
        WebSettings ws = webStep.getSettings();
        DisplayMetrics dm = new DisplayMetrics();
        //获取dm
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置默认缩放程度
        int density = dm.densityDpi;//获取当前android设备的像素
        // Only 120, 160 and 240 dpi set a default zoom; other densities keep the WebView's
        // default.
        if (density == 120) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == 160) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == 240) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // Lets the modernizr script that the page loads from assets run.
        ws.setJavaScriptEnabled(true);
        /**
         * 是否支持放大，缩小
         */
        ws.setDisplayZoomControls(false);
        /**
         *设置此属性，可任意比例缩放。
         */
        ws.setUseWideViewPort(true);
        /**
         *把html中的内容放大webview等宽的一列中
         */
        ws.setLoadWithOverviewMode(true);
        webStep.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            //当发生超链接的时候触发此方法
            //在这个方法里可以在此控制网页的打开方式
            //true 自己控制  webview 的 模式  要不然使用默认的行为
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //覆写此方法返回值为true 则不采用系统内核
                //返回值为false 系统内核
                view.loadUrl(url); //回到本身 这个webview
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                return true;
            }
        });
    }
}
