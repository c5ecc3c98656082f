/*
 * Ready-made schemas. Most are built by schema(), which pairs a parse function with a shared
 * format that writes the enum name or String.valueOf.
 */
package jaltalio;

import java.io.File;

/**
 * The value types of {@link IniFile} entries.
 */
public final class EntryTypes {
	public static final EntrySchema STRING = schema(s -> s);
	/**
	 * Boolean.valueOf never throws: any text other than "true", ignoring case, reads as false.
	 */
	public static final EntrySchema BOOLEAN = schema(Boolean::valueOf);
	/**
	 * Integer.valueOf throws NumberFormatException on text such as "12a".
	 */
	public static final EntrySchema INTEGER = schema(Integer::valueOf);
	public static final EntrySchema FILE = new EntrySchema() {
		@Override
		public Object parse(String text) {
			return new File(text);
		}

		@Override
		public String format(Object value) {
			return ((File) value).getPath();
		}
	};

	/** Bounds stored as "x,y,width,height". */
	public static final EntrySchema RECTANGLE = new EntrySchema() {
		@Override
		public Object parse(String text) {
			String[] v = text.split(",");
			// Spaces around the fields are allowed, as in "10, 20, 300, 200". Fewer than four
			// fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
			// NumberFormatException.
			return new java.awt.Rectangle(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()),
					Integer.parseInt(v[2].trim()), Integer.parseInt(v[3].trim()));
		}

		@Override
		public String format(Object value) {
			java.awt.Rectangle r = (java.awt.Rectangle) value;
			return r.x + "," + r.y + "," + r.width + "," + r.height;
		}
	};

	private EntryTypes() {
	}

	/** Values of an enum, stored by name. */
	public static <E extends Enum<E>> EntrySchema enumOf(Class<E> type) {
		return schema(s -> Enum.valueOf(type, s));
	}

	private static EntrySchema schema(java.util.function.Function<String, Object> parser) {
		return new EntrySchema() {
			@Override
			public Object parse(String text) {
				return parser.apply(text);
			}

			@Override
			public String format(Object value) {
				// Enums are written by name() so that the valueOf in enumOf reads them back, even
				// when toString is overridden.
				return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
			}
		};
	}
}
