package jaltalio;

/**
 * Represent a single SVG filename parsed entry.
 *  - fileName: full filename
 *  - prefix: the filename prefix before the "_x<int>p<frac>y<..>" token
 *  - match: the matched coordinate token, or empty if there is none
 *  - x,y: numeric parts parsed from filename
 */
public class KeyEntry {
    /**
     * Without a coordinate token, match is empty and x and y are both zero.
     */
    public String fileName;
    public String prefix;
    public String match;
    public Double x;
    public Double y;
}
