package com.elvano.gserver;

import java.util.List;

/**
 * Callback for queryGameServers. GServerSDK reports argument failures through onFailure with
 * PARAMS_FAILURE.
 */
public interface GServerCallBack {

    /**
     * 请求成功
     * 
     * @param totalCount
     *            游戏服总数
     * @param servers
     *            游戏服列表
     */
    public void onSuccess(int totalCount, List<String> servers);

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
