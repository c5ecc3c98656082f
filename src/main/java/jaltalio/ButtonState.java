/*
 * Lists three button states in declaration order: idle, pressed, then used.
 */
package jaltalio;

enum ButtonState
{
	IDLE, PRESSED, USED;
}
