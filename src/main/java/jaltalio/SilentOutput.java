/*
 * Passes each message to the default handler first, then prints the message and any details: INFO
 * goes to standard output and every other type to standard error.
 */
package jaltalio;

import com.garravik.product.simmerge.ErrorHandlers;

import java.awt.Window;
import java.io.PrintStream;

/**
 * Message handler of the command line: every message goes to the log and to the console, errors
 * and warnings to standard error, and no window opens.
 */
public class SilentOutput implements ErrorDialogs.Handler {

	@Override
	public void show(MessageType type, String message, String title, String details, Window parent) {
		ErrorHandlers.DEFAULT.show(type, message, title, details, parent);
		PrintStream out = type == MessageType.INFO ? System.out : System.err;
		out.println(message);
		if (details != null) {
			out.println(details);
		}
	}
}
