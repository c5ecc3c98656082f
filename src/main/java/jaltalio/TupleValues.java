package jaltalio;

/**
 * Exposes the current values of a tuple.
 */
public interface TupleValues {

    /**
     * Returns the current value from the iterable that contributed this tuple slot.
     *
     * @param iterable source iterable
     * @return current value from the source
     */
    public Object valueOf( Iterable iterable);

}
