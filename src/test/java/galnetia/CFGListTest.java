/*
 * Checks that CFGList edits reach the matching CFGListDataListener method with the expected
 * source, type and indexes. It also checks that names rejected with InvalidRuleNameException
 * change neither the rules, the root nor the listener's record. One shared listener appends a
 * record for each event to heard, so a whole sequence of events is compared as a single string.
 */
package galnetia;

import static org.junit.Assert.*;

import galnetia.error.InvalidRuleNameException;
import galnetia.event.CFGListDataEvent;
import galnetia.event.CFGListDataListener;

import org.junit.Test;

public class CFGListTest {

  /**
   * JUnit 4 makes a new instance for each test, so heard starts empty in every test.
   */
  private StringBuffer heard = new StringBuffer();

  // Notes the method reached and the event's source, type and indexes.
  private CFGListDataListener listener = new CFGListDataListener() {
      public void intervalAdded(CFGListDataEvent e) { note("added", e); }
      public void intervalRemoved(CFGListDataEvent e) { note("removed", e); }
      public void contentsChanged(CFGListDataEvent e) { note("changed", e); }
      public void rootChanged(CFGListDataEvent e) { note("root", e); }
    };

  private void note(String method, CFGListDataEvent e) {
    // A record looks like "added r5 1 5..5;". The source prints as the rule name.
    heard.append(method + " " + e.getSource() + " " + e.getType() + " " +
		 e.getIndex0() + ".." + e.getIndex1() + ";");
  }

  /**
   * Gives rule names in index order, each followed by a space, so the order of the list can be
   * asserted.
   */
  private static String names(CFGList list) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.getListSize(); i++)
      sb.append(list.getRuleName(i) + " ");
    return sb.toString();
  }

  /**
   * No listener is attached yet, so the five setup additions are never recorded.
   */
  private static CFGList fiveRules() throws Exception {
    CFGList list = new CFGList();
    for (int i = 0; i < 5; i++)
      list.addRule("r" + i, new CFGNode(CFGNode.STRING, "x" + i));
    return list;
  }

  @Test
  public void editsReachTheirListenerMethods() throws Exception {
    CFGList list = fiveRules();
    list.addCFGListDataListener(listener);
    list.addRule("r5", new CFGNode(CFGNode.STRING, "x5"));
    list.renameRule("r2", "two");
    list.setRootName("r3");
    list.renameRule("r3", "three");
    CFGNode r4 = list.getRule("r4");
    assertSame(r4, list.deleteRule("r4"));
    // Making r3 the root moved it to index 0, giving r3 r0 r1 two r4 r5. That is why renaming r3
    // reports 0..0 and deleting r4 reports 4..4, while renaming r2 reported 2..2 because it ran
    // before the move.
    assertEquals("added r5 1 5..5;changed r2 0 2..2;root r3 3 0..0;changed r3 0 0..0;"
		 + "removed r4 2 4..4;", heard.toString());
    assertEquals("three r0 r1 two r5 ", names(list));
    assertEquals("x2", list.getRule("two").getText());
    assertNull(list.getRule("r2"));
    assertEquals("three", list.getRootName());
  }

  @Test
  public void invalidNamesChangeNothing() throws Exception {
    CFGList list = fiveRules();
    list.setRootName("r0");
    list.addCFGListDataListener(listener);
    // A space, an angle bracket or either quote makes a name invalid.
    String[] bad = { "a b", "<a", "a>", "a'", "a\"" };
    for (int i = 0; i < bad.length; i++) {
      try {
	list.addRule(bad[i], new CFGNode(CFGNode.STRING, "y"));
	fail(bad[i]);
      } catch (InvalidRuleNameException e) {}
      try {
	list.renameRule("r1", bad[i]);
	fail(bad[i]);
      } catch (InvalidRuleNameException e) {}
    }
    // An unknown root name fires no event and leaves r0 as the root.
    list.setRootName("none");
    assertEquals("", heard.toString());
    assertEquals("r0 r1 r2 r3 r4 ", names(list));
    assertEquals("r0", list.getRootName());
    assertNull(list.getRule("a b"));
  }
}
