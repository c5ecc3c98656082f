package jaltalio;

/**
 * Starts as Attribute target and Exclude mode. Each setter returns the value it replaced.
 */
class FilterSettings {
    private FilterTarget target;
    private FilterMode2 mode;
    final FilterSet owner;

    FilterSettings(FilterSet owner) {
        this.owner = owner;
        this.target = FilterTarget.Attribute;
        this.mode = FilterMode2.Exclude;
    }

    FilterTarget getTarget() {
        return target;
    }

    FilterTarget setTarget(FilterTarget target) {
        FilterTarget ret = this.target;
        this.target = target;
        return ret;
    }

    FilterMode2 getMode() {
        return mode;
    }

    FilterMode2 setMode(FilterMode2 mode) {
        FilterMode2 ret = this.mode;
        this.mode = mode;
        return ret;
    }
}
