/*
 * Builds a map of usage data: the product id and the installed products come from static
 * ReportFactory calls, and the licence description comes from the owning factory's active licence.
 */
package jaltalio;

import java.util.HashMap;

/**
 * Usage details of the run: the product, the active licence and the installed products.
 */
class DataBatch1Message extends DataMessage {

	final ReportFactory owner;

	DataBatch1Message(ReportFactory owner) {
		super();
		this.owner = owner;
	}

	@Override
	public HashMap buildPayload() {
		HashMap payload = new HashMap();
		payload.put("product", ReportFactory.getProductId());
		payload.put("license", owner.describeLicense(owner.getActiveLicense()));
		payload.put("products", ReportFactory.describeProducts());
		return payload;
	}
}
