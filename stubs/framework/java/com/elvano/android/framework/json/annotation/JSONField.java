/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * Names the JSON key that a field is bound to by JsonUtils.
 */
package com.elvano.android.framework.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
	String name();
}
