package com.elvano.gserver.utils;

import com.elvano.android.framework.HttpUtils;

/**
 * The HttpUtils for the server-list endpoints (queryServerList, queryAppointServer); role
 * requests use a plain HttpUtils.
 */
public class ServerHttpUtils extends HttpUtils {
}
