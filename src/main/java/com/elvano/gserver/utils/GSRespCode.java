/*
 * Integer codes for request outcomes: zero means success, and the others mark authentication,
 * internal, empty-data, duplicate-submission, signature and signature-timeout failures.
 */
package com.elvano.gserver.utils;

public class GSRespCode {

    /**
     * 请求成功
     */
    public static final int SUCCESS = 0;
    /**
     * 认证信息错误
     */
    public static final int PARAMS_FAILURE = 200;
    /**
     * 系统异常
     */
    public static final int INTERNAL_FAILURE = 300;
    /**
     * 请求无数据
     */
    public static final int DATA_EMPTY = 401;
    /**
     * 签名错误
     */
    public static final int SIGN_FAILURE = 900;
    /**
     * 签名超时
     */
    public static final int SIGN_TIMEOUT = 901;
    /**
     * 请勿重复提交
     */
    public static final int DATA_REFUSE = 402;

}
