package luki.base;

/**
 * Stand-in for the outside luki.base library's AppException: the checked exception that a failed
 * server request throws.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
