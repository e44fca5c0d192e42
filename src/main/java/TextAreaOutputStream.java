import java.awt.TextArea;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appends each character written here to a text area.
 */
public class TextAreaOutputStream extends OutputStream {

  private TextArea ta;

  public void write(int i) throws IOException {
    // Each byte becomes one character on its own; no charset decoding is done.
    ta.append(String.valueOf((char)i));
  }

  public TextAreaOutputStream(TextArea ta) {
    this.ta = ta;
  }
}
