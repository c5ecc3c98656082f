package jaltalio;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The files where the comparison of MATLAB workspace variables leaves its results: one for the
 * base workspace and one for the model workspace, in the temporary folder.
 */
public class WorkspaceResults {

	private WorkspaceResults() {
	}

	public static File getBaseFile() {
		return new File(System.getProperty("java.io.tmpdir"), "WSDiff_baseWS.xml");
	}

	public static File getModelFile() {
		return new File(System.getProperty("java.io.tmpdir"), "WSDiff_modelWS.xml");
	}

	/**
	 * Runs each side's Compare Workspace setup (null for none) in a cleared base workspace and
	 * writes the variables it leaves, with their value on each side, to the base file:
	 * {@code <workspace><variable name="..." left="..." right="..." base="..."/></workspace>}, a
	 * side that lacks the variable without its attribute, base only in a three-way comparison.
	 */
	static void compare(ModelStore store, TreeTriple setups, boolean threeWay) throws ModelException, IOException {
		Map<String, Map<String, String>> variables = new TreeMap<>();
		read(store, setups.getTarget(), "left", variables);
		read(store, setups.getContributor(), "right", variables);
		if (threeWay)
			read(store, setups.getBase(), "base", variables);
		try {
			XmlFiles.write(XMLOutputFactory.newFactory(), getBaseFile(), writer -> {
				XMLStreamWriter out = new XmlIndentingWriter(writer, "\n", "  ");
				out.writeStartDocument("UTF-8", "1.0");
				out.writeStartElement("workspace");
				for (Map.Entry<String, Map<String, String>> variable : variables.entrySet()) {
					out.writeEmptyElement("variable");
					out.writeAttribute("name", variable.getKey());
					for (Map.Entry<String, String> side : variable.getValue().entrySet())
						out.writeAttribute(side.getKey(), side.getValue());
				}
				out.writeEndElement();
				out.writeEndDocument();
			});
		} catch (XMLStreamException e) {
			throw new IOException("Unable to write " + getBaseFile(), e);
		}
	}

	private static void read(ModelStore store, ResourceRef setup, String side, Map<String, Map<String, String>> variables)
			throws ModelException {
		for (String name : store.getVariables())
			store.clearVariable(name);
		if (setup != null)
			store.runSetup(setup);
		for (String name : store.getVariables())
			variables.computeIfAbsent(name, k -> new TreeMap<>()).put(side, store.getValue(name));
	}
}
