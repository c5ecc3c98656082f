/*
 * Renders the report legend as a Legend title, a heading at the constructor's level, and a one-row
 * color scheme table. Each of the four entries adds two cells to that row: an icon looked up
 * through the context, then its localized label. The row therefore holds eight cells.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.Map;

public class LegendSection extends ReportSection {
    /**
     * Heading level used for the Color Scheme heading.
     */
    private int level;
    
    public LegendSection(ReportContext context, ReportOptions reportOptions, int level) {
        super(context, reportOptions);
        this.level = level;
    }

    @Override
    public Element toElement() {
        Element legendSection = new Element();
        legendSection.setClass("legend");

        legendSection.addChild(new Title("Legend"));

        legendSection.addChild(new Heading(level, new TextNode("Color Scheme")));

        // Create color scheme table.
        Table table = new Table();
        table.setClass("color-scheme");

        table.startRow();

        addLegendItem(table, "node_block_added.png", messages().get(MessageKey.legend_hilite_add));
        addLegendItem(table, "node_block_deleted.png", messages().get(MessageKey.legend_hilite_delete));
        addLegendItem(table, "node_block_changed.png", messages().get(MessageKey.legend_hilite_change));
        addLegendItem(table, "node_block_conflict.png", messages().get(MessageKey.legend_hilite_conflit));

        legendSection.addChild(table);

        return legendSection;
    }
    
    private void addLegendItem(Table table, String iconName, String labelText) {
        // The icon file name doubles as the image's alt text.
        table.addCell(new Image(context.getIconUrl(iconName), Map.of("alt", iconName)));
        table.addCell(new TextNode(labelText));
    }

    @Override
    public Footer getFooter() {
        return null;
    }
}
