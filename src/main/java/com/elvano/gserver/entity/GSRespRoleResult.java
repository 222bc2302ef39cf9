/*
 * Parsed reply of the role endpoints. retMsg carries the server's text when retCode reports an
 * error.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 角色接口的返回：retCode 为 0 时成功（见 GSRespCode），data 为该用户的角色列表。
 */
public class GSRespRoleResult implements Serializable {

	private static final long serialVersionUID = 6675231580446012237L;

	private int retCode;
	private String retMsg;
	/**
	 * For a user with no roles, the tests see the callback answer ROLES_EMPTY with no list.
	 */
	private List<GSResqRole> data;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public List<GSResqRole> getData() {
		return data;
	}

	public void setData(List<GSResqRole> data) {
		this.data = data;
	}

}
