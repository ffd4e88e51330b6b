/*
 * Checked exception that carries the cause of a failed server read.
 */
package luki.base;

/**
 * A failed load from the content server; wraps its cause.
 */
public class AppException extends Exception {

	public AppException(Throwable cause) {
		super(cause);
	}
}
