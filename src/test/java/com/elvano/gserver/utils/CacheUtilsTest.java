/*
 * Saves a server-list reply for one parameter set, then checks when isCallBackData answers it. The
 * last argument marks whether the request failed.
 */
package com.elvano.gserver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvano.gserver.TestSupport;
import com.elvano.gserver.entity.GSRespServerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The server-list cache: fresh for 10 s, and at any age when the request failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

	@Test
	public void latestReplyIsAnsweredWithinTenSecondsAndLaterOnlyWhenTheRequestFailed() throws Exception {
		TestSupport.reset();
		Context context = TestSupport.context();
		GSRespServerResult reply = new GSRespServerResult();
		reply.setData(new GSRespServerResult.ServerList());
		reply.getData().setTotalCount(6);
		reply.getData().setList(Arrays.asList("{\"server_id\":\"1\"}"));
		// Saving the same parameters twice leaves one row, which holds the later reply with total
		// 7.
		CacheUtils.saveGSRespServerResult(context, "g", "op", null, 0, 0, null, reply);
		reply.getData().setTotalCount(7);
		CacheUtils.saveGSRespServerResult(context, "g", "op", null, 0, 0, null, reply);

		TestSupport.Answer fresh = new TestSupport.Answer();
		// A fresh row is answered with its total as the code and its list unchanged.
		assertTrue(CacheUtils.isCallBackData(context, "g", "op", null, 0, 0, null, fresh, false));
		assertEquals(7, fresh.code);
		assertEquals(reply.getData().getList(), fresh.servers);
		// Different paging values give a different tag, so nothing is found even after a failure.
		assertFalse(CacheUtils.isCallBackData(context, "g", "op", null, 20, 1, null, new TestSupport.Answer(), true));

		// ageServerCache returns 1, confirming that the two saves shared one row; 11 s is past the
		// 10 s limit.
		assertEquals(1, TestSupport.ageServerCache(11 * 1000));
		assertFalse(CacheUtils.isCallBackData(context, "g", "op", null, 0, 0, null, new TestSupport.Answer(), false));
		TestSupport.Answer failed = new TestSupport.Answer();
		// Once the request has failed, the stale row is still answered.
		assertTrue(CacheUtils.isCallBackData(context, "g", "op", null, 0, 0, null, failed, true));
		assertEquals(7, failed.code);
	}
}
