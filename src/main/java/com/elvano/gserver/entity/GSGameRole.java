/*
 * Carries one role between the game and the SDK. The game fills it for createRole, updateRole,
 * enterGame and deleteRole, and the SDK returns lists of it through GSRolesCallBack.onSuccess.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;

/**
 * 游戏角色：游戏传入以及回调返回的角色信息。roleCreateTime 与 loginTime 单位为秒。
 */
public class GSGameRole implements Serializable {

	private static final long serialVersionUID = 2305729347561268340L;

	/**
	 * The five IDs gameId, opId, userId, serverId and roleId together identify a role. The tests
	 * look up a role held on the server by exactly these five.
	 */
	private String gameId;
	private String opId;
	private String userId;
	private String serverId;
	private String roleId;
	private String roleName;
	/**
	 * On the server this is held under the key grade, so setting level 5 and calling updateRole
	 * gives grade 5.
	 */
	private int roleLevel;
	private int roleVip;
	private String extend;
	private long roleCreateTime;
	private long loginTime;
	/**
	 * JSON text of the role's game server as the SDK fills it; in the tests it contains that
	 * server's server_name, for example S2.
	 */
	private String serverInfo;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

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

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getRoleVip() {
		return roleVip;
	}

	public void setRoleVip(int roleVip) {
		this.roleVip = roleVip;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

}
