/*
 * Builds the model tree from an SLX package by parsing its parts into nodes under a shared top
 * frame, then hands the top nodes to the model and post-processes it. load opens the package,
 * reads the block diagram part first and then every Stateflow, chart, configuration set and JSON
 * part by content type. XML parts go through a SAX handler that keeps a stack of open nodes and a
 * parallel stack of element texts. A system given by reference is parsed at once from its own part
 * into the node that holds the reference. Nothing reaches the model until frame.flush runs after
 * all parts are read, and the load fails if no root exists by then.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.garravik.module.util.FileNames;

import lombok.SneakyThrows;

/**
 * Reads a Simulink package (.slx): the block diagram part with the system parts it refers to,
 * the Stateflow parts and the configuration set parts, into the same tree an MDL file gives.
 * Parameters ({@code <P Name="...">value</P>}) and XML attributes become attributes; the
 * source and destination of a line ("2#out:1") also give the block name and port, as in MDL.
 */
public class SlxModelLoader extends ModelLoader {

	private static final Logger log = LoggerFactory.getLogger(SlxModelLoader.class);

	private final ReviewMeta source;
	private final boolean converted;

	public SlxModelLoader(ReviewMeta source, boolean converted, ProgressMonitor p, SimdiffVersion version) {
		super(p);
		this.source = source;
		this.converted = converted;
		this.model = new ElementSource(StandardCharsets.UTF_8);
	}

	/**
	 * The block defaults the program brings; it brings none, so this is empty.
	 */
	public static DefaultsLoader loadDefaults() throws ModelReadException {
		return new DefaultsLoader(Collections.emptyList());
	}

	/**
	 * Lombok's SneakyThrows lets the checked ModelReadException from the readers leave load
	 * without being declared.
	 */
	@Override
	@SneakyThrows
	public ElementSource load() {
		Util.init();
		if (modelName == null) {
			// The package's base name is used only when no model name was set before load.
			modelName = FileNames.baseName(source.getName());
		}
		// Reading the parts takes 0.9 of the progress and postProcess takes the remaining 0.1.
		ProgressMonitor pm = progress.subTask(0.9);
		TopFrame frame = new TopFrame();
		try (OpcPackageHandle handle = OpcPackageHandle.open(source)) {
			OPCPackage pkg = handle.getPackage();
			List<PackagePart> parts = pkg.getParts();
			pm.start(parts.size());
			AttributeFactory af = new AttributeFactory();
			PackagePart diagram = pkg.getPart(SimulinkPartNames.BLOCKDIAGRAM_XML_PART);
			if (diagram != null) {
				// The block diagram is read before the loop so its nodes come first under the
				// frame.
				readXml(pkg, diagram, frame, af, false);
			}
			for (PackagePart part : parts) {
				String type = part.getContentType();
				// Content types pick the reader: Stateflow and chart XML as plain nodes,
				// configuration set XML as settings nodes, and the three JSON types through
				// readJson; parts of other types are skipped.
				if (type.equals(ContentType.Stateflow.toString()) || type.equals(ContentType.Chart.toString())) {
					readXml(pkg, part, frame, af, false);
				} else if (type.equals(ContentType.ConfigSet_XML.toString())
						|| type.equals(ContentType.ConfigSetInfo_XML.toString())) {
					readXml(pkg, part, frame, af, true);
				} else if (type.equals(ContentType.MDL_JSON.toString()) || type.equals(ContentType.ConfigSet_JSON.toString())
						|| type.equals(ContentType.ConfigSetInfo_JSON.toString())) {
					readJson(part, frame, af);
				}
				// Progress steps once for every part, read or skipped, matching the start count.
				pm.step();
			}
		} catch (IOException | InvalidFormatException e) {
			throw new ModelReadException("Cannot read model package: " + source.getLocation(), e);
		}
		pm.finish();
		// The model receives its elements only here, after every part has been parsed.
		frame.flush();
		if (model.getRoot() == null) {
			throw new ModelReadException("Model Tree not formed", new NullPointerException());
		}
		// The converted flag is handed on to postProcess.
		postProcess(progress.subTask(0.1), converted);
		return model;
	}

	private void readJson(PackagePart part, ModelChild parent, AttributeFactory af) throws IOException, ModelReadException {
		String text;
		try (InputStream is = part.getInputStream()) {
			// The whole part is read into one UTF-8 string before it is parsed.
			text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
		String name = part.getPartName().getName();
		// The part name goes to the parser with an empty list to start from.
		new JsonPackageParser(af, modelName, name).parseRoot(new LinkedList(), parent, JsonTreeParser.parse(text));
	}

	private void readXml(OPCPackage pkg, PackagePart part, ModelChild parent, AttributeFactory af, boolean settings)
			throws IOException, ModelReadException {
		XmlPartHandler handler = new XmlPartHandler(pkg, part.getPartName().getName(), parent, af, settings);
		try (InputStream is = part.getInputStream()) {
			// Each call uses a new parser and a new handler, so nested reads for referenced
			// systems keep their own state.
			newParser().parse(is, handler);
		} catch (SAXParseException e) {
			// Parse errors keep their line and column, with the part name added to the message.
			throw new ModelReadException(new PositionException(e.getLineNumber(), e.getColumnNumber(),
					part.getPartName().getName() + ": " + e.getMessage()));
		} catch (SAXException e) {
			throw new ModelReadException(part.getPartName().getName() + ": " + e.getMessage(), e);
		}
	}

	private static SAXParser newParser() throws ModelReadException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With this feature any part carrying a DOCTYPE declaration fails with a parse error.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newSAXParser();
		} catch (ParserConfigurationException | SAXException e) {
			throw new ModelReadException("Cannot create XML parser", e);
		}
	}

	/**
	 * Turns the elements of one XML part into nodes below the parent node. A system given by
	 * reference is read from its own part in place.
	 */
	private final class XmlPartHandler extends DefaultHandler {
		private final OPCPackage pkg;
		private final String partName;
		private final AttributeFactory af;
		private final boolean settings;
		/**
		 * The open nodes, innermost last; it starts with the parent handed in, and for well-formed
		 * parts each endElement pops only what its startElement pushed.
		 */
		private final LinkedList<ModelChild> stack = new LinkedList<>();
		/** The text of the open elements. */
		private final LinkedList<StringBuilder> texts = new LinkedList<>();
		/** The SID to name maps of the open systems. */
		private final LinkedList<Map<String, String>> systems = new LinkedList<>();
		private Locator locator;
		/**
		 * Non-null only between the start and end of a P element, while it gathers the parameter's
		 * value.
		 */
		private StringBuilder text;
		private String paramName;
		/**
		 * The offset given to every attribute: the P start for parameters, the element start for
		 * XML attributes, and the element end for text-only elements.
		 */
		private int paramOffset;

		XmlPartHandler(OPCPackage pkg, String partName, ModelChild parent, AttributeFactory af, boolean settings) {
			this.pkg = pkg;
			this.partName = partName;
			this.af = af;
			this.settings = settings;
			stack.add(parent);
		}

		@Override
		public void setDocumentLocator(Locator locator) {
			this.locator = locator;
		}

		private int line() {
			// 0 when the parser supplied no locator.
			return locator == null ? 0 : locator.getLineNumber();
		}

		private int column() {
			return locator == null ? 0 : locator.getColumnNumber();
		}

		/**
		 * XML gives no character offsets; line and column make a unique position in the part.
		 */
		private int offset() {
			return line() * 1000 + column();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			ModelChild current = stack.getLast();
			if ("P".equals(qName)) {
				paramName = attributes.getValue("Name");
				paramOffset = offset();
				text = new StringBuilder();
				return;
			}
			// These wrappers get no node and no text buffer, so their contents attach to the
			// enclosing node.
			if ("ModelInformation".equals(qName) || "Children".equals(qName)) {
				return;
			}
			if ("System".equals(qName) && attributes.getValue("Ref") != null) {
				readSystem(current, attributes.getValue("Ref"));
				// A null placeholder keeps stack and texts in step, so the matching endElement
				// pops it and stops.
				stack.add(null);
				texts.add(new StringBuilder());
				return;
			}
			ParsedNode node;
			if (settings) {
				node = new ConfigSettingsNode(current, new BareToken(qName), line(), offset());
			} else {
				node = new ChildNode(current, new BareToken(qName), line(), offset());
			}
			node.setLocation(partName, offset());
			ModelChild child = (ModelChild) node;
			paramOffset = offset();
			for (int i = 0; i < attributes.getLength(); i++) {
				String name = attributes.getQName(i);
				// In configuration set parts these three XML attributes are stored as $ClassName,
				// $ObjectID and $PropName, keeping them apart from parameters of those names.
				if (settings && ("ClassName".equals(name) || "ObjectID".equals(name) || "PropName".equals(name))) {
					name = "$" + name;
				}
				addAttribute(child, name, attributes.getValue(i));
			}
			if ("System".equals(qName)) {
				// Each System opens a new SID map, so a line's block SIDs are looked up in the
				// innermost open system only.
				systems.add(new HashMap<>());
			}
			stack.add(child);
			texts.add(new StringBuilder());
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// Inside a P the characters are the parameter value; otherwise they go to the
			// innermost open element, and text before the first element is dropped.
			if (text != null) {
				text.append(ch, start, length);
			} else if (!texts.isEmpty()) {
				texts.getLast().append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if ("P".equals(qName)) {
				// A P without a Name is dropped, text included.
				if (paramName != null) {
					ModelChild current = stack.getLast();
					String value = text.toString();
					addAttribute(current, paramName, value);
					if ("Src".equals(paramName) || "Dst".equals(paramName)) {
						// substring(0, 3) gives "Src" or "Dst" as the prefix of the derived
						// attributes.
						addLineEnd(current, paramName.substring(0, 3), value);
					}
				}
				text = null;
				paramName = null;
				return;
			}
			if ("ModelInformation".equals(qName) || "Children".equals(qName)) {
				return;
			}
			ModelChild node = stack.removeLast();
			String content = texts.removeLast().toString().trim();
			if (node == null) {
				return;
			}
			ParsedNode element = (ParsedNode) node;
			// The node built at the start is dropped without a flush, and its content becomes an
			// attribute of the parent named after the tag. The text of an element that has
			// attributes or children is not used.
			if (element.attributes.isEmpty() && element.children.isEmpty() && !content.isEmpty()) {
				// An element holding only text, such as <Prompt>Limit</Prompt>, is an attribute of
				// its parent.
				paramOffset = offset();
				addAttribute(stack.getLast(), qName, content);
				return;
			}
			if ("System".equals(qName)) {
				// A Block's SID and Name go into the map of the system it sits in, which stays
				// open until that System ends.
				systems.removeLast();
			} else if ("Block".equals(qName) && !systems.isEmpty()) {
				// Found whether SID and Name came as XML attributes or as P parameters, since both
				// become attributes.
				String sid = valueOf(element, "SID");
				String name = valueOf(element, "Name");
				if (sid != null && name != null) {
					systems.getLast().put(sid, name);
				}
			}
			try {
				// A node is flushed only at its end, after all its attributes and children are in;
				// the error is wrapped so it can pass through the SAX callbacks.
				node.flush();
			} catch (ModelReadException e) {
				throw new SAXException(e);
			}
		}

		private String valueOf(ParsedNode node, String name) {
			for (Object o : node.attributes) {
				Attribute a = (Attribute) o;
				if (a.getName().equals(name)) {
					// The first attribute with the name wins.
					return a.getValue().getText();
				}
			}
			return null;
		}

		private void addAttribute(ModelChild node, String name, String value) {
			// Both the name and the value go through ValueParser before the attribute is created.
			node.onAttribute(af.createAttribute(node, ValueParser.parse(name), ValueParser.parse(value), paramOffset,
					line(), column()));
		}

		/**
		 * A line end "SID#out:N" also gives "SrcBlock" (or "DstBlock") with the block name and
		 * "SrcPort" (or "DstPort") with the port, as an MDL file has them.
		 */
		private void addLineEnd(ModelChild line, String end, String value) {
			int hash = value.indexOf('#');
			// Without a '#', or outside any System, no Block or Port attributes are added.
			if (hash < 0 || systems.isEmpty()) {
				return;
			}
			String name = systems.getLast().get(value.substring(0, hash));
			String port = value.substring(hash + 1);
			// Example: "2#out:1" gives port "1", and the block name is whatever SID 2 maps to;
			// with no ':', as in "5#trigger", the whole "trigger" is kept.
			port = port.substring(port.indexOf(':') + 1);
			// An SID missing from the map still gives the port, just no block name.
			if (name != null) {
				addAttribute(line, end + "Block", name);
			}
			addAttribute(line, end + "Port", port);
		}

		private void readSystem(ModelChild parent, String ref) throws SAXException {
			try {
				// Example: Ref "system_root" is read from /simulink/systems/system_root.xml.
				PackagePart part = pkg.getPart(PackagingURIHelper.createPartName("/simulink/systems/" + ref + ".xml"));
				if (part == null) {
					throw new SAXException("Missing system part " + ref + " in " + partName);
				}
				// The nested read adds the referenced system's nodes to the node that held the
				// reference, and its handler has its own SID maps.
				readXml(pkg, part, parent, af, settings);
			} catch (IOException | InvalidFormatException | ModelReadException e) {
				// Every error becomes a SAXException, which the outer readXml turns into a
				// ModelReadException naming the outer part.
				throw new SAXException(e);
			}
		}
	}

	/**
	 * Holds the top nodes of the package and hands their elements to the model.
	 */
	private final class TopFrame implements ModelChild {
		private final List<ModelChild> children = new ArrayList<>();

		@Override
		public void addChild(ModelChild child) {
			children.add(child);
		}

		@Override
		public void flush() {
			// Top nodes go to the model in the order they were added, with RefNode elements passed
			// to addRef.
			for (ModelChild child : children) {
				ModelElement node = child.getNode();
				if (node instanceof RefNode) {
					model.addRef((RefNode) node, child.getCount());
				} else {
					model.add(node, child.getCount());
				}
			}
		}

		@Override
		public int getCount() {
			// The frame reports the model's own count.
			return model.getCount();
		}

		@Override
		public String[] getKeys() {
			return new String[0];
		}

		@Override
		public void onAttribute(Attribute a) {
			// Top-level attributes are logged and otherwise ignored.
			log.error("Unexpected attribute at top level: " + a);
		}
	}

	@Override
	public String readVersion() throws ModelReadException {
		// Reads the whole package to get the version, which is null when the root has no Version
		// attribute.
		ElementSource loaded = load();
		Attribute a = loaded.getRoot().getAttribute("Version");
		return a == null ? null : a.getValue().getText();
	}

	@Override
	public ModelFormat getType() {
		return ModelFormat.SLX;
	}

	@Override
	public boolean isConverted() {
		return converted;
	}
}
