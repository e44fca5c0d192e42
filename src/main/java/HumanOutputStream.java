/*
 * Slows output to a typing pace. Writes go into a pipe, and a background thread started by the
 * constructor reads each byte, writes and flushes it to the wrapped stream, then sleeps for a
 * random time. Before reading the first byte, that thread reads its delay settings from the
 * HumanOutput.Params system property, if it is set. close ends the pipe, waits for the thread to
 * drain it, then closes the wrapped stream.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.StringTokenizer;

public class HumanOutputStream extends OutputStream implements Runnable {

  private PipedOutputStream out;
  private PipedInputStream in;
  private OutputStream lastout;
  private Thread runner;
  private boolean inWord;
  private float alpha_char = 0.09F;
  private float alpha_eow = 0.29F;
  private float variability = 1.0F;
  private float min_time = 0.07F;
  private float max_time = 1.8F;

  public void run() {

    String params;
    params = null;

    try {
      params = System.getProperty("HumanOutput.Params");
    } catch (RuntimeException e) {}

    // Accepts up to five numbers, optionally in braces and split by spaces or commas, in field
    // order: alpha_char, alpha_eow, variability, min_time, max_time. A token that fails to parse
    // keeps its default but still uses up its position.
    if (params != null && params.length() > 0) {
      if (params.charAt(0) == '{')
	params = params.substring(1);
      int len = params.length();
      if (len > 0 && params.charAt(len-1) == '}')
	params = params.substring(0, len-1);
      StringTokenizer st = new StringTokenizer(params, " ,");
      int i = 0;
      while (st.hasMoreTokens()) {
	String next;
	next = st.nextToken();
	try {
	  switch(i) {
	    case 0   :
	      alpha_char = Float.valueOf(next).floatValue();
	      break;
	    case 1   :
	      alpha_eow = Float.valueOf(next).floatValue();
	      break;
	    case 2   :
	      variability = Float.valueOf(next).floatValue();
	      break;
	    case 3   :
	      min_time = Float.valueOf(next).floatValue();
	      break;
	    case 4   :
	      max_time = Float.valueOf(next).floatValue();
	      break;
	  }
	} catch (Exception e) {}
	i++;
	if (i > 4)
	  break;
      }
    }

    while (true) {
      int i;
      char c;
      try {
	i = in.read();
      } catch (IOException e) {
	return;
      }
      // the pipe is closed and empty
      if (i < 0)
	return;
      c = (char)i;
      try {
	float alpha;
	// The end-of-word scale applies only to a space or punctuation mark that comes right after a
	// word character; inWord starts true, so a first space also gets it.
	alpha = ((inWord && (isPunct(c) || Character.isWhitespace(c)))?alpha_eow:alpha_char);
	inWord = ((isPunct(c) || Character.isWhitespace(c))?false:true);
	float times;
	// With the defaults, -ln u = 1 gives 0.09 s, while -ln u = 0.5 gives 0.045 s, which is raised
	// to the 0.07 s floor, so the sleep is 70 ms.
	times = (float) (alpha * Math.pow(-Math.log(unit_random()),
					  variability));
	if (times < min_time)
	  times = min_time;
	else if (times > max_time)
	  times = max_time;
	lastout.write(c);
	lastout.flush();
	try {
	  Thread.sleep(Math.round(times*1000));
	} catch (Exception e) {}
      } catch (Exception e) {
	e.printStackTrace();
      }
    }
  }

  /**
   * The result is at least 1/99991, so the logarithm taken of it stays finite.
   */
  private static final float unit_random() {
    final float unit_scale = 99991F;
    return (float)(1. + Math.random()*Integer.MAX_VALUE%unit_scale) /
      unit_scale;
  }

  /**
   * Punctuation and math, currency and modifier symbols such as '+', '$' and '^' end a word just
   * as whitespace does.
   */
  private static final boolean isPunct(char y) {
    switch (Character.getType(y)) {
      case Character.START_PUNCTUATION :
      case Character.END_PUNCTUATION :
      case Character.CONNECTOR_PUNCTUATION :
      case Character.DASH_PUNCTUATION :
      case Character.OTHER_PUNCTUATION :
      case Character.MATH_SYMBOL :
      case Character.CURRENCY_SYMBOL :
      case Character.MODIFIER_SYMBOL :
	return true;
    }

    return false;
  }

  public void write(int i) throws IOException {
    out.write(i);
  }

  public void flush() throws IOException {
    lastout.flush();
  }

  public void close() throws IOException {
    // Closes the pipe, then waits until the runner has written all that it held.
    out.close();
    try {
      runner.join();
    } catch (InterruptedException e) {}
    lastout.close();
  }

  public HumanOutputStream(OutputStream output) throws IOException {
    out = new PipedOutputStream();
    in = new PipedInputStream(out);
    lastout = output;
    inWord = true;

    runner = new Thread(this);
    runner.start();
  }

}
