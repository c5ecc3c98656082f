package jaltalio;

// What matchOutcome reports back:
//   resolved=false — the ports could not be resolved
//   resolved=true  — portsMatched tells whether the resolved ports are matched;
//                   associated is true when they were resolved through
//                   charts and false when through target nodes
final class MatchOutcome {
    final boolean resolved;
    final boolean portsMatched;
    final boolean associated;

    private MatchOutcome(boolean resolved, boolean portsMatched,
                         boolean associated) {
        this.resolved = resolved;
        this.portsMatched = portsMatched;
        this.associated = associated;
    }

    /**
     * In an unresolved outcome, portsMatched and associated are always false and carry no meaning.
     */
    static MatchOutcome unresolved() {
        return new MatchOutcome(false, false, false);
    }

    /**
     * Always marks the outcome as resolved. portsMatched holds the table result and associated holds the
     * resolution route.
     */
    static MatchOutcome resolvedWith(boolean portsMatched, boolean associated) {
        return new MatchOutcome(true, portsMatched, associated);
    }
}
