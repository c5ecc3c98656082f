/*
 * Data message for one report type; its payload has a single entry, sdInfoReport, set to that
 * type's enum constant name.
 */
package jaltalio;

import java.util.HashMap;

class ReportMessage extends DataMessage {

	final MessageType reportType;
	final ReportFactory owner;

	ReportMessage(ReportFactory owner, MessageType type) {
		super();
		this.owner = owner;
		this.reportType = type;
	}

	@Override
	public HashMap buildPayload() {
		HashMap payload = new HashMap();
		payload.put("sdInfoReport", reportType.name());
		return payload;
	}
}
