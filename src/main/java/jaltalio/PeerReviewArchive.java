/*
 * Packs the output of a peer review into a compressed archive, then serves screenshots from the
 * same output directory. generate writes the report and copies the left, right and optional base
 * model files, workspace results, saved filters and a data mappings file into the output
 * directory. It then compresses that directory into a sibling .tar.zst file and returns an
 * instance pointing at it. The instance indexes the left and right screenshot folders for
 * renderScreenshot's fallback, while encodeArchive and deleteArchive act on the tarball.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.garravik.module.util.Pair;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PeerReviewArchive {

    private static final Logger logger = LoggerFactory.getLogger(PeerReviewArchive.class);

    private File archiveFile;
    private File outputDir;
    /**
     * Screenshot indexes keyed by node key, filled by initScreenshots. renderScreenshot casts each
     * value to a Pair whose first item is a File; left serves the Target role and right the
     * Contributor role.
     */
    Map leftScreenshotFiles;
    Map rightScreenshotFiles;
    File leftScreenshotDir;
    File rightScreenshotDir;

    /**
     * Lombok's SneakyThrows lets checked exceptions, such as the ArchiveException thrown below,
     * leave this method without a throws clause.
     */
    @SneakyThrows
    public static PeerReviewArchive generate(
            ProgressReporter progress,
            Report report,
            ModelStore resourceStore,
            ReportSettings reportSettings,
            File outputDir,
            ReportOptions reportOptions) {
        
        // Each model copy step formats its own number into this template, so the message tells the
        // steps apart.
        final String ERROR_TEMPLATE = "An error occured while generating Peer Review [%s]";
        
        // Writing report.
        ReportWriter.write(progress, report, resourceStore, reportSettings, outputDir, reportOptions);        
        
        ModelFiles config = report.getModelFiles();
        File sourceDir;
        
        // Create leftmodel.
        {
            // Each model is copied into its own subfolder under its model name, replacing any
            // existing file of that name.
            sourceDir = new File(outputDir, "leftmodel");
            sourceDir.mkdir();
            
            File source = config.getLeftModelSource();
            String name = config.getLeftModel().getName();
            File target = new File(sourceDir, name);
            
            try {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new ArchiveException(String.format(ERROR_TEMPLATE, 102));
            }
        }
        
        // Create rightmodel.
        {
            sourceDir = new File(outputDir, "rightmodel");
            sourceDir.mkdir();
            
            File source = config.getRightModelSource();
            String name = config.getRightModel().getName();
            File target = new File(sourceDir, name);
            
            try {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new ArchiveException(String.format(ERROR_TEMPLATE, 103));
            }
        }
        
        // Create basemodel.
        if (report.getComparison().hasBase() && !config.getLeftModel().equals(config.getBaseModel())) {
            // The base model gets its own folder only for comparisons that have a base which is
            // not the left model itself.
            sourceDir = new File(outputDir, "basemodel");
            sourceDir.mkdir();
            
            File source = config.getBaseModelSource();
            String name = config.getBaseModel().getName();
            File target = new File(sourceDir, name);
            
            try {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new ArchiveException(String.format(ERROR_TEMPLATE, 101));
            }
        }

        // Workspace results.
        if (report.hasWorkspaceResults()) {
            File wsResult;

            // Base.
            wsResult = WorkspaceResults.getBaseFile();
            // Each workspace result file is copied only if it exists, so a missing file is skipped
            // rather than failing.
            if (wsResult.exists()) {
                try {
                    File target = new File(outputDir,"WSDiff_baseWS.xml");

                    Files.copy(wsResult.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new ArchiveException("An error occured while copying base workspace results: " + wsResult.getName(), e);
                }
            }

            // Model.
            wsResult = WorkspaceResults.getModelFile();
            if (wsResult.exists()) {
                try {
                    File target = new File(outputDir,"WSDiff_modelWS.xml");

                    Files.copy(wsResult.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new ArchiveException("An error occured while copying model workspace results: " + wsResult.getName(), e);
                }
            }
        }

        // Filters.
        {
            File filtersDir = new File(outputDir, "filters");
            filtersDir.mkdir();
            // The same names set is passed to uniqueFileName for every filter in this loop.
            List<Filter> filters = FilterStore.getInstance().getFilters();
            HashSet<String> names = new HashSet<String>();
            for (Filter filter : filters) {
                // Skip filters with a blank name.
                String name = filter.getName();
                // Names that are null or only whitespace are logged and skipped instead of being
                // saved.
                if (name == null || name.trim().isEmpty()) {
                    logger.warn("Skipping filter with a blank name while saving Peer Review filters.");
                    continue;
                }
                
                String fileName = FilterStore.uniqueFileName(names, name);
                File filterFile = new File(filtersDir, fileName);
    
                try {
                    FilterStore.getInstance().saveFilter(filter, filterFile);
                } catch (FilterException e) {
                    // Any filter that fails to save aborts generation with an ArchiveException
                    // naming that filter.
                    throw new ArchiveException("An error occured while saving filters data for Peer Review file: " + filter.getName(), e);
                }
            }
        }
        
        // Data mappings.
        {
            // Serialize data mappings info.
            File dataFile = new File(outputDir,"data.log");
            MergeOptions opts = report.getMergeOptions();
            // The mapping texts are serialized in left, right, base order, together with the
            // comparison key.
            String content = DataMappingCache.getInstance().serialize(
                opts.getLeftMapping().toText(),
                opts.getRightMapping().toText(),
                opts.getBaseMapping().toText(),
                report.getComparison().getKey()
            );
            
            try {
                // getBytes encodes with the platform default charset.
                Files.write(dataFile.toPath(), content.getBytes());
            } catch (IOException e) {
                throw new ArchiveException("An error occured while writing data mappings for Peer Review file", e);
            }
        }
        
        // Archive.
        File tarball = new File(outputDir.getParentFile(), outputDir.getName() + ".tar.zst");
        {            
            try {
                // The tarball sits beside outputDir, not inside it: out/review becomes
                // out/review.tar.zst, so compressing the directory does not take in the archive
                // itself.
                ZstdTarArchives.compressDirectory(outputDir.toPath(), tarball.toPath());
            } catch (Exception e) {
                throw new ArchiveException("An error occured while compressing main data for Peer Review file", e);
            }
        }
        
        PeerReviewArchive archive = new PeerReviewArchive(tarball);
        // Screenshot folders are indexed after compression, from outputDir.
        archive.initScreenshots(outputDir);
        
        return archive;
    }
    
    /**
     * Stores outputDir and indexes its leftscreenshots and rightscreenshots subfolders through
     * KeyMapper.indexDirectory.
     */
    private void initScreenshots(File outputDir) {
        this.outputDir = outputDir;
        
        leftScreenshotDir = new File(outputDir, "leftscreenshots");
        rightScreenshotDir = new File(outputDir, "rightscreenshots");
        leftScreenshotFiles = KeyMapper.indexDirectory(leftScreenshotDir);
        rightScreenshotFiles = KeyMapper.indexDirectory(rightScreenshotDir);
    }
    
    /**
     * Private, so instances come only from generate.
     */
    private PeerReviewArchive(File archiveFile) {
        this.archiveFile = archiveFile;
    }
    
    /**
     * Reads the whole tarball into memory and returns it as standard Base64; a read failure
     * becomes an ArchiveException.
     */
    public String encodeArchive() throws ArchiveException {
        byte[] content = null;
        
        try {
            content = Files.readAllBytes(archiveFile.toPath());
        } catch (IOException e) {
            throw new ArchiveException("An error occured while reading content of main data for Peer Review file", e);
        }
        
        return Base64.getEncoder().encodeToString(content);
    }
    
    /**
     * A failed delete is only logged, so callers cannot tell whether the tarball is gone.
     */
    public void deleteArchive() {
        try {
            Files.delete(archiveFile.toPath());
        } catch (IOException e) {
            logger.error("An error occured while deleting temporary data for Peer Review file", e);
        }
    }
    
    /**
     * Returns a pair of screenshot name and sanitized bytes for the item's target or contributor
     * element. It returns null when the element is missing, has no node key, cannot be rendered,
     * has no indexed file, or fails sanitizing. A role other than Target or Contributor throws
     * IllegalArgumentException.
     */
    public Pair renderScreenshot(DiffItem item, ModelRole modelRole, StateflowRenderer renderer) {
        // Find the element and a screenshot file.
        ModelElement element;
        if (ModelRole.Target.equals(modelRole)) {
            element = item.getNode().getTargetElement();
        } else if (ModelRole.Contributor.equals(modelRole)) {
            element = item.getNode().getContributorElement();
        } else {
            throw new IllegalArgumentException();
        }
        
        // Locate screenshot file.
        if (element == null) return null;                
        String nodeKey = TreeNodeSupport.getNodeKey(element);
        if (nodeKey == null) {
            logger.error("Unable to locate screenshot for element: " + element);
            return null;
        } 
        
        // Render.
        IconData iconData;
        try {
            // The renderer is tried first; a null result, rather than an exception, triggers the
            // fallback to the indexed file.
            iconData = renderer.render(element, nodeKey);
        } catch (StateflowRenderException e) {
            logger.error(String.format("Could not render Stateflow element [%s] raw screenshot file: %s", modelRole.name(), nodeKey));
            return null;
        }
        
        // Fall back to the saved screenshot file.
        if (iconData == null) {
            Map keyIconMap;
            if (ModelRole.Target.equals(modelRole)) {
                keyIconMap = leftScreenshotFiles;
            } else if (ModelRole.Contributor.equals(modelRole)) {
                keyIconMap = rightScreenshotFiles;
            } else {
                throw new IllegalArgumentException();
            }
            
            // The lookup uses the same node key that was passed to the renderer.
            Pair pair = (Pair) keyIconMap.get(nodeKey);
            if (pair == null) {
                logger.error("Could not locate screenshot file when generating the system changes section: " + nodeKey);
                return null;
            }
            
            byte[] data;
            try {
                data = Files.readAllBytes(((File)pair.first).toPath());
            } catch (IOException e) {
                logger.error("Unable to create a watermark-free SVG screenshot: " + ((File)pair.first).getName(), e);
                return null;
            }
            
            iconData = new IconData(((File)pair.first).getName(), data);
        }
        
        // Strip the watermark.
        try {
            // Rendered and file data both go through KeyMapper.toSanitizedXmlBytes. Any exception
            // there is logged and yields null, and the returned pair keeps the original name.
            byte[] strippedData = KeyMapper.toSanitizedXmlBytes(iconData.getData());
            
            return Pair.of(iconData.getName(), strippedData);
        } catch (Exception e) {
            logger.error("Unable to create a watermark-free SVG screenshot: " + iconData.getName(), e);
            return null;
        }
    }
}
