/*
 * Lists the content kinds of Simulink package parts, each paired with its MIME type string.
 * toString returns that string, so string concatenation or String.valueOf gives the MIME type
 * instead of the constant name.
 */
package jaltalio;

/**
 * Different content types of parts used by Simulink, given as MIME types.
 */
enum ContentType {
	MWCoreProperties("application/vnd.mathworks.package.coreProperties+xml"),
	MWCorePropertiesExtension("application/vnd.mathworks.package.corePropertiesExtension+xml"),
	MDL_XML("application/vnd.mathworks.simulink.mdl+xml"),
	MDL_JSON("application/vnd.mathworks.simulink.mdl+json"),
	Stateflow ("application/vnd.mathworks.stateflow.machine+xml"),
	ConfigSet_XML ("application/vnd.mathworks.simulink.configSet+xml"),
	ConfigSet_JSON ("application/vnd.mathworks.simulink.configSet+json"),
	ConfigSetInfo_XML ("application/vnd.mathworks.simulink.configSetInfo+xml"),
	ConfigSetInfo_JSON ("application/vnd.mathworks.simulink.configSetInfo+json"),	
	GraphicalInterface ("application/vnd.mathworks.simulink.graphicalInterface+xml"),
	HarnessInfo ("application/vnd.mathworks.simulink.harnessInfo+xml"),
	Chart ("application/vnd.mathworks.stateflow.chart+xml"),
	ModelUserData ("application/vnd.mathworks.matlab.mxarray+binary"),
	/**
	 * This value has a wildcard subtype, so an exact string comparison with a concrete type such
	 * as image/png does not equal it.
	 */
	IMAGE ("image/*"),
	TEXT ("text/plain");
	
	final String mimeType;
	
	ContentType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	@Override
	public String toString() {
		return mimeType;
	}
}
