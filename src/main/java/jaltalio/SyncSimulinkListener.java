package jaltalio;

/**
 * Shows the selected row's element of the left model in Simulink, the way the diagrams of the
 * row are shown.
 */
class SyncSimulinkListener extends ViewDiffListener {

	SyncSimulinkListener(DiffController controller) {
		super(controller);
	}
}
