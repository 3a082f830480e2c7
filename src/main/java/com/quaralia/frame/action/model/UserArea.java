package com.quaralia.frame.action.model;

/**
 * The UserArea of an old-style login reply (UserLogin2): success "true"/"false" and the user's
 * UserGuid, DisplayName and OUGuid; loginId and password are filled in by LoginTask.
 */
public class UserArea {
    public String success = "";
    public String UserGuid = "";
    public String DisplayName = "";
    public String OUGuid = "";
    public String loginId;
    public String password;
}
