/*
 * Lists a document's attachments from the "attachList" extra and downloads or opens the one
 * tapped. onCreate builds one display row per attachment, in the same order, so a row's position
 * also indexes attachList in onItemClick. The "type" extra is passed through to the download
 * action unchanged.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.AttachDownloadAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附件列表：extra attachList（每项 AttachFileName、AttachDownLoadUrl、IsBigFile、AttachFileSize）与 type（附件分类 TODO、MAIL、
 * CLASSITFY）。点一项下载到该分类的本地附件库并打开，已下载的直接打开。
 */
public class MOAAttachListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
	List<Map<String, Object>> attachList;
	String type;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("附件");
		setLayout(R.layout.frm_filechooseview);
		// The extra is required: the loop below iterates it directly.
		attachList = (List<Map<String, Object>>) getIntent().getSerializableExtra("attachList");
		type = getIntent().getStringExtra("type");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> attach : attachList) {
			Map<String, Object> row = new HashMap<String, Object>();
			String size = text(attach, "AttachFileSize");
			row.put("icon", R.drawable.img_fc_file);
			// Example: name report.pdf with size 1.2MB shows as "report.pdf  (1.2MB)". A missing
			// or empty size shows the name alone.
			row.put("title", text(attach, "AttachFileName") + (size.length() == 0 ? "" : "  (" + size + ")"));
			rows.add(row);
		}
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new SimpleAdapter(this, rows, R.layout.frm_listviewfile, new String[] { "icon", "title" },
				new int[] { R.id.fc_img, R.id.fc_title }));
		lv.setOnItemClickListener(this);
	}

	/**
	 * A missing or null value becomes "", so callers can call length and equals safely.
	 */
	static String text(Map<String, Object> map, String key) {
		Object v = map.get(key);
		return v == null ? "" : v.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> attach = attachList.get(position);
		// The list has no header, so position indexes attachList directly. The big-file flag is
		// true only when IsBigFile is "1".
		new AttachDownloadAction(this).download(text(attach, "AttachDownLoadUrl"), text(attach, "AttachFileName"), type,
				"1".equals(text(attach, "IsBigFile")));
	}
}
