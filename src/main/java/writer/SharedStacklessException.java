/*
 * Provides one shared instance whose stack trace is set to an empty array.
 */
package writer;

public final class SharedStacklessException extends StacklessException {

  public static final SharedStacklessException INSTANCE = new SharedStacklessException();

  static {
    INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
  }
}
