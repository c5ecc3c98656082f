/*
 * Turns the parsed index of a peer review report into a PeerReviewData object. build() checks the
 * version, then reads the SimDiffIndex div's attributes and the auditTags, auditData and data
 * script elements. It verifies the data's checksum, Base64-decodes it, and unpacks it as a zip for
 * version one or a zstd tar otherwise. Unpacked entries are sorted by path into models,
 * screenshots, filters, the data log and workspace XML. Each failure logs an error and returns
 * null. Sizes and counts gathered along the way go into a PrfLoadStats object that getStats()
 * exposes.
 */
package jaltalio;

import com.ibm.icu.text.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder class for creating Peer Review Files from their source Files.
 */
public class PeerReviewBuilder {

    /** Logger instance for this class */
    private static final Logger logger = LoggerFactory.getLogger(PeerReviewBuilder.class);

    private File file;
    private ParsedIndex index;

    /**
     * Replaced on each build() call once the version and div checks pass; null until then, so
     * callers must run build() before getStats().
     */
    private PrfLoadStats loadStats;
    private String version;

    /**
     * Constructs a new PeerReviewBuilder for the specified file and index.
     * 
     * @param file The File object representing the Peer Review Report.
     * @param version The PRF version read from the index.
     * @param index The ParsedIndex containing the parsed index data.
     */
    public PeerReviewBuilder(File file, String version, ParsedIndex index) {
        this.file = file;
        this.index = index;
        this.version = version;
    }

    /**
     * Builds and returns a PeerReviewData instance from the parsed index.
     * 
     * @return The constructed PeerReviewData, or null if required data is missing or invalid.
     */
    public PeerReviewData build() {
        // Checked here as well as in PrfLoader, so a builder given an unsupported version stops
        // before any stats object is created.
        if (!PeerReviewData.isSupportedVersion(version)) {
            logger.error(
                    String.format("Incorrect PRF Builder version targetting versions (%s) used to parse PRF at version (%s)",
                            PeerReviewData.getSupportedVersions(), version));
            return null;
        }
        final HtmlElement simdiffIndex = index.getDivElement();
        if (simdiffIndex == null) {
            logger.error("Cannot find the DIV element corresponding to id: SimDiffIndex");
            return null;
        }

        // initialize load stats
        loadStats = new PrfLoadStats(version);
        // File.length() yields 0 for a missing file, so the size stat does not fail here.
        loadStats.fileSize = file.length();

        // General Attributes
        String created = simdiffIndex.getAttribute("created");
        if (created == null) {
            logger.warn("Could not retrieve the first time this report was created defaulting to current time");
            // The fallback is formatted as a medium date with a short time in the default locale,
            // so it need not match the format a stored created attribute uses.
            created = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date());
        }

        com.garravik.product.simmerge.ProductVersion vCreated = null;
        String vCreatedAttr = simdiffIndex.getAttribute("vCreated");
        // Absent version attributes leave vCreated and vUpdated null, and both are passed on as
        // null.
        if (vCreatedAttr != null) {
            vCreated = com.garravik.product.simmerge.ProductVersion.parse(vCreatedAttr);
        }
        com.garravik.product.simmerge.ProductVersion vUpdated = null;
        String vUpdatedAttr = simdiffIndex.getAttribute("vUpdated");
        if (vUpdatedAttr != null) {
            vUpdated = com.garravik.product.simmerge.ProductVersion.parse(vUpdatedAttr);
        }

        // Optional locale hint; a blank value is treated as absent.
        String locale = simdiffIndex.getAttribute("locale");
        // Whitespace-only values become null so later code only has to handle present or null.
        if (locale != null && locale.isBlank()) {
            locale = null;
        }
        // Optional viewerContext ("essential" or "complete"), null when absent or unrecognized.
        String viewerContext = validateViewerContext(simdiffIndex.getAttribute("viewerContext"));

        com.garravik.product.simmerge.DiffWays diffMode = null;
        String docStr = simdiffIndex.getAttribute("diffMode");
        // Switching on a null String throws NullPointerException, so a missing attribute becomes
        // "" and falls to the default branch.
        if (docStr == null) {
            docStr = "";
        }
        switch (docStr) {
            case "twoWay":
                diffMode = com.garravik.product.simmerge.DiffWays.TWO_WAY;
                break;
            case "threeWay":
                diffMode = com.garravik.product.simmerge.DiffWays.THREE_WAY;
                break;
            default:
                diffMode = null;
                break;
        }

        // Only the exact, case-sensitive values twoWay and threeWay pass; "TwoWay" or a missing
        // attribute ends the build.
        if (diffMode == null) {
            logger.error("The PRF does not specify a diff mode");
            return null;
        }

        loadStats.diffMode = diffMode;

        String baseModelPath = null;
        String baseModelSub = null;
        String baseModelLabel = null;
        // Base attributes are read only for three-way diffs; in two-way mode the base path and
        // label stay null while the subsystem still becomes "".
        if (diffMode.equals(com.garravik.product.simmerge.DiffWays.THREE_WAY)) {
            baseModelPath = simdiffIndex.getAttribute("baseModelPath");
            baseModelSub = simdiffIndex.getAttribute("baseSubsystem");
            baseModelLabel = simdiffIndex.getAttribute("baseLabel");
        }
        if (baseModelSub == null) {
            baseModelSub = "";
        }

        String leftModelPath = simdiffIndex.getAttribute("leftModelPath");
        String leftModelSub = simdiffIndex.getAttribute("leftSubsystem");
        if (leftModelSub == null) {
            leftModelSub = "";
        }
        String leftModelLabel = simdiffIndex.getAttribute("leftLabel");
        String rightModelPath = simdiffIndex.getAttribute("rightModelPath");
        String rightModelSub = simdiffIndex.getAttribute("rightSubsystem");
        if (rightModelSub == null) {
            rightModelSub = "";
        }
        String rightModelLabel = simdiffIndex.getAttribute("rightLabel");
        // Boolean.parseBoolean is true only for "true" in any case, so an absent or malformed
        // attribute reads as false.
        boolean leftBreak = Boolean.parseBoolean(simdiffIndex.getAttribute("leftBreakLinks"));
        boolean rightBreak = Boolean.parseBoolean(simdiffIndex.getAttribute("rightBreakLinks"));
        boolean baseBreak = Boolean.parseBoolean(simdiffIndex.getAttribute("baseBreakLinks"));
        boolean workspaceDiff = Boolean.parseBoolean(simdiffIndex.getAttribute("workspaceDiff"));

        // Git Metadata Handling
        Map gitMetadata = null;
        // The git metadata comes from the script element's attributes, not its content; without
        // that element createRepoInfo builds an empty repository info.
        HtmlElement gitMetadataElement = index.getScriptElement("gitMetadata");
        if (gitMetadataElement != null) {
            gitMetadata = gitMetadataElement.getAttributes();
        }

        // Audit Tags Handling
        HtmlElement auditTagsElement = index.getScriptElement("auditTags");
        if (auditTagsElement == null) {
            logger.error("Cannot find the SCRIPT element corresponding to id: auditTags");
            return null;
        }
        // Trimmed again here even though PrfLoader already trims script content.
        String auditTags = auditTagsElement.getContent().trim();

        // Audit Data Parsing
        HtmlElement auditDataElement = index.getScriptElement("auditData");
        if (auditDataElement == null) {
            logger.error("Cannot find the SCRIPT element corresponding to id: auditData");
            return null;
        }
        String auditData = auditDataElement.getContent().trim();

        // Data Parsing
        HtmlElement dataElement = index.getScriptElement("data");
        if (dataElement == null) {
            logger.error("Cannot find the SCRIPT element corresponding to id: data");
            return null;
        }
        String data = dataElement.getContent().trim();
        // Recorded before the checksum test, so the stats show the data length even when the
        // checksum fails.
        loadStats.archive.dataLength = data.length();
        // verify the data matches its checksum 
        String checksum = dataElement.getAttribute("chk");
        // The hash is taken over the trimmed Base64 text, not the decoded bytes, so any whitespace
        // change inside the text breaks the match.
        if (!Sha256Hasher.matchesBase64Hash(data, checksum)) {
            logger.error("Checksum does not match... aborting: " + checksum);
            return null;
        }

        // Unzip and decode data
        byte[] decodedData = Base64.getDecoder().decode(data);

        Map<String, byte[]> unzippedContent = null;
        // Version one stores a zip archive; every other supported version stores a zstd-compressed
        // tar, which PrfUpgrader also writes.
        if (PeerReviewData.isVersionOne(version)) {
            try {
                unzippedContent = com.garravik.module.util.FileUtils.unzip(decodedData);
            } catch (IOException e) {
                logger.error("An error occurred while unzipping peer review file content in memory: " + e.getLocalizedMessage());
                return null;
            }
        } else {
            try {
                unzippedContent = ZstdTarArchives.unpack(decodedData);
            } catch (IOException e) {
                logger.error("An error occurred while untarring peer review file content in memory: " + e.getLocalizedMessage());
                return null;
            }
        }
        if (unzippedContent == null) {
            return null;
        }

        // Process unzipped data
        ModelFile leftModel = null;
        ModelFile rightModel = null;
        ModelFile baseModel = null;
        Map<String, byte[]> leftScreenshots = new HashMap<String, byte[]>();
        Map<String, byte[]> rightScreenshots = new HashMap<String, byte[]>();
        Map<String, byte[]> otherContent = new HashMap<String, byte[]>();
        String rawPrfData = null;
        byte[] baseWorkSpace = null;
        byte[] modelWorkSpace = null;

        // totalBytes counts every entry, including unknown ones that are only logged. For each
        // model prefix a later entry replaces an earlier one, and iteration order follows the
        // returned map.
        for (String key : unzippedContent.keySet()) {
            byte[] octets = unzippedContent.get(key);
            loadStats.archive.totalBytes += octets.length;

            if (key.startsWith("leftmodel/")) {
                // The model takes its name and path from the index attribute, not from the archive
                // entry name.
                leftModel = createModel(leftModelPath, octets);
            } else if (key.startsWith("rightmodel/")) {
                rightModel = createModel(rightModelPath, octets);
            } else if (key.startsWith("basemodel/")) {
                baseModel = createModel(baseModelPath, octets);
            } else if (key.startsWith("leftscreenshots/")) {
                leftScreenshots.put(key, octets);
                loadStats.archive.screenshotCount += 1;
                loadStats.archive.screenshotBytes += octets.length;
            } else if (key.startsWith("rightscreenshots/")) {
                rightScreenshots.put(key, octets);
                loadStats.archive.screenshotCount += 1;
                loadStats.archive.screenshotBytes += octets.length;
            } else if (key.startsWith("data.log")) {
                rawPrfData = new String(octets);
                loadStats.archive.dataLogBytes += octets.length;
            } else if (key.startsWith("filters/")) {
                // Filter entries keep their full archive path as key in otherContent.
                otherContent.put(key, octets);
                loadStats.archive.filterBytes += octets.length;
            } else if (key.equals("WSDiff_baseWS.xml")) {
                baseWorkSpace = octets;
            } else if (key.equals("WSDiff_modelWS.xml")) {
                modelWorkSpace = octets;
            } else {
                // Unknown entries are dropped from the result but do not fail the build.
                logger.error("Unknown file was found when unzipping data: " + key);
            }
        }

        // Ensure required models and data are present
        if (leftModel == null) {
            logger.error("Missing a left model from Peer Review file.");
            return null;
        }
        if (rightModel == null) {
            logger.error("Missing a right model from Peer Review file.");
            return null;
        }
        // PrfUpgrader leaves out basemodel/ when its bytes equal the left model's, so a missing
        // base in a three-way report means the base is the left model.
        if (baseModel == null && com.garravik.product.simmerge.DiffWays.THREE_WAY.equals(diffMode)) {
            baseModel = leftModel;
        }
        if (rawPrfData == null) {
            logger.error("Missing data mappings from Peer Review file.");
            return null;
        }
        // A workspace diff needs at least one of the two workspace files; either one alone passes.
        if (workspaceDiff && baseWorkSpace == null && modelWorkSpace == null) {
            logger.error("Missing workspace variables from Peer Review file.");
            return null;
        }

        // create the repository info, empty if the report is not git-related
        com.garravik.product.simmerge.GitRepoInfo repoInfo = createRepoInfo(gitMetadata);

        // The still-encoded Base64 data string is passed on alongside the unpacked parts.
        PeerReviewData generatedReport = new PeerReviewData(file, version, diffMode, data, leftModelPath, leftModel, leftModelSub,
                leftModelLabel, rightModelPath, rightModel, rightModelSub, rightModelLabel, baseModelPath, baseModel, baseModelSub,
                baseModelLabel, leftScreenshots, rightScreenshots, auditData, auditTags, otherContent, created, repoInfo,
                rawPrfData, leftBreak, rightBreak, baseBreak, workspaceDiff, baseWorkSpace, modelWorkSpace, vCreated, vUpdated,
                locale, viewerContext);
        return generatedReport;
    }

    /**
     * Retrieves the statistics of the loaded peer review file.
     * 
     * @return The PrfLoadStats instance with load statistics.
     */
    public PrfLoadStats getStats() {
        // Returns null if build() has not run or returned at the version or div check.
        return loadStats;
    };

    /**
     * Creates a GitRepoInfo instance from the provided Git metadata.
     * 
     * @param gitMetadata Map containing Git metadata.
     * @return GitRepoInfo instance.
     */
    private com.garravik.product.simmerge.GitRepoInfo createRepoInfo(Map gitMetadata) {
        if (gitMetadata != null) {
            // A missing key yields null for that field; all eight values are passed through
            // unchanged.
            String repoUrl = (String) gitMetadata.get("repoURL");
            String repoRemoteName = (String) gitMetadata.get("repoLocalPath");
            String basePath = (String) gitMetadata.get("basePath");
            String leftPath = (String) gitMetadata.get("leftPath");
            String rightPath = (String) gitMetadata.get("rightPath");
            String baseCommitHash = (String) gitMetadata.get("baseCommitHash");
            String leftCommitHash = (String) gitMetadata.get("leftCommitHash");
            String rightCommitHash = (String) gitMetadata.get("rightCommitHash");

            return new com.garravik.product.simmerge.GitRepoInfo(repoUrl, repoRemoteName, basePath, leftPath, rightPath, baseCommitHash,
                    leftCommitHash, rightCommitHash);

        } else {
            // it could be that we are just viewing a PRF file without it being git related
            return new com.garravik.product.simmerge.GitRepoInfo();
        }
    }

    /**
     * Creates a ModelFile instance from the provided path and octets.
     * 
     * @param path The path to the model.
     * @param octets The octets representing the model data.
     * @return The created ModelFile instance.
     */
    private ModelFile createModel(String path, byte[] octets) {
        // If the index lacks the path attribute for this side, the path passed here is null.
        String fName = com.garravik.module.util.FileUtils.getFileName(path);
        return new ModelFile(fName, path, octets);
    }

    /**
     * Validates the optional viewerContext attribute. Only {@code essential} and
     * {@code complete} are accepted; an absent, blank or unrecognized value yields
     * {@code null}.
     */
    private static String validateViewerContext(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        // Matching is exact and case-sensitive, so "Essential" is rejected with a warning.
        if ("essential".equals(raw) || "complete".equals(raw)) {
            return raw;
        }
        logger.warn("Ignoring unrecognized viewerContext: " + raw);
        return null;
    }
}
