package com.lidroid.xutils.exception;

/**
 * Stand-in for the xUtils database failure, which no registry serves: thrown by DbUtils when SQLite or
 * the mapping of a bean fails.
 */
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
