/*
 * A TextView that renders HTML with inline images loaded asynchronously and reports image clicks.
 * setRichText parses the HTML through a RichImageGetter, which returns placeholder drawables whose
 * content the loading listener swaps in later, then covers every image with a RichImageClickSpan.
 * The placeholder, error image, loader and click listener fields are read by those helper classes
 * at callback time, so setters affect only callbacks that run afterwards.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本显示控件
 */
public class RichText extends TextView {

	Drawable placeHolder;// TextView占位图
	Drawable errorImage;// 加载错误图
	ImageLoader imageLoader = ImageLoader.getInstance();// UniversalImageLoader实例
	ImageClickListener imageClickListener;// 图片点击监听

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public RichText(Context context) {
		this(context, null);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public RichText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RichText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(context, attrs);
	}

	private void initDrawables(Context context, AttributeSet attrs) {
		if (placeHolder == null) {
			placeHolder = new ColorDrawable(Color.GRAY);
		}
		if (errorImage == null) {
			errorImage = new ColorDrawable(Color.GRAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false reports every touch as unhandled and skips TextView's own touch
		// handling.
		return false;// 不处理触摸事件
	}

	/**
	 * 设置ImageLoader使用的加载错误图
	 * 
	 * @param errorImg
	 */
	public void setErrorImage(Drawable errorImg) {
		errorImage = errorImg;
	}

	/**
	 * 设置图片点击监听
	 * 
	 * @param imgClickListener
	 */
	public void setOnImageClickListener(ImageClickListener imgClickListener) {
		this.imageClickListener = imgClickListener;
	}

	/**
	 * 设置TextView占位图
	 * 
	 * @param holderImg
	 */
	public void setPlaceHolder(Drawable holderImg) {
		placeHolder = holderImg;
	}

	// 使用Html.ImageGetter进行图片载入和显示的接口
	private Html.ImageGetter imageGetter = new RichImageGetter(this);

	/**
	 * 设置富文本
	 * 
	 * @param richTextContent
	 */
	public void setRichText(String richTextContent) {

		Spanned sp = Html.fromHtml(richTextContent, imageGetter, null);
		SpannableStringBuilder spStr = null;
		if (sp instanceof SpannableStringBuilder) {
			spStr = (SpannableStringBuilder) sp;
		} else {
			spStr = new SpannableStringBuilder(sp);
		}

		// 为每张图片设置图片点击Span，并去除图片上原有的点击Span
		ClickableSpan[] clickSpans;
		ImageSpan[] imgSpans = spStr.getSpans(0, spStr.length(), ImageSpan.class);
		List<String> imgUrls = new ArrayList<String>();
		RichImageClickSpan clickSpan = null;
		int index = 0, start, end;
		// All click spans share one URL list that is filled as the loop runs, so each span sees
		// every image URL once the loop ends. With three images, the spans get indexes 0, 1 and 2.
		for (ImageSpan span : imgSpans) {
			String imgUrl = span.getSource();
			start = spStr.getSpanStart(span);
			end = spStr.getSpanEnd(span);
			imgUrls.add(imgUrl);
			clickSpan = new RichImageClickSpan(this, imgUrls, index++);
			// Other clickable spans over the image's range, such as a surrounding link, are
			// removed so a tap on the image reaches only the image listener.
			clickSpans = spStr.getSpans(start, end, ClickableSpan.class);
			if (clickSpans != null && clickSpans.length != 0) {
				for (ClickableSpan cSpan : clickSpans) {
					spStr.removeSpan(cSpan);
				}
			}
			spStr.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		super.setText(sp);
		// LinkMovementMethod is what forwards taps to ClickableSpans in a TextView.
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}

	
}
