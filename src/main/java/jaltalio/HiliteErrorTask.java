/*
 * A progress task for the highlight run whose error dialog uses the failure message and title
 * chosen by HiliteChangesAction. It reports an ERROR dialog instead of the default one from
 * ProgressTask.
 */
package jaltalio;

class HiliteErrorTask extends ProgressTask {
  final String errorMessage;
  final String errorTitle;
  final HiliteChangesAction owner;

  HiliteErrorTask(HiliteChangesAction owner, ProgressDialog dialog, String name, String errorMessage, String errorTitle) {
    super(dialog, name);
    this.owner = owner;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
  }

  @Override
  protected ErrorDialogs createErrorDialog() {
    return ErrorDialogs.create(MessageType.ERROR, this.errorMessage, this.errorTitle);
  }
}
