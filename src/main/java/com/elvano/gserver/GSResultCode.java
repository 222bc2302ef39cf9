/*
 * Integer result codes handed to the SDK callbacks. 1 means success and 0 means an empty role
 * list. Every failure code is a negative value between -601 and -616, taken as an offset below
 * BASE.
 */
package com.elvano.gserver;

public class GSResultCode {

	/**
	 * 请求成功
	 */
	public static final int SUCCESS = 1;

	/**
	 * 角色信息为空
	 */
	public static final int ROLES_EMPTY = 0;

	/**
	 * Failure codes are BASE minus an offset; for example REQ_SIGN_FAILURE is -600 - 13 = -613.
	 * Offsets 3, 5 to 9 and 12 are not defined in this class.
	 */
	private static final int BASE = -600;

	/**
	 * 网络异常
	 */
	public static final int NETWORK_ERROR = BASE - 1;

	/**
	 * 未知错误
	 */
	public static final int UNKNOWN_FAILURE = BASE - 2;

	/**
	 * 参数不齐全
	 */
	public static final int PARAMS_FAILURE = BASE - 4;

	/**
	 * 请求参数异常
	 */
	public static final int REQ_PARAMS_FAILURE = BASE - 10;

	/**
	 * 接口服务内部异常
	 */
	public static final int REQ_INTERNAL_FAILURE = BASE - 11;

	/**
	 * 签名错误
	 */
	public static final int REQ_SIGN_FAILURE = BASE - 13;

	/**
	 * 签名超时
	 */
	public static final int REQ_SIGN_TIMEOUT = BASE - 14;

	/**
	 * SDK尚未初始化
	 */
	public static final int UNINITIALIZED = BASE - 15;

	/**
	 * 数据拒绝
	 */
	public static final int DATA_REFUSE = BASE - 16;
}
