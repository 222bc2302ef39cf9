/*
 * Keeps a local SQLite cache of game roles and of cached server-list results through one shared
 * DbUtils handle, which is opened on the first getInstance call. Each role is identified by the
 * five columns g_id, u_id, s_id, r_id and o_id, and each single-role write first looks the row up
 * by these and silently returns when any key is empty. saveOrUpdate merges incoming data so that
 * level, VIP, login and modify times do not go backwards. updateLegal and saveUpdated flip per-row
 * flags, and clearRoles prunes local rows that the latest server list no longer contains. Database
 * errors are printed and swallowed, so callers see null or no change instead of an exception.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSDBServerResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDBUtil {

    private GSDBUtil() {
    }

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static GSDBUtil instance;
    /**
     * Database handle opened on DB_NAME; it stays null until getInstance runs, so every other
     * method needs getInstance to have been called first.
     */
    private DbUtils mDbUtils;

    /**
     * Creates the instance and opens the database once; later calls return the same object and
     * ignore their Context. The application context is used so that the long-lived handle does not
     * keep whatever Context the caller passed, such as an Activity. synchronized keeps two threads
     * from creating two handles.
     */
    public synchronized static GSDBUtil getInstance(Context cxt) {
        if (instance == null) {
            instance = new GSDBUtil();
        }
        if (instance.mDbUtils == null) {
            instance.mDbUtils = DbUtils.create(cxt.getApplicationContext(), Constant.DB_NAME);
        }
        return instance;
    }

    /**
     * 存入或更新
     *
     * @param datas
     */
    public void saveOrUpdate(List<GSDBRole> datas) {
        // A null or empty list is a no-op.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            // Every item in a batch is stored with isLegal false; an existing row that is already
            // legal keeps that flag, as the merge below shows.
            saveOrUpdate(datas.get(i), false);
        }
    }

    /**
     * 保存单条数据
     *
     * @param data
     */
    public void saveOrUpdate(GSDBRole data, boolean isLegal) {
        // Upserts one role keyed by game, user, server, role and op id; a role missing any of the
        // five keys is dropped without notice. data must be non-null, since its getters are called
        // right away.
        if (TextUtils.isEmpty(data.getGameId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getServerId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getRoleId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getOpId())) {
            return;
        }
        // Five equality conditions joined by AND, so the lookup targets one logical role.
        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());
        GSDBRole dbData = null;
        try {
            // If the lookup throws, the error is printed and dbData stays null, so the code below
            // takes the insert path.
            dbData = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // New role: the flag passed in is stored as given and the whole incoming object is
        // written.
        if (dbData == null) {
            try {
                data.setLegal(isLegal);
                mDbUtils.saveOrUpdate(data);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//已经存在
            // Legal is sticky: a stored true is never reset, while a stored false takes the new
            // value, which may still be false.
            if (!dbData.isLegal()) {
                dbData.setLegal(isLegal);
            }
            // Level and VIP only rise. Example: stored level 10 VIP 2 and incoming level 8 VIP 3
            // give stored level 10 VIP 3.
            if (data.getRoleLevel() > dbData.getRoleLevel()) {
                dbData.setRoleLevel(data.getRoleLevel());
            }
            if (data.getRoleVip() > dbData.getRoleVip()) {
                dbData.setRoleVip(data.getRoleVip());
            }
            //role_name
            if (!TextUtils.isEmpty(data.getRoleName())) {
                // After the raises above, the stored values are the maximums, so the name is taken
                // only when the incoming role is at least as high on both. Example: stored 10/2
                // and incoming 12/2 with a name give stored 12/2, and 12 >= 12 and 2 >= 2, so the
                // name is replaced; incoming 12/1 keeps the old name even though the level rises
                // to 12.
                if (data.getRoleLevel() >= dbData.getRoleLevel()
                        && data.getRoleVip() >= dbData.getRoleVip()) {
                    dbData.setRoleName(data.getRoleName());
                }
            }
            if (data.getRoleLevel() > dbData.getRoleLevel()) {
                dbData.setRoleLevel(data.getRoleLevel());
            }
            if (data.getRoleVip() > dbData.getRoleVip()) {
                dbData.setRoleVip(data.getRoleVip());
            }
            //role_name
            if (!TextUtils.isEmpty(data.getRoleName())) {
                if (data.getRoleLevel() > dbData.getRoleLevel()
                        || data.getRoleVip() > dbData.getRoleVip()) {
                    dbData.setRoleName(data.getRoleName());
                }
            }
            // Timestamps only move forward; the difference test keeps the later of the two values.
            if (data.getModifyTime() - dbData.getModifyTime() > 0) {
                dbData.setModifyTime(data.getModifyTime());
            }
            if (data.getLoginTime() - dbData.getLoginTime() > 0) {
                dbData.setLoginTime(data.getLoginTime());
            }
            try {
                // Writes the merged stored row back, not the incoming object, so any fields not
                // merged above keep their stored values.
                mDbUtils.saveOrUpdate(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除单条数据
     *
     * @param data
     */
    public void deleteRole(GSDBRole data) {
        // Removes the stored row with the same five keys; an empty key or a missing row makes this
        // a no-op.
        if (TextUtils.isEmpty(data.getGameId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getServerId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getRoleId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getOpId())) {
            return;
        }
        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());
        GSDBRole dbData = null;
        try {
            // A failed lookup leaves dbData null, so nothing is deleted.
            dbData = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbData != null) {
            try {
                mDbUtils.delete(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据最新的数据删除不用的
     *
     * @param datas
     */
    public void clearRoles(String gameId, String opId, String userId, boolean isMix, List<GSDBRole> datas) {
        // Local rows for this game and user, across all op ids when isMix is true. Each local row
        // with no match in datas is deleted unless its created flag is set.
        List<GSDBRole> list = queryAllData(gameId, opId, userId, isMix);
        if (list != null && list.size() > 0) {
            // A null server list counts as empty, so every local row that is not marked created is
            // deleted. Example: three local rows, one of them created, and datas null: two rows
            // are deleted.
            if (datas == null) {
                datas = new ArrayList<>();
            }
            int countI = list.size();
            int countJ = datas.size();
            // Nested scan, costing local count times server count comparisons.
            for (int i = 0; i < countI; i++) {
                GSDBRole data = list.get(i);
                boolean found = false;
                for (int j = 0; j < countJ; j++) {
                    if (sameRole(data, datas.get(j))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    //数据没有比对到，是否是本地创建的记录
                    if (!data.isCreated()) {
                        Log.e("result", "delete:" + data.getServerId() + "," + data.getRoleId());
                        // deleteRole looks the row up again by its five keys before deleting it.
                        deleteRole(data);
                    }
                }
            }
        }
    }


    /**
     * Two roles match only when all five key strings are equal, compared case-sensitively with
     * equals.
     */
    private boolean sameRole(GSDBRole role1, GSDBRole role2) {
        if (!role1.getGameId().equals(role2.getGameId())) {
            return false;
        }
        if (!role1.getOpId().equals(role2.getOpId())) {
            return false;
        }
        if (!role1.getUserId().equals(role2.getUserId())) {
            return false;
        }
        if (!role1.getServerId().equals(role2.getServerId())) {
            return false;
        }
        if (!role1.getRoleId().equals(role2.getRoleId())) {
            return false;
        }
        return true;
    }

    /**
     * 更新合法字段
     *
     * @param gameId
     * @param opId
     * @param userId
     * @param serverInfo
     * @return
     */
    public List<GSDBRole> updateLegal(String gameId, String opId, String userId, String serverInfo) {
        // serverInfo is a JSON object whose server_id field selects the rows; if parsing fails or
        // the field is missing, serverId stays empty and the method returns null below.
        String serverId = "";
        try {
            JSONObject jsonObject = new JSONObject(serverInfo);
            serverId = jsonObject.getString("server_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        if (TextUtils.isEmpty(opId)) {
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (TextUtils.isEmpty(serverId)) {
            return null;
        }
        // Role id is not part of this filter, so every role of the user on that server is updated.
        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", gameId);
        b.and("u_id", "=", userId);
        b.and("s_id", "=", serverId);
        b.and("o_id", "=", opId);
        try {
            List<GSDBRole> list = mDbUtils.findAll(Selector.from(GSDBRole.class).where(b));
            if (list == null || list.isEmpty()) {
                return null;
            } else {
                for (GSDBRole gsdbRole : list) {
                    // Each row is marked legal and stores the full serverInfo string.
                    gsdbRole.setLegal(true);
                    gsdbRole.setServerInfo(serverInfo);
                }
                // Returns the updated rows; null means bad input, no matching rows, or a database
                // error.
                mDbUtils.saveOrUpdateAll(list);
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新登录时间
     *
     * @param gameId
     * @param opId
     * @param userId
     * @param loginTime
     */
    public void saveLoginTime(String gameId, String opId, String userId, String serverId, String roleId, long loginTime) {
        // Overwrites the login time of one stored role without the only-forward rule that
        // saveOrUpdate uses, so an older time can replace a newer one. A missing row or an empty
        // key means no change.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        if (TextUtils.isEmpty(opId)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (TextUtils.isEmpty(serverId)) {
            return;
        }
        if (TextUtils.isEmpty(roleId)) {
            return;
        }
        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", gameId);
        b.and("u_id", "=", userId);
        b.and("s_id", "=", serverId);
        b.and("r_id", "=", roleId);
        b.and("o_id", "=", opId);
        GSDBRole dbData = null;
        try {
            dbData = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(b));
            if (dbData == null) {
                return;
            } else {
                dbData.setLoginTime(loginTime);
            }
            try {
                mDbUtils.saveOrUpdate(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将已经上传成功的数据置为已上传
     *
     * @param datas
     * @param updated
     */
    public void saveUpdated(List<GSDBRole> datas, boolean updated) {
        // A null or empty list is a no-op.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0, count = datas.size(); i < count; i++) {
            saveUpdated(datas.get(i), updated);
        }
    }

    /**
     * Sets the updated flag on the stored row with the same five keys and always clears created,
     * so clearRoles may later delete that row. Nothing is written when the row is missing.
     */
    public void saveUpdated(GSDBRole data, boolean updated) {
        if (TextUtils.isEmpty(data.getGameId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getServerId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getRoleId())) {
            return;
        }
        if (TextUtils.isEmpty(data.getOpId())) {
            return;
        }
        WhereBuilder b = WhereBuilder.b();
        b.and("g_id", "=", data.getGameId());
        b.and("u_id", "=", data.getUserId());
        b.and("s_id", "=", data.getServerId());
        b.and("r_id", "=", data.getRoleId());
        b.and("o_id", "=", data.getOpId());
        GSDBRole dbData = null;
        try {
            dbData = mDbUtils.findFirst(Selector.from(GSDBRole.class).where(b));
            if (dbData == null) {
                return;
            } else {
                dbData.setUpdated(updated);
                dbData.setCreated(false);
            }
            try {
                mDbUtils.saveOrUpdate(dbData);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询本地的数据
     *
     * @param gameId
     * @param userId
     * @return
     */
    public List<GSDBRole> queryAllData(String gameId, String opId, String userId, boolean isMix) {
        // Returns every local role for the game and user, adding the op id filter only when isMix
        // is false, sorted on column l_t with the order flag true; returns null on error.
        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("g_id", "=", gameId);
            b.and("u_id", "=", userId);
            if (!isMix) {
                b.and("o_id", "=", opId);
            }
            return mDbUtils.findAll(Selector.from(GSDBRole.class).where(b).orderBy("l_t", true));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询本地的合法数据
     *
     * @param gameId
     * @param userId
     * @return
     */
    public List<GSDBRole> queryLegalData(String gameId, String opId, String userId, boolean isMix) {
        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("g_id", "=", gameId);
            b.and("u_id", "=", userId);
            // Same as queryAllData but limited to rows whose is_legal column is true.
            b.and("is_legal", "=", true);
            if (!isMix) {
                b.and("o_id", "=", opId);
            }
            return mDbUtils.findAll(Selector.from(GSDBRole.class).where(b).orderBy("l_t", true));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询本地的更新数据
     *
     * @param gameId
     * @return
     */
    public List<GSDBRole> queryUpdateData(String gameId, String opId) {
        // Rows for the game and op whose up column is false, meaning their updated flag is unset;
        // user id is not filtered, so rows of all users are returned, in no set order.
        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("g_id", "=", gameId);
            b.and("o_id", "=", opId);
            b.and("up", "=", false);
            return mDbUtils.findAll(Selector.from(GSDBRole.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存服务器列表缓存
     *
     * @param dbData
     * @param cxt
     */
    public void saveOrUpdateServerResult(GSDBServerResult dbData, Context cxt) {
        try {
            // Stores one server-list cache entry as given; errors are printed and ignored.
            mDbUtils.saveOrUpdate(dbData);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the cached server-list result by its query_md5 key; returns null when none is
     * stored or the query fails.
     */
    public GSDBServerResult queryServerResult(String md5) {
        try {
            WhereBuilder b = WhereBuilder.b();
            b.and("query_md5", "=", md5);
            return mDbUtils.findFirst(Selector.from(GSDBServerResult.class).where(b));
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
