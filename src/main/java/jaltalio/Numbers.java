package jaltalio;

import com.garravik.module.util.Interner;

public final class Numbers {

	/**
	 * A map to avoid duplicating values
	 */
	private static final Interner pool = new Interner();

	/**
	 * Parses a number in a String into a Number
	 * 
	 * @param value
	 * @return the number
	 */
	public static Number parseNumber(String value) {

		// Integral values in int range become Integer and others Double. The text is kept when
		// that form prints differently, e.g. "3" gives Integer 3 and "0.5" gives Double 0.5, but
		// "3.0" or "1e3" give a LiteralNumber.
		double tmpD = Double.parseDouble(value);
		Number tmp = null;
		int tmpI = (int) tmpD;
		if (tmpI == tmpD) {
			tmp = tmpI;
		} else {
			tmp = tmpD;
		}

		// don't lose info from rounding
		if (tmp.toString().equals(value)) {
			return tmp;
		}

		LiteralNumber mv = new LiteralNumber(value, tmp);

		return (LiteralNumber) pool.intern(mv);
	}

	/**
	 * Converts binary data into hex
	 * 
	 * @param input
	 * @return hex String
	 */
	public static String toHex(byte[] input) {
		if (input == null)
			return null;
		final String digits = "0123456789ABCDEF";
		StringBuilder bld = new StringBuilder(2 * input.length);
		// Each byte becomes two uppercase digits and a space, so {0x1F, 0xA0} gives "1F A0 ".
		for (byte b : input) {
			bld.append(digits.charAt((b & 0xF0) >> 4))
					.append(digits.charAt(b & 0x0F)).append(" ");
		}
		return bld.toString();
	}

}
