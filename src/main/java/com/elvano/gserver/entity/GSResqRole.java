/*
 * One role as the role endpoints return it, parsed by matching field names to JSON keys. Level and
 * VIP come as grade and vipGrade, which the SDK holds as roleLevel and roleVip in GSGameRole.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;

/**
 * 角色接口返回的一条角色信息，字段名即JSON键名。时间单位为秒。
 */
public class GSResqRole implements Serializable {

	private static final long serialVersionUID = -1795602431187469085L;

	private String serverId;
	private String roleId;
	private String roleName;
	private int grade;
	private int vipGrade;
	/**
	 * Seconds: a createRole time of 1700000000123 ms is held as 1700000000 by the server in
	 * JobsTest.
	 */
	private long createTime;
	/**
	 * Seconds; enterGame sets it to the current time, between the values of
	 * System.currentTimeMillis() / 1000 taken before and after the call.
	 */
	private long loginTime;
	private String extend;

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

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(int vipGrade) {
		this.vipGrade = vipGrade;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

}
