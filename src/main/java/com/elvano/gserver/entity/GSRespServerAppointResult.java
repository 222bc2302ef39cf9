/*
 * Reply of the lookup for specific servers: unlike the paged list it has no total count, only the
 * matching servers.
 */
package com.elvano.gserver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 指定服接口的返回：data 中每一项为一个游戏服的JSON文本。
 */
public class GSRespServerAppointResult implements Serializable {

	private static final long serialVersionUID = -2890458916427715803L;

	private int retCode;
	private List<String> data;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

}
