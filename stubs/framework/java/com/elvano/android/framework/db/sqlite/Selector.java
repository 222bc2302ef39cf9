/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * A query on one entity's table for DbUtils.findFirst and findAll.
 */
package com.elvano.android.framework.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		this.orderBy = column + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String toSql(String table) {
		return "SELECT * FROM " + table + (where != null ? " WHERE " + where.getClause() : "")
				+ (orderBy != null ? " ORDER BY " + orderBy : "");
	}

	public String[] getArgs() {
		return where != null ? where.getArgs().toArray(new String[0]) : null;
	}
}
