/*
 * Handles the response of the person list request by parsing everyone for the date and splitting
 * them by Flag into three category lists. It then reveals the tabs that have people and picks
 * which list the adapter shows, moving witchPage to a non-empty category when the current one is
 * empty.
 */
package com.quaralia.cmp.workdiary.actys;

import android.view.View;

import com.quaralia.cmp.workdiary.model.WorkLogModel;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.common.status.ErrorMessages;

class PersonRefreshCallback implements RefreshCallback {
	final WorkAuditPersonChooseActivity activity;

	PersonRefreshCallback(WorkAuditPersonChooseActivity workAuditPersonChooseActivity) {
		activity = workAuditPersonChooseActivity;
	}

	@Override
	public void refresh(Object object) {
		activity.hideProgress();
		if (object == null) {
			activity.showStatus(ErrorMessages.getTitle(), ErrorMessages.getMessage());
		} else {
			String rawVal = object.toString();
			// The category lists are cleared first so each response rebuilds them rather than
			// appending to the previous load.
			activity.bslist.clear();
			activity.xmlist.clear();
			activity.bmlist.clear();
			rawVal = JsonUtil.extract(rawVal, "Items");
			activity.list = JsonListParser.parseList("<root>" + rawVal
					+ "</root>", WorkLogModel.class);
			if (activity.list.size() > 0) {
				activity.ll_personchoose_top.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < activity.list.size(); i++) {
				// Flag "sq" goes to bslist, the list paired with the "bsry" page; other Flag
				// values stay only in the full parsed list.
				if (activity.list.get(i).Flag.equals("bm")) {
					activity.bmlist.add(activity.list.get(i));
				} else if (activity.list.get(i).Flag.equals("sq")) {
					activity.bslist.add(activity.list.get(i));
				} else if (activity.list.get(i).Flag.equals("xm")) {
					activity.xmlist.add(activity.list.get(i));
				}
			}
			if (activity.bslist.size() > 0) {
				activity.btn_bsry.setVisibility(View.VISIBLE);
			}
			// Precedence is bsry, then bmry, then xmry: with no sq rows, two bm rows and one xm
			// row, the bm tab is checked and witchPage becomes "bmry", even if xmry had been
			// picked.
			if (activity.bmlist.size() > 0) {
				activity.btn_bmry.setVisibility(View.VISIBLE);
				if (activity.bslist.size() == 0) {
					activity.btn_bmry.setChecked(true);
					activity.witchPage = "bmry";
				}
			}
			if (activity.xmlist.size() > 0) {
				activity.btn_xmry.setVisibility(View.VISIBLE);
				if (activity.bslist.size() == 0 && activity.bmlist.size() == 0) {
					activity.btn_xmry.setChecked(true);
					activity.witchPage = "xmry";
				}
			}
			// If the selected page's list is empty, no branch matches and the adapter keeps the
			// full parsed list.
			if (activity.bslist.size() != 0 && activity.witchPage.equals("bsry")) {
				activity.list.clear();
				activity.list = activity.bslist;
			} else if (activity.xmlist.size() != 0 && activity.witchPage.equals("xmry")) {
				activity.list.clear();
				activity.list = activity.xmlist;
			} else if (activity.bmlist.size() != 0 && activity.witchPage.equals("bmry")) {
				activity.list.clear();
				activity.list = activity.bmlist;
			}
			activity.adapter.notifyDataSetChanged();
		}

	}
}
