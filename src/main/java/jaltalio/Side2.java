package jaltalio;

/**
 * Selects which end of a link compareAtSide inspects; any value other than SRC reads the target.
 */
public enum Side2 {

    /**
     * Source end
     */
    SRC,
    /**
     * Target end
     */
    DST

}
