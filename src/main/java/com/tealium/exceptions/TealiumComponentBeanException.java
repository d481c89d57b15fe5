package com.tealium.exceptions;

/**
 * Unchecked exception thrown by the Tealium JSP helper beans.
 */
public class TealiumComponentBeanException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public TealiumComponentBeanException(String message) {
		super(message);
	}
}
