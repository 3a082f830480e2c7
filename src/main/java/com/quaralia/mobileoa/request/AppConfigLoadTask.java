/*
 * Reads the module config JSON from the module update location, parses it into MOAAppConfigModel
 * objects and stores them. The task result is a Boolean that tells whether any configs were saved.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.io.FileReadUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.mobileoa.action.AppConfigStore;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.utils.ServerConfig;

import java.util.List;

public class AppConfigLoadTask extends ServiceTask {

	public AppConfigLoadTask(int TaskID, NbBarListener mBarListener) {
		super(TaskID, mBarListener);
	}

	@Override
	public Object execute() {
		String json = FileReadUtils.readFile(ServerConfig.getModuleUpdateUrl());
		Boolean Result = false;
		if (json == null) {
			Result = false;
		}
		else {
			List<MOAAppConfigModel> list = JsonListParser.parseList(json, MOAAppConfigModel.class);
			// A failed read, an unparsable body or an empty list all give false, and the store is
			// left unchanged in each of those cases.
			if (list != null && list.size() > 0) {
				AppConfigStore.saveAppConfigs(list);
				Result = true;
			}
			else {
				Result = false;
			}

		}
		return Result;
	}

}
