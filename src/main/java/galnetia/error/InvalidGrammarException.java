package galnetia.error;

/**
 * An <code>InvalidGrammarException</code> is thrown when there is an error
 * in generating grammar from a given file.
 */
public class InvalidGrammarException extends Exception {

	/**
	 * Constructor
	 */
	public InvalidGrammarException(String msg) {
		// The message is used as the exception's detail message.
		super(msg);
	}

}
