/*
 * Maps a diff item's audit status to one of four shared icons, and exposes each icon and their
 * common size. The note and ignored flags from AuditStatus pick the icon, and the fourth icon is
 * an empty placeholder.
 */
package jaltalio;

import java.awt.Dimension;

import javax.swing.Icon;

public class AuditStatusIcons {

	private static final Icon combinedIcon = IconLoader.load( "audit-status-combined_16.png", "audit-status-combined_dark_mode_16.png" );
	private static final Icon noteIcon = IconLoader.load( "audit-status-note_16.png", "audit-status-note_dark_mode_16.png" );
	private static final Icon checkmarkIcon = IconLoader.load( "audit-status-checkmark_16.png", "audit-status-checkmark_dark_mode_16.png" );
	/**
	 * Built by EmptyIcon.maxSizeOf from the three loaded icons; getIconSize reports this icon's
	 * dimensions as the size for the whole set.
	 */
	private static final Icon mixedIcon = EmptyIcon.maxSizeOf(combinedIcon, noteIcon, checkmarkIcon);

	/**
	 * Note plus ignored gives combined, note alone gives note, ignored alone gives checkmark, and
	 * neither gives the empty placeholder.
	 */
	public static Icon iconFor(DiffItem diff) {
		boolean hasNote = AuditStatus.hasNote(diff);
		boolean isIgnored = AuditStatus.isIgnored(diff);
		
		if (hasNote) {
			if (isIgnored)
				return combinedIcon;
			else return noteIcon;
		} else if (isIgnored) {
			return checkmarkIcon;
		} else {
			return mixedIcon;
		}
	}
	
	public static Icon getMixedIcon() {
		return mixedIcon;
	}

	public static Icon getCheckmarkIcon() {
		return checkmarkIcon;
	}

	public static Icon getNoteIcon() {
		return noteIcon;
	}

	public static Icon getCombinedIcon() {
		return combinedIcon;
	}

	public static Dimension getIconSize() {
		return new Dimension(mixedIcon.getIconWidth(), mixedIcon.getIconHeight());
	}

}
