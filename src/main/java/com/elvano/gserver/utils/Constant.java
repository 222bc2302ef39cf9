/*
 * Holds the request endpoint URLs, the JSON field names used in requests and conversions, and two
 * fixed storage names. The URLs are joined from two bases when the class is first loaded.
 */
package com.elvano.gserver.utils;

public class Constant {
    /**
     * System.getProperty is read only once, during class initialisation, so setting the property
     * after this class loads has no effect on any URL.
     */
    private static final String BASE_ROLE_URL = System.getProperty("gserver.role.url", "https://roles.example/gameRole");

    private static final String BASE_SERVER_URL = System.getProperty("gserver.server.url", "https://servers.example/server");

    /**
     * The system properties gserver.role.url and gserver.server.url move the two bases.
     * Role endpoints share BASE_ROLE_URL and server endpoints share BASE_SERVER_URL, so changing a
     * base moves every path under it.
     */
    public static final String URL_QUERY_ROLES = BASE_ROLE_URL + "/queryGameRoleList";
    public static final String URL_UPDATE_ROLES = BASE_ROLE_URL + "/batchUpdateGameRoles";
    public static final String URL_DELETE_ROLE = BASE_ROLE_URL + "/deleteGameRole";
    public static final String URL_UPDATE_TIME = BASE_ROLE_URL + "/updateLoginTime";
    public static final String URL_QUERY_SERVERS = BASE_SERVER_URL + "/queryServerList";
    public static final String URL_QUERY_POINT_SERVERS = BASE_SERVER_URL + "/queryAppointServer";

    /**
     * Key strings for JSON and request bodies; GSConvert.data2Obj uses them, so a rename here
     * changes the field names sent.
     */
    public static final String GAME_ID = "gameId";
    public static final String USER_ID = "userId";
    public static final String OP_ID = "opId";
    public static final String IS_MIX = "isMix";
    public static final String SERVER_ID = "serverId";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String GRADE = "grade";
    public static final String VIP_GRADE = "vipGrade";
    public static final String CREATE_TIME = "createTime";
    public static final String MODIFY_TIME = "modifyTime";
    public static final String LOGIN_TIME = "loginTime";
    public static final String EXTEND = "extend";
    public static final String DEVICE_ID = "deviceId";
    public static final String DATA = "data";

    /**
     * Note OPGAME_ID is spelled with a lower-case g, unlike the opGameId key used by CacheUtils.
     */
    public static final String APP_ID = "appId";
    public static final String OPGAME_ID = "opgameId";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE_NO = "pageNo";
    public static final String COLUMNS = "columns";
    public static final String SERVER_IDS = "serverIds";

    /**
     * Fixed names; anything reading them sees a different name if these change.
     */
    public static final String DB_NAME = "gsdkv2_d";
    public static final String PRE_NAME = "gsdkv2_t";
}
