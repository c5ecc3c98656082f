/*
 * Represents a model file that a task works on, given as a File.
 */
package jaltalio;

import java.io.File;

/**
 * A model file that a task works on.
 */
public class Target {
	public Target(File file) {
	}
}
