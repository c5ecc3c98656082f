/*
 * Model element giving a configuration item's value, plus its node and subsystems as raw
 * collections.
 */
package jaltalio;

import java.util.Collection;

/**
 * A configuration item with a value, the node it configures and its subsystems.
 */
public interface ItemElement extends ModelElement {

	TypeSignature getValue();

	Collection getNode();

	Collection getSubsystems();
}
