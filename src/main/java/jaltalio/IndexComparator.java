/*
 * Orders IndexedCount values by count alone. Equal counts compare as 0, and because Arrays.sort is
 * stable for objects they keep their input order.
 */
package jaltalio;

import java.util.Comparator;

class IndexComparator implements Comparator
{
    public IndexComparator()
    {
    }

    public int compareIndex(IndexedCount a, IndexedCount b)
    {
        int result = (new Integer(a.getCount())).compareTo(new Integer(b.getCount()));
        return result;
    }

    public int compare(Object a, Object b)
    {
        return compareIndex((IndexedCount)a, (IndexedCount)b);
    }
}
