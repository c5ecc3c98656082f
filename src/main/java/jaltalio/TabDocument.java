/*
 * Describes what a tab needs from its document: a component to show, plus the title, icon and
 * tooltip that label it.
 */
package jaltalio;

import java.awt.Component;

import javax.swing.Icon;

/**
 * What a tab of {@link DocumentTabs} holds: a document that can also be shown in a window of its
 * own.
 */
interface TabDocument {

	/**
	 * @return the component shown before the tabs while the document's tab is selected, or null
	 */
	Component component();

	String title();

	Icon icon();

	String tooltip();
}
