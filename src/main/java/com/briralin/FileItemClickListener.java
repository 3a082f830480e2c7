package com.briralin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A folder row opens that folder, the back row goes up a level, and a file row ends the picker
 * with the file's path in the result extra "path".
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileChooseActivity activity;

	FileItemClickListener(FileChooseActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> item = activity.fileItems.get(position);
		String type = (String) item.get("type");
		String path = (String) item.get("path");
		if ("dir".equals(type)) {
			activity.pathStack.add(path);
			activity.fileItems = activity.listFiles(path);
			activity.adapter.notifyDataSetChanged();
		} else if ("back".equals(type)) {
			activity.goBack();
		} else {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
			activity.finish();
		}
	}
}
