/*
 * Holds one cached server-list reply, keyed by tag, so a save under an existing tag replaces that
 * row. CacheUtils answers from it while it is under 10 s old, and at any age once the request has
 * failed.
 */
package com.elvano.gserver.entity;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;

import java.io.Serializable;

/**
 * 服务器列表缓存：tag 为请求参数的MD5，每个 tag 一行，新的结果替换旧的；result 为返回内容的Base64，
 * resultTime 为保存时间（毫秒）。
 */
public class GSDBServerResult implements Serializable {

	private static final long serialVersionUID = 4019348862295043612L;

	@Id
	@Column(column = "query_md5")
	private String tag;
	@Column(column = "result")
	private String result;
	/**
	 * The tests' ageServerCache subtracts from this value to make a row look older.
	 */
	@Column(column = "r_time")
	private long resultTime;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public long getResultTime() {
		return resultTime;
	}

	public void setResultTime(long resultTime) {
		this.resultTime = resultTime;
	}

}
