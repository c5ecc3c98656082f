package jaltalio;

import com.garravik.module.util.Pair;
import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.DocumentLimits;
import com.github.weisj.jsvg.parser.LoaderContext;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.parser.resources.ResourcePolicy;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * KeyMapper is a small utility for tile SVG snapshots and their file
 * names. Tile SVG files include an x/y offset in their name, encoded
 * as "_x<int>p<frac>y<int>p<frac>.svg". This helper provides:
 *
 * - parseSvgName(String fileName) -> KeyEntry (prefix, x, y)
 * - toPngBytes(byte[] svgBytes) -> PNG bytes
 *
 * The SVG content is parsed into an org.w3c.dom.Document
 * using {@link #parseDocument(byte[])}. To render the SVG with the JSVG
 * library, it is converted by {@link #toSvgDocument(Document)}
 */
public class KeyMapper {

    private static final Logger LOG = LoggerFactory.getLogger(KeyMapper.class);

    // Filename pattern that encodes a tile's coordinate within the whole
    // model, e.g. "foo_x12p5y-34p25.svg" means the tile lives at (12.5, -34.25).
    private static final Pattern PAT = Pattern.compile("_x(-?\\d+)p(\\d+)y(-?\\d+)p(\\d+).svg");

    /**
     * Parses and returns the document form of an SVG file.
     */
    public static Document parseDocument(byte[] svgBytes)
            throws SvgParseException
    {
        try {
            // Java standard libraries, prepare document parsing. This code is hardened
            // against XXE.
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // Namespace awareness is required because the watermark lookups use
            // getElementsByTagNameNS with the SVG namespace.
            dbf.setNamespaceAware(true);
            dbf.setValidating(false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            dbf.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // Each feature is set separately, so a parser that rejects one still gets the others.
            disableFeature(dbf, "http://xml.org/sax/features/external-general-entities");
            disableFeature(dbf, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            try {
                dbf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
                dbf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            } catch (IllegalArgumentException ignored) {
                // Not all parsers implement these attributes.
            }
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            // Prevent any external entity resolution (defense-in-depth)
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            // Malformed XML, I/O errors and a null svgBytes all come out as SvgParseException.
            return db.parse(new ByteArrayInputStream(svgBytes));
        } catch (Exception e) {
            // Error handling for tile XML processing
            throw new SvgParseException("An error occured while parsing the SVG document", e);
        }
    }

    private static void disableFeature(javax.xml.parsers.DocumentBuilderFactory dbf, String feature) {
        try {
            dbf.setFeature(feature, false);
        } catch (Exception ignored) {
            // Parser did not support this feature.
        }
    }

    /**
     * Entry point to render an SVG data snapshot into PNG format.
     * As part of the rendering, the watermark text is cleared
     * from the original document.
     */
    public static byte[] toPngBytes(byte[] svgBytes)
            throws SvgParseException
    {
        Document svgDoc = parseDocument(svgBytes);
        removeWatermark (svgDoc);
        return toPng(svgDoc);
    }

    /**
     * Converts an SVG data snapshot into a sanitized in-memory byte array
     */
    public static byte[] toSanitizedXmlBytes(byte[] svgBytes)
            throws SvgParseException, SvgTransformException {
        Document svgDoc = parseDocument(svgBytes);
        removeWatermark(svgDoc);
        return toXmlBytes(svgDoc);
    }

    // Clears the text of the first watermark node.
    private static void removeWatermark(Document svgDoc) {
        // Only the first text element whose trimmed content is exactly the marker is emptied; the
        // element itself stays in the document.
        NodeList textNodes = svgDoc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "text");
        for (int i = 0; i < textNodes.getLength(); i++) {
            Element elem = (Element) textNodes.item(i);
            String value = elem.getTextContent().trim();
            if ("SIMDIFF_WATERMARK".equals(value)) {
                elem.setTextContent("");
                break;
            }
        }
    }

    /**
     * Reads this node tile watermark, then clears it from the original document.
     *
     * @param svgDoc contains the snapshot SVG content.
     * @return the tile x/y location within the model node, used as reference for placing highlights.
     */
    public static Pair<Double,Double> readWatermarkOffset(Document svgDoc) {
        NodeList textNodes = svgDoc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "text");

        for (int i = 0; i < textNodes.getLength(); i++) {
            Element elem = (Element) textNodes.item(i);
            String value = elem.getTextContent().trim();
            if ("SIMDIFF_WATERMARK".equals(value)) {
                Node parent = elem.getParentNode();
                // The watermark's parent must carry a transform attribute; without it getNamedItem
                // yields null and this throws NullPointerException.
                String transform = parent.getAttributes().getNamedItem("transform").getNodeValue();
                double[] m = parseMatrix(transform);
                Pair<Double,Double> result = (m == null ? null : Pair.of(m[4], m[5]));
                // The text is cleared even when the matrix cannot be parsed and null is returned.
                elem.setTextContent("");
                return result;
            }
        }
        return null;
    }

    /**
     * Computes the offset of the watermark relative to the tile
     * coordinates encoded in {@code fileName}. Returns (0, 0) when
     * either the watermark offset or the file name coordinates
     * are unavailable.
     */
    public static Pair<Double,Double> computeOffset(String fileName, Document svgDoc) {
    	// Learn where this tile sits within the whole diagram
    	Pair<Double,Double> offset = readWatermarkOffset(svgDoc);
      	if (offset == null) {
	    	// No highlight markers are possible, return the neutral value
	    	return Pair.of(0d, 0d);
    	}

    	// Read the filename, we extract the SVG tile coordinates            
    	Pair<Double,Double> xy = parseTileOffset(fileName);
    	// Example: a watermark at (120.5, -40) in "t_x100p5y-50p0.svg" gives (20.0, 10.0). The
    	// watermark is cleared from svgDoc even when this falls back to (0, 0).
    	if (xy == null) {
	    	// No highlight markers are possible, return the neutral value
	    	return Pair.of(0d, 0d);
    	}
    	
		// Translate into tile local coordinates within diagram
    	return Pair.of(offset.first - xy.first, offset.second - xy.second);
	}

    /**
     * Retrieves a tile coordinates from its filename.
     *
     * @return the coordinate contained in tile {@code filename}
     */
    public static Pair<Double,Double> parseTileOffset(String fileName) {
        // Read file name, pick the target tile based on coordinates
        Matcher m = PAT.matcher(fileName);
        // find takes the first token anywhere in the name. The sign applies only to the integer
        // part, so "-0p5" is -0.5.
        if (m.find()) {
            // The fraction digits are used as written: "p5" is .5 and "p05" is .05.
            double x = Double.parseDouble(m.group(1) + "." + m.group(2));
            double y = Double.parseDouble(m.group(3) + "." + m.group(4));
	        return Pair.of(x, y);
        }
        return null;
    }

    /**
     * Parse a filename of the expected pattern and return KeyEntry.
     * Returns null if the name is null or is not an SVG file name.
     * @param fileName The svg file name to parse
     * @return a KeyEntry
     */
    public static KeyEntry parseSvgName(String fileName) {
        if (fileName == null) return null;
        // The check is case-insensitive, so "A.SVG" is accepted and, without a token, gives the
        // prefix "A".
        if (!fileName.toLowerCase().endsWith(".svg")) return null;

        Matcher m = PAT.matcher(fileName);
        KeyEntry e = new KeyEntry();
        e.fileName = fileName;

        // Most common case: SVG has tile meta-data in its file name
        if (m.find()) {
            e.match = m.group();
			// The prefix is everything before the token; any text after the token appears only in
			// fileName.
			e.prefix = e.fileName.substring(0, m.start());
			e.x = Double.parseDouble(m.group(1) + "." + m.group(2));
			e.y = Double.parseDouble(m.group(3) + "." + m.group(4));
			return e;
        }
        
        // The degraded case, the SVG file name lacks the tile meta-data, yet
        // the caller still wants an index of this file essentially as filename.
        e.prefix = fileName.substring(0, fileName.length() - ".svg".length());
        // Here x and y are zero as well, so only the empty match tells this case apart from a tile
        // at (0, 0).
        e.match = "";
        e.x = 0d;
        e.y = 0d;
        return e;
    }

    // Parse a transform attribute of the form: "matrix(a,b,c,d,e,f)" -> [a,b,c,d,e,f]
        private static double[] parseMatrix(String transformAttr) {
        if (transformAttr == null) return null;
        // Only a value starting exactly with "matrix(" is accepted; translate, scale and leading
        // spaces all yield null.
        if (transformAttr.startsWith("matrix(") && transformAttr.endsWith(")")) {
            String inner = transformAttr.substring("matrix(".length(), transformAttr.length() - 1);
            String[] parts = inner.split("[ ,]+");
            // Exactly six numbers are required; a space right after "(" produces an empty first
            // part and fails this check.
            if (parts.length != 6) return null;
            try {
                double[] vals = new double[6];
                for (int i = 0; i < 6; i++) vals[i] = Double.parseDouble(parts[i]);
                return vals;
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    @SneakyThrows
    private static byte[] toPng(Document svgDoc) {
        // Render the SVG with JSVG into an ARGB image
        SVGDocument doc = toSvgDocument(svgDoc);
        // The image size is the viewBox size truncated to int; a size below 1 makes BufferedImage
        // throw.
        int w = (int) doc.viewBox().getWidth();
        int h = (int) doc.viewBox().getHeight();
	BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	// No component is passed, so rendering depends only on the Graphics.
	doc.render(null, g);
	g.dispose();
        // Write rendered image to byte array
	java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
	ImageIO.write(image, "PNG", baos);
        return baos.toByteArray();
    }

    private static byte[] toXmlBytes(Document svgDoc) throws SvgTransformException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            transformer.transform(new DOMSource(svgDoc), new StreamResult(baos));
            return baos.toByteArray();
        } catch (Exception e) {
            throw new SvgTransformException(e);
        }
    }

    /**
     * Converts a Javax based DOM document into a JSVG document
     *
     * @param svgDoc the document being converted
     * @return the equivalent document in JSVG's object model
     */
    @SneakyThrows
    public static SVGDocument toSvgDocument(Document svgDoc)
    {
        // Round trip: DOM Document -> bytes -> InputStream -> SVGLoader
        ByteArrayOutputStream sw = new ByteArrayOutputStream();
        // Serializing and reloading gives JSVG its own parse; TransformerException escapes
        // undeclared through SneakyThrows.
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.transform(new DOMSource(svgDoc), new StreamResult(sw));
        InputStream in = new ByteArrayInputStream(sw.toByteArray());

        // Silence the JSVG loader's logging
        java.util.logging.Logger
            .getLogger(com.github.weisj.jsvg.parser.SVGLoader.class.getName())
        .setLevel(Level.OFF);

        {
            SVGLoader loader = new SVGLoader();
            int INITIAL_MAX_INSTANCE_COUNT = 10000;
            final LoaderContext loaderContext = buildLoaderContext(INITIAL_MAX_INSTANCE_COUNT);
            // A null result leads to one retry with a higher third document limit.
            SVGDocument doc = loader.load(in, null, loaderContext);
            if (doc != null) {
                return doc;
            }

            LOG.error(String.format("Error loading .svg image with max path count %d, now trying with %d",
                                    INITIAL_MAX_INSTANCE_COUNT,
                                    100000));

            // Only the third limit differs between the two attempts.
            final LoaderContext largeLoaderContext = buildLoaderContext(100000);
            // rewind the stream for the second attempt
            in.reset();
            doc = loader.load(in, null, largeLoaderContext);
            if (doc != null) {
                return doc;
            }

            throw new IllegalStateException(
                String.format("Maximum count of rendered element instances exceeded %d",
                              100000));
        }
    }

    private static LoaderContext buildLoaderContext(int maxCount)
    {
        final DocumentLimits limits = new DocumentLimits(
            30,
            15,
            maxCount
        );

        return LoaderContext.builder()
                            .documentLimits(limits)
                            .externalResourcePolicy(ResourcePolicy.ALLOW_RELATIVE)
                            .build();
    }
                
    /**
     * Convenience: map a list of SVG filenames to a Map keyed by prefix.
     * Null and non-SVG names are ignored.
     * @param svgFileNames The collection of SVG file names 
     * @return The index Map
     */
    public static Map<String, KeyEntry> indexByPrefix(Iterable<String> svgFileNames) {
        Map<String,KeyEntry> map = new HashMap<>();
        if (svgFileNames == null) return map;
        for (String n : svgFileNames) {
            if (n == null) continue;
            if (!n.toLowerCase().endsWith(".svg"))
                continue;
            KeyEntry e = parseSvgName(n);
            if (e != null) {
                // For duplicate prefixes the later name wins, so the result depends on iteration
                // order; a warning is logged.
                KeyEntry previous = map.put(e.prefix, e);
                if(previous != null) {
                    warnDuplicate(e.prefix, previous.fileName, e.fileName);
                }
            }
        }
        return map;
    }

    /**
     * Scans a directory for SVG files and returns a tile index keyed by
     * filename prefix.
     */
    public static Map<String, Pair<File, KeyEntry>> indexDirectory(File dir) {
        Map<String, Pair<File, KeyEntry>> index = new HashMap<>();
        
        // listFiles returns null for a non-directory or an I/O error, which gives an empty index.
        // Its order is unspecified, so which duplicate wins is arbitrary.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
            	if (f.isFile() && f.getName().toLowerCase().endsWith(".svg")) {
            	    KeyEntry entry = parseSvgName(f.getName());
            	    // parseSvgName cannot return null here because the name already ends with
            	    // ".svg".
            	    Pair<File, KeyEntry> old = index.put(entry.prefix, new Pair<File, KeyEntry>(f, entry));
            	    if (old != null) {
            	        warnDuplicate(entry.prefix, old.second.fileName, entry.fileName);
            	    }
            	}
            }
        }
        return index;
    }
    
    private static void warnDuplicate(String prefix, String older, String current) {
        LOG.warn("Duplicate SVG filename prefix [{}]: replacing [{}] with [{}]",
                 prefix, older, current);
    }

}
