package infrastructure;

/**
 * A failure of the communication whose message is shown to the user as it is.
 */
public class CommunicationCustomException extends Exception {

	/**
	 * The class adds no fields, so its serialized form is that of Exception.
	 */
	private static final long serialVersionUID = 1L;

	public CommunicationCustomException(String message) {
		super(message);
	}
}
