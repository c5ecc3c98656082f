/*
 * Stand-in for the outline render data provider under the package name the program imports; it
 * hands on to the served org.netbeans.swing.outline.RenderDataProvider.
 */
package org.netbeans.modules.websvc.manager.swing.outline;

public interface RenderDataProvider extends org.netbeans.swing.outline.RenderDataProvider {
}
