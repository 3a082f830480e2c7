/*
 * Asks the Workflow_DeleteAttach_V6 action to remove one workflow attachment for the stored user
 * guid and hands back the JSON reply. The attachment is identified by the pair messageItemGuid and
 * materialInstanceGuid.
 */
package com.quaralia.mobileoa.request;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.ServiceTask;
import com.quaralia.mobileoa.action.ActionRequester;
import com.google.gson.JsonObject;

/**
 * 删除流程附件
 */
public class DeleteWorkflowAttachTask extends ServiceTask {
    public String messageItemGuid;
    public String materialInstanceGuid;

    public DeleteWorkflowAttachTask(int id, NbBarListener viewGroup) {
        super(id, viewGroup);
    }

    @Override
    public Object execute() {
        JsonObject params = new JsonObject();
        String guid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");
        params.addProperty("UserGuid", guid);
        params.addProperty("MessageItemGuid", messageItemGuid);
        params.addProperty("MaterialInstanceGuid", materialInstanceGuid);

        // The reply is returned without inspection, so the caller has to decide whether the delete
        // succeeded.
        JsonObject response = ActionRequester.request(params, "Workflow_DeleteAttach_V6");
        return response;
    }
}
