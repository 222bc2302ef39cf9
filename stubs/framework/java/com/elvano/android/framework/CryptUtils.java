/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * The same MD5 as crypt.Md5, under the name GSTools calls.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Md5;

public class CryptUtils {

	public static String getMD5(String text) {
		return Md5.getMD5(text);
	}
}
