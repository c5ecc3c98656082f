package jaltalio;

import java.awt.Color;

/**
 * Icon data with a name, raw bytes and a color
 */
public final class IconData 
{
    private final static Color DEFAULT_COLOR = Color.WHITE;
    private final String name;
    /**
     * Stored and returned as the same array, so changes to it show through every holder.
     */
    private final byte[] data;
    private final Color color;
    
    /**
     * Construct a data object
     */
    public IconData(String name, byte[] data, Color color) {
        this.name = name;
        this.data = data;
        this.color = color;
    }
    
    /**
     * Construct a data object with the default color
     */
    public IconData(String name, byte[] data) {
        // The default color is white.
        this(name, data, DEFAULT_COLOR);
    }

    /**
     * Get the name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Get the data
     */
    public byte[] getData() {
        return data;
    }
    
    /**
     * Get the color
     */
    public Color getColor() {
        return color;
    }
}
