/*
 * Singleton entry point that checks caller input and passes role and server requests on to
 * GSController. init stores the app id and key in GSConfig. The role calls, queryGameRoles and
 * queryLastLogin all test GSConfig.checkConfig first, so init must succeed before them;
 * queryGameServers skips that check. Methods with callbacks report each rejected input as a
 * GSResultCode. createRole, updateRole and enterGame only log a rejection and return. The role and
 * last-login queries build a JSON object from the request fields and forward its MD5 digest
 * together with those fields.
 */
package com.elvano.gserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSGameRole;

import org.json.JSONArray;
import org.json.JSONObject;

public class GServerSDK {

	/**
	 * Created on first getInstance call; the synchronized method keeps concurrent first calls from
	 * building two instances.
	 */
	private static GServerSDK instance;
	/**
	 * Always true; passed to every controller call and included in the JSON that is hashed for
	 * queries.
	 */
	private final boolean isMix = true;

	private GServerSDK() {
	}

	public static synchronized GServerSDK getInstance() {
		if (instance == null) {
			instance = new GServerSDK();
		}
		return instance;
	}

	/**
	 * Returns false and leaves GSConfig untouched if either value is null or empty. Otherwise it
	 * stores both and returns true, so calling it again overwrites the earlier values.
	 */
	public boolean init(String appId, String appKey) {

		if (TextUtils.isEmpty(appId)) {
			return false;
		}

		if (TextUtils.isEmpty(appKey)) {
			return false;
		}

		GSConfig.getInstance().setAppId(appId);
		GSConfig.getInstance().setAppKey(appKey);
		return true;
	}

	/**
	 * @Description: 设置请求更新间隔
	 * 
	 * @param seconds
	 *            更新间隔，单位秒
	 */
	public void setUpdateInterval(int seconds) {
		// Passed through without any range check on seconds.
		GSController.getInstance().setUpdateInterval(seconds);
	}

	/**
	 * 请求角色信息
	 * 
	 * @param context
	 *            上下文
	 * @param gameId
	 *            对应游戏ID
	 * @param opId
	 *            渠道ID
	 * @param userId
	 *            用户ID
	 * @param opGameId
	 *            渠道-游戏对应id
	 * @param callback
	 *            回调接口
	 */
	public void queryGameRoles(Context context, String gameId, String opId,
			String opGameId, String userId, GSRolesCallBack callback) {
		// Parameter order here is opId, opGameId, userId. An empty JSONArray ends up the same as
		// null, because the full overload only serializes a non-empty array.
		this.queryGameRoles(context, gameId, opId, opGameId, userId,
				new JSONArray(), callback);
	}

	public void queryGameRoles(Context context, String gameId, String opId,
			String opGameId, String userId, JSONArray backColumn,
			GSRolesCallBack callback) {
		// With no callback there is no way to report a result, so the call is dropped after
		// logging.
		if (callback == null) {
			LogUtils.e("callback is null");
			return;
		}

		if (!GSConfig.getInstance().checkConfig()) {
			LogUtils.e("uninitialized");
			callback.onFailure(GSResultCode.UNINITIALIZED, "uninitialized");
			return;
		}

		if (context == null) {
			LogUtils.e("context is null");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "context is null");
			return;
		}

		if (TextUtils.isEmpty(gameId)) {
			LogUtils.e("gameId is empty");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "gameId is empty");
			return;
		}

		if (TextUtils.isEmpty(opId)) {
			LogUtils.e("opId is empty");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "opId is empty");
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			LogUtils.e("userId is empty");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "userId is empty");
			return;
		}

		// A null opGameId is only logged and the request continues with null. An empty string is
		// not checked at all.
		if (null == opGameId) {
			LogUtils.e("opGameId is empty");
		}

		String backJson = null;

		// backJson stays null for both a null and an empty array. It is then both hashed and sent
		// as null.
		if (null != backColumn && backColumn.length() > 0) {
			backJson = backColumn.toString();
			LogUtils.d("backJson:" + backJson);
		}

		String md5 = null;
		try {
			// With Android's org.json, putting a null value removes the key. So a null opGameId or
			// backJson leaves that key out of the hashed JSON instead of writing null.
			JSONObject object = new JSONObject();
			object.put("gameId", gameId);
			object.put("opId", opId);
			object.put("opGameId", opGameId);
			object.put("userId", userId);
			object.put("isMix", isMix);
			object.put("backColumns", backJson);
			// If building or hashing throws, md5 stays null and the request still goes ahead with
			// a null digest.
			md5 = Md5.getMD5(object.toString());

			LogUtils.d("md5:" + md5);

		} catch (Exception ex) {
			LogUtils.e("queryGameRoles,md5 is empty");
		}

		// The controller takes userId before opGameId, the reverse of this method's parameter
		// order.
		GSController.getInstance().queryGameRoles(context, gameId, opId,
				userId, opGameId, isMix, md5, backJson, callback);
	}

	/**
	 * 创建角色
	 * 
	 * @param context
	 *            上下文
	 * @param createTime
	 *            角色创建时间，单位秒
	 * @param role
	 *            角色信息
	 */
	public void createRole(Context context, long createTime, GSGameRole role) {
		this.createRole(context, createTime, isMix, role);
	}

	private void createRole(Context context, long createTime, boolean isMix,
			GSGameRole role) {
		if (!checkParams(context, role)) {
			return;
		}

		// createTime is a fallback to the current time in whole seconds when the caller passes
		// zero or a negative value.
		if (createTime <= 0) {
			createTime = System.currentTimeMillis() / 1000;
		}
		// Logs only the number of decimal digits in createTime, at error level, under the tag
		// "result".
		Log.e("result", "createTime=" + (createTime + "").length());

		// A 13-digit value is treated as milliseconds and reduced to seconds; for example
		// 1234567890123 becomes 1234567890. Any other length passes through unchanged.
		if ((createTime + "").length() == 13) {
			createTime = createTime / 1000;
		}

		// createRole has no callback, so a rejected role is visible only in the log.
		GSController.getInstance().createRole(context, role, createTime, isMix);
	}

	/**
	 * 更新角色
	 * 
	 * @param context
	 *            上下文
	 * @param role
	 *            角色信息
	 */
	public void updateRole(Context context, GSGameRole role) {
		this.updateRole(context, role, isMix);
	}

	/**
	 * Returns silently on bad input. checkParams already requires a non-empty roleId.
	 */
	private void updateRole(Context context, GSGameRole role, boolean isMix) {
		if (!checkParams(context, role)) {
			return;
		}

		if (TextUtils.isEmpty(role.getRoleId())) {
			LogUtils.e("roleId is empty");
			return;
		}

		GSController.getInstance().updateRole(context, role, isMix);
	}

	/**
	 * 删除角色
	 * 
	 * @param context
	 *            上下文
	 * @param role
	 *            角色信息
	 * @param callback
	 *            回调
	 */
	public void deleteRole(Context context, GSGameRole role,
			GSDeleteCallBack callback) {
		this.deleteRole(context, role, isMix, callback);
	}

	private void deleteRole(Context context, GSGameRole role, boolean isMix,
			GSDeleteCallBack callback) {
		// deleteRole runs the same checks as checkParams, in the same order. Here each failure
		// goes to onComplete(false, code, message) instead of only being logged.
		if (callback == null) {
			LogUtils.e("callback is null");
			return;
		}

		if (!GSConfig.getInstance().checkConfig()) {
			LogUtils.e("uninitialized");
			callback.onComplete(false, GSResultCode.UNINITIALIZED,
					"uninitialized");
			return;
		}

		if (context == null) {
			LogUtils.e("context is null");
			callback.onComplete(false, GSResultCode.PARAMS_FAILURE,
					"context is null");
			return;
		}

		// role must be non-null, because its getters are called directly without a null test.
		if (TextUtils.isEmpty(role.getGameId())) {
			LogUtils.e("gameId is empty");
			callback.onComplete(false, GSResultCode.PARAMS_FAILURE,
					"gameId is empty");
			return;
		}

		if (TextUtils.isEmpty(role.getOpId())) {
			LogUtils.e("opId is empty");
			callback.onComplete(false, GSResultCode.PARAMS_FAILURE,
					"opId is empty");
			return;
		}

		if (TextUtils.isEmpty(role.getUserId())) {
			LogUtils.e("userId is empty");
			callback.onComplete(false, GSResultCode.PARAMS_FAILURE,
					"userId is empty");
			return;
		}

		if (TextUtils.isEmpty(role.getServerId())) {
			LogUtils.e("serverId is empty");
			callback.onComplete(false, GSResultCode.PARAMS_FAILURE,
					"serverId is empty");
			return;
		}

		if (TextUtils.isEmpty(role.getRoleId())) {
			LogUtils.e("roleId is empty");
			callback.onComplete(false, GSResultCode.PARAMS_FAILURE,
					"roleId is empty");
			return;
		}

		// Reached only when every id, serverId and roleId included, is non-empty.
		GSController.getInstance().deleteRole(context, role, isMix, callback);
	}

	/**
	 * 用户进入游戏
	 * 
	 * @param context
	 *            上下文
	 * @param role
	 *            用户角色信息
	 */
	public void enterGame(Context context, GSGameRole role) {
		this.enterGame(context, role, isMix);
	}

	private void enterGame(Context context, GSGameRole role, boolean isMix) {
		// Entering the game therefore also needs a serverId and a roleId on the role.
		if (!checkParams(context, role)) {
			return;
		}

		GSController.getInstance().enterGame(context, role, isMix);
	}

	/**
	 * 获取游戏服列表
	 * 
	 * @param context
	 * @param gameId
	 *            游戏id
	 * @param opId
	 *            渠道id
	 * @param opGameId
	 *            渠道-游戏ID
	 * @param callback
	 *            回调
	 */
	public void queryGameServers(Context context, String gameId, String opId,
			String opGameId, GServerCallBack callback) {
		// Defaults are pageSize 0, pageNo 0 and no backColumns. The zeros are forwarded unchanged
		// to the controller.
		this.queryGameServers(context, gameId, opId, opGameId, 0, 0, callback,
				null);
	}

	/**
	 * 获取游戏服列表
	 * 
	 * @param context
	 * @param gameId
	 *            游戏id
	 * @param opId
	 *            渠道id
	 * @param opGameId
	 *            渠道-游戏ID
	 * @param callback
	 *            回调
	 * @param backColumns
	 *            返回指定字段
	 */
	public void queryGameServers(Context context, String gameId, String opId,
			String opGameId, GServerCallBack callback, JSONArray backColumns) {
		this.queryGameServers(context, gameId, opId, opGameId, 0, 0, callback,
				backColumns);
	}

	/**
	 * 获取游戏服列表
	 * 
	 * @param context
	 * @param gameId
	 *            游戏id
	 * @param opId
	 *            渠道id
	 * @param opGameId
	 *            渠道-游戏ID
	 * @param pageSize
	 *            页大小
	 * @param pageNo
	 *            页数
	 * @param callback
	 *            回调
	 * @param backColumns
	 *            返回指定字段
	 */
	public void queryGameServers(Context context, String gameId, String opId,
			String opGameId, int pageSize, int pageNo, GServerCallBack callback,
			JSONArray backColumns) {
		// Unlike the role queries, this path checks neither GSConfig nor userId, and it does not
		// log its parameter failures.
		if (callback == null) {
			LogUtils.e("callback is null, unable callback");
			return;
		}

		if (context == null) {
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "context is null");
			return;
		}

		if (TextUtils.isEmpty(gameId)) {
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "gameId is empty");
			return;
		}

		if (TextUtils.isEmpty(opId)) {
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "opId is empty");
			return;
		}

		String backJson = null;

		// Null and empty arrays both become a null backJson.
		if (null != backColumns && backColumns.length() > 0) {
			backJson = backColumns.toString();
		}

		// No MD5 is built for server queries; the plain fields and backJson are forwarded.
		GSController.getInstance().queryGameServers(context, gameId, opId,
				opGameId, pageSize, pageNo, callback, backJson);
	}

	/**
	 * 选服
	 * 
	 * @param context
	 *            上下文
	 * @param gameId
	 *            游戏id
	 * @param opId
	 *            渠道id
	 * @param opGameId
	 *            渠道-游戏ID
	 * @param userId
	 *            用户ID
	 * @param backColumn
	 *            返回指定字段
	 * @param callback
	 *            回调
	 */
	public void queryLastLogin(Context context, String gameId, String opId,
			String opGameId, String userId, JSONArray backColumn,
			GSRolesCallBack callback) {
		// Uses the same checks, order and MD5 input as queryGameRoles and differs only in the
		// controller method it calls. The result comes back as a role list through
		// GSRolesCallBack.
		if (callback == null) {
			LogUtils.e("queryLastLogin：callback is null");
			return;
		}

		if (!GSConfig.getInstance().checkConfig()) {
			LogUtils.e("uninitialized");
			callback.onFailure(GSResultCode.UNINITIALIZED, "uninitialized");
			return;
		}

		if (context == null) {
			LogUtils.e("context is null");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "context is null");
			return;
		}

		if (TextUtils.isEmpty(gameId)) {
			LogUtils.e("gameId is empty");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "gameId is empty");
			return;
		}

		if (TextUtils.isEmpty(opId)) {
			LogUtils.e("opId is empty");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "opId is empty");
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			LogUtils.e("userId is empty");
			callback.onFailure(GSResultCode.PARAMS_FAILURE, "userId is empty");
			return;
		}

		if (null == opGameId) {
			LogUtils.e("opGameId is empty");
		}

		String backJson = null;

		if (null != backColumn && backColumn.length() > 0) {
			backJson = backColumn.toString();
		}

		String md5 = null;
		try {
			JSONObject object = new JSONObject();
			object.put("gameId", gameId);
			object.put("opId", opId);
			object.put("opGameId", opGameId);
			object.put("userId", userId);
			object.put("isMix", isMix);
			object.put("backColumns", backJson);
			md5 = Md5.getMD5(object.toString());

		} catch (Exception ex) {
			LogUtils.e("queryGameRoles,md5 is empty");
		}

		// As with role queries, userId is passed before opGameId, and md5 may be null if hashing
		// failed.
		GSController.getInstance().queryLastLogin(context, gameId, opId,
				userId, opGameId, isMix, md5, backJson, callback);
	}

	/**
	 * Hard-coded string; it is not read from build metadata.
	 */
	public String getVersion() {
		return "2.3.1";
	}

	/**
	 * Checks run in order and stop at the first failure, which is only logged. role must be
	 * non-null, because its getters are called without a null test.
	 */
	private boolean checkParams(Context context, GSGameRole role) {
		if (!GSConfig.getInstance().checkConfig()) {
			LogUtils.e("uninitialized");
			return false;
		}

		if (context == null) {
			LogUtils.e("context is null");
			return false;
		}

		if (TextUtils.isEmpty(role.getGameId())) {
			LogUtils.e("gameId is empty");
			return false;
		}

		if (TextUtils.isEmpty(role.getOpId())) {
			LogUtils.e("opId is empty");
			return false;
		}

		if (TextUtils.isEmpty(role.getUserId())) {
			LogUtils.e("userId is empty");
			return false;
		}

		if (TextUtils.isEmpty(role.getServerId())) {
			LogUtils.e("serverId is empty");
			return false;
		}

		if (TextUtils.isEmpty(role.getRoleId())) {
			LogUtils.e("roleId is empty");
			return false;
		}

		return true;
	}
}
