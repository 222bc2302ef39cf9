package com.elvano.gserver;

import com.elvano.gserver.entity.GSGameRole;

import java.util.List;

/**
 * GServerSDK reports its own argument failures through onFailure using GSResultCode values.
 */
public interface GSRolesCallBack {

	/**
	 * 请求成功
	 * 
	 * @param roles
	 *            角色信息列表
	 */
	public void onSuccess(List<GSGameRole> roles);

	/**
	 * 请求失败
	 * 
	 * @param ret
	 *            错误码
	 * @param error
	 *            具体错误描述
	 */
	public void onFailure(int ret, String error);
}
