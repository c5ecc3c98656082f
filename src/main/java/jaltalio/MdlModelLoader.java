/*
 * Reads a Simulink text model. The constructor scans the file once to find its character encoding
 * and creates the ElementSource with it, and load rereads the file as tokens using that encoding.
 * Key/value pairs become attributes of the innermost open node, a value of "{" opens a new child
 * node and "}" closes it, using a stack of frames whose bottom is a ChildFrame that feeds
 * top-level nodes into the model. After parsing, block defaults fill missing Ports attributes in
 * the chart registry and post-processing runs; readVersion does a separate token scan for the
 * Version key.
 */
package jaltalio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import lombok.SneakyThrows;

/**
 * Read a Simulink MDL Model file.
 */
public class MdlModelLoader extends ModelLoader  {

    /**
     * Package-visible so ChildFrame can log through it.
     */
    static final Logger log = LoggerFactory.getLogger(MdlModelLoader.class);

    private final Charset encoding;

    /**
     * Reopened by the constructor, load and readVersion, so the source must be readable more than
     * once.
     */
    private ReviewMeta source;
    
    /**
     * Constructor for reading Simulink model formatted text files
     * @param s the model file
     * @throws IOException thrown if there is a problem reading the file
     */
    public MdlModelLoader(ReviewMeta s, ProgressMonitor p) throws IOException {
        super(p);
        source = s;
        
        String baseName = source.getLocation();
        try(InputStream is = source.openStream()) {
            ProgressMonitor pm = progress.subTask(0.05);
            try {
                encoding = detectEncoding(is, baseName);
            } finally {
                pm.finish();
            }
            model = new ElementSource(encoding);
        }
        
    }

    @SneakyThrows
    private static Charset detectEncoding(InputStream is, String baseName) {
        byte[] saved = {'S','a','v','e','d','C','h','a','r','a','c','t','e','r','E','n','c','o','d','i','n','g',' ',' '};
        byte[] sys = {' ', 'S', 'y', 's', 't', 'e', 'm', ' ', '{'};
        Charset modelCharset = null;
        
        log.info("Detecting encoding for file: \"" + baseName + "\" ...");
        
        try {
            // s and y count how many leading bytes of each marker have matched so far; a mismatch
            // resets that count to 0.
            int c = 0;
            int s = 0;
            int y = 0;
            
            while (c != -1) {
                c = is.read();
                if (saved[s++] != c) {
                    s = 0;
                }
                if (sys[y++] != c) {
                    y = 0;
                }

                // s equals the marker length exactly when the whole marker has matched, which is
                // checked before the next comparison could index past the array.
                if (s == saved.length) {
                    // The charset name is taken from the next 50 bytes as the text between the
                    // first two double quotes, so a value "X" yields X.
                    byte[] bytes = new byte[50];
                    is.read(bytes);
                    String charsetString = new String(bytes);
                    charsetString = charsetString.substring(charsetString.indexOf('"') + 1, charsetString.indexOf('"', charsetString.indexOf('"') + 1));
                    log.info("SavedCharacterEncoding: \"" + charsetString + "\"");
                    modelCharset = CharsetResolver.lookup(charsetString);
                    // An encoding named in the file but unknown to CharsetResolver is fatal rather
                    // than falling back.
                    if (modelCharset == null) {
                    	String msg = Localizer.lookupFormattedMessage(MessageKey.msg_unsupported_model_encoding, charsetString, baseName);
                        log.error(msg);
						throw new ModelEncodingException(msg);
                    }
                    break;
                } else if (y == sys.length){
                    // After " System {", only the very next byte is checked; a line break there
                    // means the encoding marker did not come before the System block.
                    y = 0;
                    c = is.read();
                    if (c == '\n' || c == '\r') {
                        // reached the system line break before SavedCharacterEncoding
                        break;
                    }
                }
            }
            
            // Reached when the marker is absent; the platform default is used, and having none is
            // fatal.
            if (modelCharset == null) {
                log.info("Model encoding unspecified; platform encoding=" + System.getProperty("file.encoding"));
                modelCharset = CharsetResolver.platformDefault();
                if (modelCharset == null) {
                	throw new ModelEncodingException(Localizer.lookupFormattedMessage(MessageKey.msg_unspecified_model_encoding, baseName));
				}
            }

            log.info("Using encoding: \"" + modelCharset.name() + "\"");

        } catch (IOException e) {
    		String msg = "Cannot determine encoding for model: " + baseName;
            log.error(msg);
			throw new ModelEncodingException(msg, e);
        }

    	return modelCharset;
    }


    /**
     * Copies parameter entries into a StringMap, skipping any entry whose key or value is null.
     */
    public StringMap convertAttributes(ParameterBlock element) {
        StringMap result = new StringMap();
        for(ParameterEntry e: element.getEntries()) {
            String key = e.getKey();
            String value = e.getValue();
            if (key != null && value != null) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * Like convertAttributes, but each value is decoded from text to bytes; a value whose length
     * is not a multiple of 4 is stored under its key as null.
     */
    public ResourceMap convertVariables(VariableBlock element) {
        ResourceMap result = new ResourceMap();
        for (VariableEntry var : element.getEntries()) {
            String key = var.getKey();
            String value = var.getValue();
            if (key != null && value != null) {
                result.put(key, decodeBytes(value));
            }
        }
        return result;
    }

    /**
     * Decodes every four characters into three bytes: each character minus 0x20 is masked to six
     * bits, and the four six-bit groups are packed high to low. For "!!!!" each group is 1, giving
     * the bytes 4, 16 and 65; the mask makes '`' (0x60) count as 0.
     */
    private byte[] decodeBytes(String value) {
        // check length is multiple of 4 characters - fail/barf if not
        if ((value.length() % 4) != 0) {
            return null;
        }
        // convert characters to bytes
        // set up an array to hold the bytes
        byte[] bytes = new byte[(value.length() / 4 ) * 3];
        // pointer to next element in bytes array we should fill
        int p = 0;
        // loop over characters
        for (int i = 0; i < value.length(); i += 4) {
            // convert each character to the bits we're expecting
            int bit0 = ((((int) value.charAt(i)) - 0x20) & 0x3f);
            int bit1 = ((((int) value.charAt(i + 1)) - 0x20) & 0x3f);
            int bit2 = ((((int) value.charAt(i + 2)) - 0x20) & 0x3f);
            int bit3 = ((((int) value.charAt(i + 3)) - 0x20) & 0x3f);
            // assemble into the 3 output bytes
            bytes[p++] = (byte)((bit0 << 2)|(bit1 >> 4));
            bytes[p++] = (byte)(((bit1&0x0f) << 4)|(bit2 >> 2));
            bytes[p++] = (byte)(((bit2&0x03) << 6)|(bit3));
        }
        return bytes;
    }

    /**
     * Builds the model tree from the token stream and returns it after post-processing; parse
     * errors become ModelReadException, and a file that yields no root is also rejected.
     */
    @Override
    @SneakyThrows
    public ElementSource load() {
        Util.init();

        ProgressMonitor pm = progress.subTask(0.90);
        long fileLength = source.length();
        pm.start(fileLength);

        // Holds the open nodes innermost last; the bottom ChildFrame must survive to the end, so
        // the final size tells whether the braces balanced.
        LinkedList<ModelChild> nodeStack = new LinkedList<>(); // used to track nodes as we move in and out of braces

        ChildFrame frame = new ChildFrame(this);
        ModelChild current = frame;
        nodeStack.add(current);

        try(InputStream is = source.openStream(); BufferedReader bis = new BufferedReader(new InputStreamReader(is, encoding))) {
            try {
                Tokenizer tokenizer = new Tokenizer(bis);
                AttributeFactory af = new AttributeFactory();
                int counter = 0;
                while (tokenizer.hasMore()) {
                    ModelToken current0 = tokenizer.nextToken();
                    int currentLine = tokenizer.getTokenLine();
                    int currentOffset = tokenizer.getTokenOffset();

                    if (current0.accepts('}')) {
                        // finished with current node
                        nodeStack.removeLast();
                        // The closed node is popped and flushed; if that empties the stack, there
                        // were more "}" than "{".
                        current.flush();
                        if (nodeStack.isEmpty()) {
                            throw new ModelReadException(Tokenizer.withLocation(tokenizer, "Too many close braces"));
                        }
                        current = nodeStack.getLast();
                        continue;

                    } else {
                        // check that current is a key
                        if (!BareToken.class.equals(current0.getClass())) {
                            // The token is still used as the key after this is logged.
                            log.error(Tokenizer.withLocation(tokenizer, "Bad token type for key '" + current0.getRaw() + "'"));
                        }

                        // check key and value are on the same line
                        if (tokenizer.getLine() != currentLine) {
                            log.warn(Tokenizer.withLocation(tokenizer, "Newline between key token '" + current0.getRaw() + "' and value token"));
                        }
                        ModelToken value = tokenizer.nextToken();
                        int valueLine = tokenizer.getTokenLine();
                        int valueOffset = tokenizer.getTokenOffset();

                        // check subsequent tokens - error if any are not standalone
                        while (tokenizer.getLine() == currentLine) {
                            // While the tokenizer is still on the key's line after the value, the
                            // key is logged as extra and the pair slides one token on: on a line
                            // "A B C", A is logged and B and C become key and value.
                            log.error(Tokenizer.withLocation(tokenizer, "Extra token '" + current0.getRaw() + "' before key-value tokens"));
                            current0 = value;
                            currentLine = valueLine;
                            currentOffset = valueOffset;

                            value = tokenizer.nextToken();
                            valueLine = tokenizer.getTokenLine();
                            valueOffset = tokenizer.getTokenOffset();
                        }


                        // check if value token was an open brace - if so, we're entering a new node
                        if (value.accepts('{')) {

                            // The key names the new child; it becomes current, so following pairs
                            // attach to it until its "}".
                            ChildNode node = new ChildNode(current, current0, currentLine, currentOffset);
                            node.setLocation("mdl", currentOffset);
                            current = node;
                            nodeStack.add(current);
                        } else {
                            current.onAttribute(af.createAttribute(current, current0, value, currentOffset, tokenizer.getTokenLine(), tokenizer.getTokenColumn()));
                        }
                    }

                    // update resets the counter to 0, so the exact offset is pushed to the monitor
                    // on every 102nd token, while step runs on each one.
                    counter = counter > 100 ? update(pm, tokenizer, fileLength): counter + 1;
                    pm.step();
                }

            } catch(PositionException e) {
                throw new ModelReadException(e);
            } catch (IOException e) {
                throw new ModelReadException(e.getMessage(), e);
            }

        } catch (IOException e) {
            throw new ModelReadException("Cannot open a stream to model file: "+ source.getLocation());
        }

        pm.finish();

        // A stack size above 1 means unclosed braces; the loop below still flushes every open node
        // innermost first, so partial content reaches the model.
        if (nodeStack.size() != 1) {
            log.error("Not enough close braces found - model file may be cut off");
        }

        while (!nodeStack.isEmpty()) {
            ModelChild group = nodeStack.removeLast();
            group.flush();
        }

        if (model.getRoot() != null) {
            try {
                ChartRoot chart = model.getRoot().getChart();
                DefaultsLoader defaults = SlxModelLoader.loadDefaults();
                // For each default BlockDef whose type is in the chart's registry, the default's
                // Ports attribute is added only if the registry entry has none, so values read
                // from the file win.
                Map<String, BlockDef> registry = chart.registry.getMap();

                for (ModelElement element : defaults.getMembers()) {
                    if (element instanceof BlockDef) {
                        BlockDef mem = (BlockDef) element;
                        BlockDef item = registry.get(mem.getTypeName());
                        if (item != null) {
                            if (item.getAttribute("Ports") == null) {
                                Attribute ports = mem.getAttribute("Ports");
                                if (ports != null) {
                                    item.getAttributes().add(ports);
                                }
                            }
                        }
                    }
                }
            } catch(ModelReadException e) {
                log.error("Unable to load block defaults", e);
            }

            postProcess(progress.subTask(0.1), false);
        } else {
            throw new ModelReadException("Model Tree not formed", new NullPointerException());
        }

        log.info("Done");

        return model;
    }

    /**
     * Clamps the tokenizer offset to the file length given to start, so the monitor never passes
     * it, and returns 0 to reset the caller's counter.
     */
    private int update(ProgressMonitor monitor, Tokenizer t, long length) {
        long pos = t.getOffset();
        if (pos > length) pos = length;
        monitor.update(pos);
        return 0;
    }

    @Override
    public String readVersion() throws ModelReadException {
        String version = null;
        try(InputStream is = source.openStream()) {
            try(BufferedReader bis = new BufferedReader(new InputStreamReader(is, encoding))) {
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
        return version;
    }

    @Override
    public ModelFormat getType() {
        return ModelFormat.MDL;
    }


    @Override
    public boolean isConverted() {
        return false;
    }

}
