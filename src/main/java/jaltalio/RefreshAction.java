/*
 * Refreshes a diff session after its input models may have changed. When model files are
 * available, synchronize checks the ancestor (three-way only), the first and then the second model
 * for unsaved or external changes, prompting for each and saving or closing it. For a workspace
 * diff it asks before closing still-open models, and merge sessions then flush their output. It
 * then records the applied items, recomputes the results, resets options, highlighting and undo
 * history, and queues the items that still resolve to be applied again. Any cancel returns false
 * before recomputing.
 */
package jaltalio;

import com.garravik.product.simmerge.SessionOptions;
import com.garravik.product.simmerge.l10n.messages.MessageKey;
import com.ibm.icu.util.Calendar;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Discards results of a diff and recompute them starting
 * from the (changed) input models.
 * 
 */
public class RefreshAction extends AbstractAction
{
	private static final Logger log = LoggerFactory.getLogger(RefreshAction.class);

	public static final ImageIcon refreshIcon = IconLoader.load( "refresh_24.png", "refresh_dark_mode_24.png" );

	/**
	 * systemPrompt handles models also changed outside the application; unsavedPrompt asks about
	 * models with unsaved edits.
	 */
	private final SaveChoicePrompt systemPrompt;
	private final SaveChoicePrompt unsavedPrompt;

	private JFrame frame;
	private DiffSession session;

	private ModelSource modelSource;
	private HiliteChangesAction panel;

	final DiffController controller;

	public RefreshAction(JFrame frame, DiffSession session, ModelSource modelSource, HiliteChangesAction panel, DiffController controller)
	{
		this.frame = frame;
		this.session = session;
		this.modelSource = modelSource;
		this.panel = panel;
		this.controller = controller;

		putValue(LARGE_ICON_KEY, refreshIcon);

		String tooltip =
			session.getOptions().isMerge() ?
				Localizer.lookupMessage(MessageKey.tooltip_document_btnRefresh) :
				Localizer.lookupMessage(MessageKey.tooltip_document_btnRefresh_compare);

		putValue(SHORT_DESCRIPTION, tooltip);
		
		systemPrompt = new SystemSavePrompt(this, frame);
		unsavedPrompt = new UnsavedChangesPrompt(this, frame);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// The boolean result is not used here: a cancel ends silently, and only a SyncException
		// reaches the user, as an error dialog.
		try
		{
			synchronize();
		}
		catch (SyncException e)
		{
			log.error("Unable to synchronize model files", e);
			Throwable cause = e.getCause();
			// A ModelException cause gets a specific description; failures without one, such as a
			// failed recompute, show the generic message.
			String errorMsg =
				cause instanceof ModelException ?
					ModelFiles.describe((ModelException)cause) :
					// Generic message
					Localizer.lookupMessage(MessageKey.msg_unable_to_synchronize);
			ErrorDialogs.show(errorMsg);
		}
	}

	public boolean synchronize() throws SyncException
	{
		log.info("Synchronizing...");

		ModelGroup mg = session.getModelGroup();

		if (ModelFiles.isAvailable())
		{
			try
			{
				ModelStore files = ModelFiles.getStore( modelSource.getLocation() );
				long lastModifiedTS = files.getLastModified().getTime();
				long now = Calendar.getInstance().getTimeInMillis();
				long lastFlushTS = session.getState().getLastSaved().getTime();
				// The cutoff is the store's last-modified time moved back by the time since the
				// session last saved; e.g. modified at 7,000 ms, now 8,000 ms, saved at 5,000 ms
				// gives 7,000 − 3,000 = 4,000.
				Date lastFlushBefAppStartTS = new Date(lastModifiedTS - (now - lastFlushTS));

				// ancestorRef stays null outside three-way sessions; every later use checks
				// isThreeWay first.
				ModelRef ancestorRef = null;
				boolean dirty, modified;

				if (session.getOptions().isThreeWay())
				{
					ancestorRef = ModelRef.forFile(mg.getAncestorFile());
					// dirty ends up true only when the model is open in the store and also has
					// unsaved edits.
					dirty = files.isOpen(ancestorRef.getName());
					if (dirty)
						dirty = files.isDirty(ancestorRef.getName());
					modified = files.isModifiedSince(ancestorRef, lastFlushBefAppStartTS);

					// CANCEL aborts the refresh before anything is recomputed, NO closes the
					// model, and YES or null lets it stay as it is.
					PromptAnswer ans = resolveModelChanges(files, mg.getAncestorFile(), dirty, modified, session.getOptions());
					if (ans == PromptAnswer.CANCEL)
						return false;
					if (ans == PromptAnswer.NO)
						files.close(ancestorRef.getName(), 0);
				}

				
				ModelRef firstRef = ModelRef.forFile(mg.getFirstFile());
				dirty = files.isOpen(firstRef.getName());
				if (dirty)
					dirty = files.isDirty(firstRef.getName());
				modified = files.isModifiedSince(firstRef, lastFlushBefAppStartTS);

				// Same check for the first and then the second model; a cancel on an earlier model
				// means later ones are never asked.
				PromptAnswer ans = resolveModelChanges(files, mg.getFirstFile(), dirty, modified, session.getOptions());
				if (ans == PromptAnswer.CANCEL)
					return false;
				if (ans == PromptAnswer.NO)
					files.close(firstRef.getName(), 0);

				
				ModelRef secondRef = ModelRef.forFile(mg.getSecondFile());
				dirty = files.isOpen(secondRef.getName());
				if (dirty)
					dirty = files.isDirty(secondRef.getName());
				modified = files.isModifiedSince(secondRef, lastFlushBefAppStartTS);

				ans = resolveModelChanges(files, mg.getSecondFile(), dirty, modified, session.getOptions());
				if (ans == PromptAnswer.CANCEL)
					return false;
				if (ans == PromptAnswer.NO)
					files.close(secondRef.getName(), 0);


				if (session.isWorkspaceDiff())
				{
					// Order is ancestor, first, second, which is also the order of the names in
					// the dialog.
					ArrayList models = new ArrayList(3);
					if (session.getOptions().isThreeWay())
						if (files.isOpen(ancestorRef.getName()))
							models.add(ancestorRef.getName());
					if (files.isOpen(firstRef.getName()))
						models.add( firstRef.getName() );
					if (files.isOpen(secondRef.getName()))
						models.add( secondRef.getName() );

					if (!models.isEmpty())
					{
						StringBuilder list = new StringBuilder();
						int size = models.size();
						// Names are quoted and joined with commas and a final " and ": one gives
						// 'a', two give 'a' and 'b', three give 'a', 'b' and 'c'.
						for (int i=0; i < size; i++)
						{
							String name = (String)models.get(i);
							list.append("'").append(name).append("'");
							if (i < size-2)
								list.append(", ");
							else if (i == size-2)
								list.append(" and ");
						}

						// Any answer but yes, including closing the dialog, cancels the refresh;
						// yes closes every listed model.
						if (JOptionPane.showConfirmDialog(
							frame,
							Localizer.lookupFormattedMessage(MessageKey.msg_dlg_close_models_wsDiff, list.toString()),
							Localizer.lookupMessage(MessageKey.title_dlg_close_models_wsDiff),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
						{
							return false;
						}

						for (String name : (ArrayList<String>)models)
							files.close(name, 0);
					}
				}
			}
			catch (ModelException e)
			{
				throw new SyncException("Unable to check for external changes to model files", e);
			}
			
			try
			{
				// Synchronize the output model.
				if (session.getOptions().isMerge())
					mg.flushOutput();
			}
			catch (IOException e)
			{
				throw new SyncException("Unable to synchronize output model", e);
			}
		}

		/*
		 * Remember the entries of the currently applied items
		 * so they can be applied again after recomputing.
		 */
		List save = new ArrayList();
		// Items for which DiffEntry.of returns null cannot be restored and are left out.
		for (DiffItem item : (List<DiffItem>)controller.getApplier().getAppliedItems())
		{
			DiffEntry entry = DiffEntry.of(item);
			if (entry == null)
				continue;
			save.add(entry);
		}

		// This exception carries no cause, so the user sees the generic synchronize message.
		if (!controller.recompute(session))
			throw new SyncException("Unable to recompute diff results");

		// Options go back to DiffOptions.defaults() on each successful recompute.
		controller.setOptions(DiffOptions.defaults());

		if (AppPreferences.getInstance().highlightChanges.getValue())
			panel.hiliteModels(true);

		// Drop the undo history.
		Workspace.getInstance().getUndoManager().discardAllEdits();

		// Resolve the remembered entries against the recomputed results.
		List applyEntries = new ArrayList();
		// Entries that no longer resolve in the new result tree are skipped; the rest are applied
		// later through invokeLater, so applying runs on the event thread after this call returns.
		for (DiffEntry entry : (List<DiffEntry>)save)
		{
			DiffItem item = entry.resolve(session.getResults().getRoot());
			if (item == null)
				continue;
			applyEntries.add(item);
		}
		// Apply them.
		EventQueue.invokeLater( new ApplyDiffsRunnable(this, applyEntries) );

		return true;
	}

	/**
	 * Returns null for a clean model, or for a dirty model that was not modified since the cutoff
	 * and so got saved. For a dirty model with prompting on, a closed prompt becomes CANCEL and
	 * any answer but YES is returned unchanged; with prompting off it carries on as if YES. A
	 * dirty model modified since the cutoff goes to SaveHelper.resolveChanges with the system
	 * prompt, whose answer is returned.
	 */
	private PromptAnswer resolveModelChanges(ModelStore files, File m, boolean dirty, boolean modified, SessionOptions options)
	{
		ModelRef file = ModelRef.forFile(m);

		if (dirty)
		{
			if (options.shouldPrompt())
			{
				// Ask user for desired action
				PromptAnswer ans = unsavedPrompt.prompt(PromptKind.SAVE_SYSTEM, file.getName());
				if (ans == null)
					return PromptAnswer.CANCEL;
				if (ans != PromptAnswer.YES)
					return ans;
			}

			if (modified)
			{
				return SaveHelper.resolveChanges(files, systemPrompt, file.getName(), true);
			}
			else
			{
				saveModelIfModified(m);
			}
		}

		return null;
	}

	/**
	 * @return <code>true</code> if changes to this model are saved, <code>false</code> otherwise.
	 */
	private boolean saveModelIfModified(File model)
	{
		boolean saved = false;
		String modelName = ModelRef.forFile(model).getName();
		if (ModelFiles.isAvailable())
		{
			try
			{
				ModelStore ms = ModelFiles.getStore( modelSource.getLocation() );
				// A model that is not open counts as unchanged, and isDirty is not asked for it.
				boolean changesExist = ms.isOpen(modelName);
				boolean isDirty = changesExist ? ms.isDirty(modelName) : false;
				if (changesExist && isDirty)
				{
					saved = true;
					ms.save(modelName);
				}
			}
			catch (ModelException e)
			{
				log.error("An error occurred while checking whether a model has unsaved changes.", e);
				// UnsavedModelException needs no throws clause, so it is unchecked and passes
				// through synchronize's ModelException handler to its caller.
				throw new UnsavedModelException(model, e.getMessage());
			}
		}
		return saved;
	}

}
