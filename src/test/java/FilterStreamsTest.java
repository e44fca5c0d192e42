import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class FilterStreamsTest {

  // Writes text to a stream and waits, with a bound, until at least len bytes reach out.
  private static String written(OutputStream os, ByteArrayOutputStream out,
				String text, int len) throws Exception {
    os.write(text.getBytes("US-ASCII"));
    os.flush();
    // The 10-second bound stops a stalled stream from hanging the test; with len 0 the loop ends
    // at once.
    for (long end = System.currentTimeMillis() + 10000;
	 out.size() < len && System.currentTimeMillis() < end; )
      Thread.sleep(10);
    return out.toString("US-ASCII");
  }

  @Test
  public void leetReplacesLettersAndEndingS() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    LeetOutputStream leet = new LeetOutputStream(out);
    // With len 0 the text is read at once, before the final s, which the stream still holds.
    assertEquals("4 3 1 0 7 4310 7hiz hiz. Si",
		 written(leet, out, "a e l o t AELO This hiS. Sis", 0));
    // close writes the held s
    leet.close();
    assertEquals("4 3 1 0 7 4310 7hiz hiz. Sis", out.toString("US-ASCII"));
  }

  @Test
  public void funPrefixesEachByte() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // 15 bytes are three letters, each after a four-byte cursor escape: 3 × (4 + 1).
    String s = written(new FunOutputStream(out), out, "abc", 15);
    assertTrue(s, s.matches("(\u001b\\[1[AB]a)(\u001b\\[1[AB]b)(\u001b\\[1[AB]c)"));
  }

  @Test
  public void humanKeepsTextAndReadsParams() throws Exception {
    // Set before the stream is built, so the parameters are in place when it is constructed.
    System.setProperty("HumanOutput.Params", "{0,0,1,0.05,10}");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    long start = System.currentTimeMillis();
    HumanOutputStream human = new HumanOutputStream(out);
    human.write("Hi, you.".getBytes("US-ASCII"));
    // close waits until all is written
    human.close();
    assertEquals("Hi, you.", out.toString("US-ASCII"));
    // each of the first seven characters waits at least min_time before the next
    assertTrue(System.currentTimeMillis() - start >= 7 * 50);
  }
}
