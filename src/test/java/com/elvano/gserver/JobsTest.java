/*
 * Drives each public job of GServerSDK end to end against the server in STAND_IN, calling from the
 * main thread. await pumps the main looper until background requests have answered. An assertion
 * made without await relies on a synchronous answer, which is how these tests tell local-store and
 * cache answers from network ones. The request counters on STAND_IN show whether a call reached
 * the network at all.
 */
package com.elvano.gserver;

import static com.elvano.gserver.TestSupport.GAME;
import static com.elvano.gserver.TestSupport.OP;
import static com.elvano.gserver.TestSupport.STAND_IN;
import static com.elvano.gserver.TestSupport.await;
import static com.elvano.gserver.TestSupport.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvano.android.framework.JsonUtils;
import com.elvano.gserver.TestSupport.Answer;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSGameServer;
import com.elvano.gserver.entity.GSRespServer;
import com.elvano.gserver.utils.GSConvert;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSTools;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job of the SDK as a game calls it, on the main thread, against the stand-in game server.
 * The stand-in outlives a test, so each test has its own users.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private GServerSDK sdk;
	private Context context;

	@Before
	public void setUp() {
		sdk = TestSupport.reset();
		context = TestSupport.context();
	}

	/** Creates the role and waits until the stand-in holds it and the upload is marked. */
	private void create(GSGameRole role, long createTime) {
		sdk.createRole(context, createTime, role);
		// Also waiting for queryUpdateData to be empty keeps a still-pending create row out of
		// later assertions on queryUpdateData, such as the level check in the update test.
		await(() -> STAND_IN.role(GAME, OP, role.getUserId(), role.getServerId(), role.getRoleId()) != null
				&& GSDBUtil.getInstance(context).queryUpdateData(GAME, OP).isEmpty());
	}

	/**
	 * Returns the loginTime in seconds that the server holds; it throws NullPointerException if
	 * the server lacks the role.
	 */
	private long heldLoginTime(GSGameRole role) {
		return STAND_IN.role(GAME, OP, role.getUserId(), role.getServerId(), role.getRoleId()).get("loginTime").getAsLong();
	}

	@Test
	public void listServersPagesNarrowsAndIsCached() throws Exception {
		// Limits each returned server's JSON to these two keys, which is why socket_port later
		// converts to null.
		JSONArray columns = new JSONArray().put("server_id").put("server_name");
		Answer page = new Answer();
		// With five servers and 2 for both paging arguments, the page holds servers 3 and 4.
		// onSuccess receives the total, 5, as its code.
		sdk.queryGameServers(context, GAME, OP, "og", 2, 2, page, columns);
		await(() -> page.calls > 0);
		assertEquals(5, page.code);
		assertEquals(2, page.servers.size());
		GSGameServer server = GSConvert.respServer2GameServer(JsonUtils.parseObject(page.servers.get(0), GSRespServer.class));
		assertEquals("3", server.getServerId());
		assertEquals("S3", server.getServerName());
		assertNull(server.getSocketPort());

		// The same arguments again are answered from the cache: in one synchronous call, with an
		// equal list and no new queryServerList request.
		int requests = STAND_IN.requestCount("queryServerList");
		Answer again = new Answer();
		sdk.queryGameServers(context, GAME, OP, "og", 2, 2, again, columns);
		assertEquals(1, again.calls);
		assertEquals(page.servers, again.servers);
		assertEquals(requests, STAND_IN.requestCount("queryServerList"));

		Answer beyond = new Answer();
		// Paging past the five servers answers code 0 and no list.
		sdk.queryGameServers(context, GAME, OP, "og", 2, 9, beyond, columns);
		await(() -> beyond.calls > 0);
		assertEquals(0, beyond.code);
		assertNull(beyond.servers);
	}

	@Test
	public void listServersFallsBackOnTheCacheWhenTheServerIsDown() throws Exception {
		Answer all = new Answer();
		sdk.queryGameServers(context, GAME, OP, null, all);
		await(() -> all.calls > 0);
		assertEquals(5, all.servers.size());
		// Ageing the cached row by 60 s makes it stale, so from now on it is answered only after a
		// failed request.
		TestSupport.ageServerCache(60 * 1000);

		// With STAND_IN stopped every request fails. The same parameters fall back on the aged
		// row, while the keyword other has no cached row and reports NETWORK_ERROR.
		STAND_IN.stop();
		try {
			Answer cached = new Answer();
			sdk.queryGameServers(context, GAME, OP, null, cached);
			await(() -> cached.calls > 0);
			assertEquals(all.servers, cached.servers);

			Answer uncached = new Answer();
			sdk.queryGameServers(context, GAME, OP, "other", uncached);
			await(() -> uncached.calls > 0);
			assertEquals(GSResultCode.NETWORK_ERROR, uncached.code);
		} finally {
			// Restarts on the same port, because the SDK's endpoint properties were built from it
			// in TestSupport's static block.
			STAND_IN.start(TestSupport.port);
		}
	}

	@Test
	public void createdRoleIsListedAtOnceAndReachesTheGameServer() {
		// createRole takes milliseconds here; the server holds 1700000000123 / 1000 = 1700000000
		// seconds.
		create(role("u-create", "1", "r1"), 1700000000123L);
		assertEquals(1700000000L, STAND_IN.role(GAME, OP, "u-create", "1", "r1").get("createTime").getAsLong());

		Answer roles = new Answer();
		int appointed = STAND_IN.requestCount("queryAppointServer");
		// Answered from the local row in one synchronous call, and the queryAppointServer request
		// follows in the background.
		sdk.queryGameRoles(context, GAME, OP, "og", "u-create", roles);
		assertEquals(1, roles.calls);
		assertEquals("r1", roles.roles.get(0).getRoleId());
		await(() -> STAND_IN.requestCount("queryAppointServer") > appointed);

		int listed = STAND_IN.requestCount("queryGameRoleList");
		Answer again = new Answer();
		// A second listing is also local and sends no queryGameRoleList request.
		sdk.queryGameRoles(context, GAME, OP, "og", "u-create", again);
		assertEquals(1, again.calls);
		assertEquals(listed, STAND_IN.requestCount("queryGameRoleList"));
	}

	@Test
	public void freshInstallListsTheUsersRolesOnKnownServers() {
		// Server 99 is not among the five servers STAND_IN lists, so after the store is wiped only
		// the role on server 2 comes back. That role carries server 2's JSON in serverInfo.
		create(role("u-fresh", "2", "known"), 0);
		create(role("u-fresh", "99", "unknown"), 0);
		TestSupport.freshInstall();

		Answer roles = new Answer();
		sdk.queryGameRoles(context, GAME, OP, "og", "u-fresh", roles);
		await(() -> roles.calls > 0);
		assertEquals(1, roles.roles.size());
		assertEquals("known", roles.roles.get(0).getRoleId());
		assertTrue(roles.roles.get(0).getServerInfo().contains("\"server_name\":\"S2\""));
	}

	@Test
	public void lastLoginIsTheRoleEnteredLast() {
		// Seconds, 100 s in the past, so the login time that enterGame sets is sure to be greater.
		long created = System.currentTimeMillis() / 1000 - 100;
		create(role("u-last", "1", "first"), created);
		create(role("u-last", "2", "second"), created);
		sdk.enterGame(context, role("u-last", "2", "second"));
		await(() -> heldLoginTime(role("u-last", "2", "second")) > created);

		// The local answer puts the role entered last first.
		Answer local = new Answer();
		sdk.queryLastLogin(context, GAME, OP, "og", "u-last", null, local);
		assertEquals("second", local.roles.get(0).getRoleId());

		// With the store wiped, the answer comes from the server and holds one role: the one
		// entered last.
		TestSupport.freshInstall();
		Answer remote = new Answer();
		sdk.queryLastLogin(context, GAME, OP, "og", "u-last", null, remote);
		await(() -> remote.calls > 0);
		assertEquals(1, remote.roles.size());
		assertEquals("second", remote.roles.get(0).getRoleId());

		TestSupport.freshInstall();
		// Narrowing the server columns to server_name leaves the servers without server_id. The
		// call then answers ROLES_EMPTY and no list.
		Answer noServerId = new Answer();
		sdk.queryLastLogin(context, GAME, OP, "og", "u-last", new JSONArray().put("server_name"), noServerId);
		await(() -> noServerId.calls > 0);
		assertEquals(GSResultCode.ROLES_EMPTY, noServerId.code);
		assertNull(noServerId.roles);
	}

	@Test
	public void updateIsUploadedOnlyOutsideTheInterval() throws Exception {
		GSGameRole role = role("u-update", "1", "r");
		create(role, 0);
		// Interval 0 uploads at once, and GSTools.getUpdateTime turns non-zero when that upload
		// time is recorded.
		sdk.setUpdateInterval(0);
		role.setRoleLevel(5);
		sdk.updateRole(context, role);
		await(() -> GSTools.getUpdateTime(context) > 0);
		assertEquals(5, STAND_IN.role(GAME, OP, "u-update", "1", "r").get("grade").getAsInt());

		// With interval 600 the recent upload falls inside the interval. No batchUpdateGameRoles
		// request goes out, and the row stays pending locally with level 6.
		sdk.setUpdateInterval(600);
		role.setRoleLevel(6);
		int uploads = STAND_IN.requestCount("batchUpdateGameRoles");
		sdk.updateRole(context, role);
		// The sleep gives a background request time to start, and await(() -> true) then runs
		// queued main-thread work once, so any upload would already be counted.
		Thread.sleep(200);
		await(() -> true);
		assertEquals(uploads, STAND_IN.requestCount("batchUpdateGameRoles"));
		assertEquals(6, GSDBUtil.getInstance(context).queryUpdateData(GAME, OP).get(0).getRoleLevel());

		// Back at interval 0, the next update sends the pending row with level 7.
		sdk.setUpdateInterval(0);
		role.setRoleLevel(7);
		sdk.updateRole(context, role);
		await(() -> STAND_IN.role(GAME, OP, "u-update", "1", "r").get("grade").getAsInt() == 7);
	}

	@Test
	public void deletedRoleLeavesTheGameServerAndTheLocalList() {
		create(role("u-delete", "1", "gone"), 0);
		create(role("u-delete", "2", "stays"), 0);

		Answer deleted = new Answer();
		int appointed = STAND_IN.requestCount("queryAppointServer");
		sdk.deleteRole(context, role("u-delete", "1", "gone"), deleted);
		// Waits for both the callback and the queryAppointServer request that follows the delete.
		await(() -> deleted.calls > 0 && STAND_IN.requestCount("queryAppointServer") > appointed);
		assertTrue(deleted.success);
		assertEquals(GSResultCode.SUCCESS, deleted.code);
		assertNull(STAND_IN.role(GAME, OP, "u-delete", "1", "gone"));
		assertNotNull(STAND_IN.role(GAME, OP, "u-delete", "2", "stays"));

		Answer roles = new Answer();
		int refreshed = STAND_IN.requestCount("queryAppointServer");
		// After the refresh the listing holds one answer with only the role that stays.
		sdk.queryGameRoles(context, GAME, OP, "og", "u-delete", roles);
		await(() -> STAND_IN.requestCount("queryAppointServer") > refreshed);
		assertEquals(1, roles.calls);
		assertEquals(1, roles.roles.size());
		assertEquals("stays", roles.roles.get(0).getRoleId());

		Answer noRoleId = new Answer();
		// An empty roleId is refused synchronously with PARAMS_FAILURE.
		sdk.deleteRole(context, role("u-delete", "2", ""), noRoleId);
		assertFalse(noRoleId.success);
		assertEquals(GSResultCode.PARAMS_FAILURE, noRoleId.code);
	}

	@Test
	public void enterGameSendsTheNewLoginTime() {
		GSGameRole role = role("u-enter", "3", "r");
		create(role, 1000);
		// Taken in seconds just before enterGame, so the login time the server holds must fall
		// between this and now.
		long before = System.currentTimeMillis() / 1000;
		sdk.enterGame(context, role);
		await(() -> heldLoginTime(role) >= before);
		assertTrue(heldLoginTime(role) <= System.currentTimeMillis() / 1000);
	}

	@Test
	public void roleListErrorsReachTheCallback() {
		Answer none = new Answer();
		sdk.queryGameRoles(context, GAME, OP, "og", "u-none", none);
		await(() -> none.calls > 0);
		assertEquals(GSResultCode.ROLES_EMPTY, none.code);
		assertNull(none.roles);

		// STAND_IN checks request signatures with APP_KEY, so this key makes the next request fail
		// with REQ_SIGN_FAILURE; reset() restores the key for the next test.
		sdk.init(TestSupport.APP_ID, "wrong-key");
		Answer roles = new Answer();
		sdk.queryGameRoles(context, GAME, OP, "og", "u-sign", roles);
		await(() -> roles.calls > 0);
		assertEquals(GSResultCode.REQ_SIGN_FAILURE, roles.code);
	}
}
