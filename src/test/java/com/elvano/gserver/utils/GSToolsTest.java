/*
 * Checks that GSTools.completeRequest adds a sign equal to the MD5 of the body's name=value pairs,
 * sorted by name and joined by &, followed by the app key.
 */
package com.elvano.gserver.utils;

import static org.junit.Assert.assertEquals;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.gserver.TestSupport;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GSToolsTest {

	@Test
	public void signIsTheMd5OfTheSortedPairsFollowedByTheKey() throws Exception {
		TestSupport.reset();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "u 1");
		params.addBodyParameter("gameId", "g");
		GSTools.completeRequest(params);

		Map<String, String> sent = new HashMap<String, String>();
		for (NameValuePair pair : params.getBodyParams()) {
			sent.put(pair.getName(), pair.getValue());
		}
		// Name order puts appId before gameId, ts and userId; values are signed unencoded, space
		// included, and ts is taken from what was sent.
		String signed = "appId=" + TestSupport.APP_ID + "&gameId=g&ts=" + sent.get("ts") + "&userId=u 1" + TestSupport.APP_KEY;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		// %032x keeps leading zero digits that BigInteger drops, so the hex always has 32 digits.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.get("sign"));
	}
}
