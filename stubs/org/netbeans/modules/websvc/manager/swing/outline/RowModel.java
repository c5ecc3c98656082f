/*
 * Stand-in for the outline row model under the package name the program imports; it hands on
 * to the served org.netbeans.swing.outline.RowModel.
 */
package org.netbeans.modules.websvc.manager.swing.outline;

public interface RowModel extends org.netbeans.swing.outline.RowModel {
}
