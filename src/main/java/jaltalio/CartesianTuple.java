/*
 * Holds one combination from CartesianIterator, mapping each source iterable by identity to its
 * cursor's value, so two equal but distinct lists stay separate keys.
 */
package jaltalio;

import java.util.IdentityHashMap;

final class CartesianTuple implements TupleValues {

    final CartesianIterator owner;
    
    private final IdentityHashMap values;

    CartesianTuple( CartesianIterator owner) {
        this.owner = owner ;
        this.values = new IdentityHashMap();
    }

    @Override
    public Object valueOf( Iterable iterable ) {
        // containsKey is checked because a stored value may itself be null.
        if ( ! values.containsKey( iterable) )
            throw new IllegalArgumentException("Iterable component not represented within this CartesianIteration");
        return values.get( iterable);
    }

    final void put( Iterable iterable, Object value) {
        values.put( iterable, value);
    }

}
