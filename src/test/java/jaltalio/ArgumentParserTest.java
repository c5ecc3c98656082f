/*
 * Exercises the three ArgumentParser entry points, parseAutomation, parseArgs and
 * parseCommandLine, each accepting its own set of options. Results come back as a map keyed by
 * long option name, and rejected input is thrown as ArgumentException.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.garravik.product.simmerge.ArgumentException;
import com.garravik.product.simmerge.ArgumentParser;

class ArgumentParserTest {

	@Test
	void parsesShortAndLongOptionsUnderLongNames() throws Exception {
		// Short forms such as "-l" and "-bl" are stored under "leftModel" and "baseLabel", so
		// callers look up long names only.
		Map<String, String> map = ArgumentParser.parseAutomation(new String[] {
				"-l", "a.slx", "-rightModel", "b.slx", "-bl", "Base", "-cmpWorkspace", "ON",
				"-export", "out.html", "-exportIfDifferent" });
		assertEquals("a.slx", map.get("leftModel"));
		assertEquals("b.slx", map.get("rightModel"));
		assertEquals("Base", map.get("baseLabel"));
		assertEquals("ON", map.get("cmpWorkspace"));
		assertEquals("out.html", map.get("export"));
		// A flag is present with an empty value.
		assertEquals("", map.get("exportIfDifferent"));
		// An option that is not given has no key at all, unlike a flag given without a value.
		assertFalse(map.containsKey("verbose"));
	}

	@Test
	void statsTakesAnOptionalCount() throws Exception {
		// "-stats" followed by another option takes no value and keeps an empty one; followed by
		// "30" it takes that as its count.
		assertEquals("", ArgumentParser.parseArgs(new String[] { "-stats", "-verbose" }).get("stats"));
		assertEquals("30", ArgumentParser.parseArgs(new String[] { "-stats", "30" }).get("stats"));
	}

	@Test
	void wrongArgumentsAreUsageErrors() {
		// unknown option, an option of another run mode, a loose argument, a missing value
		assertThrows(ArgumentException.class, () -> ArgumentParser.parseArgs(new String[] { "-nosuch" }));
		// "-export" is accepted by parseAutomation above but refused by parseArgs.
		assertThrows(ArgumentException.class, () -> ArgumentParser.parseArgs(new String[] { "-export", "x.html" }));
		assertThrows(ArgumentException.class, () -> ArgumentParser.parseCommandLine(new String[] { "a.slx" }));
		assertThrows(ArgumentException.class, () -> ArgumentParser.parseCommandLine(new String[] { "-leftModel" }));
		// values that are not allowed
		assertThrows(ArgumentException.class,
				() -> ArgumentParser.parseCommandLine(new String[] { "-htmlScreenshots", "yes" }));
		assertThrows(ArgumentException.class,
				() -> ArgumentParser.parseAutomation(new String[] { "-screenshotFormat", "gif" }));
		assertThrows(ArgumentException.class,
				() -> ArgumentParser.parseAutomation(new String[] { "-viewerContext", "partial" }));
		// Giving both licence-server options is refused even when their values are equal.
		assertThrows(ArgumentException.class, () -> ArgumentParser.parseAutomation(new String[] {
				"-licenseServer", "host:1", "-configLicenseServer", "host:1" }));
	}
}
