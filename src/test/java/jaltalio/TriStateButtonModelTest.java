/*
 * Checks that TriStateButtonModel.toggle moves from INDETERMINATE to SELECTED, then to DESELECTED.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * A click on an indeterminate box checks it, and a click on a checked box clears it.
 */
class TriStateButtonModelTest {
	@Test
	void toggleLeavesTheIndeterminateState() {
		TriStateButtonModel model = new TriStateButtonModel(TriState.INDETERMINATE);
		// An indeterminate box does not count as selected.
		assertFalse(model.isSelected());
		model.toggle();
		assertEquals(TriState.SELECTED, model.getState());
		model.toggle();
		assertEquals(TriState.DESELECTED, model.getState());
	}
}
