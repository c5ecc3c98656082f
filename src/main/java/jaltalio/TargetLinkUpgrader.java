/*
 * Runs the TargetLink upgrade steps on a loaded model in a fixed order. It renames the settings,
 * then picks and applies a block converter by the detected TargetLink version. It then fixes
 * duplicate inports, creates chart ports and names unnamed blocks, and applies link data fixes
 * only for MDL input. Steps that use the parent model do nothing when it is null.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetLinkUpgrader
{
    private static final Logger log = LoggerFactory.getLogger(TargetLinkUpgrader.class);

    public static void upgradeModel(RefNode model, String modelName, ModelFormat format) {

        // Model root may have a different name from the model's name
        if (!model.getSystemName().equalsIgnoreCase( modelName))
        {
            // The settings name is replaced by modelName only when the root's system name differs
            // from it, ignoring case.
            TextValue text = TextValue.create(modelName);
            model.getSettings().setName(text);
        }

        detectVersion(model);
        applyDiagramFixes(model);
        fixBlocks(model);
        fixUntitledNames(model);

        // Only apply post fixes if we are reading an MDL model.
        if (format == ModelFormat.MDL) {
            applyPostFixes(model);
        }
    }

    private static void fixUntitledNames(RefNode model) {
        if (model.parent != null) {
            Collection<BlockEntry> entries = (Collection<BlockEntry>) model.parent.getRootBlock().getBlocks();
            for (BlockEntry entry : entries) {
                // Blocks of the parent's root block that have no name attribute get a lowercase
                // name property set to untitled.
                if (entry.getNameAttribute() == null) {
                    TextValue text = TextValue.create("untitled");
                    entry.getAttributes().add(new PropertyEntry( "name", text, PropertyFlag.DEFAULT));
                }
            }
        }
    }

    private static void fixBlocks(RefNode model) {

        if (model.parent != null) {
            // Each chart of the parent model gets its ports created by a new ChartPortsCreator.
            for (ChartModel chart : (Collection<ChartModel>) model.parent.getCharts()) {
                ChartPortsCreator creator = new ChartPortsCreator(chart);
                creator.createPorts();
            }
        }
    }

    private static void applyDiagramFixes(RefNode model) {
        DuplicateInportFixer fixer = new DuplicateInportFixer();
        fixer.walk(model.root);
    }

    private static void applyPostFixes(RefNode model) {
        LinkDataFixer fixer = new LinkDataFixer();
        fixer.walk(model.root);
    }

    private static void detectVersion(RefNode model) {
        BlockConverter converter = null;
        boolean converted = false;

        if (model.hasTargetLinkProperties()) {
            /*
             * Has TL property
             */
            model.setTargetLinkProperties(true);

            // These are looked up before the merges, since mergeSetting takes each merged entry
            // out of the element's attribute list.
            Attribute revproperty = model.getAttribute("TLRevision");
            Attribute vproperty = model.getAttribute("TLVersion" );

            // Merge TL properties
            BlockConverter.mergeSetting(model, "TL_MAIN_DATA"           );
            BlockConverter.mergeSetting(model, "TL_MODEL_REFERENCING"   );
            BlockConverter.mergeSetting(model, "TL_MODEL_COMMENT"       );
            BlockConverter.mergeSetting(model, "TLRevision"   );
            BlockConverter.mergeSetting(model, "TLVersion" );

            int mirevision = 0;
            boolean modern = false;
            // TLRevision takes precedence over TLVersion: revision 95 gives the legacy converter
            // and 120 the modern one. A non-numeric revision logs a warning and stays legacy,
            // TLVersion alone gives modern, and neither gives legacy.
            if (revproperty != null) {
                try {
                    mirevision = Integer.parseInt(revproperty.getValue().getText());
                    log.info("TLRevision " + mirevision);

                    if (mirevision >= 100) {
                        modern = true;
                    }
                    log.info("TargetLink Version 3.0+");

                } catch (NumberFormatException e) {
                    log.warn("Unable to convert TLRevision value to a number");
                }
            } else if (vproperty != null) {
                String version = vproperty.getValue().getText();
                log.info("TargetLink Version " + version);
                modern = true;
            } else {
                log.info("TargetLink Version pre-3.0");
            }
            converter = modern ? new ModernConverter() : new LegacyConverter();

        } else {
            log.info("TargetLink properties not detected. Still checking for TL attributes.");
            converter = new FlaggingConverter();
            // converted is set only here, so the version-unspecified message appears only when the
            // model reports TargetLink after the flagging walk.
            converted = true;
        }

        applyConverter(model, converter);

        if (!model.isTargetLink()) {
            log.info("TargetLink not detected.");
        } else if (converted) {
            log.info("TargetLink detected. Version Unspecified.");
        }
    }

    /**
     * One converter instance walks the model's top elements and then, when a parent exists, the
     * parent's top elements.
     */
    private static void applyConverter(RefNode model, BlockConverter converter) {
        for (ModelElement e : (Collection<ModelElement>) model.getTopElements()) {
            converter.walk(e);
        }

        if (model.parent != null) {
            for (ModelElement e : (Collection<ModelElement>) model.parent.getTopElements()) {
                converter.walk(e);
            }
        }
    }
}
