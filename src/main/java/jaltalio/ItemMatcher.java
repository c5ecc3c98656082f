package jaltalio;

/**
 * This is a distinct type for item matching; all scoring comes from FeatureComparator.
 */
class ItemMatcher extends FeatureComparator {
}
