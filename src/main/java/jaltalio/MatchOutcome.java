package jaltalio;

// What matchOutcome reports back:
//   matched=false — the ports could not be resolved
//   matched=true  — renamed tells whether the resolved ports are matched;
//                   associated is true when they were resolved through
//                   charts and false when through target nodes
final class MatchOutcome {
    final boolean matched;
    final boolean renamed;
    final boolean associated;

    private MatchOutcome(boolean matched, boolean renamed,
                         boolean associated) {
        this.matched = matched;
        this.renamed = renamed;
        this.associated = associated;
    }

    /**
     * In an unmatched outcome, renamed and associated are always false and carry no meaning.
     */
    static MatchOutcome unmatched() {
        return new MatchOutcome(false, false, false);
    }

    /**
     * Always marks the outcome as matched. renamed holds the table result and associated holds the
     * resolution route.
     */
    static MatchOutcome matchedWith(boolean renamed, boolean associated) {
        return new MatchOutcome(true, renamed, associated);
    }
}
