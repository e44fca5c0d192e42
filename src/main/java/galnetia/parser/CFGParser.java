package galnetia.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import galnetia.CFGList;
import galnetia.CFGNode;
import galnetia.error.InvalidGrammarException;
import galnetia.error.InvalidRuleNameException;

/**
 * Parses <code>CFG</code>s from a given reader.
 */
public class CFGParser {

	private Reader input;

	private CFGTokenizer ct;

	private CFGList list;

	private static final int LEFT = 1, RIGHT = 2;

	private int side;

	/**
	 * Parses rules from the input of this parser into its list.
	 * 
	 * @throws InvalidGrammarException
	 *             if a rule cannot be added to the list.
	 */
	public void parse() throws InvalidGrammarException {

		Vector tokens = new Vector();
		CFGToken token, t1, t2;

		boolean first = true;

		side = LEFT;

		while( ct.hasMoreTokens() ) {

			CFGNode headnode;
			String nodename;
			// The tokenizer counts the next line once this one ends, so the rule's line is kept here.
			int line = ct.getLineNumber();

			// Reused for each rule; clearing it keeps tokens from the previous line out.
			tokens.setSize(0);

			token = ct.nextToken();

			while( token != null && token.getType() != CFGToken.ENDRULE ) {
				tokens.addElement(token);
				token = ct.nextToken();
			}

			// lines without a name and an equals sign hold no rule
			if( tokens.size() < 2 ) {
				continue;
			}

			t1 = (CFGToken)tokens.elementAt(0);
			t2 = (CFGToken)tokens.elementAt(1);

			if( t2.getType() != CFGToken.EQUALS ) {
				System.err.println(line + "Second token is not an equals! ");
				continue;
			}

			if( t1.getType() != CFGToken.NODE && t1.getType() != CFGToken.STRING ) {
				System.err.println(line + "First token is not a node! ");
				continue;
			}

			nodename = t1.getName();

			// Returns null when the rule has no body after the equals sign, so the rule is
			// reported and skipped.
			headnode = makeNodesFromTokens(tokens, line);

			if( headnode == null ) {
				System.err.println("ERROR! No head node! Line " + line);
			} else {
				try {
					list.addRule(nodename, headnode);
				} catch( InvalidRuleNameException irne ) {
					// A rejected rule name stops the whole parse, unlike malformed lines, which
					// are only reported.
					throw new InvalidGrammarException("Line " + line + ": " + irne.getMessage());
				}

				// The root is the first rule that was actually added; lines skipped before it do
				// not consume this.
				if( first ) {
					list.setRootName(nodename);
				}
				first = false;
			}
		}

		// Names are resolved only after every rule is added, so a rule may refer to one defined
		// later in the input.
		for( Enumeration e = list.getRuleNames(); e.hasMoreElements(); ) {

			String key = (String)e.nextElement();
			CFGNode cn;

			for( cn = list.getRule(key); cn != null; cn = cn.getNext() ) {

				cn.resolveNode(list);
			}
		}
	}

	private final CFGNode makeNodesFromTokens(Vector tokens, int line) {

		boolean incombo = false;
		int numtokens = tokens.size();

		int i, toktype;

		CFGNode newnode = null;
		CFGNode tempend = null;
		CFGNode temp = null;
		CFGNode head = null;

		CFGToken tok;

		if( numtokens < 3 ) {
			return null; // can't possibly exist...
		}

		// Starts at 2 to skip the rule name and the equals sign.
		for( i = 2; i < numtokens; i++ ) {

			tok = (CFGToken)tokens.elementAt(i);
			toktype = tok.getType();

			if( toktype == CFGToken.EQUALS ) {
				System.err.println(line + ": Two equal signs; premature end of parsing.");
				break;
			} else if( toktype == CFGToken.OR ) {
				// The choice node is made lazily on the first OR, so a body with no OR returns its
				// plain chain instead.
				if( head == null ) {
					// a choice between possibilities
					head = new CFGNode(CFGNode.COMBINATION);
				}
				// An OR with nothing before it adds a null possibility, as in "a = | b".
				head.addPossibility(temp);
				tempend = null;
				temp = null;
				incombo = true;
			} else {

				switch( toktype ) {
				case CFGToken.STRING:
				case CFGToken.CHAR:
					// literal text
					newnode = new CFGNode(CFGNode.STRING, tok.getName());
					break;

				case CFGToken.NODE:
					// reference to another rule
					newnode = new CFGNode(CFGNode.UNRESOLVED, tok.getName());
					break;

				default:
					System.err.println("ACK!  Token of type " + toktype + " in bad place!");
					// Skips only this token; the chain continues with the next one.
					continue;
				}

				if( tempend != null ) {
					// Links both ways so the chain can be walked from either end.
					tempend.setNext(newnode);
					newnode.setPrev(tempend);
					tempend = newnode;
				} else {
					// first time through
					tempend = newnode;
					temp = newnode;
				}
			}
		}

		// The last alternative has no trailing OR, so it is added here.
		if( incombo ) { // if this was a list of OR options...
			head.addPossibility(temp);
			tempend = null;
			temp = null;
		} else { // if only one charlist...
			head = temp;
		}

		return head;
	}

	/**
	 * Returns the <code>CFGList</code> for this parser's input.
	 */
	public CFGList getList() {
		return list;
	}

	/**
	 * Constructor
	 * 
	 * @param in
	 *            To parse grammar rules from
	 */
	public CFGParser(Reader in) throws IOException {

		this.input = in;

		ct = new CFGTokenizer(input);
		list = new CFGList();
	}

}
