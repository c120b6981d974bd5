/*
 * Mutable holder for the current role, server and account, plus a free string map for other
 * values. Several fields have only a setter here.
 */
package com.mellerel.bcore.platform.internal.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏数据: 角色、服务器、账号与其他参数
 */
public class GameParams {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String accountId;
    private String osdkUserId;
    private String loginData;
    /**
     * getData returns defValue both for an absent key and for a key stored with null: after
     * setData("k", null), getData("k", "x") gives "x".
     */
    private Map<String, String> datas = new HashMap<String, String>();

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public void setData(String key, String value) {
        datas.put(key, value);
    }

    public String getData(String key, String defValue) {
        String value = datas.get(key);
        return value == null ? defValue : value;
    }
}
