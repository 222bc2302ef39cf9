/*
 * Persists one local role through the framework's @Id and @Column annotations, storing each field
 * under the short column name given. GSDBUtil merges a new save into the existing row with the
 * same five IDs instead of adding a second row. Its queries pick rows by the legal, updated and
 * created flags, and queryLegalData lists the newest loginTime first.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;

import java.io.Serializable;

/**
 * 本地角色记录。一行由 g_id、u_id、s_id、r_id、o_id 五个ID确定；is_legal 表示角色在指定服上合法，
 * up 表示已上传，created 表示本机创建且尚未上传成功。时间单位为秒。
 */
public class GSDBRole implements Serializable {

	private static final long serialVersionUID = -5170236904671282513L;

	@Id
	private int id;
	@Column(column = "g_id")
	private String gameId;
	@Column(column = "u_id")
	private String userId;
	@Column(column = "s_id")
	private String serverId;
	@Column(column = "r_id")
	private String roleId;
	@Column(column = "o_id")
	private String opId;
	/**
	 * A merge saved with legal false leaves this true once it has been set, as GSDBUtilTest
	 * expects.
	 */
	@Column(column = "is_legal")
	private boolean legal;
	/**
	 * A merge only moves this forward: after 200 is stored, a save carrying 100 keeps 200.
	 */
	@Column(column = "l_t")
	private long loginTime;
	/**
	 * queryUpdateData answers rows where this is false, and saveUpdated(rows, true) sets it.
	 */
	@Column(column = "up")
	private boolean updated;
	/**
	 * Follows the saved row whose level is kept: name-10 stays when level 5 arrives and becomes
	 * name-12 when level 12 arrives.
	 */
	@Column(column = "r_name")
	private String roleName;
	/**
	 * A merge keeps the higher level, so a save of 5 over a stored 10 leaves 10.
	 */
	@Column(column = "r_level")
	private int roleLevel;
	/**
	 * A merge keeps the higher value, like roleLevel.
	 */
	@Column(column = "r_vip")
	private int roleVip;
	@Column(column = "extend")
	private String extend;
	@Column(column = "d_id")
	private String deviceId;
	@Column(column = "c_t")
	private long createTime;
	/**
	 * A merge keeps the later value, like loginTime.
	 */
	@Column(column = "m_t")
	private long modifyTime;
	@Column(column = "mix")
	private boolean mix;
	/**
	 * clearRoles keeps rows with this set even when the server's list lacks them.
	 */
	@Column(column = "created")
	private boolean created;
	/**
	 * updateLegal writes the server's JSON text here for each role it marks.
	 */
	@Column(column = "s_info")
	private String serverInfo;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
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

	public String getOpId() {
		return opId;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public boolean isLegal() {
		return legal;
	}

	public void setLegal(boolean legal) {
		this.legal = legal;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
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

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public boolean isMix() {
		return mix;
	}

	public void setMix(boolean mix) {
		this.mix = mix;
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

}
