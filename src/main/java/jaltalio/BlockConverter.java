package jaltalio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the TL converters. Its static helpers move TL data out of annotations, masks and
 * settings into a "TargetLink" attribute.
 */
public abstract class BlockConverter extends TreeWalker {
    private static final Logger  log = LoggerFactory.getLogger(BlockConverter.class);

    /**
     * Looks for $TL$ tokens that wrap TL data.
     *
     * @param anno
     *            model comment
     */
    protected static void parseInlineTlMarker(Annotation anno) {
        Attribute prop = anno.getTextProperty();
        if (prop != null) {
            String text = prop.getValue().getText();

            int start = text.indexOf("$TL$");
            if (start < 0) {
                return;
            }
            // Only the first pair of markers is converted. Text after the second marker is kept
            // unchanged. With no closing marker, the annotation is left untouched.
            int end = text.indexOf("$TL$", start + 1);

            if (start != -1 && end != -1) {
                // For example, "note $TL$ x $TL$ end" parses "x" and leaves the text "note
                // [TargetLink] end".
                String tldata = text.substring(start + "$TL$".length(), end);

                TargetLinkData data = TargetLinkData.parse(tldata.trim());
                anno.getAttributes().add(new PropertyEntry("TargetLink", data, PropertyFlag.DEFAULT));

                // Replace the encoded data with a placeholder
                String t = text.substring(0, start) + "[TargetLink]" + text.substring(end + "$TL$".length());
                prop.setValue(new TextLiteral(t));
            }

        }
    }

    /**
     * Looks for TL data in the mask variable table.
     * <p>
     * Attempts to extract aspects of the block's mask configuration to encode TL
     * settings as {@link TargetLinkData}.
     *
     * @param node
     *            - a masked block.
     */
    protected static void applyMaskTlData(ModelNode node) {
        // Blocks with no version, or a version below 8.0, are read from MaskVariables and
        // MaskValueString. Blocks at 8.0 or later are read from the MaskTable.
        Version revision = NodeChecks.getVersion((ModelElement) node);
        Version legacy = new Version(8, 0);

        if (revision == null || revision.compareTo(legacy) < 0) {
            // If block has been created with revision prior to 8.0, create TLData from its MaskValueString
            Attribute maskvariables = node.getAttributes().get("MaskVariables");
            Attribute maskvalues = node.getAttributes().get("MaskValueString");

            if (maskvariables != null && maskvalues != null) {
                // Build TL data from mask data
                String[] var = MaskUtil.splitNames(maskvariables.getValue().getText());
                String[] val = MaskUtil.splitValues(maskvalues.getValue().getText());
                // Names and values are paired by index, and any surplus on the longer side is
                // ignored. Only the first entry named "data" is converted.
                int elementcount = Math.min(var.length, val.length);
                for (int i = 0; i < elementcount; i++) {
                    if (var[i].equals("data")) {
                        TypeSignature v = TextParser.parse(val[i]).getValue();
                        // For array and struct values, the mask entry is replaced by the
                        // placeholder below. An array that is no TL data, and any other value
                        // type, returns and leaves the mask values unchanged.
                        if (v instanceof ArrayValue) {
                            try {
                                TargetLinkData tl = TargetLinkData.fromArray((ArrayValue) v);
                                node.getAttributes().add(new PropertyEntry("TargetLink", tl, PropertyFlag.DEFAULT));
                            } catch (ModelReadException e) {
                                // failed to parse TL data
                                log.warn("Problem parsing TL value for block: " + node.getPath());
                                return;
                            }

                        } else if (v instanceof StructValue) {
                            TargetLinkData tl = TargetLinkData.fromStruct((StructValue) v);
                            node.getAttributes().add(new PropertyEntry("TargetLink", tl, PropertyFlag.DEFAULT));
                        } else {
                            // Approach failed, TL data is not represented as an array or struct
                            return;
                        }

                        String text = MaskUtil.replaceEntry(maskvalues.getValue().getText(), i, "[TargetLink]");
                        maskvalues.setValue(new TextLiteral(text));

                        break;
                    }
                }
            }
        } else {
            // If block has been created with revision 8.0 or later, continue with parsing of Mask Table
            MaskTable maskTable = node.getMaskTable();
            if (maskTable != null) {

                List<MaskEntry> entries = maskTable.getEntries();
                if (!entries.isEmpty()) {
                    for (MaskEntry entry : entries)
                    {
                        if (entry.getProperty("Name").getValue().getText().equals("data"))
                        {
                            Attribute valueAttr = entry.getProperty("Value");

                            if (valueAttr != null) {
                                TypeSignature v = TextParser.parse(valueAttr.getValue().getText()).getValue();
                                // Here the placeholder is written only when a TargetLink attribute
                                // was actually added. The new attribute keeps the Value entry's
                                // flag.
                                boolean valueChanged = false;
                                if (v instanceof ArrayValue) {
                                    try {
                                        TargetLinkData tl = TargetLinkData.fromArray((ArrayValue) v);

                                        node.getAttributes().add(new PropertyEntry("TargetLink", tl,
                                                valueAttr.getFlag()));
                                        valueChanged = true;

                                    } catch (ModelReadException e) {
                                        // failed to parse TL data
                                        log.warn("Problem parsing TL3+ value for block: " + node.getPath());
                                    }

                                } else if (v instanceof StructValue) {
                                    TargetLinkData tl = TargetLinkData.fromStruct((StructValue) v);
                                    node.getAttributes()
                                            .add(new PropertyEntry("TargetLink", tl, valueAttr.getFlag()));
                                    valueChanged = true;

                                }
                                if (valueChanged) {
                                    valueAttr.setValue(new TextLiteral("[TargetLink]"));
                                }
                            }
                            // The loop stops at the first "data" entry even when it has no Value.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges a setting into the TargetLink data of the given model element.
     *
     * @param node
     *            - model element
     * @param entries
     *            - name of the setting
     * @return true if entries were applied to the node, false otherwise.
     */
    protected static boolean mergeSetting(ModelElement node, String entries) {
        // Looks for the setting on the node first, then on its container children in order. Only
        // the first child that has it is used, and the entry is moved from that child to the node.
        Map<String, TypeSignature> data = extractSetting(node, entries);

        if (data.isEmpty()) {
            // Search in children nodes
            List<ModelElement> eligable = node.getChildren().stream().filter((e) -> e.isContainer()).collect( Collectors.toList());

            for (ModelElement model : eligable) {
                data = extractSetting(model, entries);
                if (!data.isEmpty()) {
                    break;
                }
            }
        }

        if (!data.isEmpty()) {
            // Apply encoded settings to the element
            Attribute tl = node.getAttributes().get("TargetLink");
            if (tl == null) {
                // For example, mergeSetting(model, "TLVersion") on a node without TargetLink data
                // creates a struct holding only the TLVersion entry.
                PropertyEntry prop = new PropertyEntry("TargetLink", new StructValue("", data), PropertyFlag.DEFAULT);
                node.getAttributes().add(prop);
            } else {
                // An existing TargetLink attribute must hold a StructValue. Keys it already has
                // are overwritten by the merged values.
                StructValue s = (StructValue) tl.getValue();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    TypeSignature set = data.get(key);
                    s.putEntry(key, new PropertyEntry(key, set, PropertyFlag.DEFAULT));
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Returns an empty map when the entry is absent or when TL conversion throws. In the failure
     * case, the entry stays on the node but may already hold the parsed value.
     */
    private static Map<String, TypeSignature> extractSetting(ModelElement node, String entry) {
        Map<String, TypeSignature> data = new HashMap<String, TypeSignature>();
        Attribute mainData = node.getAttributes().get(entry);

        if (mainData != null) {
            TypeSignature value = mainData.getValue();

            if ((value instanceof TextLiteral || value instanceof TextValue)
                    && !value.getText().isEmpty()) {
                // Empty text is not parsed. It is still extracted below as plain text and removed
                // from the node.
                mainData.setValue(TextParser.parse(value.getText()).getValue());
            }
            try {
                if (mainData.getValue() instanceof ArrayValue) {
                    mainData.setValue(TargetLinkData.fromArray((ArrayValue) mainData.getValue()));
                } else if (mainData.getValue() instanceof StructValue) {
                    mainData.setValue(TargetLinkData.fromStruct((StructValue) mainData.getValue()));
                }
            } catch (ModelReadException e) {
                log.warn("Problem parsing TL value. ",e);
                // mainData may not be a properly parsed TL data.
                return data;
            }

            data.put(entry, mainData.getValue());
            node.getAttributes().take(entry);
        }
        return data;
    }

}
