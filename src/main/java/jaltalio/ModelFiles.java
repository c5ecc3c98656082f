/*
 * Holds the left, right and optional base model files of one comparison, plus the container they
 * came from. It also manages one static MATLAB session shared by the whole program. getStore
 * starts a session from a MatlabInstall on first use and keeps returning it after that.
 * startServer replaces the session with one attached to a port, and reset clears it so the next
 * getStore starts a new one. confirmSync uses the same session on exit to offer saving its changed
 * models.
 */
package jaltalio;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.matlab.MatlabEngine;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * The model files of one comparison: for each side the model and the file its content is read
 * from, which is the model file itself.
 */
public class ModelFiles {
	private static final Logger LOG = LoggerFactory.getLogger(ModelFiles.class);

	/** The MATLAB session last opened, or null. */
	private static ModelStore store;

	private final File left;
	private final File right;
	private final File base;
	/** The file the models were unpacked from, such as a Peer Review File; null for none. */
	private String containerPath;

	public ModelFiles(File left, File right, File base) {
		this.left = left;
		this.right = right;
		this.base = base;
	}

	public ModelFiles(File left, File right, File base, String containerPath) {
		this(left, right, base);
		this.containerPath = containerPath;
	}

	/**
	 * The model the results are shown for: the left model.
	 */
	public File getTarget() {
		return left;
	}

	public String getContainerPath() {
		return containerPath;
	}

	public File getLeftModel() {
		return left;
	}

	/**
	 * The source getters return the same File as the model getters; no separate source file is
	 * kept.
	 */
	public File getLeftModelSource() {
		return left;
	}

	public File getRightModel() {
		return right;
	}

	public File getRightModelSource() {
		return right;
	}

	/**
	 * Null in a two-way comparison.
	 */
	public File getBaseModel() {
		return base;
	}

	public File getBaseModelSource() {
		return base;
	}

	/**
	 * Opens a MATLAB session of the installation for working on models.
	 *
	 * @throws ModelException when there is no installation
	 */
	public static ModelStore openModels(MatlabInstall install) throws ModelException {
		if (install == null) {
			throw new ModelException("No MATLAB installation was found");
		}
		// An existing session is returned even if it was started for another installation.
		return getStore(install);
	}

	/**
	 * The message of a MATLAB failure for the user: the message of its first cause that has one.
	 */
	public static String describeError(ModelException e) {
		// Walks the cause chain starting from the outer exception. The outer message is used
		// whenever it is non-null, so a cause's message is reached only when every exception above
		// it has none; null comes back when no exception in the chain has a message.
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t.getMessage() != null) {
				return t.getMessage();
			}
		}
		return null;
	}

	/**
	 * @return true if MATLAB can be reached: an installation is configured or a session was
	 *         attached through -jmi
	 */
	public static boolean isAvailable() {
		// Also true when no session is open yet, as long as an installation is configured.
		return store != null || MatlabSettings.getInstance().isConfigured();
	}

	public static boolean isStoreAvailable() {
		return store != null;
	}

	/**
	 * @return the MATLAB session last opened, or null
	 */
	public static ModelStore getStore() {
		return store;
	}

	/**
	 * Opens the session of the installation, or returns the one attached through -jmi.
	 */
	public static synchronized ModelStore getStore(Installation installation) throws ModelException {
		// The method is synchronized, so two threads asking at the same time start only one
		// session.
		if (store != null)
			return store;
		// Any installation that is not a MatlabInstall, including null, throws here.
		if (!(installation instanceof MatlabInstall))
			throw new ModelException("No MATLAB installation");
		try {
			store = new ModelStore(MatlabEngine.start(new File(((MatlabInstall) installation).getPath())));
		} catch (IOException e) {
			throw new ModelException("Unable to start MATLAB", e);
		}
		return store;
	}

	public static ModelStore open(Installation installation) throws ModelException {
		return getStore(installation);
	}

	public static ModelStore openSession(SessionHandle handle) throws ModelException {
		return getStore((Installation) handle);
	}

	/**
	 * Attaches to the MATLAB session serving the -jmi port.
	 */
	public static synchronized void startServer(int port) throws ModelException {
		try {
			// Replaces any session held before, without checking whether there is one.
			store = new ModelStore(MatlabEngine.attach(port));
		} catch (IOException e) {
			throw new ModelException("Unable to attach to MATLAB on port " + port, e);
		}
	}

	/**
	 * Forgets the session, so the next one is opened anew.
	 */
	public static synchronized void reset() {
		store = null;
	}

	public static boolean isLoaded(File model, ModelStore store) {
		// Uses the store passed in, not the static session, and checks the normalized model path.
		return store.isLoaded(ModelPaths.normalize(model));
	}

	/**
	 * @return the message of the failure and of its cause
	 */
	public static String describe(ModelException e) {
		// For ModelException("Unable to start MATLAB", ioException) this gives that message, a
		// colon and the cause's message; a cause with no message appends "null".
		return e.getCause() == null ? e.getMessage() : e.getMessage() + ": " + e.getCause().getMessage();
	}

	/**
	 * Asks whether to save models changed in the session before the program exits.
	 *
	 * @return false if the user cancelled the exit
	 */
	public static boolean confirmSync(Component parent) {
		// With no session there is nothing to save, so the exit goes ahead.
		if (store == null)
			return true;
		// Each changed model is asked about in turn, and answering No leaves it unsaved and moves
		// on to the next.
		for (String model : store.getDirtyModels()) {
			int answer = JOptionPane.showConfirmDialog(parent,
					Localizer.lookupFormattedMessage(MessageKey.msg_unsaved_changes_on_model, model),
					Localizer.lookupFormattedMessage(MessageKey.title_save_system, model), JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or closing the dialog, stops at once and returns false, so models later in
			// the list are not asked about.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				return false;
			if (answer == JOptionPane.YES_OPTION) {
				try {
					store.save(model);
				} catch (ModelException e) {
					LOG.error("Unable to save " + model, e);
					JOptionPane.showMessageDialog(parent, "Unable to save " + model + ": " + describe(e),
							Localizer.lookupFormattedMessage(MessageKey.title_save_system, model), JOptionPane.ERROR_MESSAGE);
					// A failed save shows the error and then also cancels the exit; models saved
					// earlier stay saved.
					return false;
				}
			}
		}
		return true;
	}
}
