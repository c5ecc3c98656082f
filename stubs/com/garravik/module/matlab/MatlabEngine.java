/*
 * Stand-in for MATLAB and Simulink, which these machines lack. It is not MATLAB: it answers the
 * few things the program's session code asks of a running MATLAB, working on .mdl text files:
 * load, open, save and close a model, read and set block parameters, add and delete blocks and lines,
 * highlight a block, draw a system in place of a screenshot, the current block (gcb) and the
 * current Stateflow objects (sfgco), workspace variables, setup scripts and commands (only
 * addpath and assignments of numbers and strings), and breaking library links of a model (the
 * libraries are .mdl files on the path or beside the model). A session is started for an installation folder (the program finds that
 * folder through its MATLAB settings) or attached to through a -jmi port number.
 */
package com.garravik.module.matlab;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatlabEngine {

	private static final Map<Object, MatlabEngine> SESSIONS = new HashMap<>();

	private final Map<String, Model> models = new LinkedHashMap<>();
	private final Map<String, Object> variables = new HashMap<>();
	private final Map<String, String> hilites = new HashMap<>();
	private final Map<String, Node> deleted = new HashMap<>();
	private final List<File> path = new ArrayList<>();
	private String currentBlock = "";
	private final List<Map<String, Object>> currentObjects = new ArrayList<>();

	private MatlabEngine(Object key) {
	}

	/** The session of the installation folder, started on first use. */
	public static synchronized MatlabEngine start(File root) throws IOException {
		if (root == null || !root.isDirectory())
			throw new IOException("No MATLAB installation in " + root);
		return SESSIONS.computeIfAbsent(root.getAbsoluteFile(), MatlabEngine::new);
	}

	/** The session serving the -jmi port, started on first use. */
	public static synchronized MatlabEngine attach(int port) throws IOException {
		if (port <= 0 || port > 65535)
			throw new IOException("Invalid port " + port);
		return SESSIONS.computeIfAbsent(port, MatlabEngine::new);
	}

	/** One loaded model: its file, its parsed text, and whether it is open in a window or changed. */
	static final class Model {
		File file;
		Node root;
		boolean open, dirty;
	}

	/** A "Name {" section of the file; items are child Nodes or String[]{key, rawValue}. */
	static final class Node {
		final String name;
		final List<Object> items = new ArrayList<>();
		Node(String name) {
			this.name = name;
		}
		String get(String k) {
			for (Object o : items)
				if (o instanceof String[] && ((String[]) o)[0].equals(k))
					return unquote(((String[]) o)[1]);
			return null;
		}
		void set(String k, String v) {
			String raw = v.matches("-?[0-9.]+|on|off|\\[.*\\]") ? v : "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
			for (Object o : items)
				if (o instanceof String[] && ((String[]) o)[0].equals(k)) {
					((String[]) o)[1] = raw;
					return;
				}
			items.add(new String[] { k, raw });
		}
		List<Node> nodes(String n) {
			List<Node> r = new ArrayList<>();
			for (Object o : items)
				if (o instanceof Node && ((Node) o).name.equals(n))
					r.add((Node) o);
			return r;
		}
		Node copy() {
			Node c = new Node(name);
			for (Object o : items)
				c.items.add(o instanceof Node ? ((Node) o).copy() : ((String[]) o).clone());
			return c;
		}
	}

	static String unquote(String raw) {
		if (!raw.startsWith("\""))
			return raw;
		StringBuilder sb = new StringBuilder();
		boolean in = false;
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '"')
				in = !in;
			else if (in && c == '\\' && i + 1 < raw.length()) {
				char n = raw.charAt(++i);
				sb.append(n == 'n' ? '\n' : n);
			} else if (in)
				sb.append(c);
		}
		return sb.toString();
	}

	static Node parse(List<String> lines) throws IOException {
		Node top = new Node("");
		List<Node> stack = new ArrayList<>();
		stack.add(top);
		String[] last = null;
		for (String line : lines) {
			String t = line.trim();
			Node cur = stack.get(stack.size() - 1);
			if (t.isEmpty() || t.startsWith("#"))
				continue;
			if (t.equals("}")) {
				if (stack.size() == 1)
					throw new IOException("Unbalanced '}'");
				stack.remove(stack.size() - 1);
				last = null;
			} else if (t.endsWith("{")) {
				Node n = new Node(t.substring(0, t.length() - 1).trim());
				cur.items.add(n);
				stack.add(n);
				last = null;
			} else if (t.startsWith("\"") && last != null) {
				last[1] = last[1] + "\n" + t;
			} else {
				String[] kv = t.split("\\s+", 2);
				last = new String[] { kv[0], kv.length > 1 ? kv[1] : "" };
				cur.items.add(last);
			}
		}
		return top;
	}

	static void write(Node n, String indent, StringBuilder out) {
		for (Object o : n.items) {
			if (o instanceof Node) {
				out.append(indent).append(((Node) o).name).append(" {\n");
				write((Node) o, indent + "  ", out);
				out.append(indent).append("}\n");
			} else {
				String[] kv = (String[]) o;
				out.append(indent).append(kv[0]).append("\t\t").append(kv[1].replace("\n", "\n" + indent + "  ")).append('\n');
			}
		}
	}

	// ---- models

	/** Loads the model file (load_system); returns the model name. */
	public synchronized String load(File file) throws IOException {
		String name = file.getName().replaceFirst("\\.[^.]*$", "");
		if (!models.containsKey(name)) {
			Model m = new Model();
			m.file = file;
			m.root = parse(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
			models.put(name, m);
		}
		return name;
	}

	/** Loads and shows the model (open_system). */
	public synchronized void open(File file) throws IOException {
		models.get(load(file)).open = true;
	}

	public synchronized boolean isLoaded(String model) {
		return models.containsKey(model);
	}

	public synchronized boolean isOpen(String model) {
		Model m = models.get(model);
		return m != null && m.open;
	}

	public synchronized boolean isDirty(String model) {
		Model m = models.get(model);
		return m != null && m.dirty;
	}

	public synchronized List<String> getDirtyModels() {
		List<String> r = new ArrayList<>();
		models.forEach((n, m) -> {
			if (m.dirty)
				r.add(n);
		});
		return r;
	}

	public synchronized File getFile(String model) {
		Model m = models.get(model);
		return m == null ? null : m.file;
	}

	/** Writes the model back to its file (save_system). */
	public synchronized void save(String model) throws IOException {
		save(model, model(model).file);
	}

	/** Writes the model to the file; it keeps its name and its own file. */
	public synchronized void save(String model, File file) throws IOException {
		Model m = model(model);
		StringBuilder sb = new StringBuilder();
		write(m.root, "", sb);
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		// The model is marked saved even when it was written to another file, and it keeps its
		// name and file; in Simulink, save_system under another name renames the loaded model to
		// that file.
		m.dirty = false;
	}

	public synchronized void close(String model) {
		models.remove(model);
	}

	private Model model(String name) throws IOException {
		Model m = models.get(name);
		if (m == null)
			throw new IOException("Model not loaded: " + name);
		return m;
	}

	/** The block at "model/a/b", or the model's top System for "model". */
	private Node find(String path) throws IOException {
		String[] seg = path.split("/");
		Node sys = model(seg[0]).root.nodes("Model").get(0).nodes("System").get(0);
		Node found = sys;
		for (int i = 1; i < seg.length; i++) {
			found = block(sys, seg[i]);
			if (found == null)
				throw new IOException("No block " + path);
			List<Node> inner = found.nodes("System");
			sys = inner.isEmpty() ? null : inner.get(0);
			if (sys == null && i < seg.length - 1)
				throw new IOException("No system below " + path);
		}
		return found;
	}

	/** The block of the system with the name; the last one when several have it. */
	private static Node block(Node system, String name) {
		Node found = null;
		for (Node b : system.nodes("Block"))
			if (name.equals(b.get("Name")))
				found = b;
		return found;
	}

	private static String parentOf(String path) {
		return path.substring(0, path.lastIndexOf('/'));
	}

	private static Node systemOf(Node n) {
		return n.name.equals("System") ? n : n.nodes("System").get(0);
	}

	public synchronized String getParam(String path, String param) throws IOException {
		return find(path).get(param);
	}

	/** set_param; marks the model changed, except for highlighting (HiliteAncestors), as Simulink does. */
	public synchronized void setParam(String path, String param, String value) throws IOException {
		find(path).set(param, value);
		if (!param.equals("HiliteAncestors"))
			model(path.split("/")[0]).dirty = true;
	}

	/** add_block: copies the block at source (of any loaded model) to the destination path. */
	public synchronized void addBlock(String source, String destination) throws IOException {
		Node copy = find(source).copy();
		copy.set("Name", destination.substring(destination.lastIndexOf('/') + 1));
		systemOf(find(parentOf(destination))).items.add(copy);
		model(destination.split("/")[0]).dirty = true;
	}

	/** delete_block; the block is kept so that restoreBlock (undo) can put it back. */
	public synchronized void deleteBlock(String path) throws IOException {
		Node b = find(path);
		systemOf(find(parentOf(path))).items.remove(b);
		deleted.put(path, b);
		model(path.split("/")[0]).dirty = true;
	}

	public synchronized void restoreBlock(String path) throws IOException {
		Node b = deleted.remove(path);
		if (b == null)
			throw new IOException("No deleted block " + path);
		systemOf(find(parentOf(path))).items.add(b);
		model(path.split("/")[0]).dirty = true;
	}

	/**
	 * add_line: copies the line (with its branches) that leaves the port of the block in the
	 * system fromSystem (of any loaded model) into toSystem, in place of any line at that port.
	 */
	public synchronized void addLine(String fromSystem, String toSystem, String srcBlock, String srcPort) throws IOException {
		Node line = line(systemOf(find(fromSystem)), srcBlock, srcPort);
		if (line == null)
			throw new IOException("No line from " + fromSystem + "/" + srcBlock + " port " + srcPort);
		Node to = systemOf(find(toSystem));
		to.items.remove(line(to, srcBlock, srcPort));
		to.items.add(line.copy());
		model(toSystem.split("/")[0]).dirty = true;
	}

	/** delete_line of the line leaving the port; it is kept so that restoreLine (undo) can put it back. */
	public synchronized void deleteLine(String system, String srcBlock, String srcPort) throws IOException {
		Node sys = systemOf(find(system));
		Node line = line(sys, srcBlock, srcPort);
		if (line == null)
			throw new IOException("No line from " + system + "/" + srcBlock + " port " + srcPort);
		sys.items.remove(line);
		deleted.put(system + "/" + srcBlock + ":" + srcPort, line);
		model(system.split("/")[0]).dirty = true;
	}

	/** Puts back the line deleteLine took last from the port, in place of any line there now. */
	public synchronized void restoreLine(String system, String srcBlock, String srcPort) throws IOException {
		Node line = deleted.remove(system + "/" + srcBlock + ":" + srcPort);
		if (line == null)
			throw new IOException("No deleted line from " + system + "/" + srcBlock + " port " + srcPort);
		Node sys = systemOf(find(system));
		sys.items.remove(line(sys, srcBlock, srcPort));
		sys.items.add(line);
		model(system.split("/")[0]).dirty = true;
	}

	private static Node line(Node system, String srcBlock, String srcPort) {
		for (Node l : system.nodes("Line"))
			if (srcBlock.equals(l.get("SrcBlock")) && srcPort.equals(l.get("SrcPort")))
				return l;
		return null;
	}

	/** hilite_system; a null colour removes the highlight. */
	public synchronized void hilite(String path, String color) throws IOException {
		find(path);
		if (color == null)
			hilites.remove(path);
		else
			hilites.put(path, color);
	}

	/**
	 * print -s{system} -dsvg: the stand-in has no Simulink graphics, so it writes its own plain
	 * drawing of the system: each block a box at its Position with its name, filled yellow when
	 * highlighted (hilite_system or HiliteAncestors), and each line a straight segment between
	 * its blocks. The picture starts at its top-left corner; the watermark text marks where the
	 * model's origin lies in it.
	 */
	public synchronized void print(String system, File out) throws IOException {
		Node found = find(system);
		if (!found.name.equals("System") && found.nodes("System").isEmpty())
			throw new IOException("Not a system: " + system);
		Node sys = systemOf(found);
		Map<String, int[]> boxes = new HashMap<>();
		StringBuilder body = new StringBuilder();
		int[] view = { Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0 };
		for (Node b : sys.nodes("Block")) {
			String pos = b.get("Position");
			if (pos == null)
				continue;
			String[] v = pos.replaceAll("[\\[\\] ]", "").split(",");
			int[] p = { Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]) };
			boxes.put(b.get("Name"), p);
			for (int i = 0; i < 4; i++)
				view[i] = i < 2 ? Math.min(view[i], p[i]) : Math.max(view[i], p[i]);
			String h = hilites.getOrDefault(system + "/" + b.get("Name").replace("/", "//"), b.get("HiliteAncestors"));
			boolean lit = h != null && !h.equals("none") && !h.equals("off");
			body.append(String.format("<rect x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" fill=\"%s\" stroke=\"black\"/>%n",
					p[0], p[1], p[2] - p[0], p[3] - p[1], lit ? "yellow" : "white"));
			body.append(String.format("<text x=\"%d\" y=\"%d\" font-size=\"10\" text-anchor=\"middle\">%s</text>%n",
					(p[0] + p[2]) / 2, p[3] + 12, b.get("Name").replace("&", "&amp;").replace("<", "&lt;")));
		}
		for (Node l : sys.nodes("Line"))
			printLine(l, boxes.get(l.get("SrcBlock")), boxes, body);
		if (boxes.isEmpty())
			view = new int[] { 0, 0, 100, 100 };
		int x = view[0] - 10, y = view[1] - 10, w = view[2] - view[0] + 20, h = view[3] - view[1] + 30;
		Files.writeString(out.toPath(), String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" viewBox=\"0 0 %d %d\">%n"
				+ "<g transform=\"translate(%d,%d)\">%n%s</g>%n"
				+ "<g transform=\"matrix(1,0,0,1,%d,%d)\"><text font-size=\"1\" fill=\"none\">SIMDIFF_WATERMARK</text></g>%n</svg>%n",
				w, h, w, h, -x, -y, body, -x, -y), StandardCharsets.UTF_8);
	}

	private static void printLine(Node line, int[] src, Map<String, int[]> boxes, StringBuilder body) {
		int[] dst = boxes.get(line.get("DstBlock"));
		if (src != null && dst != null)
			body.append(String.format("<line x1=\"%d\" y1=\"%d\" x2=\"%d\" y2=\"%d\" stroke=\"black\"/>%n",
					src[2], (src[1] + src[3]) / 2, dst[0], (dst[1] + dst[3]) / 2));
		for (Node branch : line.nodes("Branch"))
			printLine(branch, src, boxes, body);
	}

	// ---- selection

	/** Selects a block in its window, as a user would; gcb then returns its path. */
	public synchronized void selectBlock(String path) throws IOException {
		find(path);
		currentBlock = path;
	}

	public synchronized String gcb() {
		return currentBlock;
	}

	/**
	 * Selects the Stateflow object with the id in the chart block, as a user would; sfgco then
	 * returns it. Its properties are those of the object's section (labelString as LabelString,
	 * name as Name), with Class ("Stateflow.State", ...), Path and Chart.Path (the chart block), SSIdNumber and,
	 * for a transition, Source and Destination.
	 */
	public synchronized void selectStateflow(String chartPath, int id) throws IOException {
		find(chartPath);
		currentObjects.clear();
		Map<String, Object> o = sfObject(chartPath, String.valueOf(id));
		if (o != null)
			currentObjects.add(o);
	}

	private Map<String, Object> sfObject(String chartPath, String id) throws IOException {
		for (Node sf : model(chartPath.split("/")[0]).root.nodes("Stateflow"))
			for (Object o : sf.items)
				if (o instanceof Node && id.equals(((Node) o).get("id"))) {
					Node n = (Node) o;
					Map<String, Object> props = new HashMap<>();
					String kind = n.name.substring(0, 1).toUpperCase() + n.name.substring(1);
					props.put("Class", "Stateflow." + kind);
					props.put("Path", chartPath);
					props.put("Chart", Map.of("Path", chartPath));
					props.put("SSIdNumber", n.get("ssIdNumber") == null ? id : n.get("ssIdNumber"));
					String label = n.get("labelString");
					props.put("LabelString", label == null ? "" : label);
					props.put("Name", n.get("name") != null ? n.get("name") : label == null ? "" : label.split("\n")[0]);
					for (String[] end : new String[][] { { "src", "Source" }, { "dst", "Destination" } })
						for (Node e : n.nodes(end[0]))
							if (e.get("id") != null)
								props.put(end[1], sfObject(chartPath, e.get("id")));
					return props;
				}
		return null;
	}

	// ---- workspace

	/** Evaluates "var = sfgco" into the variable. */
	public synchronized void sfgco(String var) {
		variables.put(var, new ArrayList<>(currentObjects));
	}

	/** Assigns the value of an expression "var(i).Prop.Prop" or "var.Prop" to a variable. */
	public synchronized void assign(String var, String expression) throws IOException {
		variables.put(var, value(expression));
	}

	/** The value of an expression as above; null for an empty one. */
	public synchronized Object value(String expression) throws IOException {
		String[] parts = expression.split("\\.");
		String head = parts[0];
		int index = 0;
		if (head.endsWith(")")) {
			index = Integer.parseInt(head.substring(head.indexOf('(') + 1, head.length() - 1)) - 1;
			head = head.substring(0, head.indexOf('('));
		}
		if (!variables.containsKey(head))
			throw new IOException("Undefined variable " + head);
		Object v = variables.get(head);
		if (v instanceof List)
			v = ((List<?>) v).isEmpty() ? null : ((List<?>) v).get(index);
		for (int i = 1; i < parts.length && v != null; i++)
			v = ((Map<?, ?>) v).get(parts[i]);
		return v;
	}

	/** numel(var): the number of objects of a list variable, 1 for any other, 0 if undefined. */
	public synchronized int count(String var) {
		Object v = variables.get(var);
		// An undefined name counts 0 here, whereas numel of an undefined variable is an error in
		// MATLAB.
		return v instanceof List ? ((List<?>) v).size() : v == null ? 0 : 1;
	}

	/** who: the names of the variables. */
	public synchronized List<String> who() {
		return new ArrayList<>(variables.keySet());
	}

	public synchronized boolean hasVariable(String var) {
		return variables.containsKey(var);
	}

	/** class(var): "double", "char", "cell", "handle" for Stateflow objects. */
	public synchronized String classOf(String var) {
		Object v = variables.get(var);
		// An undefined name gives double here, whereas class of an undefined variable is an error
		// in MATLAB; any list, such as an sfgco result, gives cell.
		return v instanceof String ? "char" : v instanceof Number ? "double" : v instanceof List ? "cell" : v instanceof Map ? "handle" : "double";
	}

	public synchronized void clear(String var) {
		variables.remove(var);
	}

	// ---- setup scripts and library links

	/** run(script): evaluates the commands of the script file. */
	public synchronized void run(File script) throws IOException {
		eval(Files.readString(script.toPath(), StandardCharsets.UTF_8));
	}

	/**
	 * Evaluates commands separated by ';' or new lines: addpath('folder') adds to the path, and
	 * name = 'text' or name = number assigns a variable; anything else is refused.
	 */
	public synchronized void eval(String commands) throws IOException {
		// The split on ';' and new lines ignores quotes, so x = 'a;b' becomes the commands x = 'a
		// and b', and the first is refused; MATLAB reads 'a;b' as one string.
		for (String command : commands.split("[;\\n]")) {
			// Everything from the first % is dropped, inside quotes too, so x = '50%' loses its
			// closing quote and is refused, while MATLAB keeps a % within a string literal.
			String c = command.replaceAll("%.*", "").trim();
			java.util.regex.Matcher m;
			if (c.isEmpty())
				continue;
			if ((m = java.util.regex.Pattern.compile("addpath\\s*\\(\\s*'([^']*)'\\s*\\)").matcher(c)).matches())
				path.add(0, new File(m.group(1)));
			else if ((m = java.util.regex.Pattern.compile("(\\w+)\\s*=\\s*'([^']*)'").matcher(c)).matches())
				variables.put(m.group(1), m.group(2));
			else if ((m = java.util.regex.Pattern.compile("(\\w+)\\s*=\\s*(-?[0-9.]+(?:e-?[0-9]+)?)").matcher(c)).matches())
				variables.put(m.group(1), Double.valueOf(m.group(2)));
			else
				throw new IOException("The MATLAB stand-in cannot evaluate: " + c);
		}
	}

	/**
	 * Breaks the library links of the model: each Reference block becomes a copy of the library
	 * block its SourceBlock names, keeping its name and position, and so on in the copies.
	 */
	public synchronized void breakLinks(String model) throws IOException {
		Model m = model(model);
		breakLinks(m.root.nodes("Model").get(0).nodes("System").get(0), m.file.getParentFile());
		m.dirty = true;
	}

	private void breakLinks(Node system, File folder) throws IOException {
		for (Node block : system.nodes("Block")) {
			if ("Reference".equals(block.get("BlockType"))) {
				Node source = libraryBlock(block.get("SourceBlock"), folder);
				String name = block.get("Name");
				String position = block.get("Position");
				block.items.clear();
				block.items.addAll(source.copy().items);
				block.set("Name", name);
				if (position != null)
					block.set("Position", position);
			}
			for (Node inner : block.nodes("System"))
				breakLinks(inner, folder);
		}
	}

	/** The block "library/a/b" of the library file found beside the model or on the path. */
	private Node libraryBlock(String sourceBlock, File folder) throws IOException {
		String[] seg = sourceBlock.split("/");
		List<File> folders = new ArrayList<>(path);
		folders.add(folder);
		for (File dir : folders) {
			File file = new File(dir, seg[0] + ".mdl");
			if (!file.isFile())
				continue;
			Node sys = parse(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)).nodes("Library").get(0).nodes("System").get(0);
			Node found = null;
			for (int i = 1; i < seg.length; i++) {
				found = block(sys, seg[i]);
				if (found == null)
					break;
				sys = found.nodes("System").isEmpty() ? null : found.nodes("System").get(0);
			}
			if (found != null)
				return found;
		}
		throw new IOException("No library block " + sourceBlock);
	}
}
