/*
 * Acts as the outermost frame of the MDL loader's node stack, collecting top-level children. On
 * flush it hands each child's node to the loader's model according to its type: references and
 * signals with the child's count, parameter and variable blocks after the loader converts them to
 * maps, and anything else as a plain node with its count.
 */
package jaltalio;

import java.util.ArrayList;

public class ChildFrame implements ModelChild {
    
    final MdlModelLoader owner;
    private ArrayList children;
    
    public ChildFrame(MdlModelLoader l) {
        owner = l;
        children = new ArrayList();
    }

    @Override
    public void addChild(ModelChild child) {
        children.add(child);
    }

    @Override
    public void flush() {
        for (Object o : children) {
            ModelChild ch = (ModelChild) o;
            ModelElement node = ch.getNode();
            
            if (node instanceof RefNode) {
                owner.model.addRef((RefNode) node, ch.getCount());
            } else if (node instanceof SignalElement) {
                owner.model.addSignal((SignalElement) node, ch.getCount());
            } else if (node instanceof ParameterBlock) {
                StringMap attributes = owner.convertAttributes((ParameterBlock) node);
                owner.model.addParameters(attributes);
            } else if (node instanceof VariableBlock) {
                ResourceMap variables = owner.convertVariables((VariableBlock) node);
                owner.model.addVariables(variables);
            } else {
                owner.model.add(node, ch.getCount());
            }
        }
    }

    @Override
    public ModelElement getNode() {
        // this method should not be called - it is here for error trapping
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAttribute(Attribute a) {
        // Attributes are only expected inside a braced node, so one at top level is logged and
        // dropped.
        MdlModelLoader.log.error("Unexpected attribute at top level");
    }

    @Override
    public int getCount() {
        // Reports the model's count rather than a per-child number.
        return owner.model.getCount();
    }

    @Override
    public String[] getKeys() {
        return new String[0];
    }
}
