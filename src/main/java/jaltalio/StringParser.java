package jaltalio;

public class StringParser extends TextParser {

	public StringParser(String value) {
		super(value);
	}

	@Override
	protected ParsedValue parseValue() throws ModelReadException {
		// A null result is reported as a ModelReadException; the StringValue keeps both raw and
		// parsed text.
		String tmp = StringValues.parse(value);
		if (tmp == null) {
			throw new ModelReadException("unable to parse as a string");
		}
		return new StringValue(value, tmp);
	}

}
