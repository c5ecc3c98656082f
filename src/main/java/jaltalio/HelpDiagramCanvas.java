/*
 * AWT canvas that paints a help diagram at its top-left corner and reports the image's size as
 * both its preferred and its minimum size. The Japanese image is chosen when the localizer's
 * locale equals Locale.JAPANESE, and the English one otherwise.
 */
package jaltalio;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.ImageIcon;

class HelpDiagramCanvas extends Canvas
{
	final AuditingPanel owner;

	ImageIcon diagram = loadDiagram();

	/**
	 * Field initializers run in order, so diagram is loaded before this reads its width and
	 * height.
	 */
	Dimension size = new Dimension( diagram.getIconWidth(), diagram.getIconHeight() );
	
	HelpDiagramCanvas(AuditingPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void paint(Graphics g)
	{
		g.drawImage(diagram.getImage(), 0, 0, this);
	}

	private ImageIcon loadDiagram()
	{
		// equals matches only the plain Japanese locale; a locale that also carries a country,
		// such as ja_JP, gets the English diagram.
		if (Localizer.getInstance().getLocale().equals(Locale.JAPANESE))
			return IconLoader.load( "audit_help_diagram_ja.png", "audit_help_diagram_ja_dark_mode.png" );
		else
			return IconLoader.load( "audit_help_diagram_en.png", "audit_help_diagram_en_dark_mode.png" );
	}

	@Override
	public Dimension getPreferredSize()
	{
		return size;
	}

	@Override
	public Dimension getMinimumSize()
	{
		return size;
	}
	
}
