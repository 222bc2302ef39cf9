/*
 * Sends the game-server requests as HTTP POSTs and hands each result to a callback supplied by the
 * caller. Each method fills a RequestParams body with game and op ids plus its own fields, logs
 * the URL with the params, and sends it. The anonymous RequestCallBack logs, calls the base
 * handler, then forwards to one of three callback interfaces, using that interface for both
 * success and failure. Server-list queries go through ServerHttpUtils with a gzip Accept-Encoding
 * header, while role queries and updates use HttpUtils after passing params to
 * GSTools.completeRequest. Results reach the caller only through the callback, which must not be
 * null.
 */
package com.elvano.gserver.utils;

import android.text.TextUtils;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSRespServerAppointResult;
import com.elvano.gserver.entity.GSRespServerResult;

import java.util.List;

public class GSHttpsUtil {

    private GSHttpsUtil() {
    }

    /**
     * Lazy singleton through the holder class: the JVM builds mInstance when InstanceImpl is first
     * loaded on the first call, and class initialisation makes this thread-safe without locking.
     */
    public static GSHttpsUtil getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final GSHttpsUtil mInstance = new GSHttpsUtil();
    }

    /**
     * 查询指定服
     */
    public void queryAppointServers(final String gameId, final String opId, final String serverListJson, HServerAppointBack callback) {
        // Shorthand that sends an empty opGameId and no columns; because the empty string is not
        // null, the OPGAME_ID field is still sent, with an empty value.
        queryAppointServers(gameId, opId, serverListJson, "", null, callback);
    }


    public void queryAppointServers(final String gameId, final String opId, final String serverListJson, String opGameId, final String backColumns,final HServerAppointBack callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(Constant.GAME_ID, gameId);
        // App id is derived from the game id; for game id 12 it is 12.vendor.example.
        params.addBodyParameter(Constant.APP_ID, gameId + ".vendor.example");
        params.addBodyParameter(Constant.OP_ID, opId);
        params.addBodyParameter(Constant.SERVER_IDS, serverListJson);
        // Only null omits OPGAME_ID; an empty string is still sent.
        if(null != opGameId){
            params.addBodyParameter(Constant.OPGAME_ID, opGameId);
        }
        // COLUMNS is sent only when backColumns is non-empty.
        if (!TextUtils.isEmpty(backColumns)) {
            params.addBodyParameter(Constant.COLUMNS, backColumns);
        }
        // Asks the server for a gzip-compressed response.
        params.addHeader("Accept-Encoding", "gzip");
        LogUtils.d(Constant.URL_QUERY_POINT_SERVERS + params);
        new ServerHttpUtils().send(HttpRequest.HttpMethod.POST, Constant.URL_QUERY_POINT_SERVERS, params, new RequestCallBack<GSRespServerAppointResult>() {
            @Override
            public void onSuccess(GSRespServerAppointResult responseInfo) {
                // Base handler first, then the caller's callback, which is used without a null
                // check and so must be non-null.
                LogUtils.e("queryAppointServers: 回调success");
                super.onSuccess(responseInfo);
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("queryAppointServers: 回调failure" + msg);
                // The failure's stack trace is printed before the caller is told; the
                // HttpException reaches the callback typed as Exception.
                error.printStackTrace();
                super.onFailure(error, msg);
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * 查询服务器列表
     */
    public void queryServers(final String gameId, final String opId, String opGameId, final int pageSize, final int pageNo, final String backJsonColumns, final HServerBack callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(Constant.GAME_ID, gameId);
        params.addBodyParameter(Constant.APP_ID, gameId + ".vendor.example");
        params.addBodyParameter(Constant.OP_ID, opId);
        if(null != opGameId){
            params.addBodyParameter(Constant.OPGAME_ID, opGameId);
        }
        // Paging fields are sent only when both values are positive; pageSize 20 with pageNo 0
        // sends neither field.
        if (pageSize > 0 && pageNo > 0) {
            params.addBodyParameter(Constant.PAGE_SIZE, pageSize + "");
            params.addBodyParameter(Constant.PAGE_NO, pageNo + "");
        }
        if (!TextUtils.isEmpty(backJsonColumns)) {
            params.addBodyParameter(Constant.COLUMNS, backJsonColumns);
        }
        params.addHeader("Accept-Encoding", "gzip");
        LogUtils.d(Constant.URL_QUERY_SERVERS + params);
        // Retry count 2 applies to this request only; the other methods create their clients
        // without setting it.
        new ServerHttpUtils().configRequestRetryCount(2)
                .send(HttpRequest.HttpMethod.POST, Constant.URL_QUERY_SERVERS, params, new RequestCallBack<GSRespServerResult>() {
            @Override
            public void onSuccess(GSRespServerResult responseInfo) {
                LogUtils.e("list:回调success");
                super.onSuccess(responseInfo);
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("list:回调failure");
                super.onFailure(error, msg);
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * 根据uid查询角色信息
     */
    public void queryRolesForUid(final String gameId, final String userId, final String opId, boolean isMix, final HRoleBack callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(Constant.GAME_ID, gameId);
        params.addBodyParameter(Constant.USER_ID, userId);
        params.addBodyParameter(Constant.OP_ID, opId);
        // isMix is sent as 1 or 0.
        params.addBodyParameter(Constant.IS_MIX, (isMix ? 1 : 0) + "");
        // Runs on the params after the ids are added and before sending; the role calls all do
        // this, unlike the server queries.
        GSTools.completeRequest(params);
        LogUtils.d(Constant.URL_QUERY_ROLES + params);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.URL_QUERY_ROLES, params, new RequestCallBack<GSRespRoleResult>() {
            @Override
            public void onSuccess(GSRespRoleResult responseInfo) {
                LogUtils.e("list:回调success");
                super.onSuccess(responseInfo);
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("list:回调failure");
                super.onFailure(error, msg);
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * 更新或添加角色信息
     *
     * @param gameId
     * @param opId
     * @param isMix
     * @param roles
     */
    public void updateRoles(String gameId, String opId, boolean isMix, List<GSDBRole> roles, final HRoleBack callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(Constant.GAME_ID, gameId);
        params.addBodyParameter(Constant.OP_ID, opId);
        params.addBodyParameter(Constant.IS_MIX, (isMix ? 1 : 0) + "");
        GSTools.completeRequest(params);
        // Roles go into DATA as the string GSTools.completeRoles builds, added after
        // completeRequest has already run on the params.
        params.addBodyParameter(Constant.DATA, GSTools.completeRoles(roles));
        LogUtils.d(Constant.URL_UPDATE_ROLES + params);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.URL_UPDATE_ROLES, params, new RequestCallBack<GSRespRoleResult>() {
            @Override
            public void onSuccess(GSRespRoleResult responseInfo) {
                LogUtils.e("list:回调success");
                super.onSuccess(responseInfo);
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("list:回调failure");
                super.onFailure(error, msg);
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * 删除角色信息
     */
    public void deleteRole(GSGameRole gameRole, boolean isMix, final HRoleBack callback) {
        // Identifies one role by the five ids taken from gameRole, which must be non-null.
        RequestParams params = new RequestParams();
        params.addBodyParameter(Constant.GAME_ID, gameRole.getGameId());
        params.addBodyParameter(Constant.USER_ID, gameRole.getUserId());
        params.addBodyParameter(Constant.OP_ID, gameRole.getOpId());
        params.addBodyParameter(Constant.SERVER_ID, gameRole.getServerId());
        params.addBodyParameter(Constant.ROLE_ID, gameRole.getRoleId());
        params.addBodyParameter(Constant.IS_MIX, (isMix ? 1 : 0) + "");
        GSTools.completeRequest(params);
        LogUtils.d(Constant.URL_DELETE_ROLE + params);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.URL_DELETE_ROLE, params, new RequestCallBack<GSRespRoleResult>() {
            @Override
            public void onSuccess(GSRespRoleResult responseInfo) {
                LogUtils.e("list:回调success");
                super.onSuccess(responseInfo);
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("list:回调failure");
                super.onFailure(error, msg);
                callback.onFailure(error, msg);
            }
        });
    }


    /**
     * 更新登录时间
     */
    public void updateLoginTime(GSGameRole gameRole, boolean isMix, long loginTime, final HRoleBack callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(Constant.GAME_ID, gameRole.getGameId());
        params.addBodyParameter(Constant.USER_ID, gameRole.getUserId());
        params.addBodyParameter(Constant.OP_ID, gameRole.getOpId());
        params.addBodyParameter(Constant.SERVER_ID, gameRole.getServerId());
        params.addBodyParameter(Constant.ROLE_ID, gameRole.getRoleId());
        params.addBodyParameter(Constant.IS_MIX, (isMix ? 1 : 0) + "");
        // The login time is sent as its decimal string, so 1500 becomes 1500 in text form.
        params.addBodyParameter(Constant.LOGIN_TIME, loginTime + "");
        GSTools.completeRequest(params);
        LogUtils.d(Constant.URL_UPDATE_TIME + params);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.URL_UPDATE_TIME, params, new RequestCallBack<GSRespRoleResult>() {
            @Override
            public void onSuccess(GSRespRoleResult responseInfo) {
                LogUtils.e("list:回调success");
                super.onSuccess(responseInfo);
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("list:回调failure");
                super.onFailure(error, msg);
                callback.onFailure(error, msg);
            }
        });
    }

    /**
     * Callback for queryAppointServers: onSuccess receives the parsed appoint result, and
     * onFailure receives the HttpException and its message.
     */
    public interface HServerAppointBack {

        void onSuccess(GSRespServerAppointResult responseInfo);

        void onFailure(Exception error, String msg);
    }

    /**
     * Callback for queryServers, with the same success and failure split.
     */
    public interface HServerBack {

        void onSuccess(GSRespServerResult responseInfo);

        void onFailure(Exception error, String msg);
    }

    /**
     * Shared by the four role calls (query, update, delete and login-time update), each of which
     * reports a GSRespRoleResult.
     */
    public interface HRoleBack {

        void onSuccess(GSRespRoleResult responseInfo);

        void onFailure(Exception error, String msg);

    }

}
