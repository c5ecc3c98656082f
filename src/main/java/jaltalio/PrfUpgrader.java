package jaltalio;

import com.garravik.product.simmerge.DiffWays;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to upgrade a PRF file to the highest supported version
 */
public class PrfUpgrader {

    /** Logger instance for this class */
    private static final Logger logger = LoggerFactory.getLogger(PrfUpgrader.class);

    /**
     * Modifies the current source PeerReviewData to match the format of the current version that's supported
     * 
     * @param data the peer review file data that was loaded and will be upgraded to the latest version
     * 
     * @return indicates if the file was successfully upgraded
     */
    public static boolean upgrade(PeerReviewData data) {
        logger.info("Upgrading PRF from Version 1 to " + PeerReviewData.getLegacyVersion());

        File prfFile = data.getFile();
        // The nanoTime suffix keeps backups distinct, e.g. "report.html.bk_123456789.html".
        // Files.copy refuses to overwrite an existing target.
        String backupPrfFileName = prfFile.getName() + ".bk_" + Long.toString(System.nanoTime()) + ".html";
        File backupPrfFile = new File(prfFile.getParent(), backupPrfFileName);

        // first make a copy of the orignal prf to the same directory it has
        try {
            // The backup is taken before anything else, so a failed copy returns false with data
            // untouched.
            Files.copy(prfFile.toPath(), backupPrfFile.toPath());
        } catch (IOException e) {
            logger.error("An error occured while creating a backup copy of the original PRF", e);

            return false;
        }

        Map<String, byte[]> unzippedContent = new HashMap<String, byte[]>();

        // first up add everything that is the same between the two versions of the PRFs
        ModelFile leftModel = (ModelFile) data.getSummary();
        // Entry names reuse the prefixes PeerReviewBuilder sorts on, so the repacked archive loads
        // the same way.
        byte[] leftModelOctets = leftModel.getContent();
        unzippedContent.put("leftmodel/" + leftModel.getName(), leftModelOctets);
        ModelFile rightModel = (ModelFile) data.getDetails();
        byte[] rightModelOctets = rightModel.getContent();
        unzippedContent.put("rightmodel/" + rightModel.getName(), rightModelOctets);

        // add base model only if it differs from the left model
        if (DiffWays.THREE_WAY.equals(data.getDocument())) {
            ModelFile baseModel = (ModelFile) data.getComments();
            if (baseModel != null) {
                byte[] baseModelOctets = baseModel.getContent();
                // An identical base is omitted; PeerReviewBuilder substitutes the left model in
                // three-way mode when basemodel is absent.
                if (!Arrays.equals(leftModelOctets, baseModelOctets)) {
                    unzippedContent.put("basemodel/" + baseModel.getName(), baseModelOctets);
                }
            }
        }

        // add workspace data
        byte[] baseWSData = data.getThumbnail();
        if (baseWSData != null) {
            unzippedContent.put("WSDiff_baseWS.xml", baseWSData);
        }
        byte[] modelWSData = data.getPreview();
        if (modelWSData != null) {
            unzippedContent.put("WSDiff_modelWS.xml", modelWSData);
        }
        // add screenshots and filters
        unzippedContent.putAll(data.getLeftScreenshots());
        // These keys still carry their prefixes from loading, so they need no renaming.
        unzippedContent.putAll(data.getRightScreenshots());
        unzippedContent.putAll(data.getAttachments());

        // lastly add data
        unzippedContent.put("data.log", data.getReviewTitle().getBytes());

        // now we take the unzipped content and convert this to a tar zstd
        byte[] outputArchive = null;
        // data.log was encoded with the platform default charset, matching the decoding in
        // PeerReviewBuilder.
        try {
            outputArchive = ZstdTarArchives.pack(unzippedContent);
        } catch (IOException e) {
            logger.error("An error occured while upgrading the original PRF to a new version of PRF", e);

            return false;
        }
        // store the encoded archive and bump the version
        data.setComment(Base64.getEncoder().encodeToString(outputArchive));
        // Only the in-memory data changes on success. The backup is the only file this method
        // writes.
        data.setName(PeerReviewData.getLegacyVersion());

        return true;
    }
}
