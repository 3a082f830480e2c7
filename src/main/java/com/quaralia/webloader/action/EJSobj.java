/*
 * A bridge object handed to a WebView so page scripts can call native code; it holds the hosting
 * fragment and the web view. Methods marked @JavascriptInterface are run by WebView on a thread
 * other than the UI thread. For that reason, calls that touch views or fragments are posted to a
 * Handler, while the config and token getters return their values directly to the script. Several
 * methods cast the fragment to EJSFragment, so those require that type.
 */
package com.quaralia.webloader.action;

import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.actys.ActionCallBack;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.model.EJSModel;
import com.quaralia.webloader.view.EJSFragment;

/**
 * 该对象已经弃用
 */
@Deprecated
public class EJSobj {
    MOABaseFragment fragment;
    WebView wv;
    private Handler mHandler;

    public EJSobj(MOABaseFragment inFragment, WebView wv) {
        fragment = inFragment;
        // Handler() binds to the Looper of the thread running this constructor. Posted work runs
        // on the UI thread only if the object is built on the main thread.
        mHandler = new Handler();
        this.wv = wv;
    }

    /**
     * 关闭EJS所在Fragment并Pop 该Fragment之上所有Fragment
     */
    @JavascriptInterface
    public void close() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * 关闭EJS所在Fragment并Pop 该Fragment之上所有Fragment，并将result Send给调用该Fragment的上一级Fragment
     *
     * @param result
     */
    @JavascriptInterface
    public void close(final String result) {
        // The top back-stack entry is popped at once, then the last element of the activity
        // delegate's fragmentStack is read. If that is an MOABaseFragment with a callback, it
        // receives the result together with this fragment's request code.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                fragment.getFragmentManager().popBackStackImmediate();
                // 此处获取上一级的Fragment RequestCode ResultCode并执行
                Object obj = ((MOABaseActivity) fragment.getActivity()).getDelegate().fragmentStack
                        .lastElement();
                if (obj instanceof MOABaseFragment) {
                    ActionCallBack actionCallBack = ((MOABaseFragment) obj).actionCallBack;
                    if (actionCallBack != null) {
                        actionCallBack.doWhenFragmentResult(
                                (MOABaseFragment) obj, result,
                                fragment.getRequestCode());
                    }
                }
            }
        });
    }

    /**
     * 获取配置项的值
     */
    @JavascriptInterface
    public String getConfigValue(String configName) {
        // Runs on the bridge thread, and the returned string goes straight back to the calling
        // script.
        return AppConfigStore.getValue(configName);
    }

    /**
     * 获得Token
     */
    @JavascriptInterface
    public String getToken() {
        return ActionRequester.getToken();
    }

    /**
     * 隐藏返回按钮
     */
    @JavascriptInterface
    public void hideNavigationBackButton() {
        // Posted because view visibility must be changed on the UI thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ((EJSFragment) fragment).getNbBar().nbBack.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void hideProgress() {
        fragment.hideProgress();
    }

    /**
     * 跳转，调用直接提交给WebLoader
     */
    @JavascriptInterface
    public void intent(final String intentType, final String actionName, final String params) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A fresh EJSModel carries only intentType, actionName and params; all its other
                // fields keep their defaults.
                EJSModel model = new EJSModel();
                model.intentType = intentType;
                model.actionName = actionName;
                model.params = params;
                WebloaderAction.startAction(fragment.getActivity(), null, model);
            }
        });
    }

    /**
     * 跳转，调用直接提交给WebLoader
     */
    @JavascriptInterface
    public void intent(final String intentType, final String actionName, final String params,
                       final int requestCode) {
        // Same as the three-argument intent, but it passes requestCode on to
        // WebloaderAction.startAction.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                EJSModel model = new EJSModel();
                model.intentType = intentType;
                model.actionName = actionName;
                model.params = params;
                WebloaderAction.startAction(fragment.getActivity(), null, model, requestCode);
            }
        });
    }

    /**
     * 本地跳转
     */
    @JavascriptInterface
    public void intentLocal(final String action, final String title) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * 本地跳转
     */
    @JavascriptInterface
    public void intentLocal(final String action, final String title, final int requestCode) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * 重新加载页面
     */
    @JavascriptInterface
    public void reloadPage() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * 设置页面标题
     *
     * @param topPageTitle 标题
     */
    @JavascriptInterface
    public void setNaigationTitle(final String topPageTitle) {
        // Posted for the same reason as the other view changes; the title is applied to the
        // EJSFragment's navigation bar.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ((EJSFragment) fragment).getNbBar().setNBTitle(topPageTitle);
            }
        });
    }

    /**
     * Resume时重新加载页面
     */
    @JavascriptInterface
    public void setResumeReload() {
        ((EJSFragment) fragment).setIsResumeRefreshPage(true);
    }

    @JavascriptInterface
    public void showProgress() {
        fragment.showProgress();
    }

    /**
     * Toast
     *
     * @param message 显示内容
     */
    @JavascriptInterface
    public void toast(final String message) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Also posted to the handler, so the toast is shown from the UI thread.
                ToastUtils.showToast(fragment.getActivity(), message);
            }
        });
    }

}
