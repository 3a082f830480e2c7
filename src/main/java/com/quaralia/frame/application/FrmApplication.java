/*
 * Sets up app-wide services once at process start. onCreate runs base setup, the SPApplication
 * hook, error messages, app configuration, the image loader with default settings, the crash
 * handler and the speech service, in that order. Last, it starts the instant messaging
 * implementation chosen by the default tab type.
 */
package com.quaralia.frame.application;

import com.quaralia.easeim.EaseIMHelper;
import com.quaralia.frame.config.AppInitializer;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.app.EpointBaseApplication;
import com.quaralia.mobileim.manager.ImManager;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garvira.comm.app.SPApplication;

/**
 * 自定义 applicaiton
 */
public class FrmApplication extends EpointBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //加固
        SPApplication.spInitApp(this);

        ErrorMessages.init();
        //实例化
        AppInitializer.init();
        //初始化ImageLoader
        ImageLoaderConfiguration configiLoader = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configiLoader);

        //捕捉异常信息
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        // 按配置选择即时通讯实现
        if (ServerConfig.getDefaultTabType() == 1) {
            // Type 1 starts ImManager, type 2 starts EaseIMHelper, and any other value starts
            // neither.
            ImManager.getInstance().init();
        } else if(ServerConfig.getDefaultTabType() == 2){
            EaseIMHelper.getInstance().init(this);
        }
    }

    /**
     * Created when the application object is constructed, so it already exists when onCreate
     * installs it as the default handler.
     */
    Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);

}
