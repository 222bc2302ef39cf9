/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * JSON through Gson; a field marked @JSONField(name) is bound to that key, any other field to its
 * own name.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.annotation.JSONField;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {

	private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
		JSONField key = field.getAnnotation(JSONField.class);
		return key != null ? key.name() : field.getName();
	}).create();

	public static String toJSONString(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Binds text to type (a class, or a generic type such as a callback's type argument). Throws
	 * Gson's JsonParseException when the text is not JSON of that shape.
	 */
	public static <T> T parseObject(String text, Type type) {
		return GSON.fromJson(text, type);
	}
}
