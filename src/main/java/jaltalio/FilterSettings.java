/*
 * Mutable target and mode belonging to an ElementFilter owner, starting as Attribute and Exclude.
 * Each setter stores the new value and returns the previous one, so a caller can put it back
 * afterwards.
 */
package jaltalio;

class FilterSettings {
    private FilterTarget target;
    private FilterMode mode;
    final ElementFilter owner;

    FilterSettings(ElementFilter owner) {
        this.owner = owner;
        this.target = FilterTarget.Attribute;
        this.mode = FilterMode.Exclude;
    }

    FilterTarget getTarget() {
        return target;
    }

    FilterTarget setTarget(FilterTarget target) {
        FilterTarget ret = this.target;
        this.target = target;
        return ret;
    }

    FilterMode getMode() {
        return mode;
    }

    FilterMode setMode(FilterMode mode) {
        FilterMode ret = this.mode;
        this.mode = mode;
        return ret;
    }
}
