/*
 * Represents one named, typed setting that is stored as a string in its owner IniFile's
 * properties. It registers itself in owner.entries when constructed, converts through its
 * EntrySchema on each read and write, and notifies its listeners after each write.
 */
package jaltalio;

import java.util.HashSet;

public class ConfigProperty {
	final IniFile owner;
	final String key;
	private final EntrySchema converter;
	private final Object defaultValue;
	private String label;
	private final HashSet listeners;
	/**
	 * Both checks run before owner.entries is touched, so a null or already registered name throws
	 * and leaves the registry unchanged; the first property under a name keeps it.
	 */
	ConfigProperty(IniFile owner, EntrySchema converter, String name, Object defaultValue) {
		this.owner = owner;
		this.listeners = new HashSet();
		if (name == null)
			throw new IllegalArgumentException("name is null");
		
		this.converter = converter;
		key = name;
		this.defaultValue = defaultValue;
		if (owner.entries.containsKey(name))
			throw new IllegalArgumentException("a property with the name \"" + name + "\" has already been registered");
			
		owner.entries.put(name, this);
	}
	
	public String getKey() {
		return key;
	}
	
	public boolean hasValue() {
		return owner.properties.getProperty(key) != null;
	}
	
	/**
	 * An absent key or a string that parse rejects with any exception both give the default, so
	 * callers never see a parse failure.
	 */
	public Object getValue() {
		String value = owner.properties.getProperty(key);
		if (value == null) {
			return defaultValue;
		} else {
			try {
				return converter.parse(value);
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}
	
	/**
	 * The old value is read before the write so listeners get both sides of the change. Null
	 * removes the key, so later reads return the default. The new value is read back through
	 * getValue, so listeners see the parsed form. The method returns true in every case.
	 */
	public boolean setValue(Object value) {
		Object oldValue = getValue();
		if (value == null) {
			owner.properties.remove(key);
			fireChanged(oldValue, null);
		} else {
			owner.properties.setProperty(key, converter.format(value));
			fireChanged(oldValue, getValue());
		}
		return true;
	}
	
	public Object getDefault() {
		return defaultValue;
	}
	
	/**
	 * With a null default this removes the key instead of storing a formatted value.
	 */
	public void reset() {
		setValue(defaultValue);
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void addListener(PropertyListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Listeners are copied to an array first, so one that adds listeners while being notified does
	 * not disturb the loop. Listeners are notified even when the old and new values are equal.
	 */
	void fireChanged(Object oldValue, Object newValue) {
		PropertyListener listeners[] = (PropertyListener[])this.listeners.toArray(new PropertyListener[this.listeners.size()]);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].propertyChanged(this, oldValue, newValue);
	}
}
