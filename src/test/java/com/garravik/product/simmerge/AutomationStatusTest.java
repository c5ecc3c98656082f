/*
 * Compares two models from the test resources and calls SimMerge's private static hasDifferences
 * by reflection, so the exit-status decision is checked without running the whole command line.
 */
package com.garravik.product.simmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import jaltalio.DiffSession;

/**
 * The exit status command-line automation gives after comparing: SUCCESS_SAME for identical
 * models, SUCCESS_DIFFERENT for differing ones, as runAutomation decides it by hasDifferences.
 */
class AutomationStatusTest {

	private static ExitStatus status(String left, String right) throws Exception {
		DiffSession session = new DiffSession(new DiffConfig(OperationMode.COMPARISON, DiffWays.TWO_WAY), null,
				"src/test/resources/compare/" + left, "src/test/resources/compare/" + right, "", "", "", null, null,
				null, null, null, null, null, null);
		assertTrue(session.run(null, null, null));
		// Looking the method up with its DiffSession parameter type reaches the private method;
		// setAccessible is needed before invoke, and the null receiver works only because the
		// method is static.
		Method hasDifferences = SimMerge.class.getDeclaredMethod("hasDifferences", DiffSession.class);
		hasDifferences.setAccessible(true);
		return (Boolean) hasDifferences.invoke(null, session) ? ExitStatus.SUCCESS_DIFFERENT : ExitStatus.SUCCESS_SAME;
	}

	@Test
	void identicalModelsEndSameAndDifferingModelsEndDifferent() throws Exception {
		assertEquals(ExitStatus.SUCCESS_SAME, status("left.mdl", "left.mdl"));
		assertEquals(ExitStatus.SUCCESS_DIFFERENT, status("left.mdl", "right.mdl"));
	}
}
