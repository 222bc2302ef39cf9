package com.elvano.gserver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.gserver.TestSupport;
import com.elvano.gserver.entity.GSDBServerResult;
import com.elvano.gserver.entity.GSRespServerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The server-list cache: fresh for 10 s, and at any age when the request failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

	@Test
	public void savedReplyIsAnsweredWithinTenSecondsAndLaterOnlyWhenTheRequestFailed() throws Exception {
		TestSupport.reset();
		Context context = TestSupport.context();
		GSRespServerResult reply = new GSRespServerResult();
		reply.setData(new GSRespServerResult.ServerList());
		reply.getData().setTotalCount(7);
		reply.getData().setList(Arrays.asList("{\"server_id\":\"1\"}"));
		CacheUtils.saveGSRespServerResult(context, "g", "op", null, 0, 0, null, reply);

		TestSupport.Answer fresh = new TestSupport.Answer();
		assertTrue(CacheUtils.isCallBackData(context, "g", "op", null, 0, 0, null, fresh, false));
		assertEquals(7, fresh.code);
		assertEquals(reply.getData().getList(), fresh.servers);
		assertFalse(CacheUtils.isCallBackData(context, "g", "op", null, 20, 1, null, new TestSupport.Answer(), true));

		List<GSDBServerResult> rows = DbUtils.create(context, "gsdkv2_d").findAll(Selector.from(GSDBServerResult.class));
		assertEquals(1, rows.size());
		rows.get(0).setResultTime(rows.get(0).getResultTime() - 11 * 1000);
		GSDBUtil.getInstance(context).saveOrUpdateServerResult(rows.get(0), context);

		assertFalse(CacheUtils.isCallBackData(context, "g", "op", null, 0, 0, null, new TestSupport.Answer(), false));
		TestSupport.Answer failed = new TestSupport.Answer();
		assertTrue(CacheUtils.isCallBackData(context, "g", "op", null, 0, 0, null, failed, true));
		assertEquals(reply.getData().getList(), failed.servers);
	}
}
