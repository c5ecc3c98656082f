/*
 * Batik user agent that throws SecurityException for every script load and for every external
 * resource except data URLs; a null resource URL is rejected too.
 */
package jaltalio;

import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.util.ParsedURL;

final class RestrictedSvgUserAgent extends UserAgentAdapter {
  @Override
  public void checkLoadScript(String scriptType, ParsedURL scriptURL,
      ParsedURL docURL) {
    throw new SecurityException("Scripts are not permitted in SLX image resources.");
  }

  @Override
  public void checkLoadExternalResource(ParsedURL resourceURL,
      ParsedURL docURL) {
    if (resourceURL != null && "data".equalsIgnoreCase(resourceURL.getProtocol())) {
      return;
    }
    throw new SecurityException("External resources are not permitted in SLX image resources.");
  }
}
