/*
 * Immutable triple of a name, a FilterTarget and a FilterMode. toString prints it as
 * FilterRule{name,target,mode}, using each value's own toString, or "null" for a missing value.
 */
package jaltalio;

public class FilterRule {
    public final String name;
    public final FilterTarget target;
    public final FilterMode mode;

    public FilterRule(String name, FilterTarget target, FilterMode mode) {
        this.name = name;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(FilterRule.class.getSimpleName()).append('{');
        builder.append(name).append(',').append(target).append(',').append(mode);
        builder.append('}');
        return builder.toString();
    }
}
