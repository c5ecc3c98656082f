/*
 * Data message whose payload has one entry, license, holding the user and host identifier text
 * built by its ReportFactory.
 */
package jaltalio;

import java.util.HashMap;

class HostInfoMessage extends DataMessage {

	final ReportFactory owner;

	HostInfoMessage(ReportFactory owner) {
		super();
		this.owner = owner;
	}

	@Override
	public HashMap buildPayload() {
		HashMap payload = new HashMap();
		payload.put("license", owner.buildLicenseInfo());
		return payload;
	}
}
