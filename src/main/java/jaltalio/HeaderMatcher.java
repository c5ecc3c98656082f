package jaltalio;

/**
 * This is a distinct type for header matching; all scoring comes from FeatureComparator.
 */
class HeaderMatcher extends FeatureComparator {
}
