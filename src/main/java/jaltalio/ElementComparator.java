/*
 * Scores the similarity of two elements as a float, 0 for unlike and 1 for alike.
 */
package jaltalio;

/**
 * Scores how alike two elements are, from 0 (unlike) to 1 (alike).
 */
public interface ElementComparator {

	float compare(ModelElement e1, ModelElement e2);
}
