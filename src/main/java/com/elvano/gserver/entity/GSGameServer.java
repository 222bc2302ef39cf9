/*
 * Serializable bean for one game server, holding the same fifteen fields as GSRespServer but
 * without JSON key annotations. Every value, including port, flags and opening times, is held as a
 * String. Parsing and validation are left to whoever reads the fields. Each getter and setter only
 * reads or writes its own field, with no conversion.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;

public class GSGameServer implements Serializable {

	/**
	 * Same serialVersionUID as GSRespServer. Java serialization compares this value when reading,
	 * so changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -734499717849860129L;

	private String serverId;
	private String serverName;
	private String type;
	private String newStyle;
	/**
	 * The opening time is kept as raw text in whatever format the source supplied; nothing here
	 * converts it.
	 */
	private String firstOpentime;
	/**
	 * isActive and isRecommend are strings, not booleans, so any comparison must match the exact
	 * text stored.
	 */
	private String isActive;
	private String isRecommend;
	private String serverUrl;
	private String socketDomain;
	/**
	 * The port stays a String; no numeric parsing or range check happens in this class.
	 */
	private String socketPort;

	/**
	 * This second group holds the operator server id and recharge, notice and fcm timing details.
	 * Like the fields above, they are stored as plain strings.
	 */
	private String opSid;
	private String rechargeUrl;
	private String rechargeOpentime;
	private String noticeOpentime;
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
