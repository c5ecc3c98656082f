/*
 * A single callback that receives the model tree view to act on.
 */
package jaltalio;

/**
 * A task that works on the model tree view and so must run on the Swing event thread.
 */
public interface EventTask {

	void run(ModelTreeView view);
}
