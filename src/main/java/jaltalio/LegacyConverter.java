/*
 * Rewrites blocks of older TargetLink models while the tree is walked. Annotations get their
 * inline TL marker parsed. Reference blocks whose name starts with TL_ have their data merged into
 * the TargetLink settings or dropped. S-Function blocks with a TL_ type property have their mask
 * data converted.
 */
package jaltalio;

/*
* Convert blocks to TL included by pre TL3.0 revisions. 
* Conversion includes Reference, S-Function and Annotation blocks.
*/
public class LegacyConverter extends BlockConverter
{
    @Override
    public void visit(ModelElement element) {
        if (element instanceof Annotation) {
            parseInlineTlMarker((Annotation) element);
        } else if (element instanceof ModelNode) {
            ModelNode node = (ModelNode) element;
            String type = node.getBlockType();
            if (type != null) {
                if (type.equals("Reference")) {
                    // Check typical TL blocks
                    String name = node.getNameAttribute().getValue().getText();
                    if (name != null && name.startsWith("TL_")) {
                        // Reformatting TL_BusInport and TL_BusOutport blocks.
                        if (name.equals("TL_BusInport") || name.equals("TL_BusOutport")) {
                            StringBuilder d = new StringBuilder();
                            // Collects data1, data2 and so on up to data10, removing each, and
                            // stops at the first missing one. For example, with data1, data2 and
                            // data4 present, only data1 and data2 are joined and data4 stays.
                            for (int i = 1; i <= 10; ++i) {
                                String entryname = "data" + i;
                                Attribute attr = node.getAttributes().take(entryname);
                                if (attr != null) {
                                    d.append(attr.getValue().getText());
                                } else {
                                    break;
                                }
                            }

                            // The joined text is stored back as a single data entry, so the
                            // mergeSetting call below sees one setting.
                            TypeSignature value = TextParser.parse(d.toString()).getValue();
                            node.getAttributes().add(new PropertyEntry("data", value, PropertyFlag.DEFAULT));
                        }

                        // Delete Main Dialog Selection
                        if (name.equals("TL_MainDialog")) {
                            node.getAttributes().take("data");
                        } else if (name.startsWith("TL_")) {
                            mergeSetting(node, "data");
                        }
                    }
                } else if (type.equals("S-Function")) {
                    Attribute property = NodeChecks.findTypeProperty(node);
                    if (property != null) {
                        String t = property.getValue().getText();
                        if (t.startsWith("TL_")) {
                            applyMaskTlData(node);
                        }
                    }
                }
            }
        }
    }
}
