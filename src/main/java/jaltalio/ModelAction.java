package jaltalio;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Super class of all actions that require access to an associated model. It holds the frame component that owns the
 * action, the model session and the {@code ModelSource} used to locate a MATLAB installation. It also provides a
 * shared method for determining if the target model is open in Simulink.
 */
public abstract class ModelAction extends AbstractAction {
    private static final Logger log = LoggerFactory.getLogger(ModelAction.class);

    protected JFrame frame;

    protected DiffSession model;
    protected ModelSource matlabLocator;

    public ModelAction(String name, JFrame frm, DiffSession model, ModelSource matlabLocator) {
        super(name);
        frame = frm;
        this.model = model;
        this.matlabLocator = matlabLocator;
    }

    /**
     * Determines whether the target model files are open in Simulink. If at least one of the prerequisite files is
     * loaded in Simulink and has an open Simulink window, then this returns true. If none of the prerequisite files are
     * open in Simulink, no model store is available, or the check fails, then this returns false.
     * 
     * @return Returns true if the models are open in Simulink; otherwise returns false.
     */
    protected boolean isSystemOpen() {
        // Without a model store there is nothing to ask, so the models count as closed and callers
        // skip the sync that an open model would force.
        if (!ModelFiles.isStoreAvailable()) {
            return false;
        }

        ModelStore modelStore = ModelFiles.getStore();
        try {
            // Either file alone being both loaded and open in a window is enough. Only the origin
            // and contributor files are checked.
            String target = ModelPaths.normalize(model.getModelGroup().getOriginFile());
            String contributor = ModelPaths.normalize(model.getModelGroup().getContributorFile());

            // check to see if prerequisite models are open in simulink
            if ((modelStore.isLoaded(target) && modelStore.isOpenInSystem(target))
                    || (modelStore.isLoaded(contributor) && modelStore.isOpenInSystem(contributor))) {
                return true;
            }
        } catch (ModelException ex) {
            // A failed check is logged and reported as closed rather than thrown, so the calling
            // action goes on without forcing a sync.
            log.error("Unable to check whether system was open", ex);
            return false;
        }

        return false;
    }
}
