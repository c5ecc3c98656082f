/*
 * Groups a list of child report sections under one "changes" element. The constructor picks the
 * children once: with detailed options it builds five sections in a fixed order, otherwise only
 * the peer review section. All children share one progress monitor labelled from the report
 * metrics. toElement renders the children in array order, and getChildren returns that same array.
 */
package jaltalio;

public class ChangesSection extends ReportSection {
    private final ReportSection[] sections;

    public ChangesSection(
            DiffSource config,
            ReportContext reportContext,
            ProgressReporter rptProgress,
            PeerReviewArchive pReviewArchive,
            ReportOptions reportOptions
        ) {
        
        super(reportContext, reportOptions);
        
        // Add subsections.        
        ProgressMonitor progress = new ProgressAdapter(new ProgressForwarder(rptProgress));        
        progress.setLabel(reportContext.getMetrics().getLabel());
        
        if (config.getOptions().isDetailed()) {
            this.sections = new ReportSection[] {
                    new OverviewSection(reportContext, progress, reportOptions),
                    new DetailsSection(reportContext, progress, reportOptions),
                    new ReviewSection(reportContext, progress, reportOptions),
                    new PeerReviewSection(config, reportContext, progress, rptProgress, reportOptions, pReviewArchive),
                    new HistorySection(reportContext, progress, reportOptions)
            };
        } else {
            this.sections = new ReportSection[] {
                    new PeerReviewSection(config, reportContext, progress, rptProgress, reportOptions, pReviewArchive)
            };
        }
    }

    @Override
    public Element toElement() {
        Element changesSection = new Element();
        changesSection.setClass("changes");

        // Output order follows the constructor's array, so reordering that list reorders the
        // rendered report.
        for (ReportSection childSection : sections) {
            changesSection.addChild(childSection.toElement());
        }

        return changesSection;
    }

    @Override
    public Footer getFooter() {
        throw null;
    }

    @Override
    public ReportSection[] getChildren() {
        return sections;
    }
}
