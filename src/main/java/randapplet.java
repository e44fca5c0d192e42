/*
 * Shows endless random sentences from a grammar in an applet text area, typed out at a human pace.
 * init builds the text area and an output chain of PrintStream over HumanOutputStream over
 * TextAreaOutputStream, then starts a thread. run loads and parses the grammar named by the
 * grammarfile parameter and prints random expansions of its root, separated by blank lines, until
 * destroy interrupts it.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.TextArea;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;

import galnetia.CFGList;
import galnetia.CFGNode;
import galnetia.parser.CFGParser;

public class randapplet extends Applet implements Runnable {
  private TextArea ta;
  private TextAreaOutputStream taos;
  private OutputStream output;
  private PrintStream os;
  private Thread t;
  public void init() {
    try {
      ta = new TextArea("", 20, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
      ta.setEditable(false);
      ta.setBackground(Color.white);
      setLayout(new BorderLayout());
      this.add(ta, BorderLayout.CENTER);

      output = new TextAreaOutputStream(ta);
      output = new HumanOutputStream(output);

      os = new PrintStream(output);
      t = new Thread(this);
      t.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public void run() {
    InputStream inf;
    try {
      try {
	inf = getClass().getResourceAsStream(getParameter("grammarfile"));
	// not in the jar: fall back to loading from the document base
	if (inf == null)
	  throw new java.io.FileNotFoundException(getParameter("grammarfile"));
	// Status lines go straight to the text area, ahead of the paced output.
	ta.append("Loading grammar: " +
		  getParameter("grammarfile") + " from jar.\n\n");
      } catch (Exception e) {
	URL full = new URL(getDocumentBase(), getParameter("grammarfile"));
	ta.append("Loading grammar: " +
		  full.toString() + "\n\n");
	inf = full.openStream();
      }

      InputStreamReader isr = new InputStreamReader(inf);

      CFGParser parser;
      parser = new CFGParser(isr);
      parser.parse();
      CFGList list;
      list = parser.getList();

      isr.close();
      inf.close();

      // Runs until destroy() interrupts the thread or an exception occurs; the exception is printed
      // to the same output and the thread ends.
      while (!Thread.currentThread().isInterrupted()) {
	// Writes block once the pipe inside HumanOutputStream is full, so generation stays at most a
	// buffer ahead of the display.
	PrintRandomCFGNode(os, list, list.getRootNode());
	os.print("\n\n");
      }
    } catch (Exception e) {
      e.printStackTrace(os);
      return;
    }
  }
  public void destroy() {
    t.interrupt();
  }
  private static final int rand() {
    // Ranges from 0 to 65536 inclusive.
    return (int)Math.round(Math.random()*65536.);
  }


  /**
   * Randomly traverses a CFGNode syntax tree.
   */
  private final void PrintRandomCFGNode(PrintStream os,
					CFGList list,
					CFGNode whereAmI) {
    if (whereAmI == null)
      return;

    for (CFGNode work = whereAmI; work != null; work = work.getNext()) {
      switch (work.getType()) {
	case CFGNode.UNRESOLVED  :
	{
	  // Resolves from the start of the current sequence, reports the node, and expands its rule
	  // only if the lookup succeeded.
	  whereAmI.resolveNode(list);
	  os.println("Serious error! Node " + work.getUPointer() +
		     " is not resolved!");
	  if (work.getType() == CFGNode.RESOLVED) {
	    PrintRandomCFGNode(os, list, work.getRPointer());
	  }
	  break;
	}
	case CFGNode.RESOLVED    :
	{
	  // advance
	  PrintRandomCFGNode(os, list, work.getRPointer());
	  break;
	}
	case CFGNode.STRING      :
	{
	  os.print(work.getText());
	  break;
	}
	case CFGNode.COMBINATION :
	{
	  // Picks an alternative by rand() modulo the count; for example, 65536 % 3 = 1 selects the
	  // second of three. A null alternative prints nothing, and a count of zero throws
	  // ArithmeticException, which run prints.
	  PrintRandomCFGNode(os, list,
			     work.getPossibility(rand()%
						 work.getPossibilityCount()));
	  break;
	}
	default                        :
	  System.err.println("streamTest: " +
			     "Huh?  Unrecognized node type " +
			     work.getType() + ".");
	break;
      }
    }
  }
}
