/*
 * Builds one StandInGameServer with five servers for the whole JVM and points the SDK's role and
 * server URLs at it through system properties. reset and clear null the SDK singletons by
 * reflection, so each test starts from a new configuration, store and controller. freshInstall
 * also deletes the database file. await polls a condition while idling Robolectric's main looper,
 * and Answer records whatever callback the SDK invokes.
 */
package com.elvano.gserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.gserver.entity.GSDBServerResult;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.standin.StandInGameServer;
import com.elvano.gserver.utils.GSDBUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests, which run in one JVM: the stand-in game server, started once before the SDK
 * reads its endpoints, and a reset of the SDK's singletons before each test.
 */
public final class TestSupport {

	public static final String APP_ID = "app-1";
	public static final String APP_KEY = "key-1";
	public static final String GAME = "g1";
	public static final String OP = "op1";
	/**
	 * Shared by every test class; a test that stops it must start it again on port.
	 */
	public static final StandInGameServer STAND_IN;
	/**
	 * The port STAND_IN reported from start, kept so a restart serves the same URLs.
	 */
	public static int port;

	static {
		List<String> servers = new ArrayList<String>();
		for (int i = 1; i <= 5; i++) {
			// Server i becomes {"server_id":"i","server_name":"Si","socket_port":"900i"}, so i = 3
			// gives S3 and 9003.
			servers.add("{\"server_id\":\"" + i + "\",\"server_name\":\"S" + i + "\",\"socket_port\":\"900" + i + "\"}");
		}
		STAND_IN = new StandInGameServer(APP_ID, APP_KEY, servers);
		try {
			port = STAND_IN.start(0);
		} catch (Exception e) {
			// Wrapped because a static initializer cannot throw checked exceptions; a failure here
			// makes the class fail to load for every test.
			throw new IllegalStateException(e);
		}
		System.setProperty("gserver.role.url", STAND_IN.getRoleUrl());
		System.setProperty("gserver.server.url", STAND_IN.getServerUrl());
	}

	private TestSupport() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Forgets the singletons an earlier test left (configuration, local store, throttle times and
	 * upload interval), then configures the SDK with the stand-in's app.
	 */
	public static GServerSDK reset() {
		clear(GSConfig.class);
		clear(GSDBUtil.class);
		clear(GSController.class);
		// Set after GSController is cleared, so the new instance starts at 60 rather than at a
		// value an earlier test left.
		GSController.getInstance().setUpdateInterval(60);
		GServerSDK.getInstance().init(APP_ID, APP_KEY);
		return GServerSDK.getInstance();
	}

	/** Makes every cached server-list reply older by ms; answers how many there are. */
	public static int ageServerCache(long ms) throws DbException {
		// Reads the rows straight from the gsdkv2_d database, then writes each one back through
		// GSDBUtil.
		List<GSDBServerResult> rows = DbUtils.create(context(), "gsdkv2_d").findAll(Selector.from(GSDBServerResult.class));
		for (GSDBServerResult row : rows) {
			// Moving resultTime back by ms makes the row look that much older; 11 * 1000 crosses
			// the 10 s freshness limit.
			row.setResultTime(row.getResultTime() - ms);
			GSDBUtil.getInstance(context()).saveOrUpdateServerResult(row, context());
		}
		return rows.size();
	}

	/** A new device: its local store is gone. */
	public static void freshInstall() {
		// The singleton is dropped first, so the next getInstance builds a new GSDBUtil over the
		// recreated database instead of reusing the old one.
		clear(GSDBUtil.class);
		context().deleteDatabase("gsdkv2_d");
	}

	/** Forgets a singleton's instance, as a new process would. */
	public static void clear(Class<?> singleton) {
		try {
			// Each class cleared here needs a static field named exactly instance; otherwise this
			// throws IllegalStateException.
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets background requests finish and their answers run on the main thread until done. */
	public static void await(BooleanSupplier done) {
		// Gives up with fail after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs queued main-thread work, where the answers are delivered, before the condition
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// A short pause so background request threads can progress between polls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Fills GAME, OP, the three given IDs, name "name-" + roleId and level 1; vip and times stay
	 * zero.
	 */
	public static GSGameRole role(String userId, String serverId, String roleId) {
		GSGameRole role = new GSGameRole();
		role.setGameId(GAME);
		role.setOpId(OP);
		role.setUserId(userId);
		role.setServerId(serverId);
		role.setRoleId(roleId);
		role.setRoleName("name-" + roleId);
		role.setRoleLevel(1);
		return role;
	}

	/** Records what the SDK answers through any of its callbacks. */
	public static class Answer implements GSRolesCallBack, GServerCallBack, GSDeleteCallBack {
		/**
		 * Counts every callback of any kind, so tests can check whether, and how often, the SDK
		 * answered.
		 */
		public int calls;
		public List<GSGameRole> roles;
		public List<String> servers;
		/**
		 * Shared by three callbacks: the server list's total count, a failure code, or a delete
		 * result code.
		 */
		public int code;
		public boolean success;
		public String msg;

		@Override
		public void onSuccess(List<GSGameRole> roles) {
			calls++;
			this.roles = roles;
		}

		@Override
		public void onSuccess(int code, List<String> servers) {
			calls++;
			this.code = code;
			this.servers = servers;
		}

		@Override
		public void onFailure(int ret, String error) {
			calls++;
			code = ret;
			msg = error;
		}

		@Override
		public void onComplete(boolean success, int code, String msg) {
			calls++;
			this.success = success;
			this.code = code;
			this.msg = msg;
		}
	}
}
