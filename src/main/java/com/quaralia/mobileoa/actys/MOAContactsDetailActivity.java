/*
 * Shows one contact from the address book. The user map comes from the "userMap" extra, or is
 * looked up locally by the "userguid" extra, and gets its department name filled in from OUGuid
 * when that name is missing. The header shows photo, name, department and title. The list holds
 * only the contact fields that have a value. rows backs both the adapter and click handling, so a
 * click's position maps back to the field it shows. Email rows open a mail composer; other rows
 * offer a call or an SMS.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.action.IMChatUtil;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人详情：extra userMap（通讯录 MOA_User 的一行，另有 OUName），或 userguid（从本地通讯录查出）。显示头像、姓名、部门、电话和邮箱；
 * 点电话可拨打或发短信，点邮箱写邮件，"发消息"进入微消息聊天。
 */
public class MOAContactsDetailActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * FIELDS and LABELS are parallel arrays: index i of each gives a map key and its shown label,
	 * so both must keep the same length and order.
	 */
	static final String[] FIELDS = { "Mobile", "ShortMobile", "TelephoneOffice", "TelephoneHome", "Email" };
	static final String[] LABELS = { "手机", "短号", "办公电话", "家庭电话", "电子邮件" };

	HashMap<String, Object> userMap;
	/**
	 * Only fields with a value are kept, in FIELDS order, one map per row with field, label and
	 * value.
	 */
	final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("联系人详情");
		setLayout(R.layout.moa_contact_detail);
		userMap = (HashMap<String, Object>) getIntent().getSerializableExtra("userMap");
		OuUserSyncManager manager = new OuUserSyncManager(this);
		if (userMap == null) {
			// Used only when no map was passed in the intent.
			userMap = manager.getUserByGuid(getIntent().getStringExtra("userguid"));
		}
		// The department name is fetched from OUGuid only when the map lacks a name but has a
		// guid.
		if (value("OUName").length() == 0 && value("OUGuid").length() > 0) {
			userMap.put("OUName", manager.getOuName(value("OUGuid")));
		}
		// The screen still builds after the toast; value returns "" for every key of an empty map.
		if (userMap.isEmpty()) {
			ToastUtils.showToast(this, "个人信息异常,请先同步数据!");
		}
		View header = LayoutInflater.from(this).inflate(R.layout.moa_contact_detail_header, null);
		((TextView) header.findViewById(R.id.tvContactName)).setText(value("DisplayName"));
		String ou = value("OUName"), title = value("Title");
		((TextView) header.findViewById(R.id.tvContactOu)).setText(title.length() == 0 ? ou : ou + "  " + title);
		ImageLoader.getInstance().displayImage(ActionRequester.getPhotoUrl(value("UserGuid")),
				(ImageView) header.findViewById(R.id.ivContactPhoto), ImageOptions.getOptions(R.drawable.img_man_head_bg));
		View chat = header.findViewById(R.id.btContactChat);
		// The chat button appears only when the default tab type is 1 and the user map is not
		// empty.
		chat.setVisibility(ServerConfig.getDefaultTabType() == 1 && !userMap.isEmpty() ? View.VISIBLE : View.GONE);
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMChatUtil.openChatFromMap(getActivity(), getIntent(), userMap);
			}
		});
		for (int i = 0; i < FIELDS.length; i++) {
			if (value(FIELDS[i]).length() > 0) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("field", FIELDS[i]);
				row.put("label", LABELS[i]);
				row.put("value", value(FIELDS[i]));
				rows.add(row);
			}
		}
		ListView lv = (ListView) findViewById(R.id.lv);
		// The header is not selectable but still takes list position 0, so row positions start at
		// 1.
		lv.addHeaderView(header, null, false);
		lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "label", "value" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		lv.setOnItemClickListener(this);
	}

	String value(String key) {
		Object v = userMap.get(key);
		return v == null ? "" : v.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the header to reach the clicked entry in rows.
		Map<String, String> row = rows.get(position - 1);
		final String number = row.get("value");
		// Email rows open a mail composer straight away. Every other field is treated as a number.
		if ("Email".equals(row.get("field"))) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + number)));
			return;
		}
		ActionSheet sheet = new ActionSheet(this);
		sheet.addItems("拨打 " + number, "发送短信");
		sheet.setItemClickListener(new ActionSheetItemListener() {
			@Override
			public void onItemClick(int index) {
				// Index 0 is the dial item added first; any other index sends an SMS to the same
				// number.
				startActivity(index == 0 ? new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))
						: new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
			}
		});
		sheet.show();
	}
}
