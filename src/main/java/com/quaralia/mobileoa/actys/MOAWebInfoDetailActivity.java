/*
 * Shows one information item in a WebView, with favourite, feedback and attachment buttons.
 * onCreate reads the item guid and starts a favourite-state request. Every result arrives in
 * refresh, keyed by task id, and the chain runs from favourite state to detail to feedback list.
 * detailInfo, feedBackList and fontState are shared between refresh and onNBRight, which rebuild
 * the page HTML through WebInfoDataHelper.getContentHtml. The favourite button's state is kept in
 * its ImageView tag, which changeCollectState writes and onClickIvCollect reads.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.common.CancelCallback;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.ErrorCallback;
import com.quaralia.frame.common.FinishCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.WebInfoDataHelper;
import com.quaralia.mobileoa.model.MOAFavMoedl;
import com.quaralia.mobileoa.model.MOAWebInfoDetailModel;
import com.quaralia.mobileoa.model.MOAWebInfoFeedBackModel;
import com.quaralia.mobileoa.model.MOAWebInfolAttachModel;
import com.quaralia.mobileoa.request.FavoriteDelete;
import com.quaralia.mobileoa.request.FavoriteHasCollect;
import com.quaralia.mobileoa.request.GetWebInfoDetailTask;
import com.quaralia.mobileoa.request.GetWebInfoFeedBackViewTask;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MOAWebInfoDetailActivity extends MOABaseActivity implements
		NbBarListener {

	@InjectView(R.id.mail_detail_webview)
	WebView wvDetail;

	@InjectView(R.id.tvTips)
	TextView tvAttachTips;
	@InjectView(R.id.ivLeft)
	ImageView ivAttach;
	@InjectView(R.id.ivMiddle)
	ImageView ivCollect;
	@InjectView(R.id.ivRight)
	ImageView ivFeedBack;

	/**
	 * Each request passes its id to the task, and refresh switches on it, so these four values
	 * must stay distinct.
	 */
	private final int GetHasCollectTask_ID = 1;
	private final int DeleteCollectTask_ID = 2;
	private final int GetWebInfoDetailTask_ID = 3;
	private final int GetWebInfoFeedBackTask_ID = 4;

	/**
	 * Request codes that let onActivityResult tell a returning favourite screen from a returning
	 * feedback screen.
	 */
	private final int AddFavRequestCode = 5;
	private final int FeedBackRequestCode = 6;

	String infoGuid;
	/**
	 * Toggled between "0" and "1" by onNBRight and passed to getContentHtml on every render; it
	 * starts as "0", which shows the font-big icon.
	 */
	String fontState = "0";

	List<MOAWebInfoFeedBackModel> feedBackList;
	MOAWebInfoDetailModel detailInfo;

	/**
	 * Page template with six %s slots, the first inside a stylesheet href. nofind swaps a broken
	 * image for a bundled asset and clears onerror, so a failing fallback cannot trigger itself
	 * again.
	 */
	String contentHtml = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"UTF-8\">" +
			"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">" +
			"<meta name=\"renderer\" content=\"webkit\">" +
			"<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" name=\"viewport\" />" +
			"<title>邮件详情</title><link rel=\"stylesheet\" href=\"file:///android_asset/css/common.css\">" +
			"<link rel=\"stylesheet\" href=\"file:///android_asset/css/%s\">" +
			"<script type=\"text/javascript\" charset=\"utf-8\">" +
			"function nofind(){var img=event.srcElement;img.src=\"file:///android_asset/reply-heads.jpg\";img.onerror=null;}" +
			"</script></head><body><div class=\"mail-detail\" >" +
			"<h5 style=\"font-weight:bold; padding-top:10px;padding-bottom:10px\">%s</h5>" +
			"<p class=\"reply-dep\">%s %s</P><hr style=\"margin-left:-10px;margin-right:-10px;\"/> %s</div>" +
			"<p>&nbsp</p><div class=\"reply\">%s</div></body></html>";

	/**
	 * Five-slot template for one feedback entry. Its image onerror calls nofind, which exists only
	 * in contentHtml, so entries work only when embedded in that page.
	 */
	String feedBackItemHtml = "<section class=\"reply-block\"><img src=\"%s\"" +
			" onerror=\"nofind();\" alt=\"\" class=\"reply-heads\">" +
			"<h5 class=\"reply-name\">%s</h5>" +
			"<p class=\"reply-dep\">%s</p>" +
			"<p class=\"reply-con\">%s</p>" +
			"<i class=\"reply-time\">%s</i></section>";

	/**
	 * 设置收藏按钮的显示状态
	 * 
	 * @param hasCollected
	 */
	final void changeCollectState(String hasCollected) {
		// The drawable id is also stored as the tag, which onClickIvCollect compares. For example,
		// "1" gives the collected state, while "" or null gives the unable state, in which a tap
		// does nothing.
		if ("1".equals(hasCollected)) {
			ivCollect.setImageResource(R.drawable.moa_email_collected_btn);
			ivCollect.setTag(R.drawable.moa_email_collected_btn);
		} else if ("0".equals(hasCollected)) {
			ivCollect.setImageResource(R.drawable.moa_email_collect_btn);
			ivCollect.setTag(R.drawable.moa_email_collect_btn);
		} else {
			ivCollect.setImageResource(R.drawable.moa_email_collect_btn_unable);
			ivCollect.setTag(R.drawable.moa_email_collect_btn_unable);
		}
	}

	/**
	 * The task id routes this result to the GetWebInfoDetailTask_ID case in refresh.
	 */
	final void getDetailData() {
		GetWebInfoDetailTask mailTask = new GetWebInfoDetailTask(
				GetWebInfoDetailTask_ID, this);
		mailTask.infoGuid = infoGuid;
		mailTask.start();
	}

	final void getFeedBackData() {
		GetWebInfoFeedBackViewTask mailTask = new GetWebInfoFeedBackViewTask(
				GetWebInfoFeedBackTask_ID, this);
		mailTask.infoGuid = infoGuid;
		mailTask.start();
	}

	// 得到收藏状态
	private void getHasCollectData() {
		FavoriteHasCollect task = new FavoriteHasCollect(
				GetHasCollectTask_ID, this);
		task.relationGuid = infoGuid;
		task.start();
	}

	private void initData() {
		// The guid must be set before getHasCollectData, because the task copies it into
		// relationGuid. It is null if the extra is absent.
		infoGuid = getIntent().getStringExtra("InfoGuid");
		getHasCollectData();
	}

	private void initViews() {
		getNbBar().nbRight.setImageResource(R.drawable.img_font_big);
		ivFeedBack.setImageResource(R.drawable.moa_todo_sp);

		// JavaScript is needed for the nofind image fallback in the page template.
		wvDetail.getSettings().setJavaScriptEnabled(true);
		// Cached resources are used when present, even if expired, and the network is used
		// otherwise.
		wvDetail.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app; returning the super value allows the load.
		wvDetail.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	/**
	 * 调用收藏界面
	 * 
	 * @param moedl
	 */
	public void addFav(MOAFavMoedl moedl) {
		Intent intent = new Intent(this, MOACollectionActivity.class);
		intent.putExtra("fileinfo", moedl);
		intent.putExtra("flag", "2");
		// The result comes back to onActivityResult under AddFavRequestCode.
		startActivityForResult(intent, AddFavRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 反馈添加完返回
		if (requestCode == FeedBackRequestCode && resultCode == Activity.RESULT_OK) {
			// Fetching the feedback list again triggers a re-render through refresh, so the new
			// feedback appears.
			getFeedBackData();
			ToastUtils.showToast(getContext(), "反馈成功！");
		}
		// 收藏添加完成
		if (requestCode == AddFavRequestCode && resultCode == Activity.RESULT_OK) {
			// The button is marked collected locally without asking the server again.
			changeCollectState("1");
			ToastUtils.showToast(getContext(), "收藏成功！");
		}
	}

	@OnClick(R.id.rlBlock)
	public void onClickAttachBtn() {
		// Nothing happens until detail has loaded with at least one attachment.
		if (detailInfo != null && detailInfo.attachList != null && detailInfo.attachList.size() > 0) {
			// Each attachment becomes a map with the keys the list screen reads. The ArrayList is
			// cast to Serializable to pick the Serializable overload of putExtra.
			List<Map<String, Object>> attachlist = new ArrayList<>();
			for (MOAWebInfolAttachModel item : detailInfo.attachList) {
				Map<String, Object> map = new HashMap<>();
				map.put("AttachFileName", item.AttFileName);
				map.put("AttachDownLoadUrl", item.DownLoadUrl);
				map.put("IsBigFile", item.isBigFile);
				map.put("AttachFileSize", item.AttachLength);
				attachlist.add(map);
			}
			Intent intent = new Intent(getActivity(), MOAAttachListActivity.class);
			intent.putExtra("attachList", (Serializable) attachlist);
			intent.putExtra("type", "CLASSITFY");
			startActivity(intent);
		}
	}

	@OnClick(R.id.ivRight)
	public void onClickFeedBack() {
		// 反馈
		Intent intent = new Intent(getContext(),
				MOAFeedBackActivity.class);
		intent.putExtra("guid", infoGuid);
		intent.putExtra("showNotice", false);
		intent.putExtra("fromClassName", getActivity().getClass().getName());
		// A RESULT_OK return makes onActivityResult reload the feedback list.
		startActivityForResult(intent, FeedBackRequestCode);
	}

	@OnClick(R.id.ivMiddle)
	public void onClickIvCollect() {
		// 如果是取消收藏
		if (Integer.valueOf(R.drawable.moa_email_collected_btn).equals(ivCollect.getTag())) {
			DialogUtil.showDialog(getContext(), "取消收藏", "确定取消收藏?", true,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The delete result is handled by the DeleteCollectTask_ID case in
							// refresh, which switches the button back to "0".
							FavoriteDelete task = new FavoriteDelete(
									DeleteCollectTask_ID, MOAWebInfoDetailActivity.this);
							task.relationGuid = infoGuid;
							task.start();
						}
					}, null);
		} else if (Integer.valueOf(R.drawable.moa_email_collect_btn).equals(ivCollect.getTag())
				&& detailInfo != null) {
			// 收藏
			MOAFavMoedl moedl = new MOAFavMoedl();
			// This branch also needs detailInfo, for its title, so a tap before detail loads does
			// nothing.
			moedl.FavName = detailInfo.title;
			moedl.FavType = "2";
			moedl.RelationGuid = infoGuid;
			addFav(moedl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews touches the injected views, so it runs after the layout is set.
		setLayout(R.layout.moa_webinfodetail_layout);
		initViews();
		// The progress indicator stays on through the favourite and detail requests and is hidden
		// in refresh.
		showProgress();
		initData();
	}

	@Override
	public void onNBRight() {
		// 页面内容显示大小切换
		if ("0".equals(fontState)) {
			fontState = "1";
			getNbBar().nbRight.setImageResource(R.drawable.img_font_small);
		} else {
			fontState = "0";
			getNbBar().nbRight.setImageResource(R.drawable.img_font_big);
		}
		// The icon toggles even before detail arrives, but the page is rebuilt only once
		// detailInfo exists, and it reuses whatever feedBackList holds.
		if (detailInfo != null) {
			String condentView = WebInfoDataHelper.getContentHtml(feedBackList, detailInfo, feedBackItemHtml, contentHtml, fontState);
			wvDetail.loadDataWithBaseURL(null, condentView,
					"text/html", "utf-8", null);
		}
	}

	@Override
	public void refresh(final int taskId, final Object obj) {
		// 得到收藏状态
		if (taskId == GetHasCollectTask_ID) {
			// Each of the four callbacks calls getDetailData, so the detail request starts
			// whatever the favourite-state outcome. Any outcome but a successful parse leaves the
			// button in the unable state.
			new JsonResponseHandler(this, (JsonObject) obj,
					new DealCallback() {

						@Override
						public void deal() {
							getDetailData();
							String hasCollect = "";
							// A missing UserArea or HasCollect leaves hasCollect as "", which
							// changeCollectState shows as unable.
							try {
								hasCollect = ((JsonObject) ((JsonObject) obj).get("UserArea")).get("HasCollect")
										.getAsString();
							} catch (Exception e) {
								e.printStackTrace();
							}
							changeCollectState(hasCollect);
						}
					}, new ErrorCallback() {

						@Override
						public void deal(String errMsg) {
							getDetailData();
							changeCollectState("");
						}
					}, new CancelCallback() {

						@Override
						public void deal() {
							getDetailData();
							changeCollectState("");
						}
					}, new FinishCallback() {

						@Override
						public void deal() {
							getDetailData();
							changeCollectState("");
						}
					}).handle();
		} else {
			// Progress is hidden first; the normal-item path shows it again below while feedback
			// loads.
			hideProgress();
			new JsonResponseHandler(this, (JsonObject) obj,
					new DealCallback() {

						@Override
						public void deal() {
							switch (taskId) {
							case DeleteCollectTask_ID:// 取消收藏
								changeCollectState("0");
								ToastUtils.showToast(getContext(), "已取消收藏！");
								break;
							case GetWebInfoDetailTask_ID:
								detailInfo = WebInfoDataHelper.parseDetail(obj);
								if (detailInfo != null) {
									// 检查是否有附件
									if (detailInfo.attachList == null) {
										// With no attachment list, the count tip is hidden and a
										// grey icon is shown.
										tvAttachTips.setVisibility(View.GONE);
										ivAttach.setImageResource(R.drawable.img_attach_grey);
									} else {
										tvAttachTips.setVisibility(View.VISIBLE);
										// The count is concatenated into a String, because setText
										// with a bare int would be taken as a string resource id.
										tvAttachTips.setText("" + detailInfo.attachList.size());
									}
									// 消息分类为链接，此时显示为链接网址，不显示反馈
									if ("link".equals(detailInfo.infoProperty.toLowerCase())) {
										hideProgress();
										wvDetail.loadUrl(detailInfo.LinkUrl);
										ivFeedBack.setImageResource(R.drawable.moa_todo_sp_grey);
										// A disabled view does not fire its click listener on
										// touch, so onClickFeedBack cannot run for link items.
										ivFeedBack.setEnabled(false);
									} else if ("attach".equals(detailInfo.infoProperty.toLowerCase())) {
										// 消息类型为附件，不显示反馈
										hideProgress();
										ivFeedBack.setImageResource(R.drawable.moa_todo_sp_grey);
										ivFeedBack.setEnabled(false);
									} else {
										showProgress();
										// Only items that are neither link nor attach go on to the
										// feedback request, whose result renders the HTML page.
										getFeedBackData();
									}
								}
								break;
							case GetWebInfoFeedBackTask_ID:
								hideProgress();
								feedBackList = WebInfoDataHelper.parseFeedBackList(obj);
								// The page is built from the loaded detail, the feedback list,
								// both templates and the current fontState.
								String condentView1 = WebInfoDataHelper.getContentHtml(feedBackList, detailInfo,
										feedBackItemHtml, contentHtml, fontState);
								wvDetail.loadDataWithBaseURL(null, condentView1, "text/html", "utf-8", null);
								// The font toggle is made visible only once the rendered page is
								// shown.
								getNbBar().nbRight.setVisibility(View.VISIBLE);
								break;
							}
						}
					}, null, null, null).handle();
		}
	}

}
