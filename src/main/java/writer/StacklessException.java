/*
 * Base exception type whose fillInStackTrace skips capture, so instances are cheap to create and
 * reuse.
 */
package writer;

public abstract class StacklessException extends Exception {

  public static final boolean RUNNING_IN_SUREFIRE =
      System.getProperty("surefire.test.class.path") != null;

  public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }
}
