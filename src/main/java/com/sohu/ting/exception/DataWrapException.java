/*
 * Checked exception that carries a message and a wrapped cause.
 */
package com.sohu.ting.exception;

public final class DataWrapException extends Exception {

	public DataWrapException(String msg, Exception e) {
		super(msg, e);
	}

}
