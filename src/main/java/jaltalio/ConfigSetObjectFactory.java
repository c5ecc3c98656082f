/*
 * Builds the model element for one parsed configuration node, choosing its class first by the
 * node's name and then by the segments of its path. Child builders are created as this same class
 * and registered, so a whole subtree goes through this selection. createObject first reuses any
 * element findExisting returns; if no test matches, it reports the path and returns an
 * UnknownElement.
 */
package jaltalio;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigSetObjectFactory extends ModelBuilder
{
    private static final Logger log = LoggerFactory.getLogger(ConfigSetObjectFactory.class);

    /**
     * Every builder of this class, including each child it creates, sets its format to SLX.
     */
    public ConfigSetObjectFactory(String name, String[] parts, List children,
            List attributes, int srcLine, int srcColumn, int srcOffset) {
        super(name, parts, children, attributes, srcLine, srcColumn, srcOffset);
        this.format = ModelFileType.SLX;
    }

    /**
     * A child made from only a name and attributes gets no path segments and no children. It takes
     * this builder's line and column, and the attribute count as its offset.
     */
    @Override
    public ModelBuilder createChild(String name, List attributes) {
        ConfigSetObjectFactory b = new ConfigSetObjectFactory(name, null, Collections.emptyList(), attributes, line, column,
                attributes.size());
        register(b);
        return b;
    }

    @Override
    public ModelBuilder createChild(String name, String[] path, List children,
            List attributes, int srcLine, int srcColumn, int srcOffset) {
        ConfigSetObjectFactory b = new ConfigSetObjectFactory(name, path, children, attributes, srcLine, srcColumn, srcOffset);
        register(b);
        return b;
    }

    /**
     * The branches form one if-else chain, so the first matching test wins and a name test always
     * beats a path test further down.
     */
    public ModelElement createObject() throws ModelReadException {
        ModelElement element = findExisting( );
        if (element != null) {
            return element;
        } else if (name.equals("ConfigSetInfo")) {
            return new ConfigSetInfoElement(this);
        } else if (name.equals("ConfigSet")) {
            return new ConfigSetElement(this);
        } else if (name.equals("Object")) {
            // For an Object, the name field is overwritten with its $ClassName text, such as
            // Simulink.ConfigSet, so the tests below and any later use of name see the class name.
            if (this.getAttribute("$ClassName") != null) {
                name = this.getAttribute( "$ClassName" ).getValue().getText();
            }

            if (name.equals("Simulink.ConfigSet")) {
                // Since && binds tighter than ||, the root form is chosen when the first segment
                // is ConfigSet in a path of two or more, or the second segment is Array in a path
                // of three or more. For example, parts [ConfigSet, Object] gives
                // ConfigSetRootElement and [Model, Object] gives ConfigSetObjectElement.
                if (parts.length > 1 && parts[0].equals("ConfigSet")
                        || parts.length > 2 && parts[1].equals("Array")) {
                    return new ConfigSetRootElement(this);
                } else {
                    return new ConfigSetObjectElement(this);
                }
            } else if (name.equals("Simulink.ConfigSetRef")) {
                if (parts.length > 1 && parts[0].equals("ConfigSet")
                        || parts.length > 2 && parts[1].equals("Array")) {
                    return new ConfigSetRefRootElement(this);
                } else {
                    return new ConfigSetRefObjectElement(this);
                }

            } else if (parts.length > 2 && parts[1].equals("Array")){
                return ConfigSetArrayElement.create(this);
            } else if (parts.length > 2 && parts[0].equals("ConfigSet")){
                return ConfigSetArrayElement.create(this);
            } else {
                return ObjectElement.create(this);
            }
        } else if (name.equals("BlockDiagramDefaults")) {
            return new BlockDiagramDefaultsElement(this);
        } else if (name.equals("MaskParameter") && parts.length >= 2 && parts[parts.length - 2].equals("MaskDefaults")) {
            return new MaskDefaultsParameterElement(this);
        } else if (name.equals("Cell")) {
            return ElementMap.create(this);
        } else if (name.equals("Mask")) {
        	return createMask();
        } else if (name.equals("MaskParameter")) {
        	return createMaskParameter();
        } else if (name.equals("TypeOptions")) {
        	return createTypeOptions();
        } else if (parts.length >= 2 && parts[parts.length - 2].equals("GraphicalInterface")) {
            return new GraphicalInterfaceElement(this);
        } else if (parts.length > 1 && (parts[0].equals("Stateflow") || parts[0].equals("chart"))) {
            return ElementMap.create(this);
        } else if (parts.length > 2 && parts[1].equals("Array")) {
            return ConfigSetArrayElement.create(this);
        } else if (parts.length > 2 && parts[0].equals("ConfigSet")){
            return ConfigSetArrayElement.create(this);
        } else {
            ObjectReporter.getInstance().report(parts, line, log );
            return new UnknownElement(this);
        }
    }
}
