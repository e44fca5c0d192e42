/*
 * Builds grammar trees from nodes that are a rule reference by name (UNRESOLVED, then RESOLVED
 * once looked up in a CFGList), a literal string, or a COMBINATION of alternative nodes. Nodes
 * chain through next into a sequence, so a rule body is a list whose members may themselves be
 * alternatives. resolveNode replaces names with node pointers, and toString prints the tree back
 * in grammar notation.
 */
package galnetia;

import java.util.Enumeration;
import java.util.Vector;

/**
 * CFG-style syntax tree implementation.
 */
public final class CFGNode {

  public static final int UNRESOLVED  = 1;
  public static final int RESOLVED    = 2;
  public static final int STRING      = 3;
  public static final int COMBINATION = 4;

  private int type;
  private String upointer;
  private CFGNode rpointer;
  private String text;
  /**
   * Alternatives of a COMBINATION node; only that type's constructor creates this list.
   */
  private Vector nodes;

  private CFGNode next;
  private CFGNode prev;

  public final void addPossibility(CFGNode poss) {
    if (type != COMBINATION) {
      System.err.println("Trying to add possibility to type " + type +
			 " node.");
      return;
    }

    nodes.addElement(poss);
  }

  public final int getPossibilityCount() {
    return nodes.size();
  }

  public final CFGNode getPossibility(int num) {
    return (CFGNode)nodes.elementAt(num);
  }

  public final int getIndexOfPossibility(CFGNode poss) {
    return nodes.indexOf(poss);
  }

  /**
   * Resolves this node, then the alternatives of a COMBINATION, then the rest of the chain. It
   * does not descend into a referenced rule, so a rule that refers to itself does not recurse
   * endlessly. A failed lookup leaves the node UNRESOLVED and stops there.
   */
  public final void resolveNode(CFGList list) {
    if (this.type == RESOLVED)
      return;

    if (this.type == COMBINATION) {
      Enumeration e = nodes.elements();
      while (e.hasMoreElements()) {
	// an empty alternative is null and has nothing to resolve
	CFGNode cn = (CFGNode)e.nextElement();
	if (cn != null)
	  cn.resolveNode(list);
      }
    } else if (this.type == UNRESOLVED) {
      this.rpointer = list.getRule(this.upointer);
      if (this.rpointer == null) {
	System.err.println("Error: Could not resolve node " + this.upointer + "!");
	return;
      } else {
	this.type = RESOLVED;
      }
    }
    if (this.getNext() != null)
      this.getNext().resolveNode(list);
  }

  public final void setNext(CFGNode nex) {
    this.next = nex;
  }

  public final CFGNode getNext() {
    return this.next;
  }

  public final void setPrev(CFGNode pre) {
    this.prev = pre;
  }

  public final CFGNode getPrev() {
    return this.prev;
  }

  public final String toString() {
    StringBuffer sb;
    sb = new StringBuffer();
    // References print as <name> whether resolved or not; for example, the string hi followed by a
    // reference to x prints as "hi" <x>.
    switch (this.type) {
      case UNRESOLVED  :
      case RESOLVED    :
	sb.append("<" + this.upointer + ">");
	break;

      case STRING      :
	sb.append("\"" + encode(this.text) + "\"");
	break;

      case COMBINATION :
	Enumeration e = nodes.elements();
	while (e.hasMoreElements()) {
	  // an empty alternative prints as nothing
	  Object o = e.nextElement();
	  if (o != null)
	    sb.append(o.toString());
	  if (e.hasMoreElements())
	    sb.append(" | ");
	}
	break;

      default          :
	sb.append("?");
	break;
    }

    if (this.getNext() != null) {
      sb.append(" ");
      sb.append(this.getNext().toString());
    }

    return sb.toString();
  }

  public final int getType() {
    return this.type;
  }

  public final String getUPointer() {
    return this.upointer;
  }

  public final String getText() {
    return this.text;
  }

  public final CFGNode getRPointer() {
    return this.rpointer;
  }

  /**
   * Escapes newline, double quote and backslash so the text can sit between quotes; for example,
   * a"b prints as a\"b.
   */
  private final String encode(String str) {
    StringBuffer sb;
    sb = new StringBuffer();

    int len = str.length();
    for (int i=0; i<len; i++) {
      char c;
      c = str.charAt(i);
      switch (c) {
	case '\n'  :
	  sb.append("\\n");
	  break;
	case '"'   :
	  sb.append("\\\"");
	  break;
	case '\\'  :
	  sb.append("\\\\");
	  break;
	default    :
	  sb.append(c);
      }
    } // for

    return sb.toString();
  }

  private CFGNode() {
  }

  /**
   * Takes a rule name for UNRESOLVED or literal text for STRING; any other type is reported and
   * nothing is stored.
   */
  public CFGNode(int typ, String data) {
    this.type = typ;
    if (this.type == UNRESOLVED) {
      this.upointer = data;
    } else if (this.type == STRING) {
      this.text = data;
    } else {
      System.err.println(new StringBuffer("Invalid Node type: ").append(this.type).toString());
    }
  }

  /**
   * Only COMBINATION is accepted; any other type is reported and leaves nodes null.
   */
  public CFGNode(int typ) {
    this.type = typ;
    if (typ != COMBINATION) {
      System.err.println(new StringBuffer("Invalid Node type: ").append(this.type).toString());
      return;
    }
    this.nodes = new Vector();
  }
}
