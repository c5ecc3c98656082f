/*
 * Loads icons by name from the icons folder next to this class and caches each one per name for
 * the whole process, so each resource is read only once. A missing resource becomes a transparent
 * square, sized by the digits after the last underscore in the name. The light or dark form is
 * chosen from the theme at the moment of the call. Icons can also be tinted, written out as PNG
 * files for HTML pages, or wrapped so that each paint re-reads the theme.
 */
package jaltalio;

import com.garravik.product.simmerge.AppExit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the icons of the program by file name from the class path (folder icons beside this
 * class), each once. Where an icon has a light and a dark form, the form of the current theme is
 * used. An icon that does not exist is a transparent one of the size its name ends with (e.g.
 * _24.png), else 16x16.
 */
public final class IconLoader {
	private static final Logger LOG = LoggerFactory.getLogger(IconLoader.class);

	/**
	 * Captures the digits between an underscore and the extension at the end of the name, e.g. 24
	 * in "save_24.png"; "save.png" has no match.
	 */
	private static final Pattern SIZE = Pattern.compile("_(\\d+)\\.\\w+$");

	/**
	 * Missing icons are cached as blank ones too, so an absent name is looked up only once per
	 * process.
	 */
	private static final Map<String, ImageIcon> ICONS = new ConcurrentHashMap<>();

	private IconLoader() {
	}

	/** The icon of the given file name. */
	public static ImageIcon load(String name) {
		// computeIfAbsent on a ConcurrentHashMap calls read at most once per name, even with
		// concurrent callers.
		return ICONS.computeIfAbsent(name, IconLoader::read);
	}

	/** The light or the dark icon, by the current theme. */
	public static ImageIcon load(String light, String dark) {
		// The two forms are cached under separate names, so switching theme never drops the other
		// one from the cache.
		return load(DisplayConfig.isDarkTheme() ? dark : light);
	}

	/**
	 * Same result and cache as load(name).
	 */
	public static ImageIcon loadIcon(String name) {
		return load(name);
	}

	public static ImageIcon loadIcon(String light, String dark) {
		return load(light, dark);
	}

	public static ImageIcon getIcon(String name) {
		return load(name);
	}

	/** An icon that paints the light or the dark form by the theme current at each painting. */
	public static Icon getAdaptiveIcon(String light, String dark) {
		// Every call re-evaluates the theme, so a theme switch shows at the next repaint; the size
		// can change too if the two forms differ in size.
		return new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				load(light, dark).paintIcon(c, g, x, y);
			}

			@Override
			public int getIconWidth() {
				return load(light, dark).getIconWidth();
			}

			@Override
			public int getIconHeight() {
				return load(light, dark).getIconHeight();
			}
		};
	}

	/**
	 * The light or dark icon as a PNG file in the temporary directory of the process, for HTML
	 * that refers to it.
	 */
	public static File loadFile(String light, String dark) {
		String name = DisplayConfig.isDarkTheme() ? dark : light;
		// The file is named after the icon and kept in an icons folder under the process temp
		// directory.
		File file = new File(new File(AppExit.tempDir(), "icons"), name);
		// An existing file is reused as it is, so each name is written at most once per temp
		// directory.
		if (!file.isFile()) {
			file.getParentFile().mkdirs();
			try {
				ImageIO.write(toImage(load(name)), "png", file);
			} catch (IOException ex) {
				// A write failure becomes an UncheckedIOException, so callers need no checked
				// exception handling.
				throw new UncheckedIOException(ex);
			}
		}
		return file;
	}

	/** The icon with each colour channel scaled by that of the colour; grey becomes the colour. */
	public static ImageIcon tint(ImageIcon icon, Color color) {
		// The factors for red, green and blue are the colour's channels divided by 255, and alpha
		// keeps factor 1. A white pixel tinted with (200, 0, 0) becomes (200, 0, 0); a grey of 128
		// becomes about (100, 0, 0).
		float[] scales = { color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, 1f };
		// The offsets are all zero, so each channel is scaled and nothing is added.
		RescaleOp op = new RescaleOp(scales, new float[4], null);
		return new ImageIcon(op.filter(toImage(icon), null));
	}

	/** The window icons of the program in their sizes. */
	public static List<Image> getAppIcons() {
		// A missing size still yields a blank image of that size, e.g. 32x32 for simmerge_32.png.
		return Arrays.asList(load("simmerge_16.png").getImage(), load("simmerge_32.png").getImage(),
				load("simmerge_48.png").getImage());
	}

	public static List<Image> loadIcons() {
		return getAppIcons();
	}

	public static List<Image> defaultIcons() {
		return getAppIcons();
	}

	private static ImageIcon read(String name) {
		// The relative name is resolved against this class's package.
		URL url = IconLoader.class.getResource("icons/" + name);
		if (url != null) {
			return new ImageIcon(url);
		}
		LOG.debug("Icon " + name + " not found, using a blank one");
		Matcher matcher = SIZE.matcher(name);
		// With no size in the name, the blank icon is 16x16.
		int size = matcher.find() ? Integer.parseInt(matcher.group(1)) : 16;
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}

	private static BufferedImage toImage(ImageIcon icon) {
		// The icon is redrawn into an ARGB image so that RescaleOp and ImageIO get a BufferedImage
		// with alpha.
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.createGraphics();
		g.drawImage(icon.getImage(), 0, 0, null);
		g.dispose();
		return image;
	}
}
