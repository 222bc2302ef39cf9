/*
 * Caches server-list responses in the local database and serves them back to a callback, keyed by
 * an MD5 of the request's parameters. saveGSRespServerResult serialises the response to JSON,
 * Base64-encodes it and stores it with the current time. isCallBackData rebuilds the same key,
 * looks up the row and, if the row is fresh or the HTTP call failed, decodes it and hands its data
 * to the callback. Both methods must put the same six values under the same names into the key
 * JSON, or saved rows will never be found.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.GServerCallBack;
import com.elvano.gserver.entity.GSDBServerResult;
import com.elvano.gserver.entity.GSRespServerResult;

import java.util.List;

import org.json.JSONObject;

public class CacheUtils {

    /**
     * Any failure in encoding or hashing logs a warning and returns without writing, so the cache
     * simply misses later.
     */
    public static void saveGSRespServerResult(Context context, String gameId, String opId, String opGameId, int pageSize, int pageNo, String backJson, GSRespServerResult resp) {
        String data = JsonUtils.toJSONString(resp);
        // Uses the platform default charset for the bytes; isCallBackData decodes with new
        // String(...), which uses the same default, so the round trip matches.
        String base64Data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        if (TextUtils.isEmpty(base64Data)) {
            LogUtils.w("saveGSRespServerResult,保存数据的时候转化出错，获取的为空");
            return;
        }
        String md5;
        try {
            JSONObject md5Json = new JSONObject();
            md5Json.put("gameId", gameId);
            md5Json.put("opId", opId);
            md5Json.put("opGameId", opGameId);
            md5Json.put("pageSize", pageSize);
            md5Json.put("pageNo", pageNo);
            // backJson is part of the key, so two requests that differ only in backJson get
            // separate cache rows.
            md5Json.put("backJson", backJson);
            md5 = Md5.getMD5(md5Json.toString());
            if (TextUtils.isEmpty(md5)) {
                LogUtils.w("saveGSRespServerResult,获取md5的为空");
                return;
            }
        } catch (Exception e) {
            LogUtils.w("saveGSRespServerResult,获取MD5值出错\n" + Log.getStackTraceString(e));
            return;
        }
        GSDBServerResult dbresp = new GSDBServerResult();
        dbresp.setResult(base64Data);
        // This timestamp drives the 10-second freshness check in isCallBackData.
        dbresp.setResultTime(System.currentTimeMillis());
        dbresp.setTag(md5);
        GSDBUtil.getInstance(context).saveOrUpdateServerResult(dbresp, context);
    }

    /**
     * Returns true only after callback.onSuccess has been called with cached data; every false
     * return means the caller must use its own network result.
     */
    public static boolean isCallBackData(Context context, String gameId, String opId, String opGameId, int pageSize, int pageNo, String backJson, GServerCallBack callback, boolean httpError) {
        String md5;
        try {
            JSONObject md5Json = new JSONObject();
            md5Json.put("gameId", gameId);
            md5Json.put("opId", opId);
            md5Json.put("opGameId", opGameId);
            md5Json.put("pageSize", pageSize);
            md5Json.put("pageNo", pageNo);
            md5Json.put("backJson", backJson);
            md5 = Md5.getMD5(md5Json.toString());
            if (TextUtils.isEmpty(md5)) {
                LogUtils.w("isCallBackData,获取md5的为空");
                return false;
            }
        } catch (Exception e) {
            LogUtils.w("isCallBackData,获取MD5值出错\n" + Log.getStackTraceString(e));
            return false;
        }
        GSDBServerResult result = GSDBUtil.getInstance(context).queryServerResult(md5);
        if (result == null) {
            LogUtils.w("isCallBackData,查询数据库获取的对象为空");
            return false;
        }
        // Example: saved at 1000 ms and read at 9000 ms gives 8000 < 10000, so the row is served;
        // read at 12000 ms gives 11000, so it is rejected unless httpError is true, which serves a
        // row of any age.
        if (System.currentTimeMillis() - result.getResultTime() < 10 * 1000 || httpError) {
            String base64Decode = new String(Base64.decode(result.getResult(), Base64.DEFAULT));
            GSRespServerResult resp = string2GSRespServerResult(base64Decode);
            if (resp == null) {
                LogUtils.w("isCallBackData,数据库对象转化为请求返回对象异常，返回为空");
                return false;
            }
            List<String> list = resp.getData().getList();
            callback.onSuccess(resp.getData().getTotalCount(), list);
            return true;
        }
        LogUtils.w("isCallBackData,查询数据库获取的对象缓存对象大于10s");
        return false;
    }

    /**
     * Returns null on any parse error instead of throwing; isCallBackData treats null as a cache
     * miss.
     */
    public static GSRespServerResult string2GSRespServerResult(String cacheData) {
        try {
            return JsonUtils.parseObject(cacheData, GSRespServerResult.class);
        } catch (Exception e) {
            LogUtils.w("string2GSRespServerResult,转换出错\n" + Log.getStackTraceString(e));
        }
        return null;
    }
}
