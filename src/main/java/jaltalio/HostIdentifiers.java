/*
 * Reports the user name, hostname and host identifiers, handing each query to the OLicense
 * singleton when getInstance returns one. Without that instance, getUserName, getHostName2,
 * getHostId and getHostnameId compute a value in plain Java only when
 * Platform.isFallbackPlatform() is true, and return null otherwise; getUuid has no such fallback.
 * getIdentifiers collects the non-null identifiers. The private helpers read the hostname and the
 * first usable MAC address for the fallback paths. Exceptions from OLicense and HostIdGenerator
 * are logged and turn into a null result.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.HostIdGenerator;
import com.garravik.module.licensing.olicense.OLicense;
import com.garravik.module.licensing.olicense.OLicenseException;
import com.garravik.module.platform.Platform;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports host identification used by SimDiff. When an {@link OLicense}
 * instance is available, this is a wrapper around it; otherwise it uses
 * plain-Java fallbacks where the platform allows them.
 *
 */
public class HostIdentifiers {
	private static final Logger LOGGER = LoggerFactory.getLogger(HostIdentifiers.class);
	private static final Path HOSTNAME_PATH = Path.of("/proc/sys/kernel/hostname");

	/**
	 * Returns the current user name for the simdiff client.
	 */
	public static String getUserName() {
		OLicense lic = OLicense.getInstance();
		if (lic != null) {
			return lic.getUserName();
		}

		if (!Platform.isFallbackPlatform()) {
			return null;
		}

		// Reads the OS user of this JVM process through ProcessHandle, and gives null when the
		// platform does not report one.
		return ProcessHandle.current().info().user().orElse(null);
	}

	/**
	 * Returns the current hostname. This is not the same as
	 * {@link #getHostnameId()}.
	 * 
	 * @return hostname
	 */
	public static String getHostName2() {
		OLicense lic = OLicense.getInstance();
		if (lic != null) {
			return lic.getHostName();
		}

		if (!Platform.isFallbackPlatform()) {
			return null;
		}

		// Returns the raw hostname text, unlike getHostnameId, which passes the same text through
		// HostIdGenerator.
		return readHostname();
	}

	/**
	 * Returns available host identifiers for the simdiff client.
	 */
	public static List getIdentifiers() {
		ArrayList<String> list = new ArrayList<>();
		// Null results are dropped, so the list holds only identifiers that were actually
		// produced, in the order host id, UUID, hostname id.
		Consumer<String> listAdder = (v) -> {
			if (v != null) {
				list.add(v);
			}
		};

		listAdder.accept(getHostId());

		// The UUID is requested only off the fallback platform; in any case getUuid gives null
		// without an OLicense instance.
		if (!Platform.isFallbackPlatform()) {
			listAdder.accept(getUuid());
		}

		listAdder.accept(getHostnameId());

		return list;
	}

	/**
	 * Returns the value of the generated host id.
	 */
	public static String getHostId() {
		OLicense lic = OLicense.getInstance();
		if (lic != null) {
			try {
				return lic.getHostId();
			} catch (OLicenseException e) {
				LOGGER.error("Exception getting host ID from OLicense", e);
				return null;
			}
		}

		if (!Platform.isFallbackPlatform()) {
			return null;
		}

		try {
			// The fallback host id is derived from the first non-loopback MAC. When no MAC is
			// found, getMacAddress passes a fixed constant string rather than null.
			return HostIdGenerator.fromMacAddress(getMacAddress());
		} catch (OLicenseException e) {
			LOGGER.error("Exception generating host ID", e);
			return null;
		}
	}

	/**
	 * Returns the value of the generated UUID.
	 */
	public static String getUuid() {
		OLicense lic = OLicense.getInstance();
		if (lic == null) {
			return null;
		}

		try {
			return lic.getUuid();
		} catch (OLicenseException e) {
			LOGGER.error("Exception getting UUID from OLicense", e);
			return null;
		}
	}

	/**
	 * Returns the value of the generated hostname identifier.
	 */
	public static String getHostnameId() {
		OLicense lic = OLicense.getInstance();
		if (lic != null) {
			try {
				return lic.getHostnameId();
			} catch (OLicenseException e) {
				LOGGER.error("Exception getting Hostname from OLicense", e);
				return null;
			}
		}

		if (!Platform.isFallbackPlatform()) {
			return null;
		}

		// A null hostname returns early, so HostIdGenerator is never called without input.
		String hostname = readHostname();
		if (hostname == null) {
			return null;
		}

		try {
			return HostIdGenerator.fromHostname(hostname, 3);
		} catch (OLicenseException e) {
			LOGGER.error("Exception generating hostname ID", e);
			return null;
		}
	}

	private static String readHostname() {
		try {
			// The Linux kernel hostname file is tried first. A missing or unreadable file, or
			// blank content, falls through to the InetAddress lookup.
			String hostname = Files.readString(HOSTNAME_PATH).trim();
			if (!hostname.isEmpty()) {
				return hostname;
			}
		} catch (IOException ignored) {
		}

		try {
			String hostname = InetAddress.getLocalHost().getHostName();
			return hostname == null || hostname.isEmpty() ? null : hostname;
		} catch (UnknownHostException ignored) {
			return null;
		}
	}

	private static String getMacAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return "x777777";
			}

			// Takes the first interface that is not loopback and has a hardware address of at
			// least six bytes. A SocketException on one interface skips it and moves on to the
			// next.
			while (interfaces.hasMoreElements()) {
				NetworkInterface nic = interfaces.nextElement();
				try {
					if (nic.isLoopback()) {
						continue;
					}

					byte[] mac = nic.getHardwareAddress();
					if (mac != null && mac.length >= 6) {
						return formatMacAddress(mac);
					}
				} catch (SocketException ignored) {
				}
			}
		} catch (SocketException ignored) {
			return "x777777";
		}

		return "x777777";
	}

	private static String formatMacAddress(byte[] mac) {
		StringBuilder builder = new StringBuilder(12);
		// Only the first six bytes are used. Masking gives 0..255, so each byte becomes two
		// lowercase hex digits, e.g. byte -1 gives "ff" and 10 gives "0a", for 12 characters in
		// all.
		for (int i = 0; i < 6; i++) {
			builder.append(String.format("%02x", mac[i] & 0xFF));
		}
		return builder.toString();
	}

	private HostIdentifiers() {
	}
}
