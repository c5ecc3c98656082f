package jaltalio;

import com.ibm.icu.text.Collator;

/**
 * A {@link java.util.Comparator} that sorts non-numeric segments by ICU {@link Collator}. Numeric runs are still compared by value.
 */
public class CollatorComparator extends AlphanumericComparator {

    private final Collator collator;

    public CollatorComparator() {
        // Uses the collator for the default locale.
        this(Collator.getInstance());
    }

    public CollatorComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    protected int compareSegments(String a, String b) {
        return collator.compare(a, b);
    }

}
