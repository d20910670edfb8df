/*
 * Checked exception that carries only a message, with no cause.
 */
package com.dorverel.business_holder.exception;

/**
 * 应用异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}
}
