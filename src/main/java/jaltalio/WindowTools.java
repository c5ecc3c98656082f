/*
 * Gives static access to window listing, visibility checks and moving. The static methods send
 * each call to one implementation for the platform, which is chosen when the class loads.
 */
package jaltalio;

import com.garravik.module.platform.Platform;
import com.garravik.module.windowing.linux.LinuxWindowTools;
import com.garravik.module.windowing.mswindows.MSWindowTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Retrieve data about the available windows
 */
public abstract class WindowTools {

	private final static Logger logger = Logger.getLogger(WindowTools.class);
	private static WindowTools instance;

	static {
		// The implementation is chosen once, and every static call then uses the same instance.
		if (Platform.isWindows()) {
			instance = new MSWindowTools();
		} else {
			instance = new LinuxWindowTools();
		}
	}

	public static boolean isVisible(Item windowName) {
		return instance.isVisible2(windowName);
	}

	public static boolean moveWindow(Item windowName, int x, int y, int width, int height) {
		return instance.moveWindow2(windowName, x, y, width, height);
	}

	protected abstract boolean isVisible2(Item windowName);

	protected abstract boolean moveWindow2(Item windowName, int x, int y, int width, int height);

	protected abstract List enumerateWindows();

	public static List listWindows() {
		return instance.enumerateWindows();
	}

	/**
	 * Returns a new list of the items that match, in their original order, and leaves the input
	 * list unchanged; an empty input gives an empty list.
	 */
	public static List filter(List all, PropertyMatcher pm) {
		List result = new ArrayList();
		for (Item i : (List<Item>) all) {
			if (pm.matches(i)) {
				result.add(i);
			}
		}
		return result;
	}
}
