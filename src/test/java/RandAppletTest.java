/*
 * Drives randapplet the way a browser host would. It installs an AppletStub that answers only the
 * grammarfile parameter and returns a fixed document and code base, then calls init. It then polls
 * the applet's first component, a TextArea, until the text matches an expected pattern or a time
 * bound runs out. One test loads a grammar by bare name, which the applet reports as coming from
 * the jar. It then calls destroy and waits for the text to stop growing. The other test writes a
 * grammar into a temporary directory and uses that directory as the document base.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.TextArea;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class RandAppletTest {

  // Plays the host's part: a stub for the parameter and document base, then init(); waits, with a
  // bound, until the text area matches.
  private static String shown(randapplet applet, final String grammarfile, final URL base,
			      String pattern) throws Exception {
    // The property is set before init, so the output the applet starts there is paced by these
    // small values.
    System.setProperty("HumanOutput.Params", "{0.001,0.001,1,0.001,0.002}");
    applet.setStub(new AppletStub() {
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) {
	  // Only grammarfile gets a value; any other parameter the applet asks for is null.
	  return name.equals("grammarfile") ? grammarfile : null;
	}
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) {}
      });
    applet.init();
    // The cast assumes the applet has already added the TextArea as child 0 during init.
    TextArea ta = (TextArea)applet.getComponent(0);
    String text = ta.getText();
    // The loop polls every 50 ms for at most 20 seconds. On timeout it still returns the last
    // text, so the caller's assertTrue prints that text as the failure message.
    for (long end = System.currentTimeMillis() + 20000;
	 !text.matches(pattern) && System.currentTimeMillis() < end; ) {
      Thread.sleep(50);
      text = ta.getText();
    }
    return text;
  }

  @Test
  public void printsSentencesFromJarGrammar() throws Exception {
    // (?s) lets the trailing .* span newlines. The second line must be one listed combination
    // ending in . or !, such as "A dog likes the small ball."
    String pattern = "(?s)Loading grammar: sentences\\.txt from jar\\.\n\n"
      + "(The cat|A dog|Alice|Bob) (sees|chases|likes) (Alice|Bob|the (big |small )?ball)[.!]\n\n.*";
    randapplet applet = new randapplet();
    String text = shown(applet, "sentences.txt", new URL("file:/nowhere/"), pattern);
    assertTrue(text, text.matches(pattern));
    // after destroy the text stops growing, once the pipe is empty
    applet.destroy();
    TextArea ta = (TextArea)applet.getComponent(0);
    String before = "";
    // The loop ends once two reads 500 ms apart are equal. If it ends on the 20 second bound
    // instead, the assertEquals below fails.
    for (long end = System.currentTimeMillis() + 20000;
	 !before.equals(text) && System.currentTimeMillis() < end; ) {
      before = text;
      Thread.sleep(500);
      text = ta.getText();
    }
    assertEquals(before, text);
  }

  @Test
  public void readsGrammarFromDocumentBase() throws Exception {
    File dir = Files.createTempDirectory("randapplet").toFile();
    FileWriter w = new FileWriter(new File(dir, "other.txt"));
    w.write("<s> = \"hi \" <n>\n<n> = \"x\" | \"y\"\n");
    w.close();
    // The file: URL prefix and the temp path vary from run to run, so they are matched loosely.
    // The grammar can only yield "hi x" or "hi y".
    String pattern = "(?s)Loading grammar: file:.*/other\\.txt\n\nhi [xy]\n\n.*";
    String text = shown(new randapplet(), "other.txt", dir.toURI().toURL(), pattern);
    assertTrue(text, text.matches(pattern));
  }
}
