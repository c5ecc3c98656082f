/*
 * Ranks how closely two lines agree by which source and destination block and port ends match.
 * Each level carries a short code and a threshold from 0.0 to 1.0, and a level can be looked up by
 * either.
 */
package jaltalio;

public enum LineSimilarity {

	NO_SIMILARITY("q7", 0.0f),

	DST_BLK_ONLY("k4", 0.60f),

	DST_BLK_AND_DST_PORT_ONLY_CLOSE("m2", 0.65f),

	DST_BLK_AND_DST_PORT_ONLY("p8", 0.70f),

	SRC_BLK_AND_SRC_PORT_ONLY("r1", 0.75f),

	SRC_BLK_AND_SRC_PORT_AND_DST_BLK("t6", 0.85f),

	SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT_CLOSE("v3", 0.95f),

	/**
	 * Has no code, so fromCode never returns this level.
	 */
	SRC_BLK_AND_SRC_PORT_AND_DST_BLK_AND_DST_PORT(null, 1.0f);

	private final String code;
	private final float threshold;

	private LineSimilarity(String code, float threshold) {
		this.code = code;
		this.threshold = threshold;
	}

	public String getCode() {
		return code;
	}

	public float getThreshold() {
		return threshold;
	}

	/**
	 * Falls back to NO_SIMILARITY when no level lies within 1e-4; for example, 0.8 gives
	 * NO_SIMILARITY.
	 */
	public static LineSimilarity ofThreshold(float threshold) {
		LineSimilarity type = exactOfThreshold(threshold);
		return type != null ? type : NO_SIMILARITY;
	}

	/**
	 * The 1e-4 tolerance lets a float such as 0.7000001f still find DST_BLK_AND_DST_PORT_ONLY;
	 * returns null when no level is that close.
	 */
	public static LineSimilarity exactOfThreshold(float threshold) {
		for (LineSimilarity x : LineSimilarity.values()) {
			if (Math.abs(x.threshold - threshold) < 1e-4f) {
				return x;
			}
		}
		return null;
	}

	public static LineSimilarity fromCode(String code) {
		if (code == null || code.isEmpty())
			throw new IllegalArgumentException("Line similarity code is missing");
		for (LineSimilarity x : LineSimilarity.values()) {
			if (code.equals(x.code))
				return x;
		}
		throw new IllegalArgumentException("Malformed line similarity code: " + code);
	}

}
