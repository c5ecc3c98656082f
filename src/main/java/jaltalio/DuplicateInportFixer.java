/*
 * Walks a model tree and, for every DuplicateInport, finds the OriginalInport among the same
 * TargetNode's child nodes that has an equal port name, then registers the duplicate with it;
 * duplicates with no such original are logged.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DuplicateInportFixer extends TreeWalker {

    private static final Logger log = LoggerFactory.getLogger(DuplicateInportFixer.class);

    @Override
    protected void visit(ModelElement element) {
        if (element instanceof DuplicateInport) {
            DuplicateInport dupe = (DuplicateInport) element;
            OriginalInport orig = findOriginalInport(dupe);
            if (orig != null) {
                orig.addDuplicate(dupe);
            } else {
                log.error("Could not find original Inport for duplicate Inport: " + NodeChecks.describe((ModelElement) dupe));
            }
        }
    }

    /**
     * Find the corresponding OriginalInport element for a DuplicateInport element.
     * Returns null if not found.
     */
    private OriginalInport findOriginalInport(DuplicateInport dupe) {
        // Only a TargetNode parent is searched; any other parent ends the lookup with an error.
        if (!(dupe.getParent() instanceof TargetNode)) {
            log.error("Unexpected Inport parent for inport: " + NodeChecks.describe((ModelElement) dupe));
            return null;
        }
        String name = NodeChecks.getPortName(dupe);
        // A duplicate without a port name never matches; otherwise the first equally named
        // original wins.
        if (name != null) {
            // try and find match in children
            for (ModelNode child : ((TargetNode)dupe.getParent()).getChildNodes()) {
                if (child instanceof OriginalInport) {
                    if (name.equals(NodeChecks.getPortName(child))) {
                        return (OriginalInport) child;
                    }
                }
            }
        }
        return null;
    }
}
