/*
 * Checked exception that wraps a rendering failure's message and cause.
 */
package jaltalio;

public class StateflowRenderException extends Exception {

  public StateflowRenderException(String msg, Exception e) {
    super(msg, e);
  }
}
