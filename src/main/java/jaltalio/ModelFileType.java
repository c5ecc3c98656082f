package jaltalio;

import com.garravik.module.util.FileNames;

/**
 * Identifies the kind of file
 * 
 * 
 */
public enum ModelFileType {
	MDL, SLX;

	/**
	 * Converts the string to a constant
	 * 
	 * @param text
	 * @return The modelFile constant
	 */
	public static ModelFileType fromString(String text) {
		// The extension is compared case-insensitively; anything but mdl or slx gives null.
		String tmp = FileNames.getExtension(text).toLowerCase();
		if ("mdl".equals(tmp)) {
			return MDL;
		} else if ("slx".equals(tmp)) {
			return SLX;
		}
		return null;
	}

	/**
	 * Returns the lowercase name of the type of file
	 * 
	 * @return
	 */
	public String getName() {
		return this.toString().toLowerCase();
	}

	/**
	 * Returns the file extension for the type of file
	 * 
	 * @return
	 */
	public String getExtension() {
		// E.g. SLX gives ".slx".
		return "." + this.getName();
	}

}
