package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for extracting indexed portions (div and script elements) from
 * SimDiff HTML reports and loading PRFs from those reports.
 */
public class PrfLoader {

    /** Logger instance for this class */
    private static final Logger logger = LoggerFactory.getLogger(PrfLoader.class);

    /** Pre-compiled pattern used to find attributes (e.g. id="value") */
    private static final Pattern attributePattern = Pattern.compile("(\\w+)\\s*=\\s*\"(.*?)\"");

    /** Pre-compiled pattern used to find div with id="SimDiffIndex" */
    private static final Pattern divPattern = Pattern.compile("<div\\s+([^>]*\\bid\\s*=\\s*\"SimDiffIndex\"[^>]*)>",
            Pattern.CASE_INSENSITIVE);

    /** Pre-compiled pattern used to capture the inner content of the SimDiffIndex div */
    private static final Pattern divContentPattern = Pattern.compile(
            "<div\\s+[^>]*\\bid\\s*=\\s*\"SimDiffIndex\"[^>]*>(.*?)</div>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /** Pre-compiled pattern to capture script blocks ending with </script> */
    private static final Pattern scriptPattern = Pattern.compile(
            "<script\\s+([^>]*?)>(.*?)</script>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    // Returns null if anything goes wrong. The caller can assume any error
    // message has already been logged or displayed to the user
    /**
     * Loads a PeerReviewData object from the given HTML file.
     *
     * @param htmlReport The HTML file to load the PrfData from.
     * @return The compiled PeerReviewData object.
     */
    public static PeerReviewData load(File htmlReport) {
        // Timing starts before the HTML is read, so loadTimeMillis includes file reading and regex
        // parsing.
        final long start = System.currentTimeMillis();
        logger.info(String.format("Loading peer review file '%s' (%,d bytes)...", com.garravik.module.util.FileUtils.toPathString(htmlReport), htmlReport.length()));

        // determine what we should use as a builder for the prf file
        final ParsedIndex parsedIndex = parseIndex(htmlReport);
        // Every failure path returns null after logging or showing a dialog. Callers only test for
        // null.
        if (parsedIndex == null) {
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.index_import_malformed_error_dialog_description),
                    Localizer.lookupMessage(MessageKey.index_import_malformed_error_dialog_title));
            return null;
        }
        final HtmlElement simdiffIndex = parsedIndex.getDivElement();
        if (simdiffIndex == null) {
            logger.error("Cannot find the DIV element corresponding to id: SimDiffIndex");
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.index_import_malformed_error_dialog_description),
                    Localizer.lookupMessage(MessageKey.index_import_malformed_error_dialog_title));
            return null;
        }

        // If we reach here, we will attempt to build the peer review file or
        // else we will report an error
        final String version = simdiffIndex.getAttribute("version");
        logger.info(String.format("Index Version: '%s'", version));
        PeerReviewData generatedReport = null;
        // This check chooses the dialog: an unsupported version gets the version-error dialog, and
        // any later failure gets the malformed dialog.
        if (PeerReviewData.isSupportedVersion(version)) {
            PeerReviewBuilder builder = new PeerReviewBuilder(htmlReport, version, parsedIndex);
            generatedReport = builder.build();
            PrfLoadStats stats = builder.getStats();
            stats.loadTimeMillis = System.currentTimeMillis() - start;
            stats.log();
            if (generatedReport == null) {
                ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.index_import_malformed_error_dialog_description),
                        Localizer.lookupMessage(MessageKey.index_import_malformed_error_dialog_title));
            }
        } else {
            logger.error(String.format("The selected PRF has a version (%s) mismatching the current supported versions (%s)", version,
                    PeerReviewData.getSupportedVersions()));
            ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.index_import_version_error_dialog_description),
                    Localizer.lookupMessage(MessageKey.index_import_version_error_dialog_title));
        }
        return generatedReport;
    }

    /**
     * Parses the specified HTML file and extracts the div with id
     * "SimDiffIndex" as well as all descendant script elements.
     * 
     * @param file the HTML file to parse
     * @return a ParsedIndex containing the extracted elements, or null if a
     *         file-reading error occurs or the expected div is not found.
     */
    private static ParsedIndex parseIndex(File file) {
        String content;
        try {
            // Files.readString decodes strictly as UTF-8. Bytes that are not valid UTF-8 throw an
            // IOException, and the load fails here.
            content = Files.readString(file.toPath());
        } catch (IOException e) {
            logger.error("An error occured while parsing the HTML report to find the embedded index: " + e.getLocalizedMessage());
            return null;
        }

        // Match the opening tag of the div with id="SimDiffIndex"
        Matcher divMatcher = divPattern.matcher(content);
        // Only the first div whose opening tag has id="SimDiffIndex" is used. Tag, attribute name
        // and value match case-insensitively.
        if (!divMatcher.find()) {
            logger.error("Cannot find the DIV element corresponding to id: SimDiffIndex");
            return null;
        }

        // Extract and parse div attributes
        String divAttributesRaw = divMatcher.group(1);
        Map<String, String> divAttributes = new HashMap<>();
        // Only double-quoted name="value" pairs are captured; single-quoted and unquoted values
        // are skipped. A later duplicate name overwrites the earlier one, and entities are not
        // decoded.
        Matcher divAttributeMatcher = attributePattern.matcher(divAttributesRaw);
        while (divAttributeMatcher.find()) {
            divAttributes.put(divAttributeMatcher.group(1), divAttributeMatcher.group(2));
        }

        // Capture the full inner content of the SimDiffIndex div
        Matcher divContentMatcher = divContentPattern.matcher(content);
        String divContent = "";
        // The body match stops at the first closing div tag. A nested div inside the index cuts
        // the body short, and scripts after it are not found.
        if (divContentMatcher.find()) {
            divContent = divContentMatcher.group(1);
        } else {
            logger.error("Cannot find the DIV element corresponding to id: SimDiffIndex");
            return null;
        }

        // Initialize resulting index
        ParsedIndex index = new ParsedIndex();

        // Store the root div element itself
        HtmlElement simDiffIndex = new HtmlElement("div", divAttributes);
        index.setDivElement(simDiffIndex);

        // Find and parse all script elements inside the div content
        Matcher scriptMatcher = scriptPattern.matcher(divContent);
        // The script pattern needs whitespace after the tag name, so a script tag with no
        // attributes is never captured. Each body ends at the first closing script tag.
        while (scriptMatcher.find()) {
            String scriptAttributesRaw = scriptMatcher.group(1);
            // Bodies are trimmed here, so getContent is never null for these elements.
            String scriptContent = scriptMatcher.group(2).trim();

            Map<String, String> scriptAttributes = new HashMap<>();
            Matcher scriptAttrMatcher = attributePattern.matcher(scriptAttributesRaw);
            while (scriptAttrMatcher.find()) {
                scriptAttributes.put(scriptAttrMatcher.group(1), scriptAttrMatcher.group(2));
            }

            HtmlElement scriptElement = new HtmlElement("script", scriptAttributes, scriptContent);
            // Scripts keep document order. A duplicate id is stored too, but lookups return the
            // first one.
            index.addScriptElement(scriptElement);
        }

        return index;
    }
}
