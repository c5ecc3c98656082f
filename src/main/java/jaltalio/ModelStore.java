/*
 * Wraps a MatlabEngine for one MATLAB session and turns each IOException it raises into a
 * ModelException naming the action and target. Models are addressed by the name returned from open
 * or load. Two pieces of state are kept. lastModified is refreshed by every parameter, block or
 * line edit. A per-model output file is used by save until close drops it. Workspace variable and
 * Stateflow selection queries go straight to the engine.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.garravik.module.matlab.MatlabEngine;

/**
 * The program's side of an open MATLAB session, through which models are opened, highlighted,
 * changed and saved, and the current selection and workspace variables are read. Every failure of
 * the session is a ModelException.
 */
public class ModelStore {
	private final MatlabEngine engine;
	/**
	 * Starts at construction time; only the set, add, delete and restore methods move it forward.
	 */
	private Date lastModified = new Date();
	/** The output files models are saved to in place of their own files, by model name. */
	private final Map<String, File> outputs = new HashMap<String, File>();

	public ModelStore(MatlabEngine engine) {
		this.engine = engine;
	}

	/**
	 * @return when a model was last changed through this session
	 */
	public Date getLastModified() {
		return lastModified;
	}

	/**
	 * Loads the model file and shows it.
	 *
	 * @return the model name
	 */
	public String open(File model) throws ModelException {
		try {
			engine.open(model);
			// The name comes from the file name, not from the engine as in load.
			return ModelPaths.normalize(model);
		} catch (IOException e) {
			throw new ModelException("Unable to open " + model, e);
		}
	}

	/**
	 * Loads the model file without showing it.
	 *
	 * @return the model name
	 */
	public String load(File model) throws ModelException {
		try {
			// Here the engine's own name for the model is returned.
			return engine.load(model);
		} catch (IOException e) {
			throw new ModelException("Unable to load " + model, e);
		}
	}

	/**
	 * @return the file of a loaded model, or null
	 */
	public File getFile(String model) {
		return engine.getFile(model);
	}

	public boolean isLoaded(String model) {
		return engine.isLoaded(model);
	}

	public boolean isOpen(String model) {
		return engine.isOpen(model);
	}

	public boolean isOpenInSystem(String model) throws ModelException {
		// Same engine check as isOpen.
		return engine.isOpen(model);
	}

	/**
	 * @return the names of the loaded models with unsaved changes
	 */
	public java.util.List<String> getDirtyModels() {
		return engine.getDirtyModels();
	}

	public boolean isDirty(String model) {
		return engine.isDirty(model);
	}

	/**
	 * @return true if the model's file changed on disk after the time
	 */
	public boolean isModifiedSince(ModelRef model, Date time) {
		// Compares the file's modification time in milliseconds with the given time; a missing
		// file reports 0 and so counts as unmodified.
		return model.getFile().lastModified() > time.getTime();
	}

	/**
	 * Saves the model to the output file from now on, until it is closed; its own file stays as
	 * it is.
	 */
	public void setOutput(String model, File output) {
		outputs.put(model, output);
	}

	/**
	 * Saves the model to its output file, or to its own file when it has none.
	 */
	public void save(String model) throws ModelException {
		try {
			// No entry, because none was set or close removed it, means the model's own file.
			File output = outputs.get(model);
			if (output == null)
				engine.save(model);
			else
				engine.save(model, output);
		} catch (IOException e) {
			throw new ModelException("Unable to save " + model, e);
		}
	}

	/**
	 * Closes the model; flags other than 0 are not supported and discard changes the same way.
	 */
	public void close(String model, int flags) {
		// The output entry is dropped so a later save after reopening goes to the model's own
		// file; flags are never read.
		outputs.remove(model);
		engine.close(model);
	}

	public String getParameter(String path, String name) throws ModelException {
		try {
			// Splits off any index. For path "s(2)" and name "Name" the head is "s". If s is a
			// workspace variable, the value of "s(2).Name" is read and null becomes "". Otherwise
			// the path is taken as a block and its parameter read.
			int dot = path.indexOf('(');
			String head = dot < 0 ? path : path.substring(0, dot);
			if (engine.hasVariable(head)) {
				Object v = engine.value(path + "." + name);
				return v == null ? "" : v.toString();
			}
			return engine.getParam(path, name);
		} catch (IOException e) {
			throw new ModelException("Unable to read " + name + " of " + path, e);
		}
	}

	public void setParameter(String path, String name, String value) throws ModelException {
		try {
			engine.setParam(path, name, value);
			// Stamped only after the engine call returns, so a failed edit leaves the time
			// unchanged.
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to set " + name + " of " + path, e);
		}
	}

	public void addBlock(String source, String destination) throws ModelException {
		try {
			engine.addBlock(source, destination);
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to add " + destination, e);
		}
	}

	public void deleteBlock(String path) throws ModelException {
		try {
			engine.deleteBlock(path);
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to delete " + path, e);
		}
	}

	/**
	 * Copies the line leaving the port of the block in fromSystem into toSystem, in place of any
	 * line there.
	 */
	public void addLine(String fromSystem, String toSystem, String srcBlock, String srcPort) throws ModelException {
		try {
			engine.addLine(fromSystem, toSystem, srcBlock, srcPort);
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to add the line from " + srcBlock + " to " + toSystem, e);
		}
	}

	public void deleteLine(String system, String srcBlock, String srcPort) throws ModelException {
		try {
			engine.deleteLine(system, srcBlock, srcPort);
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to delete the line from " + srcBlock + " in " + system, e);
		}
	}

	/**
	 * Puts back the line deleteLine took last from the port.
	 */
	public void restoreLine(String system, String srcBlock, String srcPort) throws ModelException {
		try {
			engine.restoreLine(system, srcBlock, srcPort);
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to restore the line from " + srcBlock + " in " + system, e);
		}
	}

	/**
	 * Puts back a block deleted through this session.
	 */
	public void restoreBlock(String path) throws ModelException {
		try {
			engine.restoreBlock(path);
			lastModified = new Date();
		} catch (IOException e) {
			throw new ModelException("Unable to restore " + path, e);
		}
	}

	/**
	 * Writes a picture of the system (a model or a subsystem block path) to the SVG file.
	 */
	public void print(String system, File file) throws ModelException {
		try {
			engine.print(system, file);
		} catch (IOException e) {
			throw new ModelException("Unable to print " + system, e);
		}
	}

	/**
	 * @return the path of the current block (gcb), "" when none is selected
	 */
	public String getCurrentBlock() throws ModelException {
		return engine.gcb();
	}

	/**
	 * @return true if the session can answer the query
	 */
	public boolean supports(QueryKind kind) {
		// Every query kind is reported as supported.
		return true;
	}

	/**
	 * Assigns the current Stateflow objects (sfgco) to the variable.
	 */
	public void evaluate(String variable) throws ModelException {
		engine.sfgco(variable);
	}

	/**
	 * @return the number of elements of the variable
	 */
	public int getCount(String variable) throws ModelException {
		return engine.count(variable);
	}

	/**
	 * @return the class of a Stateflow object expression, or the BlockType of a block
	 */
	public String getBlockType(String path) throws ModelException {
		// A path with no '/' (a variable holding a Stateflow object) asks for Class; "m/Gain" asks
		// for BlockType. Both go through getParameter, so the first takes its variable branch.
		return getParameter(path, path.indexOf('/') < 0 ? "Class" : "BlockType");
	}

	public void assign(String variable, String expression) throws ModelException {
		try {
			engine.assign(variable, expression);
		} catch (IOException e) {
			throw new ModelException(e);
		}
	}

	public String getValue(String variable) throws ModelException {
		try {
			Object v = engine.value(variable);
			// A null value becomes "", so isEmpty is the way to tell an unset value from an empty
			// string.
			return v == null ? "" : v.toString();
		} catch (IOException e) {
			throw new ModelException(e);
		}
	}

	public boolean isEmpty(String variable) throws ModelException {
		try {
			return engine.value(variable) == null;
		} catch (IOException e) {
			throw new ModelException(e);
		}
	}

	/**
	 * @return the names of the base workspace variables (who)
	 */
	public java.util.List<String> getVariables() {
		return engine.who();
	}

	public boolean hasVariable(String variable) {
		return engine.hasVariable(variable);
	}

	public String getVariableClass(String variable) {
		return engine.classOf(variable);
	}

	public void clearVariable(String variable) throws ModelException {
		engine.clear(variable);
	}

	/**
	 * Runs a setup in the session: the script file, or the commands.
	 */
	public void runSetup(ResourceRef setup) throws ModelException {
		try {
			// File setups run the script at the path; any other kind passes the path text to eval
			// as commands.
			if (setup.getKind() == ResourceKind.File)
				engine.run(new File(setup.getPath()));
			else
				engine.eval(setup.getPath());
		} catch (IOException e) {
			throw new ModelException("Unable to run the setup " + setup.getPath(), e);
		}
	}

	/**
	 * Breaks the library links of the loaded model: linked blocks become copies of their library
	 * blocks.
	 */
	public void breakLinks(String model) throws ModelException {
		try {
			// Does not stamp lastModified, unlike the block and line edits.
			engine.breakLinks(model);
		} catch (IOException e) {
			throw new ModelException("Unable to break the library links of " + model, e);
		}
	}
}
