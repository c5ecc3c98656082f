/*
 * Tells a merge whether it adds, changes or deletes an element in the target.
 */
package jaltalio;

/**
 * What a merge operation does to the target model.
 */
public enum OperationType {
	ADD_TO_TARGET,
	CHANGE_IN_TARGET,
	DELETE_FROM_TARGET
}
