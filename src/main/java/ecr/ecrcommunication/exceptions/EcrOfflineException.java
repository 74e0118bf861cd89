package ecr.ecrcommunication.exceptions;

/**
 * Thrown when the device never answers a request.
 */
public class EcrOfflineException extends Exception {

	private static final long serialVersionUID = 1L;

	public EcrOfflineException() {
		super("Уредот не одговара");
	}
}
