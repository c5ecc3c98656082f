/*
 * Callbacks before and after loading or saving an IniFile, each given that file.
 */
package jaltalio;

/**
 * Told before and after an {@link IniFile} is loaded or saved.
 */
public interface IniListener {
	void beforeLoad(IniFile file);

	void afterLoad(IniFile file);

	void beforeSave(IniFile file);

	void afterSave(IniFile file);
}
