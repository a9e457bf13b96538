/*
 * Checked exception that carries only a message.
 */
package com.sohu.ting.exception;

public final class DataException extends Exception {

	public DataException(String msg) {
		super(msg);
	}

}
