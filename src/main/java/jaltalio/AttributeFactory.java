/*
 * Turns one parsed name/value token pair into a NamedAttribute, choosing a typed value from the
 * token's class, its text, the attribute name and the enclosing node's name. Bracketed lists go
 * through toAttributeValue. Quoted text becomes a quoted, truth-table or list value. Bare text
 * becomes a number when it parses. Any other token is logged and kept as raw text. Every result
 * then passes through one shared static interner before it is wrapped.
 */
package jaltalio;

import java.util.Iterator;
import java.util.List;

import com.garravik.module.util.Interner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AttributeFactory {

	private static final Logger log = LoggerFactory
			.getLogger(AttributeFactory.class);
	private static final Interner interner = new Interner();

	public Attribute createAttribute(final ModelChild parent,
			final ModelToken nameToken, final ModelToken valueToken,
			final int valueOffset, final int line, final int column) {
		final String[] parts = parent.getParts();
		final String name = nameToken.getText();
		ModelToken rawValueToken = valueToken;
		if (name.equals("RTIBlockParameters")
				&& valueToken instanceof QuotedToken) {
			String rawValue = ((QuotedToken) valueToken).getRaw();
			// Masks the numeric blkh value
			if (rawValue.indexOf("''blkh''") != -1) {
				// For example ''blkh'',12.5 becomes ''blkh'',[value omitted]; the pattern needs
				// digits on both sides of a dot, so a value without a dot is left unchanged.
				rawValue = rawValue.replaceAll("''blkh'',\\d++\\.\\d++",
						"''blkh'',[value omitted]");
				rawValueToken = new QuotedToken(rawValue);
			}
		}

		TypeSignature value;
		if (rawValueToken instanceof StringList) {
			value = this.toAttributeValue((StringList) rawValueToken, name);
		} else if (rawValueToken instanceof QuotedToken) {
			final String text = rawValueToken.getText();
			// An empty parent path gives a null name, which the "truthTable" checks below treat as
			// no match.
			final String parentName = parts.length == 0 ? null
					: parts[parts.length - 1];
			// Only Points and Labels values whose text starts with '[' are reparsed as lists; for
			// empty text the length check short-circuits before charAt runs.
			if (text.length() == 0 || text.charAt(0) != '['
					|| !name.equals("Points") && !name.equals("Labels")) {
				if ("truthTable".equals(parentName)
						&& name.equals("predicateArray")) {
					value = new TruthTableValue((QuotedToken) rawValueToken,
							TruthTableKind.CONDITION);
				} else if ("truthTable".equals(parentName)
						&& name.equals("actionArray")) {
					value = new TruthTableValue((QuotedToken) rawValueToken,
							TruthTableKind.ACTION);
				} else {
					value = new QuotedValue((QuotedToken) rawValueToken);
				}
			} else {
				value = this.toAttributeValue(this.parseList(text), name);
			}
		} else if (rawValueToken instanceof BareToken) {
			final String text = rawValueToken.getText();
			if (text.isEmpty()) {
				value = new StringValue(text);
			} else {
				final char firstChar = text.charAt(0);
				// Text that cannot start a number, such as "on", skips the parser; text starting
				// with a minus, digit or dot that still fails to parse falls back to a plain
				// string.
				if (firstChar != '-' && (firstChar < '0' || firstChar > '9')
						&& firstChar != '.') {
					value = new StringValue(text);
				} else {
					try {
						final Number number = Numbers.parseNumber(text);
						value = new NumericValue(number);
					} catch (NumberFormatException e) {
						value = new StringValue(text);
					}
				}
			}
		} else {
			log.error(Tokenizer.formatMessage(line, column,
					"Unknown attribute value token: '"
							+ rawValueToken.getRaw() + "'"));
			value = new StringValue(rawValueToken.getRaw());
		}

		// Runs after the type dispatch, so a PortSpecificationStruct value from any token kind is
		// replaced by its normalized text.
		if ("PortSpecificationStruct".equals(name)) {
			String text = value.getText();
			text = PortSpecifications.normalize(text);
			value = new PortSpecificationValue(text);
		}

		value = (TypeSignature) interner.intern(value);
		return new NamedAttribute(name, value, valueOffset);
	}

	public StringList parseList(final String s) {
		// Drops a closing bracket only if present, so "[1 2" and "[1 2]" both give "1 2" once the
		// first character is skipped.
		final int i = s.length() - (s.charAt(s.length() - 1) == ']' ? 1 : 0);
		final String[] values = s.substring(1, i).split(" ");
		return new StringList(values);
	}

	public TypeSignature toAttributeValue(final StringList tokenValue,
			final String name) {
		final List values = tokenValue.getValues();

		try {
			// Each x token ends with a comma, and a token without one closes a pair, so counting
			// those sizes the array; "10," "20;" "30," "40" gives (10,20) and (30,40).
			if (name.equals("Points") || name.equals("Labels")) {
				int pointCount = 0;
				for (final Object token : values) {
					if (!((String) token).endsWith(",")) {
						pointCount++;
					}
				}
				final Bendpoint[] bendValues = new Bendpoint[pointCount];
				int index = 0;
				int dimX = 0;
				Iterator iter = values.iterator();

				while (iter.hasNext()) {
					String dim = (String) iter.next();
					if (dim.endsWith(",")) {
						dimX = Integer.parseInt(dim
								.substring(0, dim.length() - 1));
					} else {
						if (dim.endsWith(";")) {
							dim = dim.substring(0, dim.length() - 1);
						}

						final int dimY = Integer.parseInt(dim);
						bendValues[index++] = new Bendpoint(dimX, dimY);
						// Resetting x means a y with no preceding x token pairs with zero.
						dimX = 0;
					}
				}

				return new BendpointArray(bendValues);
			} else {
				final Number[] numbers = new Number[values.size()];
				int index = 0;

				for (final Object value : values) {
					String dim = (String) value;
					if (dim.endsWith(",")) {
						dim = dim.substring(0, dim.length() - 1);
					}

					final Number number = Numbers.parseNumber(dim);
					numbers[index++] = number;
				}

				// A first token without a comma marks a space-separated vector such as "1 2 3";
				// "1, 2, 3" or an empty list gives a NumericArray.
				if (!values.isEmpty()
						&& !((String) values.get(0)).endsWith(",")) {
					return new NumericVector(numbers);
				} else {
					return new NumericArray(numbers);
				}
			}
		} catch (NumberFormatException e) {
			// One bad token turns the whole list back into its bracketed text, rebuilt by
			// StringList.getText.
			return new StringValue(tokenValue.getText());
		}
	}

}
