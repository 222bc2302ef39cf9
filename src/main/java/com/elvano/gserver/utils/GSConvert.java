/*
 * Converts role and server data between four shapes, namely server responses, stored rows
 * (GSDBRole), SDK-facing roles (GSGameRole) and request-side roles (GSResqRole), plus a JSON form
 * of a stored row. Each method copies fields one by one into a new object and leaves its input
 * untouched. Level and VIP values are called grade and vipGrade on the request side but roleLevel
 * and roleVip elsewhere, and each method maps them across. Any field a method does not copy keeps
 * the target class's default.
 */
package com.elvano.gserver.utils;

import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSGameServer;
import com.elvano.gserver.entity.GSRespServer;
import com.elvano.gserver.entity.GSResqRole;

import org.json.JSONException;
import org.json.JSONObject;

public class GSConvert {
    /**
     * Copies fifteen fields straight across with no changes; a new field on GSRespServer must be
     * added here by hand.
     */
    public static GSGameServer respServer2GameServer(GSRespServer data) {
        GSGameServer server = new GSGameServer();
        server.setServerId(data.getServerId());
        server.setServerName(data.getServerName());
        server.setType(data.getType());
        server.setNewStyle(data.getNewStyle());
        server.setFirstOpentime(data.getFirstOpentime());
        server.setIsActive(data.getIsActive());
        server.setIsRecommend(data.getIsRecommend());
        server.setServerUrl(data.getServerUrl());
        server.setSocketDomain(data.getSocketDomain());
        server.setSocketPort(data.getSocketPort());
        server.setOpSid(data.getOpSid());
        server.setRechargeUrl(data.getRechargeUrl());
        server.setRechargeOpentime(data.getRechargeOpentime());
        server.setNoticeOpentime(data.getNoticeOpentime());
        server.setFcmTime(data.getFcmTime());
        return server;
    }


    /**
     * Writes roleLevel under "grade" and roleVip under "vipGrade"; gameId, opId, loginTime, the
     * mix flag and serverInfo are left out. If put throws, the exception is printed and the partly
     * filled object is still returned.
     */
    public static JSONObject data2Obj(GSDBRole data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(Constant.USER_ID, data.getUserId());
            obj.put(Constant.SERVER_ID, data.getServerId());
            obj.put(Constant.ROLE_ID, data.getRoleId());
            obj.put(Constant.ROLE_NAME, data.getRoleName());
            obj.put(Constant.GRADE, data.getRoleLevel());
            obj.put(Constant.EXTEND, data.getExtend());
            obj.put(Constant.DEVICE_ID, data.getDeviceId());
            obj.put(Constant.CREATE_TIME, data.getCreateTime());
            obj.put(Constant.MODIFY_TIME, data.getModifyTime());
            obj.put(Constant.VIP_GRADE, data.getRoleVip());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * The single createTime fills the create, modify and login times, so a new row passed 5000
     * gets 5000 for all three. serverInfo is not set here.
     */
    public static GSDBRole gameRole2Data(GSGameRole role, long createTime, String deviceId, boolean isMix, boolean updated) {
        GSDBRole data = new GSDBRole();
        data.setGameId(role.getGameId());
        data.setUserId(role.getUserId());
        data.setOpId(role.getOpId());
        data.setCreateTime(createTime);
        data.setModifyTime(createTime);
        data.setLoginTime(createTime);
        data.setMix(isMix);
        data.setDeviceId(deviceId);
        data.setServerId(role.getServerId());
        data.setRoleId(role.getRoleId());
        data.setRoleName(role.getRoleName());
        data.setRoleLevel(role.getRoleLevel());
        data.setRoleVip(role.getRoleVip());
        data.setExtend(role.getExtend());
        data.setUpdated(updated);
        return data;
    }

    /**
     * Game, operator and user ids come from the parameters rather than from the request role.
     * modifyTime starts equal to createTime while loginTime is taken from the role. serverInfo is
     * set to "{}", the text of an empty JSON object.
     */
    public static GSDBRole reqRole2Data(String gameId, String opId, String userId, String deviceId, boolean isMix, GSResqRole role, boolean updated) {
        GSDBRole data = new GSDBRole();
        data.setGameId(gameId);
        data.setOpId(opId);
        data.setMix(isMix);
        data.setUserId(userId);
        data.setServerId(role.getServerId());
        data.setRoleId(role.getRoleId());
        data.setRoleName(role.getRoleName());
        data.setRoleLevel(role.getGrade());
        data.setRoleVip(role.getVipGrade());
        data.setDeviceId(deviceId);
        data.setCreateTime(role.getCreateTime());
        data.setModifyTime(role.getCreateTime());
        data.setLoginTime(role.getLoginTime());
        data.setExtend(role.getExtend());
        data.setServerInfo(new JSONObject().toString());
        data.setUpdated(updated);
        return data;
    }

    /**
     * The stored createTime becomes roleCreateTime; deviceId, modifyTime, the mix flag and the
     * updated flag are not carried into the game role.
     */
    public static GSGameRole data2GameRole(GSDBRole data) {
        GSGameRole role = new GSGameRole();
        role.setServerId(data.getServerId());
        role.setRoleId(data.getRoleId());
        role.setRoleLevel(data.getRoleLevel());
        role.setRoleName(data.getRoleName());
        role.setRoleVip(data.getRoleVip());
        role.setExtend(data.getExtend());
        role.setGameId(data.getGameId());
        role.setOpId(data.getOpId());
        role.setUserId(data.getUserId());
        role.setRoleCreateTime(data.getCreateTime());
        role.setServerInfo(data.getServerInfo());
        role.setLoginTime(data.getLoginTime());
        return role;
    }

    /**
     * Copies only identity, name, level, VIP and extend; times and serverInfo stay at their
     * defaults on the returned role.
     */
    public static GSGameRole reRole2GameRole(String gameId, String opId, String userId, GSResqRole rRole) {
        GSGameRole gRole = new GSGameRole();
        gRole.setServerId(rRole.getServerId());
        gRole.setRoleId(rRole.getRoleId());
        gRole.setRoleName(rRole.getRoleName());
        gRole.setExtend(rRole.getExtend());
        gRole.setRoleLevel(rRole.getGrade());
        gRole.setRoleVip(rRole.getVipGrade());
        gRole.setGameId(gameId);
        gRole.setOpId(opId);
        gRole.setUserId(userId);
        return gRole;
    }

}
