package jaltalio;

/**
 * The states of a {@link TriStateCheckBox}.
 */
public enum TriState {
	SELECTED,
	DESELECTED,
	/** Neither checked nor clear, e.g. when only some of the items it stands for are checked. */
	INDETERMINATE;
}
