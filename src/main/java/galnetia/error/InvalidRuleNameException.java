package galnetia.error;

/**
 * An <code>InvalidRuleNameException</code> is thrown when a rule name passed
 * to some method in <code>CFGList</code> either doesn't exist in the list or
 * is faulty for some other reason.
 */
public class InvalidRuleNameException extends Exception {

	/**
	 * Constructor
	 */
	public InvalidRuleNameException(String msg) {
		// The message is passed unchanged as the detail message.
		super(msg);
	}

}
