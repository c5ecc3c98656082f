/*
 * Converts blocks of TargetLink 3.0 and later models during a walk. Annotations get their inline
 * marker parsed, and TL_ Reference blocks are merged or have their data dropped. Any other block
 * whose type property starts with TL_, SubSystem included, has its mask data converted.
 */
package jaltalio;

/**
 * Post TL 3.0 block converter. Applies detection for TL markers in Annotations, TL3+ SubSystems and TL Reference Blocks.
 */
public class ModernConverter extends BlockConverter
{

    @Override
    protected void visit(ModelElement element) {
        if (element instanceof Annotation) {
            parseInlineTlMarker((Annotation) element);

        } else if (element instanceof ModelNode) {
            ModelNode node = (ModelNode) element;
            String type = node.getBlockType();

            // The SubSystem branch and the fallback branch run the same check, and a null block
            // type also reaches the fallback.
            if ("SubSystem".equals(type)) {
                Attribute property = NodeChecks.findTypeProperty(node);
                if (property != null) {
                    String t = property.getValue().getText();
                    if ( t.startsWith( "TL_"))
                    {
                        applyMaskTlData(node);
                    }
                }
            } else if ("Reference".equals(type)) {
                // Check typical TL blocks
                String name = node.getNameAttribute().getValue().getText();
                if (name != null) {
                    // The data of TL_MainDialog is discarded rather than merged into the
                    // TargetLink settings.
                    if (name.equals("TL_MainDialog")) {
                        node.getAttributes().take("data");
                    } else if (name.startsWith("TL_")) {
                        mergeSetting(node, "data");
                    }
                }
            } else {
                Attribute property = NodeChecks.findTypeProperty(node);
                if (property != null) {
                    String t = property.getValue().getText();
                    if ( t.startsWith( "TL_"))
                    {
                        applyMaskTlData(node);
                    }
                }
            }
        }
    }
}
