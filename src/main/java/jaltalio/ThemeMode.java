package jaltalio;

/**
 * Enumeration of the supported theme selection modes. <li>SYSTEM - Follow the system look and
 * feel. <li>LIGHT - Use a light theme. <li>DARK - Use a dark theme.
 */
public enum ThemeMode {
  /** Indicates that the application should use the system look and feel. */
  SYSTEM,
  /** Indicates that the application should use a light theme. */
  LIGHT,
  /** Indicates that the application should use a dark theme. */
  DARK;

  /**
   * Returns the {@link ThemeMode} whose name matches the given string.
   *
   * @param name the name of the desired ThemeMode.
   * @return the ThemeMode with that name.
   * @throws IllegalArgumentException if the name does not specify a valid enumeration.
   */
  public static ThemeMode parse(String name) {
    // Matching is exact and case-sensitive against the constant names. A null name throws
    // NullPointerException, not IllegalArgumentException.
    return Enum.valueOf(ThemeMode.class, name);
  }
}
