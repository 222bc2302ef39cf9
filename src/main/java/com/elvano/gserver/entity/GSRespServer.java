/*
 * Serializable bean that mirrors GSGameServer field for field. Here each field except type carries
 * a @JSONField name, so the JSON library maps snake_case keys such as "server_id" or
 * "recharge_opentime" onto the camelCase fields. Values are held as Strings exactly as the
 * response supplies them. The accessors only read and write their own field.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

public class GSRespServer implements Serializable {

	/**
	 * Shares its serialVersionUID with GSGameServer. Keeping it fixed lets serialized instances of
	 * this class still be read after compatible field changes.
	 */
	private static final long serialVersionUID = -734499717849860129L;

	/**
	 * The annotation name must match the response key exactly. Renaming the Java field keeps the
	 * mapping, but changing the name string breaks it.
	 */
	@JSONField(name = "server_id")
	private String serverId;
	@JSONField(name = "server_name")
	private String serverName;
	private String type;
	@JSONField(name = "new_style")
	private String newStyle;
	@JSONField(name = "first_opentime")
	private String firstOpentime;
	/**
	 * is_active and is_recommend arrive as strings, not booleans, and are stored without
	 * conversion.
	 */
	@JSONField(name = "is_active")
	private String isActive;
	@JSONField(name = "is_recommend")
	private String isRecommend;
	@JSONField(name = "server_url")
	private String serverUrl;
	@JSONField(name = "socket_domain")
	private String socketDomain;
	/**
	 * socket_port is stored as text; callers must parse it before using it as a number.
	 */
	@JSONField(name = "socket_port")
	private String socketPort;

	/**
	 * The operator and recharge keys below follow the same snake_case mapping as the fields above.
	 */
	@JSONField(name = "op_sid")
	private String opSid;
	@JSONField(name = "recharge_url")
	private String rechargeUrl;
	@JSONField(name = "recharge_opentime")
	private String rechargeOpentime;
	@JSONField(name = "notice_opentime")
	private String noticeOpentime;
	/**
	 * fcm_time is kept as an unparsed string, like the other time fields in this class.
	 */
	@JSONField(name = "fcm_time")
	private String fcmTime;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNewStyle() {
		return newStyle;
	}

	public void setNewStyle(String newStyle) {
		this.newStyle = newStyle;
	}

	public String getFirstOpentime() {
		return firstOpentime;
	}

	public void setFirstOpentime(String firstOpentime) {
		this.firstOpentime = firstOpentime;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getSocketDomain() {
		return socketDomain;
	}

	public void setSocketDomain(String socketDomain) {
		this.socketDomain = socketDomain;
	}

	public String getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(String socketPort) {
		this.socketPort = socketPort;
	}

	public String getOpSid() {
		return opSid;
	}

	public void setOpSid(String opSid) {
		this.opSid = opSid;
	}

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public void setRechargeUrl(String rechargeUrl) {
		this.rechargeUrl = rechargeUrl;
	}

	public String getRechargeOpentime() {
		return rechargeOpentime;
	}

	public void setRechargeOpentime(String rechargeOpentime) {
		this.rechargeOpentime = rechargeOpentime;
	}

	public String getNoticeOpentime() {
		return noticeOpentime;
	}

	public void setNoticeOpentime(String noticeOpentime) {
		this.noticeOpentime = noticeOpentime;
	}

	public String getFcmTime() {
		return fcmTime;
	}

	public void setFcmTime(String fcmTime) {
		this.fcmTime = fcmTime;
	}

	
}
