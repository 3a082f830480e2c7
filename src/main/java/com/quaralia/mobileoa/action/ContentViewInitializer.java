/*
 * Creates the handwriting DJContentView the first time the panel's writing area is about to draw,
 * then adds it to that area. The panel's firstDraw flag makes this run once, though the listener
 * stays registered. A contentView that already exists is reused rather than built again.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.caltemex.showpdf.DJContentView;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.dimen.DensityUtil2;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class ContentViewInitializer implements ViewTreeObserver.OnPreDrawListener {
	final SealPanel owner;
	final Context context;

	ContentViewInitializer(SealPanel owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	// 初始化签章组件
	@Override
	public boolean onPreDraw() {
		if (owner.firstDraw) {
			if (owner.contentView == null) {
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				@SuppressWarnings("deprecation")
				int writeAreaWidth = windowManager.getDefaultDisplay().getWidth();
				// Height is 200 dp turned into pixels by DensityUtil2.dip2px, minus 20: if the
				// conversion gives 400, the view is 380 pixels tall. Width is the full display
				// width.
				int writeAreaHeight = DensityUtil2.dip2px(owner.context, 200.0F) - 20;
				owner.contentView = new DJContentView(context, true, writeAreaWidth, writeAreaHeight, 0);
				owner.contentView.setBackgroundColor(Color.argb(0, 255, 250, 227));
				owner.contentView.setPenProp(8, Color.TRANSPARENT);
				try {
					// 设置服务器地址
					String licOnLine = owner.contentView.getLicOnline("http://www.caltemex.cn:9239", ServerConfig.getTestAccountId());
					System.out.println("licOK:" + licOnLine);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Messages from the writing view go to the panel's SealMessageHandler.
				owner.contentView.setMyhandler(owner.contentHandler);
				String value = AppConfigStore.getConfigValue("MOAConfigKeys_LoginId");
				String userName = value;
				owner.contentView.login(userName, 2, "");
			}
			owner.writeAreaLayout.addView(owner.contentView);
			owner.firstDraw = false;
		}
		// Returning true lets every frame draw, the first one included.
		return true;
	}
}
