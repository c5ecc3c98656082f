/*
 * Declares a string license-server host entry and an integer port entry, both defaulting to null,
 * on top of IniFile, which receives the source file, a fixed version string and UTF-8 encoding.
 */
package jaltalio;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Network license-server endpoint settings (host and port). */
public final class NetworkLicenseSettings extends IniFile {

    /** Configured license-server host. */
    public final ConfigProperty serverAddress = createEntry(EntryTypes.STRING, "license.serveraddress", null);

    /** Configured license-server port. */
    public final ConfigProperty serverPort = createEntry(EntryTypes.INTEGER, "license.serverport", null);

    public NetworkLicenseSettings(File source) {
        super(source, "20260826", StandardCharsets.UTF_8);
    }

    @Override
    protected String getHeaderComment() {
        // Supplies the fixed header text written into the settings file.
        return "Acme SimDiff Automation network license \u2014 host and port only.";
    }
}
