/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * Names the table column that an entity field is stored in by DbUtils.
 */
package com.elvano.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String column();
}
