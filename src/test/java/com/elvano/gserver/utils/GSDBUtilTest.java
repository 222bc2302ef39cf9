/*
 * Checks GSDBUtil's rules on rows of user u under game g and op op, built by row(). row() sets
 * loginTime and modifyTime to the same value and names each row after its level, so the stored
 * name shows which save's level was kept.
 */
package com.elvano.gserver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.gserver.TestSupport;
import com.elvano.gserver.entity.GSDBRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local store's rules, on the SQLite store of the framework replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GSDBUtilTest {

	private GSDBUtil db;

	@Before
	public void setUp() {
		TestSupport.reset();
		db = GSDBUtil.getInstance(TestSupport.context());
	}

	private static GSDBRole row(String serverId, String roleId, int level, int vip, long time) {
		GSDBRole row = new GSDBRole();
		row.setGameId("g");
		row.setOpId("op");
		row.setUserId("u");
		row.setServerId(serverId);
		row.setRoleId(roleId);
		row.setRoleName("name-" + level);
		row.setRoleLevel(level);
		row.setRoleVip(vip);
		row.setLoginTime(time);
		row.setModifyTime(time);
		return row;
	}

	private static List<String> roleIds(List<GSDBRole> rows) {
		List<String> ids = new ArrayList<String>();
		for (GSDBRole row : rows) {
			ids.add(row.getRoleId());
		}
		return ids;
	}

	@Test
	public void mergeOnlyRaisesLevelAndVipMovesTimesForwardAndKeepsLegal() {
		// Saved with true, which later reads back as legal; the lower save below passes false.
		db.saveOrUpdate(row("1", "r", 10, 3, 200), true);

		// Lower level, vip and times: the stored row keeps 10, 3, name-10 and 200 for both times.
		db.saveOrUpdate(row("1", "r", 5, 1, 100), false);
		GSDBRole stored = db.queryAllData("g", "op", "u", false).get(0);
		assertEquals(10, stored.getRoleLevel());
		assertEquals(3, stored.getRoleVip());
		assertEquals("name-10", stored.getRoleName());
		assertEquals(200, stored.getLoginTime());
		assertEquals(200, stored.getModifyTime());
		assertTrue(stored.isLegal());

		// A higher level replaces level and name and moves loginTime to 300. The role is still one
		// row and still legal.
		db.saveOrUpdate(row("1", "r", 12, 3, 300), false);
		List<GSDBRole> all = db.queryAllData("g", "op", "u", false);
		assertEquals(1, all.size());
		assertEquals(12, all.get(0).getRoleLevel());
		assertEquals("name-12", all.get(0).getRoleName());
		assertEquals(300, all.get(0).getLoginTime());
		assertTrue(all.get(0).isLegal());
	}

	@Test
	public void clearRolesDropsRowsTheServerLacksButKeepsLocallyCreatedOnes() {
		GSDBRole kept = row("1", "kept", 1, 0, 1);
		GSDBRole created = row("3", "created", 1, 0, 3);
		created.setCreated(true);
		// Three rows on servers 1, 2 and 3, where only the row on server 3 is marked created.
		db.saveOrUpdate(Arrays.asList(kept, row("2", "gone", 1, 0, 2), created));

		// The server's list holds only kept, so gone is dropped and created survives though the
		// list lacks it.
		db.clearRoles("g", "op", "u", true, Arrays.asList(row("1", "kept", 1, 0, 1)));
		assertEquals(Arrays.asList("created", "kept"), roleIds(db.queryAllData("g", "op", "u", true)));

		// A null server list drops every row that is not marked created.
		db.clearRoles("g", "op", "u", true, null);
		assertEquals(Arrays.asList("created"), roleIds(db.queryAllData("g", "op", "u", true)));
	}

	@Test
	public void updateLegalMarksEveryRoleOfTheUserOnThatServer() {
		db.saveOrUpdate(Arrays.asList(row("5", "a", 1, 0, 1), row("5", "b", 1, 0, 2), row("6", "c", 1, 0, 3)));

		// Marks both roles on server 5 and stores the JSON as their serverInfo; c on server 6 is
		// left alone.
		List<GSDBRole> legal = db.updateLegal("g", "op", "u", "{\"server_id\":\"5\"}");

		assertEquals(2, legal.size());
		List<GSDBRole> stored = db.queryLegalData("g", "op", "u", false);
		// b has loginTime 2 and a has 1, so newest first puts b ahead.
		assertEquals(Arrays.asList("b", "a"), roleIds(stored));
		assertEquals("{\"server_id\":\"5\"}", stored.get(0).getServerInfo());
		// JSON without server_id names no server, so updateLegal answers null.
		assertEquals(null, db.updateLegal("g", "op", "u", "{\"server_name\":\"no id\"}"));
	}

	@Test
	public void queryLegalDataAnswersLegalRowsNewestLoginFirst() {
		db.saveOrUpdate(row("1", "old", 1, 0, 100), true);
		db.saveOrUpdate(row("1", "new", 1, 0, 300), true);
		db.saveOrUpdate(row("1", "mid", 1, 0, 200), true);
		// Saved as not legal, so it is left out despite the newest login time, 400.
		db.saveOrUpdate(row("1", "not-legal", 1, 0, 400), false);

		assertEquals(Arrays.asList("new", "mid", "old"), roleIds(db.queryLegalData("g", "op", "u", false)));
	}

	@Test
	public void queryUpdateDataAnswersPendingRowsUntilMarkedUploaded() {
		GSDBRole uploaded = row("1", "uploaded", 1, 0, 1);
		uploaded.setUpdated(true);
		db.saveOrUpdate(Arrays.asList(uploaded, row("1", "pending", 1, 0, 2)));

		List<GSDBRole> pending = db.queryUpdateData("g", "op");
		assertEquals(Arrays.asList("pending"), roleIds(pending));

		// Marking the pending row uploaded empties queryUpdateData and leaves created false.
		db.saveUpdated(pending, true);
		assertTrue(db.queryUpdateData("g", "op").isEmpty());
		assertFalse(db.queryAllData("g", "op", "u", false).get(0).isCreated());
	}
}
