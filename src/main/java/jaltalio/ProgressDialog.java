/*
 * Shows a modal or modeless progress dialog for a Task that runs on another thread. Call
 * setRunnable, then start the thread, then call setVisible. When the task ends, finish closes the
 * dialog on the event thread and passes any failure to the error handler. Cancel sets a flag that
 * the task polls through isCancelled. The finished flag covers a task that ends before the dialog
 * is shown.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Dialog shown while a background task runs. The caller starts the task's thread itself and then
 * shows the dialog; a task derived from {@link Task} closes the dialog when it ends and hands a
 * failure to the error handler. Cancel closes the dialog and marks the task cancelled.
 */
public class ProgressDialog extends JDialog
{
	private final Controls controls = new Controls();
	private ProgressTask errorHandler;
	/**
	 * The cancel flag is volatile because the Cancel button sets it on the event thread while the
	 * task's thread reads it.
	 */
	private volatile boolean cancelled;
	/**
	 * Set once the task has ended; a dialog whose task ended before it was shown is not shown.
	 */
	private boolean finished;

	public ProgressDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		// Closing the window does nothing. Only Cancel or the task's end dispose the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setContentPane(controls);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @param handler told of a failure of the task, on the event thread, after the dialog closed
	 */
	public void setErrorHandler(ProgressTask handler)
	{
		this.errorHandler = handler;
	}

	public Controls getControls()
	{
		return controls;
	}

	/**
	 * Ties the task to this dialog; must come before the task's thread starts.
	 */
	public void setRunnable(Runnable task)
	{
		if (task instanceof Task)
			((Task) task).dialog = this;
	}

	/**
	 * @return the label of the messages and details the task reports
	 */
	public JLabel getMessageLabel()
	{
		return controls.messageLabel;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Without this check, a modal dialog shown after its task already finished would block
		// with nothing left to close it.
		if (visible && finished)
			return;
		super.setVisible(visible);
	}

	/**
	 * Called from the task's thread when it ends; null means success.
	 */
	void finish(final Throwable failure)
	{
		// Runs on the event thread, so the finished flag and dispose are handled there along with
		// setVisible and cancel.
		SwingUtilities.invokeLater(() -> {
			finished = true;
			dispose();
			// A failure after the user cancelled is not reported.
			if (failure != null && errorHandler != null && !cancelled)
				errorHandler.handleError(failure);
		});
	}

	private void cancel()
	{
		// Cancelling only sets the flag and closes the dialog. The task keeps running until it
		// checks isCancelled.
		cancelled = true;
		finished = true;
		dispose();
	}

	/**
	 * Progress bar and the Cancel button, which is hidden until enabled.
	 */
	public final class Controls extends JPanel
	{
		private final JProgressBar bar = new JProgressBar();
		private final JLabel messageLabel = new JLabel();
		private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

		Controls()
		{
			super(new BorderLayout(10, 10));
			setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
			bar.setPreferredSize(new Dimension(320, bar.getPreferredSize().height));
			add(bar, BorderLayout.CENTER);
			messageLabel.setVisible(false);
			add(messageLabel, BorderLayout.NORTH);
			cancelButton.setVisible(false);
			// The button is hidden until setCancelEnabled(true), so tasks that cannot stop offer
			// no Cancel.
			cancelButton.addActionListener(event -> cancel());
			JPanel buttons = new JPanel();
			buttons.add(cancelButton);
			add(buttons, BorderLayout.SOUTH);
		}

		public void setIndeterminate(boolean indeterminate)
		{
			bar.setIndeterminate(indeterminate);
		}

		/**
		 * Shows or hides the label of the messages and details.
		 */
		public void setShowDetails(boolean show)
		{
			messageLabel.setVisible(show);
			pack();
		}

		public void setCancelEnabled(boolean enabled)
		{
			cancelButton.setVisible(enabled);
			pack();
		}
	}

	/**
	 * Base of the tasks run under a progress dialog. run() calls execute() and then closes the
	 * dialog, passing on what execute() threw.
	 */
	public abstract static class Task implements Runnable
	{
		/**
		 * Set by setRunnable. Without a dialog, run ends without passing the failure anywhere, and
		 * isCompleted is the only sign of the outcome.
		 */
		private volatile ProgressDialog dialog;
		private volatile boolean completed;

		protected abstract void execute() throws Exception;

		@Override
		public final void run()
		{
			Throwable failure = null;
			try {
				execute();
				// Reached only if execute() returned without throwing.
				completed = true;
			} catch (Throwable t) {
				failure = t;
			}
			// Any Throwable is caught, so the dialog always closes when a dialog is set.
			if (dialog != null)
				dialog.finish(failure);
		}

		/**
		 * @return true when execute() returned normally
		 */
		public boolean isCompleted()
		{
			return completed;
		}

		protected boolean isCancelled()
		{
			return dialog != null && dialog.isCancelled();
		}
	}
}
