/*
 * Provides fixed names for the block diagram parts of an OPC package, and a check on whether a
 * part holds diagram content. The check compares the part name in lower case against the block
 * diagram and bddefaults names, in XML or JSON form, and against a systems prefix.
 */
package jaltalio;

import java.util.Locale;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;

class SimulinkPartNames {
	protected static final PackagePartName BLOCKDIAGRAM_XML_PART = createPartName("/simulink/blockdiagram.xml");
	protected static final PackagePartName BLOCKDIAGRAM_JSON_PART = createPartName("/simulink/blockdiagram.json");

	/**
	 * Turns the checked exception into an unchecked one because this runs in static field
	 * initializers; a failure there stops the class from initializing.
	 */
	private static PackagePartName createPartName(String name) {
		try {
			return PackagingURIHelper.createPartName(name);
		}
		catch(InvalidFormatException e) {
			throw new RuntimeException("Unexpected exception while initializing Mathworks PackagePartName: " + name, e);
		}
	}

	private static boolean isDiagramPart(PackagePart part) {
		// Lowercasing with Locale.ROOT makes the match ignore case without depending on the
		// default locale; for example, /Simulink/BlockDiagram.XML matches.
		String name = part.getPartName().getName().toLowerCase(Locale.ROOT);
		if (name == null) {
			return false;
		} else if (name.startsWith("/simulink/systems/system_")) {
			return true;
		} else if ("/simulink/blockdiagram.xml".equals(name) || "/simulink/blockdiagram.json".equals(name)) {
			return true;
		} else if ("/simulink/bddefaults.xml".equals(name) || "/simulink/bddefaults.json".equals(name)) {
			return true;
		} else {
			return false;
		}
	}	
}
