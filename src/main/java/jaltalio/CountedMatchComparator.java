/*
 * Orders CountedMatch values by ascending count and breaks ties by ascending match score, so the
 * last element after a sort is the most frequent, highest-scored match.
 */
package jaltalio;

import java.util.Comparator;

class CountedMatchComparator implements Comparator
{
    public CountedMatchComparator()
    {
    }

    public int compareCounts(CountedMatch a, CountedMatch b)
    {
        int result = a.getCount().compareTo(b.getCount());
        if (result == 0)
            result = Float.compare(a.getMatch().getScore(), b.getMatch().getScore());
        return result;
    }

    public int compare(Object a, Object b)
    {
        return compareCounts((CountedMatch)a, (CountedMatch)b);
    }
}
