/*
 * Checked exception carrying localized text; the detail is also passed as the exception message,
 * so getDetail and getMessage return the same string.
 */
package com.garravik.product.simmerge;

/**
 * Thrown by {@link ArgumentParser} when the program arguments cannot be used. The detail is the
 * localized explanation shown under the rejected command line.
 */
public class ArgumentException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String detail;

	public ArgumentException(String detail) {
		super(detail);
		this.detail = detail;
	}

	/**
	 * The localized explanation of what is wrong with the arguments.
	 */
	public String getDetail() {
		return detail;
	}
}
