/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * A where clause of "column op ?" terms joined by AND; the values are bound as parameters,
 * booleans as 1 and 0.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b() {
		return new WhereBuilder();
	}

	public WhereBuilder and(String column, String op, Object value) {
		if (clause.length() > 0) {
			clause.append(" AND ");
		}
		clause.append(column).append(' ').append(op).append(" ?");
		args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		return this;
	}

	public String getClause() {
		return clause.toString();
	}

	public List<String> getArgs() {
		return args;
	}
}
