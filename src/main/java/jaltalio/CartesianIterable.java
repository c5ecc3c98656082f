/*
 * Collects source iterables in insertion order and gives each new CartesianIterator a read-only
 * view of them, which that iterator copies, so sources added later only reach iterators created
 * afterwards.
 */
package jaltalio;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Enumerates every combination available from its source iterables.
 */
public class CartesianIterable implements Iterable {

    private final LinkedList sources = new LinkedList();

    public Iterable addSource( Iterable iterable) {
        if ( iterable == null )
            throw new IllegalArgumentException( "Parameter 'iterable' cannot be null");
        sources.add( iterable);
        // Returned so the caller can keep it as the key for TupleValues.valueOf.
        return iterable;
    }

    public List getSources() {
        return Collections.unmodifiableList( sources);
    }

    @Override
    public Iterator iterator() {
        return new CartesianIterator( getSources());
    }

}
