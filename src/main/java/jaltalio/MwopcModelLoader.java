/*
 * Turns an MWOPC text package into an in-memory SLX zip and loads it with SlxModelLoader,
 * reporting that loader's converted flag. Each part starts at a line beginning with the
 * __MWOPC_PART_BEGIN__ marker, and its non-blank lines up to the next marker become one zip entry.
 * readVersion also scans the tokens for the Version key and rejects versions with no known MATLAB
 * release, using a <release> line from the file as the error label when there is one.
 */
package jaltalio;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.FileNames;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import lombok.SneakyThrows;

/**
 * Loader for MWOPC model parts.
 */
public class MwopcModelLoader extends ModelLoader {

	private static final Logger log = LoggerFactory.getLogger(MwopcModelLoader.class);

	/**
	 * Matches a trimmed line that is exactly a release element and captures its content.
	 */
	private static final Pattern releasePattern = Pattern.compile("^<release>(.*)</release>$");

    private final String baseName;
    
    private ReviewMeta source;
    
    private boolean converted = false;
    
    private final SimdiffVersion version;

    public MwopcModelLoader(ReviewMeta s, ProgressMonitor p, SimdiffVersion v) {
		super(p);
	    source = s;
        baseName = FileNames.baseName(source.getName());
        // A null version falls back to a fixed default constant.
        version = v == null ? SimdiffVersion.SIMDIFF_2026B : v;
    }

	@Override
    public ElementSource load() {
        ReviewMeta slx = toSlxPackage();
        
        SlxModelLoader loader = new SlxModelLoader(slx, true, progress, version);
        ElementSource model = loader.load();
        // converted is only meaningful after load, since it copies the SLX loader's flag.
        converted = loader.isConverted();
        return model;
    }

    @SneakyThrows
    private ReviewMeta toSlxPackage() {
        // Marker length, used to cut the marker off the begin line before the part name is read.
        int headerLength = "__MWOPC_PART_BEGIN__".length();
        try(InputStream is = source.openStream()) {
            try(BufferedReader br = new BufferedReader(new InputStreamReader(is, charset))) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try(ZipOutputStream zip = new ZipOutputStream(baos, charset)) {
                    boolean active = false;
                    String line = br.readLine();
                    while (line != null) {
                        if (line.trim().startsWith("__MWOPC_PART_BEGIN__")) {
                            active = true;
                            ByteArrayOutputStream part = new ByteArrayOutputStream();
                            String meta = line.trim().substring(headerLength).trim();
                            String name = meta.split("\\s")[0]; // only the part name is used; the rest of the meta data is ignored
                            line = br.readLine();
                            // The inner loop consumes every line up to the next begin marker, so
                            // that marker is handled by the outer loop's next pass.
                            while (line != null && !line.trim().startsWith("__MWOPC_PART_BEGIN__")) {
                                // Blank lines and package end markers are left out; each kept line
                                // is re-encoded with the loader's charset and ended with '\n', so
                                // CRLF input becomes LF.
                                if (!line.isBlank() && !line.trim().startsWith("__MWOPC_PACKAGE_END__")) {
                                    part.write(line.getBytes(charset));
                                    part.write('\n'); // terminate each line with a newline
                                }
                                line = br.readLine();
                            }

                            // Two parts with the same normalised name make ZipOutputStream throw,
                            // which surfaces as a ModelReadException.
                            writePart(zip, name, part.toByteArray());
                            part.close();

                        } else {
                            // Lines before the first begin marker are dropped without a warning.
                            if (active) {
                                if (!line.isBlank()) {
                                    log.warn("Skipping line: " + line);
                                }
                            }
                            line = br.readLine();
                        }
                    }
                }

                // The zip stream is closed by this point, so the archive bytes are complete; they
                // are served as a file named after the source with an .slx extension.
                byte[] bytes = baos.toByteArray();
                return new InMemoryMeta(baseName + ".slx", bytes);
            }
        } catch(IOException e) {
            throw new ModelReadException("Unable to create temp SLX file.", e);
        }

    }

    @Override
    public String readVersion() throws ModelReadException {
        String version = null;
        try(InputStream is = source.openStream()) {
            try(BufferedReader bis = new BufferedReader(new InputStreamReader(is, charset))) {
                Tokenizer tokenizer = new Tokenizer(bis);
                try {
                    while (tokenizer.hasMore()){
                        ModelToken current0 = tokenizer.nextToken();
                        if (current0 instanceof BareToken && "Version".equals(((BareToken)current0).getValue())) {
                            version = tokenizer.nextToken().getRaw();
                            break;
                        }
                    }
                } catch(PositionException e) {
                    throw new ModelReadException(e);
                }
            } catch(IOException e) {
                throw new ModelReadException("Unable to parse model file version", e);
            }
        } catch(IOException e) {
            throw new ModelReadException("Unable to parse model file version", e);
        }

        // A file with no Version key skips the release check.
        if (version == null) return version;

        checkRelease(version);
        return version;
    }

    /**
     * Checks that a MATLAB release matches the given Simulink version;
     * otherwise throws a ValueException carrying the release label.
     * @param version The version to check.
     */
    @SneakyThrows
    private void checkRelease(String version) {
        // Only the part at index 2 of the parsed version is looked up; @SneakyThrows lets a
        // checked exception escape without a throws clause.
        if (ReleaseRegistry.findRelease(VersionParser.parse(version).part(2)) == null) {
            log.warn("Unable to find matching MATLAB release for Simulink version: " + version);
            String label = findReleaseLabel();
            // Without a release line, the label falls back to a localized unknown-version text.
            if (label == null) {
                label = Localizer.lookupFormattedMessage(MessageKey.lbl_simver_unknown);
            }
            throw new ValueException(label);
        }
    }

    private String findReleaseLabel() {
        // The source is decoded here with the platform default charset; read errors are logged and
        // give null.
        try (BufferedReader bis = new BufferedReader(new InputStreamReader(source.openStream()))) {
            while (true) {
                String line = bis.readLine();
                if (line == null) return null;

                Matcher m = releasePattern.matcher(line.trim());
                // A line "  <release> R </release> " yields "R".
                if (m.matches()) {
                    return m.group(1).trim();
                }
            }
        } catch(IOException e) {
            log.error("Unable to search for release label.", e);
        }
        return null;
    }

    @Override
    public ModelFormat getType() {
        return ModelFormat.MDL_MWOPC;
    }


    @Override
    public boolean isConverted() {
        return converted;
    }

    /**
     * Normalises the part name into a zip entry name: backslashes become slashes and one leading
     * slash is dropped, so "\a\b.xml" becomes "a/b.xml".
     */
    private void writePart(ZipOutputStream zip, String name, byte[] content) throws IOException {
        String n = name.replace("\\", "/");
        if (n.startsWith("/")) {
            n = n.substring(1);
        }
        ZipEntry ze = new ZipEntry(n);
        zip.putNextEntry(ze);

        zip.write(content);
        zip.closeEntry();
    }

}
