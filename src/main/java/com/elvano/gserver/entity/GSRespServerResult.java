/*
 * Parsed reply of the paged server-list endpoint. CacheUtils stores it and answers it again for
 * the same request parameters.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器列表接口的返回：data 含总数 totalCount 与本页的游戏服列表 list，每一项为一个游戏服的JSON文本。
 */
public class GSRespServerResult implements Serializable {

	private static final long serialVersionUID = 8143512977032554165L;

	private int retCode;
	private ServerList data;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public ServerList getData() {
		return data;
	}

	public void setData(ServerList data) {
		this.data = data;
	}

	public static class ServerList implements Serializable {

		private static final long serialVersionUID = -3624097871653530512L;

		/**
		 * The count over all pages, not the length of list. The callback passes it as the code of
		 * onSuccess, for example 5 with a two-item page.
		 */
		private int totalCount;
		/**
		 * Each server's JSON holds only the columns asked for, so an unrequested key such as
		 * socket_port converts to null.
		 */
		private List<String> list;

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

	}
}
