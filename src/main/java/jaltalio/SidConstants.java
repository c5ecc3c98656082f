package jaltalio;

/**
 * UNKNOWN_SID_KEY evaluates to "sid_0_", the same form getPrimaryKey gives model nodes.
 */
public interface SidConstants {
  /** Key used for elements that have no known identifier. */
  String UNKNOWN_SID_KEY = String.format("sid_%s_", "0");
}
