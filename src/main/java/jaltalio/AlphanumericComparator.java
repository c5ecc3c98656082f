package jaltalio;

import java.util.Comparator;

/**
 * A {@link Comparator} that treats digit runs as numbers, so
 * {@code Junction 26} sorts before {@code Junction 121}.
 */
public class AlphanumericComparator implements Comparator {

    /** Is a character a digit? @param c character @return whether it is a digit */
    protected boolean isDigit( char c ) {
        return c >= '0' && c <= '9';
    }

    /**
     * Compares two non-numeric segments. Override to plug in a locale-sensitive comparison.
     *
     * @param a first value
     * @param b second value
     * @return comparison result
     */
    protected int compareSegments( String a, String b) {
        return a.compareTo(b);
    }

    /**
     * Compares two digit-only strings by length, then character by character.
     * @param a first value
     * @param b second value
     * @return comparison result
     */
    protected int compareLengthThenChars(String a, String b) {
        // Digit runs are ranked by length first, so "26" < "121". Leading zeros count, so "007"
        // sorts after "12".
        int lengthCompare = Integer.compare( a.length(), b.length());
        if ( lengthCompare != 0)
            return lengthCompare;
        for ( int i = 0; i < a.length(); i++) {
            lengthCompare = Character.compare( a.charAt( i), b.charAt( i));
            if ( lengthCompare != 0)
                return lengthCompare;
        }
        // Reached only when every character matched, giving 0.
        return lengthCompare;
    }

    /**
     * Returns the longest run of all digits or all non-digits starting at offset; it always holds
     * at least one character, and offset must be in range.
     */
    private final String readSegment( String value, int offset) {
        StringBuilder builder = new StringBuilder();
        int index = offset;
        char first = value.charAt( index);
        builder.append( first);
        index++;
        if ( isDigit( first) ) {
            for (; index < value.length(); index++ ) {
                char c = value.charAt( index);
                if ( ! isDigit( c ) )
                    break;
                builder.append(c);
            }
        } else {
            for (; index < value.length(); index++ ) {
                char c = value.charAt( index);
                if ( isDigit( c ) )
                    break;
                builder.append(c);
            }

        }

        return builder.toString();
    }
    
    /**
     * Compares two strings with numeric-aware ordering.
     * @param a  value to compare
     * @param b  value to compare against {@code a}
     * @return comparison result
     */
    public int compareNatural( String a, String b ) {
        int valueA = 0;
        int valueB = 0;
        while( valueA < a.length() && valueB < b.length() ) {
            String segmentA = readSegment( a, valueA);
            valueA += segmentA.length();
            String segmentB = readSegment( b, valueB);
            valueB += segmentB.length();
            // A digit run against text is compared as text through compareSegments.
            if ( isDigit( segmentA.charAt(0)) && isDigit( segmentB.charAt(0)) ) {
                int lengthCompare = compareLengthThenChars( segmentA , segmentB );
                if ( lengthCompare != 0)
                    return lengthCompare;
            } else {
                int stringCompare = compareSegments( segmentA , segmentB );
                if ( stringCompare != 0)
                    return stringCompare;
            }
        }
        // When every compared segment is equal, the shorter string comes first: "a1" < "a1b".
        return Integer.compare( a.length(), b.length());
    }
    
    @Override
    public int compare( Object a, Object b ) {
        // Non-strings throw ClassCastException and nulls throw NullPointerException.
        return compareNatural( (String) a, (String) b);
    }

}
