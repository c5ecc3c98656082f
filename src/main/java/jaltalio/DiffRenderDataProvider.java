package jaltalio;

import java.awt.Color;

import javax.swing.Icon;

import org.netbeans.swing.outline.RenderDataProvider;

class DiffRenderDataProvider implements RenderDataProvider {
   final DiffSessionTab owner;
   private final Icon filterIcon;
   private final Icon blankIcon;

   public DiffRenderDataProvider(DiffSessionTab owner) {
      this.owner = owner;
      filterIcon = IconLoader.loadIcon(
              "attr_filter_16.png",
              "attr_filter_dark_mode_16.png"
      );
      // The blank icon matches the filter icon's size, so filtered and unfiltered rows keep their
      // names aligned.
      blankIcon = new EmptyIcon(filterIcon.getIconWidth(), filterIcon.getIconHeight());
   }

   @Override
   public Color getBackground(Object arg0) {
      return null;
   }

   @Override
   public String getDisplayName(Object arg0) {
      DiffNode target = (DiffNode) arg0;
      return target.getName();
   }

   @Override
   public Color getForeground(Object arg0) {
      DiffNode node = (DiffNode) arg0;
      // Unchanged attributes take the attribute's own color instead of the state color.
      if ( node.getState() == NodeState.UNCHANGED && node instanceof DiffAttribute ) {
         DiffAttribute attribute = (DiffAttribute) node;
         return ColorScheme.getInstance().forAttribute(attribute.getAttribute()).getColor();
      }

      NodeState s = node.getState();

      // Handle blank line
      DiffPair pair = owner.currentPair.get();
      // With no current pair, or an empty one, every node draws in the unchanged color.
      if ( pair == null || pair.isEmpty() ) {
         s = NodeState.UNCHANGED;
      }

      return ColorScheme.getInstance().forState(s).getColor();
   }

   @Override
   public Icon getIcon(Object arg0) {
      DiffNode target = (DiffNode) arg0;
      if ( target.isFiltered() ) {
         return filterIcon;
      }
      return blankIcon;
   }

   @Override
   public String getTooltipText(Object arg0) {
      return getDisplayName(arg0);
   }

   @Override
   public boolean isHtmlDisplayName(Object arg0) {
      return false;
   }
}
