/*
 * Adds nothing to InMemoryModelFile; the name and bytes are passed straight through.
 */
package jaltalio;

/**
 * A model package built in memory from another file.
 */
public class InMemoryMeta extends InMemoryModelFile {

	public InMemoryMeta(String name, byte[] bytes) {
		super(name, bytes);
	}
}
