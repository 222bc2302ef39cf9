/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * Marks the field that is an entity's primary key in DbUtils: an int or long id is filled in
 * automatically when it is 0; any other key is given by the entity.
 */
package com.elvano.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
