/*
 * Tests MacroExpander through an anonymous subclass whose lookupMacro reads a fixed map, so
 * expansion, nested calls, quoting and the error cases depend only on these three macros.
 * MacroParser is tested directly for malformed text.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MacroExpanderTest {

	private final MacroExpander expander = new MacroExpander() {
		private final Map<String, String> macros = Map.of(
				"greet", "Hello {0}, {name,{0}}!",
				"name", "'{'{0}'}' it''s",
				"loop", "{loop}");

		@Override
		protected String lookupMacro(String name) {
			return macros.get(name);
		}
	};

	@Test
	void expandsParametersNestedCallsAndQuotes() throws Exception {
		// Trace: greet fills {0} with Ann, then calls name with Ann. In name the quoted braces
		// stay literal around Ann and the doubled quote becomes one quote.
		assertEquals("Hello Ann, {Ann} it's!", expander.expand("greet", "Ann"));
	}

	@Test
	void rejectsRecursionUnknownMacrosAndMissingParameters() {
		// loop expands to itself, so recursion must be detected. none is not in the map, so
		// lookupMacro returns null. greet uses {0}, but no argument is given.
		assertThrows(MacroException.class, () -> expander.expand("loop"));
		assertThrows(MacroException.class, () -> expander.expand("none"));
		assertThrows(MacroException.class, () -> expander.expand("greet"));
	}

	@Test
	void rejectsUnterminatedQuoteAndStrayBrace() {
		assertThrows(MacroParseException.class, () -> MacroParser.parse("'open"));
		assertThrows(MacroParseException.class, () -> MacroParser.parse("a}"));
		assertThrows(MacroParseException.class, () -> MacroParser.parse("{f"));
	}
}
