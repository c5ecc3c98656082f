/*
 * Sorts result rows in tree display order by comparing each row's path of child indexes from the
 * root, index by index. When one path is a prefix of the other, the shorter one, the ancestor,
 * comes first, e.g. [0,2] < [0,2,1] < [1].
 */
package jaltalio;

import java.util.Comparator;

/**
 * Orders rows of the results as the tree shows them: a row before the rows below it, and rows of
 * the same parent in their order there.
 */
public class ItemComparator implements Comparator<DiffItem> {

	@Override
	public int compare(DiffItem a, DiffItem b) {
		int[] pa = position(a);
		int[] pb = position(b);
		for (int i = 0; i < pa.length && i < pb.length; i++)
			if (pa[i] != pb[i])
				return Integer.compare(pa[i], pb[i]);
		return Integer.compare(pa.length, pb.length);
	}

	/**
	 * @return the index of each row from the top down to the row in its parent's children
	 */
	private static int[] position(DiffItem item) {
		int depth = 0;
		for (DiffItem i = item; i.getParent() != null; i = i.getParent())
			depth++;
		int[] position = new int[depth];
		// The walk climbs from the row to the root, so it fills the array from its end; the root
		// itself gets an empty path.
		for (DiffItem i = item; i.getParent() != null; i = i.getParent())
			position[--depth] = i.getParent().getChildren().indexOf(i);
		return position;
	}
}
