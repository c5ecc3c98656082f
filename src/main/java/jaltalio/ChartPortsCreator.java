/*
 * Attaches a "port" attribute to each Stateflow data item, message and event of a chart by
 * matching it with the port blocks among the chart block's direct children. Inputs and outputs are
 * first collected into two maps keyed by trimmed name. Each port block then looks up the map for
 * its direction by its name, minus a trailing "()", and gives its Port attribute value to the
 * match, which is then removed from the map. Whatever stays in either map is logged as unmatched,
 * and input events get consecutive numbers instead of a block value.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds "port" attributes to Stateflow Chart objects whose counterparts
 * are designated as Inport / Outport / etc. blocks in Simulink.
 */
public class ChartPortsCreator {
	private static final Logger log = LoggerFactory.getLogger(ChartPortsCreator.class);

	private final ChartModel chart;

	public ChartPortsCreator(ChartModel chart)
	{
		this.chart = chart;
	}

	public void createPorts()
	{
	    // Name dump used only if a NullPointerException occurs while building it, so the log shows
	    // how far the chart and block names could be read; the method then carries on.
	    StringBuilder debugInfo = new StringBuilder();
		try {
		    debugInfo.append("Chart name: '").append(chart.getName()).append("'\n");
		    debugInfo.append("Chart path: '").append(chart.getChartPath()).append("'\n");
		    for (DataItem data : chart.getDataItems()) {
		        debugInfo.append("  Data name: '").append(data.getName().trim()).append("'\n");
		    }
            for (MessageItem message : chart.getMessages()) {
                debugInfo.append("  Message name: '").append(message.getName().trim()).append("'\n");
            }
            for (EventItem event : chart.getEvents()) {
                debugInfo.append("  Event name: '").append(event.getName().trim()).append("'\n");
            }
            debugInfo.append("\n");
		    ModelNode block = chart.getBlock();
		    debugInfo.append("Chart Block name: '").append(block.getName().trim()).append("'\n");
		    for (ModelElement child : block.getChildElements()) {
		        if (child instanceof ModelNode) {
		            ModelNode node = (ModelNode) child;
		            debugInfo.append("  Child name: '").append(node.getName().trim()).append("'\n");
		        }
		    }
		} catch(NullPointerException e) {
		    log.info("NullPointerException in ChartPortsCreator.create().  Debug info:\n"+debugInfo.toString()+"\n", e);
		}

		// create maps for input(s) and output(s), keyed by object name
		Map<String, StateflowObject> inputMap = new HashMap<>();
		Map<String, StateflowObject> outputMap = new HashMap<>();
		// add data(s) to the appropriate map
		for (DataItem item : chart.getDataItems()){
			registerPort(inputMap, outputMap, item);
		}
		// add message(s) to the appropriate map
		for (MessageItem item : chart.getMessages()) {
			registerPort(inputMap, outputMap, item);
		}
		// add events(s) to the appropriate map
		for (EventItem event : chart.getEvents()) {
			// Only output events are matched against blocks; input events are numbered at the end
			// instead.
			if (event.isOutput()) {
				putPort(outputMap, event);
			}
		}
		// go through top-level Simulink blocks and designate the port names of the data items
		for (ModelElement child : chart.getBlock().getChildElements()) {
			if (!(child instanceof ModelNode)) continue;
			ModelNode node  = (ModelNode) child;

			if (!NodeChecks.isPort(node)) continue;

			Map<String, StateflowObject> portMap = NodeChecks.isInput(node) ? inputMap : outputMap;
			String simulinkName = node.getName().trim();
			// A block named "trigger()" is looked up as "trigger".
			String stateflowName = stripParens(simulinkName);
			StateflowObject data = portMap.get(stateflowName);
			if (data == null) {
				log.error("Unable to find associated Stateflow object for Simulink port: " + stateflowName);
				continue;
			}

			TypeSignature port = getPortValue(node);

			attachPort(data, port);

			// Removal marks the object as matched, so a later block with the same name is reported
			// as missing, and the leftover loops below list only unmatched objects.
			portMap.remove(stateflowName);
		}

		// report any leftover inputMap(s) or outputMap(s)
		for (String key : inputMap.keySet()) {
			log.error("Unable to find associated Simulink input port for Stateflow object: " + key);
		}
		for (String key : outputMap.keySet()) {
			log.error("Unable to find associated Simulink output port for Stateflow object: " + key);
		}

		// number the input event(s) in order as their port
		int portNr = 1;
		for (EventItem event : this.chart.getEvents())
		{
			if (event.isInput())
			{
				attachPort(event, new NumericValue(portNr++));
			}
		}
	}

	/**
	 * An item flagged as both input and output goes to the input map only; an item flagged as
	 * neither is left out.
	 */
	private static void registerPort(Map<String, StateflowObject> inputMap, Map<String, StateflowObject> outputMap, StateflowObject item) {
		if (item.isInput()) {
			putPort(inputMap, item);
		} else if (item.isOutput()) {
			putPort(outputMap, item);
		}
	}

	private static void putPort(Map<String, StateflowObject> portMap, StateflowObject item) {
		String name = item.getName().trim();
		// On a duplicate trimmed name the first object keeps the slot and the later one gets no
		// port.
		if (portMap.putIfAbsent(name, item) != null) {
			log.error("Unable to create 'port' attribute for object '" + item.getPath() + "': another object already uses the name '" + name + "'.");
		}
	}

	private String stripParens(String name) {
		// Only a trailing empty pair is removed: "f()" becomes "f", while "f(x)" stays unchanged.
		if (name.endsWith("()")) {
			name = name.substring(0, name.length() - 2);
		}
		return name;
	}

	private static TypeSignature getPortValue(ModelNode node) {
		Attribute portAttrib = node.findAttribute("Port");
		// Yields null when the block has no Port attribute, and attachPort then stores that null
		// value.
		return portAttrib == null ? null : portAttrib.getValue();
	}

	private void attachPort(StateflowObject item, TypeSignature port) {
		// An existing "port" attribute is kept and the new value dropped, so repeated runs do not
		// stack attributes.
		if (item.getAttribute("port") != null) {
			log.error("Unable to create 'port' attribute for object '" + item.getPath() + "': Attribute already exists.");
			return;
		}

		item.getAttributes().add(new TypedAttribute("port", port, AttributeKinds.DEFAULT));
	}
}
