package com.quaralia.frame.config;

import com.quaralia.frame.action.model.UserArea;
import com.quaralia.frame.core.task.TaskResult;

/**
 * Result of the old login (frame.action.LoginTask): status 1 when the service answered
 * ReturnInfo/Status True, and the parsed user area when the login went through.
 */
public class LoginResult extends TaskResult {
    public int status;
    public UserArea userArea;
}
