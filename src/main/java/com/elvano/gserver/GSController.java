/*
 * Mediates between callers and a remote game-server service, answering from a local cache or role
 * database first and then refreshing over HTTPS. Server lists go through CacheUtils before and
 * after the request. Role lookups read legal rows from GSDBUtil and hand them to the callback at
 * once. They then fetch the user's roles, rewrite the local rows, ask for the appointed servers so
 * updateLegal can mark rows, and upload any pending rows. Role create, update, delete and login
 * calls write locally before syncing, with updateRole throttled by a static interval. The
 * singleton's md5-keyed timestamp map is shared by queryGameRoles and queryLastLogin, so a recent
 * refresh by either can make the other skip the network.
 */
package com.elvano.gserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSRespServerAppointResult;
import com.elvano.gserver.entity.GSRespServerResult;
import com.elvano.gserver.entity.GSResqRole;
import com.elvano.gserver.utils.CacheUtils;
import com.elvano.gserver.utils.GSConvert;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSHttpsUtil;
import com.elvano.gserver.utils.GSHttpsUtil.HRoleBack;
import com.elvano.gserver.utils.GSHttpsUtil.HServerAppointBack;
import com.elvano.gserver.utils.GSHttpsUtil.HServerBack;
import com.elvano.gserver.utils.GSRespCode;
import com.elvano.gserver.utils.GSTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * <b>GServer业务逻辑类</b><br>
 */
public class GSController {
	/**
	 * Single shared instance, created lazily by getInstance; the private constructor keeps other
	 * classes from making more.
	 */
	private static GSController instance;
	private GSController() {
		
	}
	
	/**
	 * Synchronized so two threads arriving at first use cannot both see null and build two
	 * instances; later calls return the same object.
	 */
	public static synchronized GSController getInstance(){
		if(instance == null){
			instance = new GSController();
		}
		return instance;
	}
	
	public void queryGameServers(final Context context, String gameId, String opId, String opGameId, int pageSize, int pageNo, final GServerCallBack callback, String backJson){
		// The last argument is false here and true in the network-failure path below, so the same
		// cache lookup runs under two settings; when it reports true, no request is sent.
		if(CacheUtils.isCallBackData(context, gameId, opId, opGameId, pageSize, pageNo, backJson, callback, false)){
			LogUtils.d("queryGameServers,发起请求前使用缓存返回了数据");
			return;
		}

		// backJson goes both to the request and to both cache calls, and the seven query values
		// are passed unchanged to each.
		GSHttpsUtil.getInstance().queryServers(gameId, opId, opGameId, pageSize, pageNo, backJson,new HServerBack() {

			@Override
			public void onSuccess(GSRespServerResult response) {
				// A null body arrives through onSuccess, so it is reported as an internal failure
				// rather than NETWORK_ERROR.
				if(response == null){
					callback.onFailure(GSResultCode.REQ_INTERNAL_FAILURE, "访问服务器出错");
					return;
				}
				// Only a SUCCESS reply is written to the cache; every other code maps to a
				// GSResultCode and message without touching it, so an earlier cached entry
				// survives an error reply.
				if (response.getRetCode() == GSRespCode.SUCCESS) {
					List<String> datas = response.getData().getList();
					CacheUtils.saveGSRespServerResult(context, gameId, opId, opGameId, pageSize, pageNo, backJson, response);
					
					callback.onSuccess(response.getData().getTotalCount(), datas);
				} else if(GSRespCode.DATA_EMPTY == response.getRetCode()){
					// An empty result is reported with the literal code 0 rather than a
					// GSResultCode constant.
					callback.onFailure(0, "无数据");
				} else if(GSRespCode.DATA_REFUSE == response.getRetCode()){
					callback.onFailure(GSResultCode.DATA_REFUSE, "风控拒绝");
				} else if(GSRespCode.INTERNAL_FAILURE == response.getRetCode()){
					callback.onFailure(GSResultCode.REQ_INTERNAL_FAILURE, "内部服务错误");
				} else if(GSRespCode.PARAMS_FAILURE == response.getRetCode()){
					callback.onFailure(GSResultCode.REQ_PARAMS_FAILURE, "请求参数错误");
				} else if(GSRespCode.SIGN_FAILURE == response.getRetCode()){
					callback.onFailure(GSResultCode.REQ_SIGN_FAILURE, "签名错误");
				} else if(GSRespCode.SIGN_TIMEOUT == response.getRetCode()){
					callback.onFailure(GSResultCode.REQ_SIGN_TIMEOUT, "签名超时");
				} else {
					callback.onFailure(GSResultCode.UNKNOWN_FAILURE, "请求返回错误");
				}
			}
			
			@Override
			public void onFailure(Exception error, String msg) {
				// On a transport failure the cache is tried again with the flag set to true before
				// NETWORK_ERROR is reported, so a caller can still get data when the request could
				// not be made.
				if(CacheUtils.isCallBackData(context, gameId, opId, opGameId, pageSize, pageNo, backJson, callback, true)){
					LogUtils.d("queryGameServers,请求异常网络问题？使用缓存返回了数据");
					return;
				}
				LogUtils.w("queryGameServers failed: "+ msg + "\n" + Log.getStackTraceString(error));
				callback.onFailure(GSResultCode.NETWORK_ERROR, msg);
			}
		});
		
	}
	
	/**
	 * Answers from the local database at once when legal rows exist, then refreshes from the
	 * server. Because local rows may already have gone out, later server errors and the
	 * appointed-server result reach the callback only when list was empty; otherwise the refresh
	 * just rewrites the database for the next call. md5 keys the 10-second repeat guard.
	 */
	public void queryGameRoles(final Context context, final String gameId,final String opId, final String userId,final String opGameId, final boolean isMix,String md5,final String backColumns,final GSRolesCallBack callback) {
		// Final so the nested callbacks can read it; whether it is empty decides, in every branch
		// below, if a callback is still owed.
		final List<GSDBRole> list = GSDBUtil.getInstance(context).queryLegalData(gameId,opId,userId,isMix);
		if(list != null && list.size() > 0){//返回本地数据
			int count = list.size();
			List<GSGameRole> callBackData = new ArrayList<GSGameRole>();
			for (int i = 0; i < count; i++) {
				callBackData.add(GSConvert.data2GameRole(list.get(i)));
			}
			callback.onSuccess(callBackData);
			// With local data already returned, a call with the same non-empty md5 within 10*1000
			// ms of the last recorded one skips the network. Example: a repeat 4 s later returns
			// here; one 11 s later refreshes. The map is also written by queryLastLogin.
			if(!TextUtils.isEmpty(md5) && timeStampCache.containsKey(md5) && System.currentTimeMillis() - timeStampCache.get(md5) <= 10*1000){
				LogUtils.d("queryGameServers,10s内的再次点击不发起网络请求");
				return;
			}
		}
		// Reached when there was no local data or the window had passed; the time is recorded
		// before the request, so the window starts at request time and a failed request still
		// counts.
		timeStampCache.put(md5, System.currentTimeMillis());
		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId,opId, isMix, new HRoleBack() {

			@Override
			public void onSuccess(GSRespRoleResult response) {
				// A null response and any non-SUCCESS code both fall to the else branch further
				// down.
				if (response != null && GSRespCode.SUCCESS == response.getRetCode()) {
					LogUtils.d("queryGameRoles|获取数据成功");
					List<GSResqRole> datas = response.getData();
					if(datas != null && datas.size() > 0){
						int count = datas.size();
						List<GSDBRole> updateAppoint = new ArrayList<GSDBRole>();
						JSONArray appointServerIds = new JSONArray();
						for (int i = 0; i < count; i++) {
							// Each returned role becomes a row for this game, operator, user,
							// device and mix flag, and its server id goes into the JSON array sent
							// with the appointed-server request.
							updateAppoint.add(GSConvert.reqRole2Data(gameId,opId,userId,GSTools.getDeviceId(context),isMix,datas.get(i),true));
							appointServerIds.put(datas.get(i).getServerId());//获取指定行列数据
						}
						//清空数据库数据
						GSDBUtil.getInstance(context).clearRoles(gameId, opId,userId, isMix,updateAppoint);
						// Saving follows clearRoles, which was given the same fresh list, so the
						// old rows are dropped as clearRoles decides before the server's current
						// set is stored.
						GSDBUtil.getInstance(context).saveOrUpdate(updateAppoint);
						
						//去拉取指定行列数据
						GSHttpsUtil.getInstance().queryAppointServers(gameId, opId,appointServerIds.toString(),opGameId,backColumns, new HServerAppointBack() {
							
							// Each returned server value is passed to updateLegal and the rows it
							// returns are gathered; they are delivered only when no local rows
							// were sent earlier.
							@Override
							public void onSuccess(GSRespServerAppointResult response) {
								if (response != null && GSRespCode.SUCCESS == response.getRetCode()) {
									List<String> datas = response.getData();
									if (datas != null && !datas.isEmpty()) {
										//处理指定的NeedProtect
										List<GSDBRole> temp = new ArrayList<GSDBRole>();
										for(String val : datas){
											Log.d("ddd", "server:"+val);
											List<GSDBRole> legals = GSDBUtil.getInstance(context).updateLegal(gameId, opId,userId,val);
											if(legals != null && !legals.isEmpty()){
												temp.addAll(legals);
											}
										}
										
										//只返回指定服数据
										if(list == null || list.size() <=0){
											// Every collected row is returned here, unlike
											// queryLastLogin, and an empty temp still yields
											// onSuccess with an empty list.
											List<GSGameRole> callBackData = new ArrayList<GSGameRole>();
											for (GSDBRole val: temp) {
												callBackData.add(GSConvert.data2GameRole(val));
											}
											callback.onSuccess(callBackData);
										}
									} else {//appoint 返回的数据为空
										// An empty appointed list counts as an error only for a
										// caller still waiting on data.
										if(list == null || list.size() <=0){
											callback.onFailure(GSResultCode.UNKNOWN_FAILURE,"请求返回错误");
										}
										
									}
								} else {
									// The database was already rewritten above, so with local data
									// delivered the error code is simply dropped.
									if(list != null && list.size() > 0){//已经返回了本地数据，不在处理错误情况
										return;
									}
									// A null response skips this block and is reported by the else
									// as REQ_INTERNAL_FAILURE, the same as an INTERNAL_FAILURE
									// code.
									if(response != null && GSRespCode.INTERNAL_FAILURE != response.getRetCode()){
										if(response != null && GSRespCode.PARAMS_FAILURE == response.getRetCode()){  // 参数错误
											callback.onFailure(GSResultCode.REQ_PARAMS_FAILURE, "请求参数错误");
										}else if(response != null && GSRespCode.SIGN_FAILURE == response.getRetCode()) {  // 签名错误
											callback.onFailure(GSResultCode.REQ_SIGN_FAILURE, "签名错误");
										} else if(response != null && GSRespCode.SIGN_TIMEOUT == response.getRetCode()){ //  签名超时
											callback.onFailure(GSResultCode.REQ_SIGN_TIMEOUT, "签名超时");
										}else if(response != null && GSRespCode.DATA_REFUSE == response.getRetCode()){ //风控拒绝
											callback.onFailure(GSResultCode.DATA_REFUSE, "风控拒绝");
										}else if(response != null && GSRespCode.DATA_EMPTY == response.getRetCode()){//无角色数据返回
											callback.onFailure(GSResultCode.ROLES_EMPTY, "角色数据为空");
										}else {
											callback.onFailure(GSResultCode.UNKNOWN_FAILURE, "请求返回错误");
										}
									}else{
										callback.onFailure(GSResultCode.REQ_INTERNAL_FAILURE, "内部服务错误");
									}
								}
							}
							
							@Override
							public void onFailure(Exception error, String msg) {
								// Failure of this second request reaches the caller only when no
								// local rows went out.
								if(list == null || list.size() <=0){
									callback.onFailure(GSResultCode.NETWORK_ERROR,"网络出错啦");
								}
							}
						});
						
						{ //上传数据
							// Runs right after the appointed request is sent, without waiting for
							// it, so both requests can be in flight together; queryUpdateData is
							// keyed by game and operator only, not by this user.
							List<GSDBRole> updateDatas = GSDBUtil.getInstance(context).queryUpdateData(gameId, opId);
							if(updateDatas != null && updateDatas.size() > 0){
								GSHttpsUtil.getInstance().updateRoles(gameId, opId, isMix, updateDatas, new HRoleBack() {
									@Override
									public void onSuccess(GSRespRoleResult response) {
										if(response == null){
											LogUtils.e("更新失败，返回的对象为空");
											return;
										}
										if( GSRespCode.SUCCESS == response.getRetCode()){
											// saveUpdated with true is called only on SUCCESS;
											// error replies and transport failures just log and
											// leave the rows untouched.
											GSDBUtil.getInstance(context).saveUpdated(updateDatas,true);
										} else {
											LogUtils.e("更新失败:"+response.getRetCode()+","+response.getRetMsg());
										}
									}
									@Override
									public void onFailure(Exception error, String msg) {
										LogUtils.e("访问失败:"+msg);
									}
								});
							} else {
								LogUtils.e("没有需要上传的数据");
							}
						}
						
					} else {//data 没数据返回
						// SUCCESS with no roles is reported as an error, and only to a caller that
						// got no local data.
						if(list == null || list.size() <=0){
							callback.onFailure(GSResultCode.UNKNOWN_FAILURE,"后端返回成功，但是没数据，异常");
						}
					}

				} else {
					// DATA_EMPTY means the server has no roles for the user: local rows are
					// cleared with a null list and no appointed or upload request is made.
					if(response != null && GSRespCode.DATA_EMPTY == response.getRetCode()){//无角色数据返回
						//清空数据
						GSDBUtil.getInstance(context).clearRoles(gameId,opId,userId, isMix, null);
						if(list == null || list.size() <=0){
							callback.onFailure(GSResultCode.ROLES_EMPTY, "角色数据为空");
						}
					} else {
						if(list != null && list.size() > 0){//已经返回了本地数据，不在处理错误情况
							return;
						}
						// DATA_REFUSE and DATA_EMPTY are not listed in this block, so they end as
						// UNKNOWN_FAILURE; a null response reports REQ_INTERNAL_FAILURE.
						if(response != null && GSRespCode.INTERNAL_FAILURE != response.getRetCode()){
							if(response != null && GSRespCode.PARAMS_FAILURE == response.getRetCode()){
								callback.onFailure(GSResultCode.REQ_PARAMS_FAILURE, "请求参数错误");
							} else if(response != null && GSRespCode.SIGN_FAILURE == response.getRetCode()) {  // 签名错误
								callback.onFailure(GSResultCode.REQ_SIGN_FAILURE, "签名错误");
							} else if(response != null && GSRespCode.SIGN_TIMEOUT == response.getRetCode()){ //  签名超时
								callback.onFailure(GSResultCode.REQ_SIGN_TIMEOUT, "签名超时");
							} else {
								callback.onFailure(GSResultCode.UNKNOWN_FAILURE, "请求返回错误");
							}
						} else {
							callback.onFailure(GSResultCode.REQ_INTERNAL_FAILURE, "内部服务错误");
						}
					}
				}
			}

			@Override
			public void onFailure(Exception error, String msg) {
				LogUtils.d("queryGameRoles|query roles failure:"+msg);
				// As elsewhere, a transport failure stays silent toward a caller that already has
				// local roles.
				if(list == null || list.size() <=0){
					callback.onFailure(GSResultCode.NETWORK_ERROR,"网络出错啦");
				}
			}

		});
	
	}
	
	//真正创建游戏角色
	public void createRole(Context context, GSGameRole role,long createTime, boolean isMix) {
		// The row carries the caller's createTime and this device id, and is flagged as created
		// before saving, so that flag is stored with the row.
		GSDBRole gsData = GSConvert.gameRole2Data(role,createTime,GSTools.getDeviceId(context),isMix,false);
		gsData.setCreated(true);
		
		GSDBUtil.getInstance(context).saveOrUpdate(gsData,true);
		// Every pending row for the game and operator is uploaded, not only this one; there is no
		// interval check here, so creation is sent even inside updateRole's throttle window.
		final List<GSDBRole> datas = GSDBUtil.getInstance(context).queryUpdateData(role.getGameId(), role.getOpId());
		if(datas != null && datas.size() > 0){
			GSHttpsUtil.getInstance().updateRoles(role.getGameId(), role.getOpId(), isMix, datas, new HRoleBack() {

				@Override
				public void onSuccess(GSRespRoleResult response) {
					if(response == null){
						LogUtils.e("更新失败，返回的对象为空");
						return;
					}
					if( GSRespCode.SUCCESS == response.getRetCode()){
						// Unlike updateRole, success here stores no new update time, so
						// updateRole's interval is still measured from its own last upload.
						GSDBUtil.getInstance(context).saveUpdated(datas,true);
					} else {
						LogUtils.e("更新失败:"+response.getRetCode()+","+response.getRetMsg());
					}
				}

				@Override
				public void onFailure(Exception error, String msg) {
					LogUtils.e("访问失败:"+msg);
				}

			});
		} else {
			LogUtils.e("出错了，肯定至少有一条数据的");
		}
	
	}
	
	/**
	 * Static, so setUpdateInterval changes the gap, in seconds, for every caller in the process.
	 */
	private static int TAKT_TIME = 60;//上报时间间隔，小于此时间范围内只暂存不请求
	
	/*
	 * int seconds [0,600]
	 */
	public void setUpdateInterval(int seconds){
		// Out-of-range values are clamped, not rejected: -5 becomes 0, which turns throttling off
		// for non-negative gaps, and 900 becomes 600.
		if(seconds<0){
			LogUtils.d("传入上报时间间隔太小： "+seconds);
			seconds = 0;
		}
		if(seconds>600){
			LogUtils.d("传入上报时间间隔太大： "+seconds);
			seconds = 600;
		}
		TAKT_TIME = seconds;
	}
	/**
	 * Saves the role locally and marks it pending on every call, but uploads only when at least
	 * TAKT_TIME seconds have passed since the last successful upload; changes inside the window
	 * wait for a later call.
	 */
	public void updateRole(Context context, final GSGameRole role, final boolean isMix) {
		// Both values are in seconds: the stored upload time and now, with milliseconds divided by
		// 1000.
		final long upTime = GSTools.getUpdateTime(context);
		final long curTime = System.currentTimeMillis()/1000;
		
		GSDBRole tmpData = GSConvert.gameRole2Data(role,curTime,GSTools.getDeviceId(context),isMix,false);
		GSDBUtil.getInstance(context).saveOrUpdate(tmpData,true);
		// Marking the row pending with false before the interval check lets a throttled call still
		// leave it for the next upload.
		GSDBUtil.getInstance(context).saveUpdated(tmpData,false);
		
		// Example with TAKT_TIME 60: last upload at 1000 and now 1045 gives 45 < 60, so nothing is
		// sent; at 1060 the gap is 60 and the upload goes ahead.
		if(curTime - upTime < TAKT_TIME){//时间间隔太短，不请求
			LogUtils.e("暂时不上传");
			return;
		}
		final List<GSDBRole> datas = GSDBUtil.getInstance(context).queryUpdateData(role.getGameId(), role.getOpId());
		if(datas != null && datas.size() > 0){
			GSHttpsUtil.getInstance().updateRoles(role.getGameId(), role.getOpId(), isMix, datas, new HRoleBack() {

				@Override
				public void onSuccess(GSRespRoleResult response) {
					if(response == null){
						LogUtils.e("更新失败，返回的对象为空");
						return;
					}
					if( GSRespCode.SUCCESS == response.getRetCode()){
						GSDBUtil.getInstance(context).saveUpdated(datas,true);
						// The update time moves only on SUCCESS and takes curTime from the start
						// of the call; after a failed upload the old time stays, so the next call
						// is not throttled and retries.
						GSTools.saveUpdateTime(context, curTime);
					} else {
						LogUtils.e("更新失败:"+response.getRetCode()+","+response.getRetMsg());
					}
				}

				@Override
				public void onFailure(Exception error, String msg) {
					LogUtils.e("访问失败:"+msg);
				}

			});
		} else {
			LogUtils.e("出错了，肯定至少有一条数据的");
		}
	}

	/**
	 * Deletes on the server first; the local row is removed only after SUCCESS or DATA_EMPTY, so a
	 * failed delete keeps the local copy. callback may be null.
	 */
	public void deleteRole(final Context context,GSGameRole role, final boolean isMix, final GSDeleteCallBack callback) {
		GSHttpsUtil.getInstance().deleteRole(role, isMix, new HRoleBack() {
			
			@Override
			public void onSuccess(GSRespRoleResult response) {
				if( response != null && GSRespCode.SUCCESS == response.getRetCode()){
					GSDBUtil.getInstance(context).deleteRole(GSConvert.gameRole2Data(role, System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix, true));
					// The success reply carries the user's remaining roles, which are saved as
					// rows; no clearRoles runs here, so rows are only added or updated.
					List<GSResqRole> datas = response.getData();
					JSONArray appointServerIds = new JSONArray();
					if(datas != null && datas.size() > 0){
						int count = datas.size();
						List<GSDBRole> updateAppoint = new ArrayList<GSDBRole>();
						for (int i = 0; i < count; i++) {
							updateAppoint.add(GSConvert.reqRole2Data(role.getGameId(),role.getOpId(),role.getUserId(),GSTools.getDeviceId(context),isMix,datas.get(i),true));
							appointServerIds.put(datas.get(i).getServerId());//获取指定行列数据
						}	
						GSDBUtil.getInstance(context).saveOrUpdate(updateAppoint);
					}
					// The caller hears of success before the appointed-server refresh finishes;
					// that refresh only updates the database.
					if(callback != null){
						callback.onComplete(true, GSResultCode.SUCCESS, "success");
					}
					//查询指定服并更新本地数据
					GSHttpsUtil.getInstance().queryAppointServers(role.getGameId(), role.getOpId(),appointServerIds.toString(), new HServerAppointBack() {
						
						// appointServerIds is an empty JSON array when the reply had no roles, and
						// the request is still sent.
						@Override
						public void onSuccess(GSRespServerAppointResult response) {
							if (response != null && GSRespCode.SUCCESS == response.getRetCode()) {
								List<String> datas = response.getData();
								if (datas != null && !datas.isEmpty()) {
									//处理指定的NeedProtect
									for(String val : datas){
										GSDBUtil.getInstance(context).updateLegal(role.getGameId(), role.getOpId(),role.getUserId(),val);
									}
								}
							} 
						}
						
						// Failures of this follow-up are ignored, since the delete was already
						// reported.
						@Override
						public void onFailure(Exception error, String msg) {
						}
					});

				} else {
					// DATA_EMPTY is treated as success: the local row is still removed and the
					// callback gets true.
					if(response != null && GSRespCode.DATA_EMPTY == response.getRetCode()){
						GSDBUtil.getInstance(context).deleteRole(GSConvert.gameRole2Data(role, System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix, true));
						if(callback != null){
							callback.onComplete(true, GSResultCode.SUCCESS, "无数据");
						}
						return;
					}
					// With no callback, error replies are dropped without the log line below.
					if(callback == null) return;
					// Stays -1 for a null response and is then matched against the codes below
					// like any server code.
					int retCode =  -1;
					if(response != null){
						retCode = response.getRetCode();
					}
					LogUtils.e("删除失败"+retCode+","+(response != null ? response.getRetMsg() : null));
					if(GSRespCode.INTERNAL_FAILURE == retCode){
						callback.onComplete(false, GSResultCode.REQ_INTERNAL_FAILURE, "内部服务错误");
					} else if(GSRespCode.PARAMS_FAILURE == retCode){
						callback.onComplete(false, GSResultCode.REQ_PARAMS_FAILURE, "请求参数错误");
					} else if(GSRespCode.SIGN_FAILURE == retCode) {  // 签名错误
						callback.onComplete(false, GSResultCode.REQ_SIGN_FAILURE, "签名错误");
					} else if(GSRespCode.SIGN_TIMEOUT == retCode){ //  签名超时
						callback.onComplete(false, GSResultCode.REQ_SIGN_TIMEOUT, "签名超时");
					} else {
						callback.onComplete(false, GSResultCode.UNKNOWN_FAILURE, "请求返回错误");
					}
				}
			}
			
			@Override
			public void onFailure(Exception error, String msg) {
				LogUtils.e("删除失败"+msg);
				if(callback != null){
					callback.onComplete(false, GSResultCode.NETWORK_ERROR, msg);
				}
			}
		});
	}
	
	//发送登陆时间更新
	public void enterGame(final Context context, GSGameRole role,boolean isMix) {
		// Seconds; the same value is written locally and sent, so both sides hold the same login
		// time.
		final long loginTime = System.currentTimeMillis()/1000;
		//更新本地值
		GSDBUtil.getInstance(context).saveLoginTime(role.getGameId(), role.getOpId(), role.getUserId(), role.getServerId(), role.getRoleId(), loginTime);
		//发送更新
		GSHttpsUtil.getInstance().updateLoginTime(role,isMix,loginTime,new HRoleBack() {
			// The reply is only logged; the local login time stays whatever the server answers.
			@Override
			public void onSuccess(GSRespRoleResult response) {
				if(response == null){
					LogUtils.e("进入游戏返回的对象为空");
					return;
				}
				LogUtils.e("enterGame success"+response.getRetCode());
			}

			@Override
			public void onFailure(Exception error, String msg) {
				LogUtils.e("enterGame failed"+msg);
			}
			
		});
	}

	
	/**
	 * Per-md5 time of the last network refresh in milliseconds, written by queryGameRoles and
	 * queryLastLogin alike; it lives in memory on the singleton only.
	 */
	private Map<String,Long> timeStampCache = new HashMap<String, Long>();
	/**
	 * Same flow as queryGameRoles but answers with one role: the first local row, or after a
	 * refresh the appointed row with the latest login time; the repeat guard here is 12 hours.
	 */
	public void queryLastLogin(final Context context, final String gameId,final String opId, final String userId, final String opGameId, final boolean isMix, String md5, final String backColumns, final GSRolesCallBack callback) {
		final List<GSDBRole> list = GSDBUtil.getInstance(context).queryLegalData(gameId,opId,userId, isMix);
		if(list != null && list.size() > 0){//返回本地数据
			List<GSGameRole> callBackData = new ArrayList<GSGameRole>();
			// Only list.get(0) is returned, so the order from queryLegalData decides which local
			// role is given back.
			callBackData.add(GSConvert.data2GameRole(list.get(0)));  //只返回第一条
			callback.onSuccess(callBackData);
			// 12*3600*1000 is 43,200,000 ms, which fits in an int. A repeat 5 hours after the last
			// refresh returns here; one after 13 hours refreshes.
			if(!TextUtils.isEmpty(md5) && timeStampCache.containsKey(md5) && System.currentTimeMillis() - timeStampCache.get(md5) <= 12*3600*1000){
				LogUtils.d("queryLastLogin,12小时内的再次点击不发起网络请求");
				return;
			}
		}
		timeStampCache.put(md5, System.currentTimeMillis());
		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId, opId, isMix, new HRoleBack() {

			@Override
			public void onSuccess(GSRespRoleResult response) {
				if (response != null && GSRespCode.SUCCESS == response.getRetCode()) {
					LogUtils.d("queryGameRoles|获取数据成功");
					List<GSResqRole> datas = response.getData();
					if(datas != null && datas.size() > 0){
						int count = datas.size();
						List<GSDBRole> updateAppoint = new ArrayList<GSDBRole>();
						JSONArray appointServerIds = new JSONArray();
						
						for (int i = 0; i < count; i++) {
							updateAppoint.add(GSConvert.reqRole2Data(gameId,opId,userId,GSTools.getDeviceId(context),isMix,datas.get(i),true));
							appointServerIds.put(datas.get(i).getServerId());//获取指定行列数据
						}
						//清空数据库数据
						GSDBUtil.getInstance(context).clearRoles(gameId, opId,userId, isMix,updateAppoint);
						GSDBUtil.getInstance(context).saveOrUpdate(updateAppoint);
						
						//去拉取指定行列数据
						GSHttpsUtil.getInstance().queryAppointServers(gameId, opId,appointServerIds.toString(),opGameId,backColumns, new HServerAppointBack() {
							
							@Override
							public void onSuccess(GSRespServerAppointResult response) {
								if (response != null && GSRespCode.SUCCESS == response.getRetCode()) {
									List<String> datas = response.getData();
									if (datas != null && !datas.isEmpty()) {
										//处理指定的NeedProtect
										List<GSDBRole> temp = new ArrayList<GSDBRole>();
										for(String val : datas){
											List<GSDBRole> legals = GSDBUtil.getInstance(context).updateLegal(gameId, opId,userId,val);
											if(legals != null && !legals.isEmpty()){
												temp.addAll(legals);
											}
										}
										
										//只返回指定服数据,dataLastLogin
										if(list == null || list.size() <=0){
											// No appointed server matched a local role: nothing to answer with.
											if(temp.isEmpty()){
												callback.onFailure(GSResultCode.ROLES_EMPTY, "角色数据为空");
												return;
											}
											// Sorts by login time, latest first: a row with 500
											// comes before one with 300, so temp.get(0) is the
											// most recent login; equal times keep their order
											// because Collections.sort is stable.
											Collections.sort(temp, new Comparator<GSDBRole>() {
												@Override
												public int compare(GSDBRole lhs,GSDBRole rhs) {
													// Comparing directly avoids subtracting two longs
													// and narrowing the difference to the int compare
													// must return.
													if(lhs.getLoginTime() > rhs.getLoginTime()){
														return -1;
													}else if(lhs.getLoginTime() == rhs.getLoginTime()){
														return 0;
													}else{
														return 1;
													}
												}
											});
											List<GSGameRole> callBackData = new ArrayList<GSGameRole>();
											callBackData.add(GSConvert.data2GameRole(temp.get(0)));
											callback.onSuccess(callBackData);
										}
									} else {//appoint 返回的数据为空
										if(list == null || list.size() <=0){
											callback.onFailure(GSResultCode.UNKNOWN_FAILURE,"请求返回错误");
										}
										
									}
								} else {
									if(list != null && list.size() > 0){//已经返回了本地数据，不在处理错误情况
										return;
									}
									// Same mapping as queryGameRoles' appointed branch, including
									// DATA_REFUSE and DATA_EMPTY, with null reported as
									// REQ_INTERNAL_FAILURE.
									if(response != null && GSRespCode.INTERNAL_FAILURE != response.getRetCode()){
										if(response != null && GSRespCode.PARAMS_FAILURE == response.getRetCode()){  // 参数错误
											callback.onFailure(GSResultCode.REQ_PARAMS_FAILURE, "请求参数错误");
										}else if(response != null && GSRespCode.SIGN_FAILURE == response.getRetCode()) {  // 签名错误
											callback.onFailure(GSResultCode.REQ_SIGN_FAILURE, "签名错误");
										} else if(response != null && GSRespCode.SIGN_TIMEOUT == response.getRetCode()){ //  签名超时
											callback.onFailure(GSResultCode.REQ_SIGN_TIMEOUT, "签名超时");
										}else if(response != null && GSRespCode.DATA_REFUSE == response.getRetCode()){
											callback.onFailure(GSResultCode.DATA_REFUSE, "风控拒绝");
										}else if(response != null && GSRespCode.DATA_EMPTY == response.getRetCode()){//无角色数据返回
											callback.onFailure(GSResultCode.ROLES_EMPTY, "角色数据为空");
										}else {
											callback.onFailure(GSResultCode.UNKNOWN_FAILURE, "请求返回错误");
										}
									}else{
										callback.onFailure(GSResultCode.REQ_INTERNAL_FAILURE, "内部服务错误");
									}
								}
							}
							
							@Override
							public void onFailure(Exception error, String msg) {
								if(list == null || list.size() <=0){
									callback.onFailure(GSResultCode.NETWORK_ERROR,"网络出错啦");
								}
							}
						});
						
						{ //上传数据
							// As in queryGameRoles, pending rows for the whole game and operator
							// are uploaded alongside the appointed request.
							List<GSDBRole> updateDatas = GSDBUtil.getInstance(context).queryUpdateData(gameId, opId);
							if(updateDatas != null && updateDatas.size() > 0){
								GSHttpsUtil.getInstance().updateRoles(gameId, opId, isMix, updateDatas, new HRoleBack() {
									@Override
									public void onSuccess(GSRespRoleResult response) {
										if(response == null){
											LogUtils.e("更新失败，返回的对象为空");
											return;
										}
										if( GSRespCode.SUCCESS == response.getRetCode()){
											GSDBUtil.getInstance(context).saveUpdated(updateDatas,true);
										} else {
											LogUtils.e("更新失败:"+response.getRetCode()+","+response.getRetMsg());
										}
									}
									@Override
									public void onFailure(Exception error, String msg) {
										LogUtils.e("访问失败:"+msg);
									}
								});
							} else {
								LogUtils.e("没有需要上传的数据");
							}
						}
						
					} else {//data 没数据返回
						if(list == null || list.size() <=0){
							callback.onFailure(GSResultCode.UNKNOWN_FAILURE,"后端返回成功，但是没数据，异常");
						}
					}

				} else {
					// DATA_EMPTY clears this user's stored roles before any error is reported, and
					// skips the appointed and upload requests.
					if(response != null && GSRespCode.DATA_EMPTY == response.getRetCode()){//无角色数据返回
						//清空数据
						GSDBUtil.getInstance(context).clearRoles(gameId, opId,userId, isMix, null);
						if(list == null || list.size() <=0){
							callback.onFailure(GSResultCode.ROLES_EMPTY, "角色数据为空");
						}
					} else {
						if(list != null && list.size() > 0){//已经返回了本地数据，不在处理错误情况
							return;
						}
						if(response != null && GSRespCode.INTERNAL_FAILURE != response.getRetCode()){
							if(response != null && GSRespCode.PARAMS_FAILURE == response.getRetCode()){
								callback.onFailure(GSResultCode.REQ_PARAMS_FAILURE, "请求参数错误");
							} else if(response != null && GSRespCode.SIGN_FAILURE == response.getRetCode()) {  // 签名错误
								callback.onFailure(GSResultCode.REQ_SIGN_FAILURE, "签名错误");
							} else if(response != null && GSRespCode.SIGN_TIMEOUT == response.getRetCode()){ //  签名超时
								callback.onFailure(GSResultCode.REQ_SIGN_TIMEOUT, "签名超时");
							} else {
								callback.onFailure(GSResultCode.UNKNOWN_FAILURE, "请求返回错误");
							}
						} else {
							callback.onFailure(GSResultCode.REQ_INTERNAL_FAILURE, "内部服务错误");
						}
					}
				}
			}

			@Override
			public void onFailure(Exception error, String msg) {
				LogUtils.d("queryGameRoles|query roles failure:"+msg);
				// Transport failure is reported only when no local row was delivered earlier.
				if(list == null || list.size() <=0){
					callback.onFailure(GSResultCode.NETWORK_ERROR,"网络出错啦");
				}
			}

		});
	}
}
