/*
 * Visits a node before its children, recursively and depth first; subclasses supply visit.
 */
package jaltalio;

public abstract class TreeWalker {
    
    public final void walk(ModelElement element) {
        visit(element);
        for (ModelElement child : element.getChildren()) {
            walk(child);
        }
    }

    protected abstract void visit(ModelElement element);

}
