/*
 * Checks the SDK's guard clauses, each answered synchronously through the callback before any
 * request. It covers an unset configuration, empty IDs, init with an empty value, and the reported
 * version.
 */
package com.elvano.gserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GServerSDK's checks before a request: configuration first, then the arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class GServerSDKTest {

	private GServerSDK sdk;
	private Context context;

	@Before
	public void setUp() {
		sdk = TestSupport.reset();
		context = TestSupport.context();
	}

	@Test
	public void roleCallsBeforeInitReportUninitialized() {
		// Clearing the singleton leaves a new GSConfig with neither value set, so checkConfig
		// fails for every call below.
		TestSupport.clear(GSConfig.class);
		TestSupport.Answer roles = new TestSupport.Answer();
		sdk.queryGameRoles(context, TestSupport.GAME, TestSupport.OP, "", "", roles);
		assertEquals(GSResultCode.UNINITIALIZED, roles.code);
		TestSupport.Answer delete = new TestSupport.Answer();
		sdk.deleteRole(context, TestSupport.role("u", "1", "r"), delete);
		assertFalse(delete.success);
		assertEquals(GSResultCode.UNINITIALIZED, delete.code);
	}

	@Test
	public void missingIdsReportParamsFailure() {
		TestSupport.Answer last = new TestSupport.Answer();
		// userId is empty here, so the call fails at once; no await is needed because the answer
		// is synchronous.
		sdk.queryLastLogin(context, TestSupport.GAME, TestSupport.OP, "", "", null, last);
		assertEquals(GSResultCode.PARAMS_FAILURE, last.code);
		TestSupport.Answer servers = new TestSupport.Answer();
		// Here it is the op id that is empty.
		sdk.queryGameServers(context, TestSupport.GAME, "", "", servers);
		assertEquals(GSResultCode.PARAMS_FAILURE, servers.code);
	}

	@Test
	public void initWithAnEmptyValueKeepsTheEarlierConfiguration() {
		// Each call carries one empty value and is refused with false, so the values reset()
		// configured stay in place.
		assertFalse(sdk.init("other-app", ""));
		assertFalse(sdk.init("", "other-key"));
		assertEquals(TestSupport.APP_ID, GSConfig.getInstance().getAppId());
		assertEquals(TestSupport.APP_KEY, GSConfig.getInstance().getAppKey());
		assertTrue(GSConfig.getInstance().checkConfig());
	}

	@Test
	public void versionIs231() {
		assertEquals("2.3.1", sdk.getVersion());
	}
}
