package com.melnelor.bdf.base.common.exception;

/**
 * Stand-in for the maker's base framework exception: an unchecked exception whose message is
 * shown to the user.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
