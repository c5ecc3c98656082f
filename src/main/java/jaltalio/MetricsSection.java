/*
 * Renders the summary of difference counts as a table, with a header row of icons and one row per
 * metric group, followed by a copy button and the script it calls. Counts come from the context's
 * metrics. Some rows read one key, others sum several keys through MetricCount.sum, and the last
 * row uses the overall totals. The button and script rely on the fixed ids metrics-table-id and
 * audit-progress-id, set here, to turn the table and the optional audit paragraph into Markdown on
 * the clipboard.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;
import com.ibm.icu.text.DecimalFormat;

import java.util.Map;

public class MetricsSection extends ReportSection {
    
    public MetricsSection(ReportContext reportContext, ReportOptions reportOptions) {
        super(reportContext, reportOptions);
    }

    @Override
    public Element toElement() {
        Element element = new Element();
        element.setClass("metrics");

        // Add section title.
        element.addChild(new Heading(2, new TextNode(messages().get(MessageKey.peerreview_summary))));

        // Create metrics table.
        Table table = new Table();
        MetricsData metrics = context.getMetrics();
        MetricsByKey metricDb = metrics.getMetricsByKey();
        MetricTotals modelSummary = metrics.getTotals();
        
        // Table settings.
        table.setClass("metrics-table");
        // copyTableToMarkdown finds the table by this id, so changing it here without changing the
        // script breaks the copy button.
        table.setAttribute("id", "metrics-table-id");
        table.setCellSpacing(0);

        // Add table header.
        table.startRow();
        // The header row has seven cells (an empty corner, four count icons, total and
        // percentage), matching the seven cells addMetricsRow writes per row.
        table.addCell(new TextNode(""));
        // These alt values become the Markdown header text, because the copy script prefers a
        // header cell's alt attribute over its text.
        table.addCell(createIcon("addition_16.png"), Map.of(
            "alt", "+",
            "title", "Number of added elements"
        ));
        table.addCell(createIcon("deletion_16.png"), Map.of(
            "alt", "-",
            "title", "Number of deleted elements"
        ));
        table.addCell(createIcon("delta_16.png"), Map.of(
            "alt", "&#0916",
            "title", "Number of changed elements"
        ));
        table.addCell(createIcon("unchanged_grayscale_16.png"), Map.of(
            "alt", "=",
            "title", "Number of unchanged elements"
        ));
        table.addCell(new TextNode(messages().get(MessageKey.report_diff_total)), Map.of("title", "Total number of differences"));
        table.addCell(new TextNode(messages().get(MessageKey.report_diff_percent)), Map.of("title", "Percentage of differences"));

        // Add table sections.
        addMetricsRow("Configuration Parameters", table, metricDb.get(MetricKey.configParams));

        MetricCount modelProperty = metricDb.get(MetricKey.modelProps);
        MetricCount rootSystem = metricDb.get(MetricKey.rootSystem);
        MetricCount block = metricDb.get(MetricKey.block);
        MetricCount line = metricDb.get(MetricKey.line);
        MetricCount annotation = metricDb.get(MetricKey.annotation);
        // The second row sums five element kinds into a single count.
        addMetricsRow("Simulink", table, MetricCount.sum(modelProperty, rootSystem, block, line, annotation));

        MetricCount stateflow = metricDb.get(MetricKey.stateflow);
        addMetricsRow("Stateflow", table, stateflow);

        MetricCount baseWorkspace = metricDb.get(MetricKey.baseWorkspace);
        MetricCount modelWorkspace = metricDb.get(MetricKey.modelWorkspace);
        MetricCount workspace = MetricCount.sum(baseWorkspace, modelWorkspace);
        // The workspace row is skipped when the base and model workspace counts sum to zero items.
        if (workspace.getItemCount() > 0) {
            addMetricsRow("Workspace Variables", table, workspace);
        }

        addMetricsRow(messages().get(MessageKey.report_summary), table, modelSummary);

        // Add container for the table and the copy button.
        Element tableContainer = new Element();
        tableContainer.setClass("table-container");

        // Add the table to the container.
        tableContainer.addChild(table);
        // The button's onclick names the function that the script declares, so both go into the
        // same container.
        tableContainer.addChild(createCopyButton());
        tableContainer.addChild(createCopyScript());

        // Add the container to the main element.
        element.addChild(tableContainer);

        // For audit mode, add the audit progress.
        AuditProgress progress = context.getAuditProgress();
        // The audit paragraph appears only when audit progress exists and at least one item was
        // reviewed. The share is reviewed items over differences plus conflicts: 2 reviewed of 3
        // gives 66.666..., which the "0.##" pattern prints as 66.67.
        if (progress != null) {
            int totalReviewed = progress.getReviewedCount();
            if (totalReviewed > 0) {
                int totalItems = progress.getDiffCount() + progress.getConflictCount();
                String percentageStr = new DecimalFormat("0.##").format(
                        ((float)totalReviewed / totalItems) * 100
                );
                // The message is filled with the reviewed count, the item total and the formatted
                // percentage, in that order.
                TextNode text = new TextNode(messages().format(
                        MessageKey.peerreview_audit_process,
                        totalReviewed,
                        totalItems,
                        percentageStr
                ));
                Paragraph auditProgress = new Paragraph(text);
                auditProgress.setClass("audit-progress");
                // The copy script finds this paragraph by id and appends its text in bold.
                auditProgress.setAttribute("id", "audit-progress-id");
                element.addChild(auditProgress);
            }
        }

        return element;
    }

    /**
     * Builds a 16 by 16 SVG icon from two paths and wraps it in an IconButton. Its click calls
     * copyTableToMarkdown, which createCopyScript defines.
     */
    private IconButton createCopyButton() {
        SvgNode path1 = new SvgElement("path");
        path1.setAttribute("d", "M4 1.5H3a2 2 0 0 0-2 2V14a2 2 0 0 0 2 2h10a2 2 0 0 0 2-2V3.5a2 2 0 0 0-2-2h-1v1h1a1 1 0 0 1 1 1V14a1 1 0 0 1-1 1H3a1 1 0 0 1-1-1V3.5a1 1 0 0 1 1-1h1v-1z");
        SvgNode path2 = new SvgElement("path");
        path2.setAttribute("d", "M9.5 1a.5.5 0 0 1 .5.5v1h4a.5.5 0 0 1 .5.5V3a.5.5 0 0 1-.5.5h-4v1a.5.5 0 0 1-.5.5h-3a.5.5 0 0 1-.5-.5v-1H2a.5.5 0 0 1-.5-.5v-.5a.5.5 0 0 1 .5-.5h4v-1a.5.5 0 0 1 .5-.5h3z");
        SvgGroup group = new SvgGroup();
        group.add(path1);
        group.add(path2);
        SvgNode svg = new SvgElement("svg", group);
        svg.setAttribute("width", "16");
        svg.setAttribute("height", "16");
        svg.setAttribute("viewBox", "0 0 16 16");
        svg.setAttribute("fill", "black");
        
        IconButton copyButton = new IconButton(svg);

        copyButton.setClass("copy-button");
        copyButton.setAttribute("onclick", "copyTableToMarkdown()");
        copyButton.setAttribute("title", "Copy to clipboard");
        
        return copyButton;
    }

    /**
     * The script reads every table row. The first row's th cells give the headers (alt when
     * present, else text), and each later row's td cells give the body values. Pipes are escaped
     * so cell text cannot split a GFM column, and a separator row of --- follows the header. The
     * audit text is appended in bold when present. A failed clipboard write logs to the console
     * and shows an alert.
     */
    private Script createCopyScript() {
        return new Script("        function copyTableToMarkdown() {\r\n"
                + "            const table = document.getElementById('metrics-table-id');\r\n"
                + "            const auditProgress = document.getElementById('audit-progress-id');\r\n"
                + "            const rows = table.querySelectorAll('tr');\r\n"
                + "            let markdown = '';\r\n"
                + "\r\n"
                + "            // Process header row\r\n"
                + "            const headers = rows[0].querySelectorAll('th');\r\n"
                + "            const headerRow = Array.from(headers).map(th => {\r\n"
                + "                // Use the 'alt' attribute if present, otherwise fall back to textContent\r\n"
                + "                const headerText = th.hasAttribute('alt') ? th.getAttribute('alt') : th.textContent.trim();\r\n"
                + "                // Escape pipes in header text to avoid breaking GFM syntax\r\n"
                + "                return headerText.replace(/\\|/g, '\\\\|');\r\n"
                + "            }).join(' | ');\r\n"
                + "            markdown += `| ${headerRow} |\\n`;\r\n"
                + "\r\n"
                + "            // Add separator row with alignment (default: left)\r\n"
                + "            const separatorRow = Array.from(headers).map(() => '---').join(' | ');\r\n"
                + "            markdown += `| ${separatorRow} |\\n`;\r\n"
                + "\r\n"
                + "            // Process body rows\r\n"
                + "            for (let i = 1; i < rows.length; i++) {\r\n"
                + "                const cells = rows[i].querySelectorAll('td');\r\n"
                + "                const row = Array.from(cells).map(cell => {\r\n"
                + "                    let text = cell.textContent.trim();\r\n"
                + "                    // Escape pipes in cell content to avoid breaking GFM syntax\r\n"
                + "                    return text.replace(/\\|/g, '\\\\|');\r\n"
                + "                }).join(' | ');\r\n"
                + "                markdown += `| ${row} |\\n`;\r\n"
                + "            }\r\n"
                + "\r\n"
                + "            // Append the paragraph content if it exists\r\n"
                + "            if (auditProgress) {\r\n"
                + "                const auditProgressText = auditProgress.textContent.trim();\r\n"
                + "                if (auditProgressText) {\r\n"
                + "                    markdown += `\\n**${auditProgressText}**\\n`;\r\n"
                + "                }\r\n"
                + "            }\r\n"
                + "            \r\n"
                + "            // Copy to clipboard\r\n"
                + "            navigator.clipboard.writeText(markdown).catch(err => {\r\n"
                + "                console.error('Failed to copy: ', err);\r\n"
                + "                alert('Failed to copy to clipboard.');\r\n"
                + "            });\r\n"
                + "        }");
    }
    
    /**
     * Writes a row without N/A substitution.
     */
    private void addMetricsRow(String metricName, Table table, MetricTotals summary) {
        addMetricsRow(metricName, table, summary, false);
    }
    
    /**
     * Writes the metric name and six values. With showNa, the added and deleted cells show N/A,
     * while changed, unchanged, total and percentage still come from summary.
     */
    private void addMetricsRow(String metricName, Table table, MetricTotals summary, boolean showNa) {
        table.startRow();
        
        // Add first cell of row.
        table.addCell(new TextNode(metricName));

        // Add values.
        table.addCell(new TextNode(showNa ? "N/A" : summary.getAdded()));
        table.addCell(new TextNode(showNa ? "N/A" : summary.getDeleted()));
        table.addCell(new TextNode(summary.getChanged()));
        table.addCell(new TextNode(summary.getUnchanged()));
        table.addCell(new TextNode(summary.getTotal()));

        table.addCell(new TextNode(summary.getPercentage()));
    }

    
    /**
     * Returns an icon image whose alt text is the icon file name.
     */
    public Image createIcon(String iconName) {
        return new Image(context.getIconUrl(iconName), Map.of("alt", iconName));
    }

    @Override
    public Footer getFooter() {
        return null;
    }
}
