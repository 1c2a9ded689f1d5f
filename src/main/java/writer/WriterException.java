/*
 * Checked exception with the three usual constructors: none, message, or cause.
 */
package writer;

public final class WriterException extends Exception {

  public WriterException() {
    super();
  }

  public WriterException(String message) {
    super(message);
  }

  public WriterException(Throwable cause) {
    super(cause);
  }
}
