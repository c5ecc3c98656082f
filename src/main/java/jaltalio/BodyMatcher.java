/*
 * Scores body features with the inherited FeatureComparator weighting and adds no behaviour of its
 * own.
 */
package jaltalio;

class BodyMatcher extends FeatureComparator {
}
