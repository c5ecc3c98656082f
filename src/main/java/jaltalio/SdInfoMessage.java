/*
 * Carries the comparison mode and up to three model sources. On request, it wraps the map built by
 * ReportFactory.buildSystemInfo in a payload under one key.
 */
package jaltalio;

import java.util.HashMap;

import com.garravik.product.simmerge.OperationMode;

/**
 * The system information of a comparison: interface, mode, the models' licence kinds and the
 * time zone, under sdInfo.
 */
class SdInfoMessage extends DataMessage {

	final OperationMode mode;
	final ElementSource ancestorModel;
	final ElementSource mineModel;
	final ElementSource theirsModel;

	SdInfoMessage(ReportFactory owner, OperationMode mode, ElementSource ancestorModel, ElementSource mineModel,
			ElementSource theirsModel) {
		super();
		this.mode = mode;
		this.ancestorModel = ancestorModel;
		this.mineModel = mineModel;
		this.theirsModel = theirsModel;
	}

	@Override
	public HashMap buildPayload() {
		// A fresh map is built on every call, with sdInfo as its only entry.
		HashMap payload = new HashMap();
		payload.put("sdInfo", ReportFactory.buildSystemInfo(mode, ancestorModel, mineModel, theirsModel));
		return payload;
	}
}
