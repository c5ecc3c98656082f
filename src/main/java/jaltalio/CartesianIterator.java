/*
 * Walks the Cartesian product like an odometer: each source gets a CartesianCursor, the last
 * source turns fastest, and a cursor that runs out restarts and carries one step into the cursor
 * before it. The next tuple is always computed one step ahead, so hasNext only checks it for null.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates through the Cartesian product of its source iterables. For three
 * sources containing five, six, and seven values, the iterator produces 210
 * grouped values.
 */
public class CartesianIterator implements Iterator {

    private final List sources = new ArrayList();

    private final LinkedList cursors = new LinkedList();

    private TupleValues nextTuple;

    /**
     * Creates an iterator from the supplied source iterables.
     *
     * @param sources source iterables
     */
    public CartesianIterator( List sources) {
        this.sources.addAll( sources);
        for ( Iterable iterable : (List<Iterable>) sources ) {
            CartesianCursor cursor = new CartesianCursor(iterable);
            cursors.add(cursor);
        }

        // Computing ahead here means hasNext starts false when there are no sources or any source
        // is empty.
        nextTuple = computeNext();
    }

    @Override
    public boolean hasNext() {
        return nextTuple != null;
    }

    public TupleValues takeNext() {
        if( hasNext()) {
            TupleValues result = nextTuple;
            nextTuple = computeNext();
            return result;
        }
        throw new NoSuchElementException();

    }

    /** Removal is unsupported. */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    private TupleValues computeNext() {
        // Last cursor first. With [a,b] and [1,2] the calls give (a,1), (a,2), (b,1), (b,2); then
        // the first cursor also runs out, the loop ends, and null ends the walk.
        Iterator limbs = cursors.descendingIterator();
        while ( limbs.hasNext() ) {
            CartesianCursor cursor = (CartesianCursor) limbs.next();
            if ( ! cursor.hasMore() ) {
                // Only a cursor whose source yielded nothing gets here without a current value, so
                // the product is empty.
                if ( ! cursor.hasCurrent)
                    return null;
                // exhausted: restart this cursor and carry over to the next one
                cursor.reset();
                cursor.advance();
                continue;
            }
            cursor.advance();
            // Cursors before the advanced one keep their values, except on the first call, when
            // each still lacks a value and takes its first.
            while( limbs.hasNext() ) {
                cursor = (CartesianCursor) limbs.next();
                if ( ! cursor.hasCurrent) {
                    if ( ! cursor.hasMore() ) {
                        return null;
                    } else {
                        cursor.advance();
                    }
                }
            }
            CartesianTuple result = new CartesianTuple( this);
            for ( CartesianCursor limb : (LinkedList<CartesianCursor>) cursors ) {
                recordCursor( result, limb);
            }
            return result;
        }
        return null;
    }

    private void recordCursor( CartesianTuple result, CartesianCursor limb) {
        result.put( limb.source, limb.current);
    }

    @Override
    public Object next() {
        return takeNext();
    }

}
