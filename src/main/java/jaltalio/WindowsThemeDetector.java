package jaltalio;

import com.ice.jni.registry.NoSuchKeyException;
import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

/** Class that supports detection of whether or not apps are to use the dark theme on Windows. */
public class WindowsThemeDetector {
  /** Checks whether or not apps are to use the dark theme. */
  public static boolean isAppsDarkTheme() {
    try {
      String path = "Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize";
      RegistryKey key = Registry.HKEY_CURRENT_USER.openSubKey(path);
      if (key == null) {
        return false;
      }
      RegistryValue value = key.getValue("AppsUseLightTheme");
      // A missing value, or a value of any other registry type, counts as not dark.
      if (!(value instanceof RegDWordValue)) {
        return false;
      }
      RegDWordValue dword = (RegDWordValue) value;
      // A DWORD of 0 means the light theme is off, so the result is dark. Any other value, such as
      // 1, reads as light.
      return dword.getData() == 0;
    } catch (NoSuchKeyException exc) {
      // A missing key is treated as light theme and is not logged.
      return false;
    } catch (Exception exc) {
      DisplayConfig.log.warn("Problem found checking registry for dark mode. ", exc.getMessage());
      return false;
    }
  }

  /** Checks whether or not system programs are to use the dark theme. */
  public static boolean isSystemDarkTheme() {
    try {
      String path = "Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize";
      RegistryKey key = Registry.HKEY_CURRENT_USER.openSubKey(path);
      if (key == null) {
        return false;
      }
      RegistryValue value = key.getValue("SystemUsesLightTheme");
      if (!(value instanceof RegDWordValue)) {
        return false;
      }
      RegDWordValue dword = (RegDWordValue) value;
      return dword.getData() == 0;
    } catch (Exception exc) {
      // Every failure here, including a missing key, is silently treated as light theme.
      return false;
    }
  }

  public static boolean isDarkModeEnabled() {
    // if the Windows apps setting for Light theme is set to 0, then it is
    // the same as if the Dark theme were enabled. Alternatively, if the
    // Windows system setting for Light theme is set to 0, then it is the
    // same as if the Dark theme were also enabled.
    return isAppsDarkTheme() || isSystemDarkTheme();
  }
}
