/*
 * Turns a parsed JSON package part into a tree of ConfigSettingsNode nodes whose leaves are
 * attributes made by the given factory. BlockDiagram is renamed Model, classed objects become
 * Object nodes and array objects become Array nodes. parseRoot picks the shape of the top object,
 * and the private parse methods then recurse through objects, arrays and values. createNode pushes
 * each node on the shared stack and finishNode pops and builds it, so a child is always built
 * before its parent. Reserved keys are turned into dedicated leaves such as $ClassName or Type
 * rather than being copied as properties.
 */
package jaltalio;

import java.util.LinkedList;

final class JsonPackageParser {
    private final AttributeFactory factory;
    private final String modelName;
    private final String pathName;

    /**
     * modelName becomes the Name leaf of Model, Library and Subsystem nodes, and pathName is the
     * location every node records.
     */
    JsonPackageParser(AttributeFactory factory, String modelName, String pathName) {
        this.factory = factory;
        this.modelName = modelName;
        this.pathName = pathName;
    }

    /**
     * Three root shapes are accepted. The first is an object that names itself by
     * _mw_element_name, where a ConfigSet with _object_class gets an extra Object level. The
     * others are an object with exactly one key whose value is an object or an array. Anything
     * else, including a single scalar key or an empty object, throws.
     */
    ModelChild parseRoot(LinkedList stack, ModelChild parent, JsonObject json) throws ModelReadException {
        if (json.hasField("_mw_element_name")) {
            String name = mapBlockDiagram(json.getString("_mw_element_name"));
            if (json.hasField("_object_class") && "ConfigSet".equals(name)) {
                return parseConfigSet(stack, parent, json);
            }
            return parseNamedObject(stack, parent, name, json, json.getEntry("_mw_element_name").line);
        }

        if (json.size() == 1) {
            JsonProperty p = json.firstEntry();
            String name = mapBlockDiagram(p.name);
            if (p.value instanceof JsonObject) {
                return parseNamedObject(stack, parent, name, (JsonObject) p.value, p.line);
            }
            if (p.value instanceof JsonArray) {
                return parseObjectList(stack, parent, name, (JsonArray) p.value, json.offset, json.line);
            }
        }

        throw new ModelReadException("Unexpected JSON package part root");
    }

    private ModelChild parseConfigSet(LinkedList<ModelChild> stack, ModelChild parent, JsonObject json)
            throws ModelReadException {
        // The ConfigSet node wraps one Object node that holds $ClassName and the properties, and
        // the position of the _object_class entry is passed for that inner node.
        ConfigSettingsNode node = createNode(stack, parent, "ConfigSet", json.offset, json.line);
        JsonProperty cls = json.getEntry("_object_class");
        parseObjectWithClass(stack, node, null, 0, json, cls.line, cls.column);
        finishNode(stack, node);
        return node;
    }

    private ModelChild parseObjectList(LinkedList<ModelChild> stack, ModelChild parent, String name,
            JsonArray array, int offset, int line) throws ModelReadException {
        ConfigSettingsNode node = createNode(stack, parent, name, offset, line);
        // Under ConfigSetInfo every object item becomes a ConfigSet node. Elsewhere an item is
        // named by its mapped _mw_element_name, or Object when that is absent. Non-object items
        // become Cell leaves holding their JSON text.
        String childName = "ConfigSetInfo".equals(name) ? "ConfigSet" : null;
        for (int i = 0; i < array.size(); i++) {
            JsonNode child = array.get(i);
            if (child instanceof JsonObject) {
                JsonObject object = (JsonObject) child;
                String objName = childName;
                if (objName == null) {
                    objName = object.hasField("_mw_element_name") ? mapBlockDiagram(
                            object.getString("_mw_element_name")) : "Object";
                }
                parseNamedObject(stack, node, objName, object, elementLine(object, object.offset));
            } else {
                addLeaf(node, "Cell", formatJson(child), child.offset);
            }
        }
        finishNode(stack, node);
        return node;
    }

    private ModelChild parseNamedObject(LinkedList<ModelChild> stack, ModelChild parent, String name,
            JsonObject object, int nameLine) throws ModelReadException {
        ConfigSettingsNode node = createNode(stack, parent, name, object.offset, object.line);
        // Name is added before the properties so that it is the first leaf. A BlockDiagram element
        // arrives here already mapped to Model, so it gets the Name too.
        if (isNamedModel(name)) {
            addLeaf(node, "Name", modelName, nameLine);
        }
        parseProperties(stack, node, object);
        finishNode(stack, node);
        return node;
    }

    private ModelChild parseObjectWithClass(LinkedList<ModelChild> stack, ModelChild parent, String propName,
            int propLine, JsonObject object, int objectOffset, int objectLine) throws ModelReadException {
        ConfigSettingsNode node = createNode(stack, parent, "Object", objectOffset, objectLine);
        // A present but null _id or _object_class adds no leaf. These $-prefixed leaves come
        // before the ordinary properties.
        if (object.hasField("_id") && !object.isMissingOrNull("_id")) {
            addLeaf(node, "$ObjectID", formatJson(object.getNode("_id")), object.getEntry("_id").line);
        }
        if (object.hasField("_object_class") && !object.isMissingOrNull("_object_class")) {
            addLeaf(node, "$ClassName", formatJson(object.getNode("_object_class")), object.getEntry(
                    "_object_class").line);
        }
        if (propName != null) {
            addLeaf(node, "$PropName", propName, propLine);
        }
        parseProperties(stack, node, object);
        finishNode(stack, node);
        return node;
    }

    private ModelChild parseArrayObject(LinkedList<ModelChild> stack, ModelChild parent, String propName,
            int propLine, JsonObject object) throws ModelReadException {
        // Example: {_array_class: double, _dimensions: [1,3], _elements: [...]} gives Type double,
        // PropName, Dimension [1 3], then one child per element. A non-empty _array_type wins over
        // _array_class; with neither, Type is empty and its line is the object offset.
        ConfigSettingsNode node = createNode(stack, parent, "Array", object.offset, object.line);
        String type = object.getStringOrDefault("_array_type", null);
        int typeLine = object.offset;
        if (type == null || type.isEmpty()) {
            JsonProperty entry = object.getEntry("_array_class");
            type = object.getStringOrDefault("_array_class", "");
            if (entry != null && type != null && !type.isEmpty()) {
                typeLine = entry.line;
            }
        } else {
            typeLine = object.getEntry("_array_type").line;
        }
        addLeaf(node, "Type", type, typeLine);
        addLeaf(node, "PropName", propName, propLine);
        if (object.hasField("_dimensions") && !object.isMissingOrNull("_dimensions")) {
            addLeaf(node, "Dimension", joinArray(object.getArray("_dimensions")), object.getEntry("_dimensions").line);
        }

        if (object.hasField("_elements") && !object.isMissingOrNull("_elements")) {
            JsonArray elements = object.getArray("_elements");
            for (int i = 0; i < elements.size(); i++) {
                JsonNode child = elements.get(i);
                if (child instanceof JsonObject) {
                    JsonObject childObject = (JsonObject) child;
                    // Classed elements become Object nodes with no $PropName, other object
                    // elements become named nodes, and scalars become Cell leaves.
                    if (childObject.hasField("_object_class")) {
                        parseObjectWithClass(stack, node, null, 0, childObject, childObject.offset, childObject.line);
                    } else {
                        String name = childObject.hasField("_mw_element_name") ? mapBlockDiagram(childObject
                                .getString("_mw_element_name")) : "Object";
                        parseNamedObject(stack, node, name, childObject, elementLine(childObject, childObject.offset));
                    }
                } else {
                    addLeaf(node, "Cell", formatJson(child), child.offset);
                }
            }
        }

        finishNode(stack, node);
        return node;
    }

    private void parseProperties(LinkedList<ModelChild> stack, ConfigSettingsNode parent, JsonObject object)
            throws ModelReadException {
        // When _properties holds an object, only its members are read and the other keys of this
        // object are ignored. The recursion also unwraps nested _properties.
        if (object.hasField("_properties") && object.getNode("_properties") instanceof JsonObject) {
            parseProperties(stack, parent, object.getObject("_properties"));
            return;
        }

        for (JsonProperty p : (Iterable<JsonProperty>) object.values()) {
            String name = p.name;
            // Reserved keys are never copied as properties; the ones this parser uses become
            // dedicated leaves or node names instead.
            if (isReservedKey(name)) {
                continue;
            }
            if ("ConfigSetName".equals(name) && "ConfigSet".equals(parent.getName())) {
                name = "ConfigSet";
            }
            parseValue(stack, parent, name, p.line, p.value);
        }
    }

    private void parseValue(LinkedList<ModelChild> stack, ConfigSettingsNode parent, String name, int line,
            JsonNode value) throws ModelReadException {
        // A missing or JSON null value still records the key, as a leaf with empty text.
        if (value == null || value.isNull()) {
            addLeaf(parent, name, "", line);
            return;
        }

        // Array markers win over _object_class, which wins over a plain named object. For example,
        // an object with both _elements and _object_class becomes an Array node.
        if (value instanceof JsonObject) {
            JsonObject object = (JsonObject) value;
            if (hasArrayMarkers(object)) {
                parseArrayObject(stack, parent, name, line, object);
            } else if (object.hasField("_object_class")) {
                parseObjectWithClass(stack, parent, name, line, object, object.offset, object.line);
            } else {
                parseNamedObject(stack, parent, mapBlockDiagram(name), object, line);
            }
            return;
        }

        if (value instanceof JsonArray) {
            JsonArray array = (JsonArray) value;
            // An array of only objects becomes sibling nodes directly under parent, with no
            // wrapping node. An empty or mixed array stays one leaf of its JSON text, such as []
            // or [1, {a:2}].
            if (allObjects(array)) {
                for (int i = 0; i < array.size(); i++) {
                    JsonObject item = array.getObject(i);
                    // The node name is the mapped _mw_element_name if present, else Object for a
                    // classed item, else the mapped property name. A classed item without an
                    // element name is parsed as an Object with no $PropName.
                    String nodeName = item.hasField("_mw_element_name") ? mapBlockDiagram(item
                            .getString("_mw_element_name")) : item.hasField("_object_class") ? "Object"
                            : mapBlockDiagram(name);
                    if (item.hasField("_object_class") && !item.hasField("_mw_element_name")) {
                        parseObjectWithClass(stack, parent, null, 0, item, item.offset, item.line);
                    } else {
                        parseNamedObject(stack, parent, nodeName, item, elementLine(item, line));
                    }
                }
            } else {
                addLeaf(parent, name, formatJson(array), line);
            }
            return;
        }

        addLeaf(parent, name, formatValue(parent, value.getValue()), line);
    }

    /**
     * Booleans print as on or off only inside the listed option groups: true under BlockDefaults
     * gives on, but true elsewhere. Other values use toString, and null gives empty text.
     */
    private static String formatValue(ConfigSettingsNode parent, Object value) {
        if (value instanceof Boolean && isBoolOptionsGroup(parent.getName())) {
            return ((Boolean) value).booleanValue() ? "on" : "off";
        }
        return stringOf(value);
    }

    private static boolean isBoolOptionsGroup(String p) {
        return "BlockDefaults".equals(p) || "AnnotationDefaults".equals(p) || "LineDefaults".equals(p)
                || "SystemDefaults".equals(p) || "MaskDefaults".equals(p) || "Display".equals(p)
                || "MaskParameter".equals(p) || "DialogControl".equals(p) || "ControlOptions".equals(p);
    }

    private ConfigSettingsNode createNode(LinkedList<ModelChild> stack, ModelChild parent, String name,
            int offset, int line) {
        // The node is pushed on the stack before its children are parsed, so the stack holds the
        // chain of open nodes; finishNode must close it.
        ConfigSettingsNode node = new ConfigSettingsNode(parent, ValueParser.parse(name), line, offset);
        node.setLocation( pathName, offset);
        stack.add(node);
        return node;
    }

    /**
     * Pops the last node, which is this one as long as every createNode is paired with finishNode
     * as in each parse method, then builds it after all its children were added.
     */
    private void finishNode(LinkedList<ModelChild> stack, ConfigSettingsNode node) throws ModelReadException {
        stack.removeLast();
        node.build();
    }

    private void addLeaf(ModelChild parent, String name, String text, int line) {
        // Column and offset of each leaf are passed as zero, and both name and text go through
        // ValueParser.
        parent.addAttribute( factory.createAttribute( parent, ValueParser.parse(name), ValueParser.parse(text), line, 0, 0));
    }

    private static int elementLine(JsonObject object, int fallback) {
        JsonProperty p = object.getEntry("_mw_element_name");
        return p == null ? fallback : p.line;
    }

    private static String mapBlockDiagram(String name) {
        // Mapping BlockDiagram to Model makes the Model naming rules, such as the Name leaf, apply
        // to it as well.
        return "BlockDiagram".equals(name) ? "Model" : name;
    }

    private static boolean isNamedModel(String name) {
        return "Model".equals(name) || "Library".equals(name) || "Subsystem".equals(name);
    }

    private static boolean isReservedKey(String key) {
        return "_mw_element_name".equals(key) || "_mw_element_type".equals(key) || "_object_class".equals(key)
                || "_id".equals(key) || "_properties".equals(key) || "_array_type".equals(key)
                || "_array_class".equals(key) || "_dimensions".equals(key) || "_elements".equals(key);
    }

    private static boolean hasArrayMarkers(JsonObject object) {
        return object.hasField("_array_type") || object.hasField("_array_class") || object.hasField("_elements");
    }

    private static boolean allObjects(JsonArray array) {
        if (array.size() == 0) {
            return false;
        }
        for (int i = 0; i < array.size(); i++) {
            if (!(array.get(i) instanceof JsonObject)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins with single spaces, so dimensions [1,3] give [1 3], whereas formatJson gives [1, 3].
     */
    private static String joinArray(JsonArray array) {
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (int i = 0; i < array.size(); i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(formatJson(array.get(i)));
        }
        builder.append(']');
        return builder.toString();
    }

    /**
     * Renders a node as text recursively: null gives empty text, arrays are joined by comma and
     * space, objects go to formatObject, and scalars use their value's toString.
     */
    private static String formatJson(JsonNode node) {
        if (node == null || node.isNull()) {
            return "";
        }
        if (node instanceof JsonArray) {
            JsonArray array = (JsonArray) node;
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(formatJson(array.get(i)));
            }
            builder.append(']');
            return builder.toString();
        }
        if (node instanceof JsonObject) {
            return formatObject((JsonObject) node);
        }
        Object value = node.getValue();
        return value == null ? "" : value.toString();
    }

    private static String stringOf(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Writes key:value pairs joined by commas, with no spaces and unquoted keys, for example
     * {a:1,b:[1, 2]}.
     */
    private static String formatObject(JsonObject object) {
        StringBuilder builder = new StringBuilder();
        builder.append('{');
        boolean first = true;
        for (JsonProperty p : (Iterable<JsonProperty>) object.values()) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            builder.append(p.name);
            builder.append(':');
            builder.append(formatJson(p.value));
        }
        builder.append('}');
        return builder.toString();
    }
}
