package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for the xUtils query builder, which no registry serves: the bean class to read and an
 * optional condition on one column, whose value DbUtils binds as a parameter.
 */
public class Selector {

	private final Class<?> entityType;
	private String where;
	private Object whereValue;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** op is an SQL comparison such as "="; the value is bound, not written into the SQL. */
	public Selector where(String columnName, String op, Object value) {
		where = "\"" + columnName + "\" " + op + " ?";
		whereValue = value;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition with one "?" for getWhereValue(), or null for every row. */
	public String getWhere() {
		return where;
	}

	public Object getWhereValue() {
		return whereValue;
	}
}
