package galnetia.parser;

/**
 * A token used by the CFGParser.
 * 
 * @see CFGParser
 */
public class CFGToken {
	/**
	 * ENDRULE marks a line end; the parser groups tokens between ENDRULEs into one rule.
	 */
	public static final int NODE = 1, STRING = 2, CHAR = 3, OR = 4, EQUALS = 5,
			ENDRULE = 6;

	private String name;

	private int type;

	/**
	 * Returns the name of this token. Some tokens simply don't have names, and
	 * the name will be null.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the type of this token.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns this token in its parsable form.
	 */
	public String toString() {

		switch( type ) {
		case STRING:
		case CHAR:
			// STRING and CHAR both print in double quotes, so a CHAR token reads back as a STRING.
			return new StringBuffer("\"").append(name).append("\"").toString();

		case NODE:
			return new StringBuffer("<").append(name).append(">").toString();

		case OR:
			return "|";

		case EQUALS:
			return "=";

		case ENDRULE:
			// Includes a newline so printed tokens break at the same places as the input lines.
			return "<EOL>\n";

		default:
			return "?";
		}
	}

	public CFGToken(int typ, String name) {
		this.name = name;
		type = typ;
	}

	public CFGToken(int typ) {
		type = typ;
	}

}
