/*
 * Loads the common app list from its configured location and parses it into MOACommonAppModel
 * objects.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.io.FileReadUtils;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.mobileoa.action.CommonAppUrls;
import com.quaralia.mobileoa.model.MOACommonAppModel;

public class CommonAppTask extends BaseTask {

	@Override
	public Object execute() {
		String json = FileReadUtils.readFile(CommonAppUrls.getCommonAppUrl());
		// A failed read returns null instead of an empty list, so callers must check for null.
		if (json == null) {
			return null;
		}
		return JsonListParser.parseList(json, MOACommonAppModel.class);
	}
}
