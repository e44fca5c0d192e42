/*
 * Holds the grammar's rules as a table from each name to the head CFGNode of that rule, plus a
 * name list that sets the display order and keeps the root first once setRootName is called.
 * Adding, deleting and renaming a rule update both and then notify each registered
 * CFGListDataListener with the affected list position; changing the root notifies them too.
 * toString prints the grammar with the root rule first.
 */
package galnetia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import galnetia.error.InvalidRuleNameException;
import galnetia.event.CFGListDataEvent;
import galnetia.event.CFGListDataListener;

/**
 * Maintains a list of named CFG rules and a designated root.
 *
 * @see galnetia.CFGNode
 * @see galnetia.parser.CFGParser
 */
public class CFGList {

  private Hashtable rules = new Hashtable();
  /**
   * Rule names in display order; getRuleName and getRuleNode index into this list, while
   * getRuleNames enumerates the table in its own order.
   */
  private Vector ruleNameCache = new Vector();
  private CFGNode rootnode;
  private String  rootname;
  private Vector  listeners = new Vector();

  public CFGNode getRootNode() {
    return this.rootnode;
  }

  public String getRootName() {
    return this.rootname;
  }

  public void setRootName(String name) {
    // A name not in the table is reported on standard error and leaves the root unchanged.
    if (!this.rules.containsKey(name)) {
      System.err.println("Trying to set a non-member root!");
      return;
    }
    this.rootnode = this.getRule(name);
    this.rootname = name;

    // Moving the name to index 0 keeps the root at the top of the display order.
    this.ruleNameCache.removeElement(name);
    this.ruleNameCache.insertElementAt(name, 0);

    this.fireRootChanged(name);
  }

  public int getListSize() {
    return this.rules.size();
  }

  public String getRuleName(int where) {
    return (String)this.ruleNameCache.elementAt(where);
  }

  public CFGNode getRuleNode(int where) {
    return this.getRule((String)this.ruleNameCache.elementAt(where));
  }

  public CFGNode getRule(String name) {
    return (CFGNode) this.rules.get(name);
  }

  public void addRule(String name, CFGNode head)
  throws InvalidRuleNameException {
    // The name is validated before any change, so a bad name leaves the list untouched. Adding a
    // name that is already present replaces its node in the table but appends the name again, so
    // the name list then holds it twice.
    this.validateRuleName(name);
    this.rules.put(name, head);
    this.ruleNameCache.addElement(name);
    this.fireIntervalAdded(name,
			   this.ruleNameCache.size()-1,
			   this.ruleNameCache.size()-1);
  }

  public CFGNode deleteRule(String name) {
    CFGNode cn = this.getRule(name);
    this.rules.remove(name);
    // The index is taken before removal so the event reports where the name was; an unknown name
    // gives index -1 and a null return.
    int oldidx = this.ruleNameCache.indexOf(name);
    this.ruleNameCache.removeElement(name);
    this.fireIntervalDeleted(name, oldidx, oldidx);
    return cn;
  }

  public void renameRule(String oldname, String newname)
  throws InvalidRuleNameException {
    this.validateRuleName(newname);
    CFGNode cn;
    // An unknown oldname gives null here, and Hashtable.put rejects a null value with
    // NullPointerException.
    cn = (CFGNode) this.rules.get(oldname);
    // Removed first, so renaming a rule to its own name keeps it.
    this.rules.remove(oldname);
    this.rules.put(newname, cn);
    if (oldname.equals(this.rootname))
      this.rootname = newname;
    int idx = this.ruleNameCache.indexOf(oldname);
    this.ruleNameCache.removeElement(oldname);
    // The new name takes the old name's slot, so the display order is kept.
    this.ruleNameCache.insertElementAt(newname, idx);
    this.fireContentsChanged(oldname, idx, idx);
  }

  public Enumeration getRuleNames() {
    return this.rules.keys();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    Enumeration k = this.ruleNameCache.elements();
    // Requires a root to be set. Any rule whose node is the same object as the root node is
    // skipped below; for example, with root s and a rule t, the output is "<s> = ..." followed by
    // "<t> = ... ".
    sb.append("<" + this.getRootName() + "> = ");
    sb.append(this.getRootNode().toString());
    sb.append("\n");
    while (k.hasMoreElements()) {
      String key = (String)k.nextElement();
      CFGNode cn = this.getRule(key);
      if (cn == this.getRootNode())
	continue;
      sb.append("<" + key + "> = ");
      sb.append(cn.toString());
      sb.append(" ");
      sb.append("\n");
    }

    return sb.toString();
  }

  public void addCFGListDataListener(CFGListDataListener ldl) {
    this.listeners.addElement(ldl);
  }

  public void removeCFGListDataListener(CFGListDataListener ldl) {
    this.listeners.removeElement(ldl);
  }

  public void fireIntervalAdded(Object source, int idx0, int idx1) {
    Enumeration i;
    i = listeners.elements();
    while (i.hasMoreElements()) {
      Object o = i.nextElement();
      // Each fire method builds a new event for every listener, carrying its own type code and the
      // given indexes.
      if (o instanceof CFGListDataListener) {
	((CFGListDataListener)o).intervalAdded
	        (new CFGListDataEvent(
	               source,
		       1,
		       idx0,
		       idx1));
      } // if
    } // while
  }

  public void fireIntervalDeleted(Object source, int idx0, int idx1) {
    Enumeration i;
    i = listeners.elements();
    while (i.hasMoreElements()) {
      Object o = i.nextElement();
      if (o instanceof CFGListDataListener) {
	((CFGListDataListener)o).intervalRemoved
	        (new CFGListDataEvent(
	               source,
		       2,
		       idx0,
		       idx1));
      } // if
    } // while
  }

  public void fireContentsChanged(Object source, int idx0, int idx1) {
    Enumeration i;
    i = listeners.elements();
    while (i.hasMoreElements()) {
      Object o = i.nextElement();
      if (o instanceof CFGListDataListener) {
	((CFGListDataListener)o).contentsChanged
	        (new CFGListDataEvent(
	               source,
		       0,
		       idx0,
		       idx1));
      } // if
    } // while
  }

  public void fireRootChanged(Object source) {
    Enumeration i;
    i = listeners.elements();
    while (i.hasMoreElements()) {
      Object o = i.nextElement();
      if (o instanceof CFGListDataListener) {
	((CFGListDataListener)o).rootChanged
	        (new CFGListDataEvent(
	               source,
		       3,
		       0,
		       0));
      } // if
    } // while
  }


  /**
   * Rejects spaces, angle brackets and quotes, the characters toString writes around rule names
   * and text; an empty name passes.
   */
  public void validateRuleName(String name) throws InvalidRuleNameException {
    int len = name.length();
    for (int i=0; i<len; i++) {
      char c = name.charAt(i);
      switch (c) {
	case ' '   :
	case '<'   :
	case '>'   :
	case '\''  :
	case '"'   :
	  throw new InvalidRuleNameException
	    ("The rule \"" + name + "\" has an invalid character.");
      } // switch(...charAt(i))
    } // for
  }

} // public class CFGList
