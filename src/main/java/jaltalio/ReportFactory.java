/*
 * Single shared factory for telemetry data messages and the text they carry. Each create method
 * builds a DataMessage subclass that points back here and sets a content label, which the consumer
 * logs when sending. createReport allows one report per MessageType for the life of the factory.
 * The other helpers build newline-separated key=value text for user and host identifiers, the
 * license, installed products and the operating mode. License server addresses are hashed before
 * they are written.
 */
package jaltalio;

import com.garravik.module.platform.Platform;
import com.garravik.product.simmerge.OperationMode;
import com.garravik.product.simmerge.ProductInfo;
import com.garravik.product.simmerge.SimMerge;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class ReportFactory {

	private static final ReportFactory instance = new ReportFactory();
	/**
	 * Holds each report type already created; nothing in this class removes entries.
	 */
	Set activeReports;

	public static ReportFactory getInstance() {
		return instance;
	}

	private ReportFactory() {
		activeReports = new HashSet();
	}

	public boolean hasActiveReports() {
		return !activeReports.isEmpty();
	}

	public DataMessage createReport(MessageType type) {
		// A second request for the same type returns null, so callers must handle null; the type
		// stays marked even if the message is never sent or its send fails.
		if (activeReports.contains(type)) {
			return null;
		}
		activeReports.add(type);
		DataMessage message = new ReportMessage(this, type);
		message.setContent("Report");
		return message;
	}

	public DataMessage createUserHostInfo() {
		DataMessage message = new HostInfoMessage(this);
		message.setContent("User/Host Info");
		return message;
	}

	public DataMessage createDataBatch1() {
		DataMessage message = new DataBatch1Message(this);
		message.setContent("DataBatch1");
		return message;
	}

	public DataMessage createDataBatch2(OperationMode mode,
			ElementSource ancestorModel, ElementSource mineModel,
			ElementSource theirsModel) {
		DataMessage message = new SdInfoMessage(this, mode,
				ancestorModel, mineModel, theirsModel);
		message.setContent("DataBatch2");
		return message;
	}

	final String buildLicenseInfo() {
		StringBuilder licenseInfo = new StringBuilder();
		// Produces lines such as user=..., hostname=... and hostID=..., an optional UUID line,
		// then hostnameID=...; a missing host id, UUID or hostname id is written as a question
		// mark.
		licenseInfo.append("user=").append(HostIdentifiers.getUserName())
				.append("\n");
		licenseInfo.append("hostname=")
				.append(HostIdentifiers.getHostName2()).append("\n");
		String hostId = HostIdentifiers.getHostId();
		licenseInfo.append("hostID=").append(hostId != null ? hostId : "?")
				.append("\n");
		// The UUID line appears only on platforms that report UUID support.
		if (Platform.supportsUuid()) {
			String uuid = HostIdentifiers.getUuid();
			licenseInfo.append("UUID=").append(uuid != null ? uuid : "?")
					.append("\n");
		}
		String hostnameId = HostIdentifiers.getHostnameId();
		licenseInfo.append("hostnameID=")
				.append(hostnameId != null ? hostnameId : "?").append("\n");
		return licenseInfo.toString();
	}

	public LicenseInfo getActiveLicense() {
		LicenseCheck checkResult = SimMerge.getLicense();
		if (checkResult.isExpired()) {
			return checkResult.getLicenseInfo();
		} else {
			return null;
		}
	}

	/**
	 * Uses the real key when one exists; otherwise uses the hashed server:port, which is null when
	 * no server is set.
	 */
	private static String getLicenseKey(LicenseInfo license) {
		if (license.getKey() != null) {
			return license.getKey();
		} else {
			return hashServer(getServerAddress(license));
		}
	}

	/**
	 * Returns empty text for a null license. A key license gives type and key, plus email for
	 * NAMED_USER. Any other license gives type, hashed server and product, plus email for the two
	 * network named-user subtypes. A msg line follows when there is a warning. Example: a key
	 * license of another subtype with no warning yields exactly the two lines type=... and
	 * key=....
	 */
	public String describeLicense(LicenseInfo license) {
		if (license == null)
			return "";
		StringBuilder licenseInfo = new StringBuilder();
		LicenceVariant licenseType = license.getSubtype();
		licenseInfo.append("type=");
		licenseInfo.append(licenseType);
		if (license.getType().isKeyLicense()) {
			licenseInfo.append("\n");
			licenseInfo.append("key=");
			licenseInfo.append(license.getKey());

			if (licenseType.equals(LicenceVariant.NAMED_USER)) {
				licenseInfo.append("\n");
				licenseInfo.append("email=");
				licenseInfo.append(license.getEmail());
			}
		} else {
			licenseInfo.append("\n");
			licenseInfo.append("server=");
			licenseInfo.append(hashServer(getServerAddress(license)));
			licenseInfo.append("\n");
			licenseInfo.append("product=");
			licenseInfo.append(license.getProduct());

			if (licenseType.equals(LicenceVariant.NETWORK_NAMED_USER)
					|| licenseType.equals(LicenceVariant.NETWORK_CONCURRENT_NU)) {
				licenseInfo.append("\n");
				licenseInfo.append("email=");
				licenseInfo.append(license.getEmail());
			}
		}
		if (license.getWarning() != null) {
			licenseInfo.append("\n");
			licenseInfo.append("msg=");
			licenseInfo.append(license.getWarning());
		}
		return licenseInfo.toString();
	}

	/**
	 * Lists each installation as its name, its release and Y or N for availability, each entry
	 * ending in a comma and space. Example: A with release r1 available and B with no release
	 * unavailable give "A r1 Y, B N" once the trailing separator is cut.
	 */
	static String describeProducts() {
		StringBuilder builder = new StringBuilder();
		InstallationRegistry registry = InstallationRegistry.getInstance();
		List products = registry.getInstallations();
		Iterator iter = products.iterator();
		while (iter.hasNext()) {
			Installation product = (Installation) iter.next();
			String name = product.getName();
			if (name != null) {
				builder.append(name).append(" ");
			}
			Release release = product.getRelease();
			if (release != null) {
				builder.append(release).append(" ");
			}
			builder.append(product.isAvailable() ? "Y" : "N").append(", ");
		}
		// The guard keeps an empty registry, whose text has length zero, from being cut below
		// zero.
		if (builder.length() >= 2) {
			builder.setLength(builder.length() - 2);
		}
		return builder.toString();
	}

	/**
	 * Uses the edition name, with -CMP appended when the product runs in compare mode.
	 */
	static String getProductId() {
		StringBuilder product = new StringBuilder(ProductInfo
				.getInstance().getEdition().getName());
		if (ProductInfo
				.getInstance().isCompare()) {
			product.append("-CMP");
		}
		return product.toString();
	}

	/**
	 * Builds five lines: ui (CL or GUI), mode, TL, PM and TZ. TL or PM is Y when any model summary
	 * reports a trial or a perpetual license.
	 */
	static String buildSystemInfo(OperationMode mode,
			ElementSource ancestorModel, ElementSource mineModel,
			ElementSource theirsModel) {
		StringBuilder systemInfo = new StringBuilder();
		systemInfo.append("ui=").append(
				SimMerge.isCommandLineMode() ? "CL" : "GUI").append(
				"\n");
		systemInfo.append("mode=").append(mode.toString());
		boolean hasTrial = hasTrialLicense(ancestorModel, mineModel,
				theirsModel);
		systemInfo.append("\n").append("TL=").append(hasTrial ? "Y" : "N");
		boolean hasPerpetual = hasPerpetualLicense(ancestorModel, mineModel,
				theirsModel);
		systemInfo.append("\n").append("PM=").append(hasPerpetual ? "Y" : "N");
		String timeZoneId = getTimeZoneId();
		systemInfo.append("\n").append("TZ=").append(timeZoneId);

		return systemInfo.toString();
	}

	private static String getTimeZoneId() {
		TimeZone timeZone = TimeZone.getDefault();
		String timeZoneId = timeZone.getID();
		return timeZoneId;
	}

	private static boolean hasTrialLicense(ElementSource ancestorModel,
			ElementSource mineModel, ElementSource theirsModel) {
		// The ancestor may be null and is then skipped; the mine and theirs models are read
		// without a null check.
		if (ancestorModel != null && ancestorModel.getSummary().isTrial()) {
			return true;
		}
		if (mineModel.getSummary().isTrial()) {
			return true;
		}
		if (theirsModel.getSummary().isTrial()) {
			return true;
		}
		return false;
	}

	private static boolean hasPerpetualLicense(ElementSource ancestorModel,
			ElementSource mineModel, ElementSource theirsModel) {
		if (ancestorModel != null && ancestorModel.getSummary().isPerpetual()) {
			return true;
		}
		if (mineModel.getSummary().isPerpetual()) {
			return true;
		}
		if (theirsModel.getSummary().isPerpetual()) {
			return true;
		}
		return false;
	}

	/**
	 * Joined as server:port; a null server gives null, which hashServer passes through unchanged.
	 */
	private static String getServerAddress(LicenseInfo info) {
		if (info.getServer() == null)
			return null;
		return info.getServer() + ":" + info.getPort();
	}

	/**
	 * If hashing throws, the hex of String.hashCode is used instead, so a value is still produced.
	 */
	private static String hashServer(String server) {
		if (server == null)
			return null;
		try {
			return md5Hex(server);
		} catch (Exception e) {
			TelemetryLog.error("Error computing server hash. ", e);
			return Integer.toHexString(server.hashCode());
		}
	}

	// Computes md5 of the server address. We use it as the general license key.
	// If user doesn't have a real one.
	private static String md5Hex(String str)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// The salt is digested before the UTF-8 bytes of the address.
		byte[] buf = str.getBytes("UTF-8");
		MessageDigest m = MessageDigest.getInstance("MD5");
		m.update(salt);
		m.update(buf);
		byte[] digested = m.digest();
		// now digest to hex
		StringBuffer buffer = new StringBuffer();
		for (byte b : digested) {
			// Masking makes the byte unsigned, and values below 16 get a leading zero, so each
			// byte becomes exactly two hex digits and the result is 32 uppercase characters.
			// Example: byte 0x0A becomes 10, then a, then 0a, and is uppercased to 0A.
			int val = b & 0xff;
			if (val < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(val));
		}

		return buffer.toString().toUpperCase();
	}

	// placeholder salt
	private static final byte[] salt = new byte[] { (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00 };
}
