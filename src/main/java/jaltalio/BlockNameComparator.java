/*
 * Orders block elements by the text of their BlockName parameter. The ordering is offered through
 * the raw Comparator interface by one shared instance.
 */
package jaltalio;

import java.util.Comparator;

class BlockNameComparator
  implements Comparator
{
  public static final BlockNameComparator INSTANCE = new BlockNameComparator();
  
  private BlockNameComparator()
  {
  }
  
  public int compareByBlockName(BlockElement blk1, BlockElement blk2)
  {
    // Uses String.compareTo, so the order is case-sensitive and follows UTF-16 code units.
    return getBlockName(blk1).compareTo(getBlockName(blk2));
  }
  
  private String getBlockName(BlockElement block)
  {
    return block.getParameters().getAttribute("BlockName").getValue().getText();
  }
  
  @Override
  public int compare(Object o1, Object o2)
  {
    return compareByBlockName((BlockElement)o1, (BlockElement)o2);
  }
}
