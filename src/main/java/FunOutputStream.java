/*
 * Passes each byte written to it through a pipe to a background thread, which writes it to the
 * wrapped stream after an ANSI escape that moves the cursor one line up or down at random, so text
 * on a terminal zigzags. The constructor starts that thread. close ends the pipe, waits for the
 * thread to drain it, then closes the wrapped stream.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class FunOutputStream extends OutputStream implements Runnable {

  private static final char ansi_esc = (char)27;
  private PipedOutputStream out = new PipedOutputStream();
  private PipedInputStream in = new PipedInputStream(out);
  private OutputStream lastout;
  private Thread runner;

  public void run() {
    while (true) {
      int b;
      char c;
      try {
	b = in.read();
      } catch (IOException e) {return;}
      // the pipe is closed and empty
      if (b < 0)
	return;
      c = (char)b;
      
      try {
	int i;
	// Rounding a value in [0, 1) gives 0 or 1 with about equal chance: 0 writes ESC [1A (up one
	// line) and 1 writes ESC [1B (down one line).
	i = (int)Math.round(Math.random());
	lastout.write(ansi_esc);
	lastout.write('[');
	lastout.write('1');
	switch (i) {
	  case 0   :
	    lastout.write('A');
	    break;
	  case 1   :
	    lastout.write('B');
	    break;
	  default  :
	    break;
	}
	lastout.write(c);
	lastout.flush();
      } catch (Exception e) {
	e.printStackTrace();
      }
    }
  }

  public void write(int i) throws IOException {
    out.write(i);
  }

  /**
   * Flushes only the wrapped stream and does not wait for bytes still in the pipe.
   */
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
  
  public FunOutputStream(OutputStream lastout) throws IOException {
    this.lastout = lastout;
    runner = new Thread(this);
    runner.start();
  }

}
