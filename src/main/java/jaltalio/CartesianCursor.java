/*
 * Wraps one source iterable for CartesianIterator. It keeps the live iterator, the last value
 * taken, and whether a value was taken since the last reset.
 */
package jaltalio;

import java.util.Iterator;

class CartesianCursor {

    final Iterable source;
    
    private Iterator iterator;
    
    Object current;
    boolean hasCurrent;

    public CartesianCursor( Iterable source) {
        this.source = source;
        reset();
    }

    final boolean hasMore() {
        return this.iterator.hasNext();
    }

    final Object advance() {
        this.current = this.iterator.next();
        this.hasCurrent = true;
        return this.current;
    }

    final void reset() {
        // Asks the source for a fresh iterator, so each source must be iterable more than once.
        this.iterator = this.source.iterator();
        this.current = null;
        this.hasCurrent = false;
    }

}
