package jaltalio;

/**
 * Selects which end of a link compareAtSide inspects; any value other than SRC reads the target.
 */
public enum LinkEnd {

    /**
     * Source end
     */
    SRC,
    /**
     * Target end
     */
    DST

}
