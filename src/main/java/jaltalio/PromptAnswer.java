/*
 * The three possible answers to a yes/no prompt that can also be cancelled.
 */
package jaltalio;

public enum PromptAnswer {
	YES, NO, CANCEL;
}
