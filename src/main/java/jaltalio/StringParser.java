package jaltalio;

public class StringParser extends TextParser {

	public StringParser(String value) {
		super(value);
	}

	@Override
	protected ParsedValue parseValue() throws ModelException2 {
		// A null result is reported as a ModelException2; the StringValue keeps both raw and
		// parsed text.
		String tmp = StringValues.parse(value);
		if (tmp == null) {
			throw new ModelException2("unable to parse as a string");
		}
		return new StringValue(value, tmp);
	}

}
