package galnetia.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;

/**
 * Class for reading strings of a certain character set from a reader.
 */
public class CFGTokenizer {

	/**
	 * Delimiters to break up an input stream with.
	 */
	public static final String tokens = "\t <>\"\\'";

	/**
	 * All tokens on an input stream are considered as strings if
	 * <code>true</code>.
	 */
	public static final boolean incTokens = true;

	public static final String startNode = "<";

	public static final String endNode = ">";

	public static final String startString = "\"";

	public static final String endString = "\"";

	public static final String startChar = "'";

	public static final String endChar = "'";

	public static final String or = "|";

	public static final String equals = "=";

	public static final String linefeed = "\n";

	public static final String carriagereturn = "\r";

	public static final String crlf = "\r\n";

	private Reader input;

	private BufferedReader br;

	private StringTokenizer st;

	private boolean nomore;

	private String holdback;

	private int lineno;

	/**
	 * Returns the next legitimate element from the input.
	 * 
	 * @return next element, "\n" at the end of a line, or null at the end of
	 *         the input
	 */
	public String nextElement() {

		// The remainder of a token after an escape is returned before anything else is read.
		if( holdback != null ) {
			String held = holdback;
			holdback = null;
			return held;
		}

		boolean eol = false;

		String element, temp;
		char escapeChar;

		if( nomore ) {
			return null;
		}

		// Loops so that blank lines are skipped, yet any line change yields one "\n" element.
		while( !st.hasMoreTokens() ) {
			eol = true;
			try {
				temp = br.readLine();
			} catch( IOException e ) {
				temp = null;
			}
			if( temp == null ) {
				nomore = true;
				return null;
			}
			lineno++;
			st = new StringTokenizer(temp, tokens, incTokens);
		}

		if( eol ) {
			// The first token of the new line stays in the tokenizer for the next call.
			return "\n";
		}

		element = st.nextToken();

		if( element.equals("\\") ) {

			if( st.hasMoreTokens() ) {

				temp = st.nextToken();

				escapeChar = temp.charAt(0);
			} else { // ACK!! end-of-stream; call nextElement() again, and
				// return the answer given to us...
				nextElement();
				return nextElement();
			}

			// For example, "\ttab" yields a tab now and "tab" on the next call.
			holdback = temp.substring(1);

			if( holdback.length() < 1 ) {
				holdback = null;
			}

			switch( escapeChar ) {
			case '=':
				return "=";

			case '\\':
				return "\\";

			case '%':
				return "%";

			case 's':
				// Returns an empty element, so "\s" can stand for an empty string.
				return "";

			case 'n':
				return "\n";

			case 'b':
				return "\b";

			case 't':
				return "\t";

			default:
				// Unknown escapes keep their backslash, which lets "\<" and "\>" reach nextToken
				// as literal text.
				return new StringBuffer("\\").append(escapeChar).toString();
			}
		} else {
			return element;
		}
	}

	/**
	 * Returns true if there are more elements to return; false otherwise.
	 */
	public boolean hasMoreElements() {

		if( holdback != null ) {
			return true;
		}

		return( !nomore );
	}

	/**
	 * Returns the next token from the input stream; tokens are the smallest
	 * divisible chunks of a grammar entry.
	 */
	public CFGToken nextToken() {

		String start, name, next;
		StringBuffer sb;

		if( (start = nextElement()) == null ) {
			return null;
		} else if( start.equals(startNode) ) {
			name = nextElement();
			next = nextElement();
			// A missing closing bracket is only reported; the token is still made with the name
			// read, unless the input ended before any name.
			if( next == null || !next.equals(endNode) ) {
				System.err.println("error! " + start + name + next
						+ " is not a valid node name!");
			}
			return( name == null ? null : new CFGToken(CFGToken.NODE, name) );
		} else if( start.equals(startString) ) {
			sb = new StringBuffer();
			// Stops at the input's end as well, so an unclosed string ends the stream without an
			// exception.
			for( next = nextElement(); next != null
					&& !next.equals(endString); next = nextElement() ) {
				if( next.equals("\\\"") ) {
					sb.append("\"");
				} else if( next.equals("\\<") ) {
					sb.append("<");
				} else if( next.equals("\\>") ) {
					sb.append(">");
				} else {
					sb.append(next);
				}
			}
			if( next == null || !next.equals(endString) ) {
				System.err.println("error! " + start + sb.toString() + next
						+ " is not a valid string!");
			}
			return new CFGToken(CFGToken.STRING, sb.toString());
		} else if( start.equals(startChar) ) {
			String body = nextElement();
			String end = nextElement();
			// A wrong closing element of length one is accepted silently; a missing one is reported.
			if( end == null || !end.equals(endChar) && end.length() > 1 ) {
				System.err.println("error! " + start + body + end
						+ " is not a valid char!");
			}
			return( body == null ? null : new CFGToken(CFGToken.CHAR, body) );
		} else if( start.equals(or) ) {
			return new CFGToken(CFGToken.OR);
		} else if( start.equals(equals) ) {
			return new CFGToken(CFGToken.EQUALS);
		} else if( start.equals(crlf) || start.equals(linefeed)
				|| start.equals(carriagereturn) ) {
			return new CFGToken(CFGToken.ENDRULE);
		} else {
			// Elements that match no token kind, such as spaces and tabs, are skipped by
			// recursion.
			return nextToken();
		}
	}

	/**
	 * Returns true if there are more tokens on the input stream.
	 */
	public boolean hasMoreTokens() {

		return hasMoreElements();
	}

	/**
	 * Get number of lines processed.
	 * 
	 * @return linenumber
	 */
	public int getLineNumber() {
		return lineno;
	}

	private CFGTokenizer() {
	}

	/**
	 * Constructor
	 * 
	 * @param in
	 *            Reader to read characters from.
	 */
	public CFGTokenizer(Reader in) throws IOException {
		input = in;
		nomore = false;
		holdback = null;
		br = new BufferedReader(input);

		String firstLine = br.readLine();

		// empty input: nothing to tokenize
		if( firstLine == null ) {
			nomore = true;
			firstLine = "";
		}

		// The first line is read here, so counting starts at 1.
		lineno = 1;
		st = new StringTokenizer(firstLine, tokens, incTokens);
	}

}
