package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * The state shared by the windows and the matchers: the comparison being shown, the match
 * entries of its elements and the workspace variable mappings.
 */
public final class Workspace {

	private static final Workspace INSTANCE = new Workspace();

	private final MatchRegistry registry = new MatchRegistry(false);
	private final Map variableMappings = new HashMap();
	private DiffSession session;
	private final MergeUndoManager undoManager = new MergeUndoManager();

	private Workspace() {
	}

	public static Workspace current() {
		return INSTANCE;
	}

	public static Workspace getInstance() {
		return INSTANCE;
	}

	public static Workspace get() {
		return INSTANCE;
	}

	/**
	 * The undo history of the merges of the results window.
	 */
	public MergeUndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * The match entries of the elements, read through the match tables.
	 */
	public MatchRegistry registry() {
		return registry;
	}

	/**
	 * The left-to-right matches of the current comparison; empty when there is none.
	 */
	public Matches getMatches() {
		return session == null ? new Matches() : session.getContext().leftRightMatches;
	}

	public DiffSession getSession() {
		return session;
	}

	void setSession(DiffSession session) {
		this.session = session;
	}

	/**
	 * Whether the models open in MATLAB must be saved before they are read again; models are
	 * only read from their files here, so never.
	 */
	public boolean isNeedsSync() {
		return false;
	}

	/**
	 * The workspace variables of the left model mapped to those of the right one.
	 */
	public Map getVariableMappings() {
		return variableMappings;
	}
}
