package jaltalio;

/**
 * The result of parsing a text as a value.
 */
public interface ParsedValue {

	TypeSignature getValue();
}
