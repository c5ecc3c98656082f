/*
 * Stand-in for the outline table under the package name the program imports; it hands on to
 * the served org.netbeans.swing.outline.Outline.
 */
package org.netbeans.modules.websvc.manager.swing.outline;

public class Outline extends org.netbeans.swing.outline.Outline {
	public Outline() {
	}
}
