/*
 * Stand-in for the maker's windowing library on Linux: it reaches no native window system, so it
 * lists no windows and moves none.
 */
package com.garravik.module.windowing.linux;

import jaltalio.Item;
import jaltalio.WindowTools;

import java.util.ArrayList;
import java.util.List;

public class LinuxWindowTools extends WindowTools {
	@Override
	protected boolean isVisible2(Item windowName) {
		return false;
	}

	@Override
	protected boolean moveWindow2(Item windowName, int x, int y, int width, int height) {
		return false;
	}

	@Override
	protected List enumerateWindows() {
		return new ArrayList();
	}
}
