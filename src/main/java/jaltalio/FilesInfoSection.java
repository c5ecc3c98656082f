/*
 * Builds the report block that names the compared sources, as one div holding small tables.
 * toElement picks one of two layouts. When the configuration has repository info, it lists the
 * repository, revisions and subsystems from that info. Otherwise it lists base, target,
 * contributor and output sources taken from the review data or from the report context's files.
 * Rows are labelled through messages(), and subsystem rows appear only for nodes that are not the
 * model root.
 */
package jaltalio;

import com.garravik.product.simmerge.RepositoryInfo;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Just a generic table of source file info.
 */
public class FilesInfoSection extends ReportSection {
    /**
     * Read for the model type checks and the repository info; set once by the constructor.
     */
    private DiffSource config;

    public FilesInfoSection(
            DiffSource config,
            ReportContext reportContext,
            ReportOptions reportOptions
         ) {
        
        super(reportContext, reportOptions);
        this.config = config;
    }

    @Override
    public Element toElement() {
        Element div = new Element();
        div.setClass("files-info");
        
        // Repository info decides the layout, even for configurations that also report
        // isPeerReview.
        if (config.getRepositoryInfo().hasRepository()) {
            addPeerReviewRows(div);
        } else {
            addModelRows(div);
        }

        return div;
    }

    private void addModelRows(Element div) {
        // base and head hold the target and contributor labels; output stays null unless a
        // separate output file exists.
        String base = null, head = null;
        String output = null;

        // Peer review uses the merge id and source name as labels, and file comparison uses
        // absolute paths. Any other model type throws UnknownModelTypeException before a table is
        // built.
        if (config.isPeerReview()) {
            PeerReviewData prReviewData = ((ReviewModel) config).getReviewData();
            base = prReviewData.getMergeId();
            head = prReviewData.getSourceName();
        } else if (config.isFileComparison()) {
            base = context.getTargetFile().getAbsolutePath();
            head = context.getContributorFile().getAbsolutePath();
            // The output row is shown only when the output file differs from the target file, so
            // merging into the target itself gives no output row.
            if (!context.getTargetFile().equals(context.getOutputFile())) {
                output = context.getOutputFile().getAbsolutePath();
            }
        } else {
            throw new UnknownModelTypeException();
        }

        // Create source file table.
        Table table = new Table();
        table.setBorder(0);

        // Base.
        if (context.getModelSetup().isThreeWay()) {
            String baseFile;
            if (config.isPeerReview()) {
                baseFile = ((ReviewModel) config).getReviewData().getAuthor();
            } else if (config.isFileComparison()) {
                baseFile = context.getBaseFile().getAbsolutePath();
            } else {
                throw new UnknownModelTypeException();
            }
            addModelRow(table, messages().get(MessageKey.report_base_model), context.getBaseRevision(), baseFile, context.getBaseNode());
        }

        // Target.
        addModelRow(table, messages().get(MessageKey.report_target_model), context.getTargetRevision(), base, context.getTargetNode());

        // Contributor.
        addModelRow(table, messages().get(MessageKey.report_contrib_model), context.getContributorRevision(), head, context.getContributorNode());

        // Output.
        if (output != null) {
            // output is non-null only in the file comparison case with a distinct output file.
            addOutputRow(table, output);
        }

        div.addChild(table);
    }

    /**
     * Appends a one-row table for the repository and, in summary mode, another for the model. Then
     * it appends one table of revision and subsystem rows for the target and contributor sides.
     */
    private void addPeerReviewRows(Element div) {
        RepositoryInfo info = config.getRepositoryInfo();;
        
        String repo = info.repositoryUrl;
        String repoTooltip = null;
        String localPath = info.localPath;
        
        // Without a repository URL the local path is shown instead. When both are present, the
        // local path moves into a tooltip such as "Local Path: " followed by the path.
        if (repo == null) {
            repo = localPath;
        } else {
            if (localPath != null) {
                repoTooltip = "Local Path: " + localPath;
            }
        }

        // The left revision is shown on the target side and the right revision on the contributor
        // side.
        String baseRev = info.getLeftRevision();
        String targetRev = info.getRightRevision();

        // Repository.
        div.addChild(createRow(messages().get(MessageKey.peerreview_repository), repo, repoTooltip));

        // Summary mode.
        boolean isSummaryMode = !config.isModelComparison() && info.isSingleModel();
        
        // Model.
        if (isSummaryMode) {
            // Summary mode applies when the configuration is not a model comparison and the info
            // covers a single model. One Model row then replaces the separate target and
            // contributor name rows, and the revision rows get left and right revision labels
            // instead of the shared revision label.
            String model = info.targetModel;
            div.addChild(createRow(messages().get(MessageKey.peerreview_model), model));
        }
        
        Table table = new Table();
        table.setBorder(0);
        
        // Target model.
        if (!isSummaryMode) {
            table.startRow();
            table.addCell(new TextNode(messages().get(MessageKey.report_target_model)));
            table.addCell(new TextNode(info.targetModel));
        }
        
        // Target Model revision.
        {
            // The revision row is added in both modes; its label cell carries the
            // additional-model-info class.
            table.startRow();
            String label;
            if (isSummaryMode) {
                label = messages().get(MessageKey.peerreview_left_revision);
            } else {
                label = messages().get(MessageKey.peerreview_revision);
            }

            table.addCell(
                    new TextNode(label),
                    classAttributes("additional-model-info")
            );
            table.addCell(
                    new TextNode(baseRev)
            );
        }
        // Target Model subsystems.
        if (!NodeChecks.isRoot(context.getTargetNode())) {
            table.startRow();

            table.addCell(
                    new TextNode(messages().get(MessageKey.report_subsystem)),
                    classAttributes("additional-model-info")
            );
            
            // Subsystem rows in this layout show subsystem names, whereas addModelRow shows
            // subsystem paths.
            table.addCell(new TextNode(Labels.format(NodeChecks.getSubsystemNames(context.getTargetNode()))));
        }
        
        // Contributor model.
        if (!isSummaryMode) {
            table.startRow();
            
            table.addCell(new TextNode(messages().get(MessageKey.report_contrib_model)));
            
            table.addCell(new TextNode(info.contributorModel));
        }
        
        // Contributor Model revision.
        {
            // Mirrors the target revision block, but shows the right revision.
            table.startRow();
            String label;
            if (isSummaryMode) {
                label = messages().get(MessageKey.peerreview_right_revision);
            } else {
                label = messages().get(MessageKey.peerreview_revision);
            }

            table.addCell(
                    new TextNode(label),
                    classAttributes("additional-model-info")
            );
            table.addCell(
                    new TextNode(targetRev)
            );
        }
        
        // Contributor Model subsystems.
        if (!NodeChecks.isRoot(context.getContributorNode())) {
            table.startRow();

            table.addCell(
                    new TextNode(messages().get(MessageKey.report_subsystem)),
                    classAttributes("additional-model-info")
            );
            
            table.addCell(new TextNode(Labels.format(NodeChecks.getSubsystemNames(context.getContributorNode()))));
        }
        
        // Add table.
        div.addChild(table);
    }

    /**
     * Overload that adds no tooltip.
     */
    private Table createRow(String firstCellText, String secondCellText) {
        return createRow(firstCellText, secondCellText, null);
    }
    
    /**
     * Each call builds a separate borderless table with a single two-cell row. The second text
     * sits in a Span so that a tooltip, when given, can be set as its title attribute.
     */
    private Table createRow(String firstCellText, String secondCellText, String tooltip) {
        Table row = new Table();
        row.setBorder(0);
        
        row.startRow();
        
        // First cell.
        row.addCell(new TextNode(firstCellText));
        
        // Second cell.
        Element cell = new Element();
        Span span = new Span(new TextNode(secondCellText));
        if (tooltip != null) {
            span.setAttribute("title", tooltip);
        }
        cell.addChild(span);
        
        row.addCell(cell);
        
        return row;
    }

    /**
     * Adds the output label and path, appending the output revision in parentheses when it is
     * non-empty; a path P with revision 5 shows as "P (5)".
     */
    private void addOutputRow(Table table, String output) {
        String suffix = context.getOutputRevision();
    
        table.startRow();
    
        table.addCell(new TextNode(messages().get(MessageKey.report_output_model)));
    
        Element cell = new Element();
        cell.addChild(new Span(new TextNode(output)));
        
        if (suffix != null && suffix.length() > 0) {
            cell.addChild(new TextNode(" (" + suffix + ")"));
        }
        
        table.addCell(cell);
    }
    
    /**
     * Adds a label and path row, with the revision appended in parentheses when it is non-empty
     * (path P and revision r3 give "P (r3)"). When target is not the root node, a second row lists
     * its subsystem paths formatted by Labels.format.
     */
    private void addModelRow(Table table, String label, String revision, String path, TargetNode target) {
        table.startRow();
        
        table.addCell(new TextNode(label));
        
        Element pathCell = new Element();
        pathCell.addChild(new Span(new TextNode(path)));
        if (revision != null && revision.length() > 0) {
            pathCell.addChild(new TextNode(" (" + revision + ")"));
        }
        table.addCell(pathCell);
        
        if (!NodeChecks.isRoot(target)) {
            table.startRow();

            table.addCell(
                    new TextNode(messages().get(MessageKey.report_subsystem)),
                    classAttributes("additional-model-info")
            );
            table.addCell(new TextNode(Labels.format(NodeChecks.getSubsystemPaths(target))));
        }
    }

    /**
     * No footer is built for this section.
     */
    @Override
    public Footer getFooter() {
        return null;
    }
}
