import java.io.IOException;
import java.io.OutputStream;

public class LeetOutputStream extends OutputStream {

  private OutputStream realout;
  /**
   * Holds a pending 's' or 'S' until the next character decides how it is written, or close writes
   * it as it is; 0 means nothing is pending.
   */
  private char lastchar = 0;

  public void write(int i) throws IOException {
    char j = (char)i;
    if (lastchar != 0) {
      // A held s or S followed by a space or period is written as 'z', then the space or period
      // follows.
      if (j == ' ' || j == '.') {
	if (lastchar == 's' || lastchar == 'S')
	  realout.write('z');
	realout.write(j);
	lastchar = 0;
	return;
      } else {
	// Otherwise the held letter is written unchanged before the current character is handled.
	realout.write(lastchar);
	lastchar = 0;
      }
    }
    switch (j) {
      case 'a'   :
      case 'A'   :
	realout.write('4');
	break;
      case 'e'   :
      case 'E'   :
	realout.write('3');
	break;
      case 'l'   :
      case 'L'   :
	realout.write('1');
	break;
      case 'o'   :
      case 'O'   :
	realout.write('0');
	break;
      case 's'   :
      case 'S'   :
	lastchar = j;
	break;
      case 'T'   :
      case 't'   :
	realout.write('7');
	break;
      default    :
	realout.write(i);
	break;
    }
  }

  public void flush() throws IOException {
    realout.flush();
  }

  public void close() throws IOException {
    if (lastchar != 0)
      realout.write(lastchar);
    realout.close();
  }

  public LeetOutputStream(OutputStream realout) {
    this.realout = realout;
  }
}
