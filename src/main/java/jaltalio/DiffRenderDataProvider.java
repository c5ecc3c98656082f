/*
 * Supplies the tree column's name, color, icon and tooltip for each DiffNode row of the outline.
 * Filtered rows show a filter icon; other rows get a transparent icon of the same size, so names
 * line up. Foreground color comes from the color scheme: unchanged attributes use their
 * attribute's color, every other row its node state, drawn as UNCHANGED on a blank line with no
 * pair or an empty one.
 */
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
      // The blank icon copies the filter icon's size, so rows with and without the filter icon
      // indent their names alike.
      blankIcon = new EmptyIcon(filterIcon.getIconWidth(), filterIcon.getIconHeight());
   }

   @Override
   public Color getBackground(Object node) {
      // Returning null leaves the background to the table.
      return null;
   }

   @Override
   public String getDisplayName(Object node) {
      DiffNode target = (DiffNode) node;
      return target.getName();
   }

   @Override
   public Color getForeground(Object row) {
      DiffNode node = (DiffNode) row;
      // This check runs before the blank-line test, so an unchanged attribute keeps its attribute
      // color even on a blank line.
      if ( node.getState() == NodeState.UNCHANGED && node instanceof DiffAttribute ) {
         DiffAttribute attribute = (DiffAttribute) node;
         return ColorScheme.getInstance().forAttribute(attribute.getAttribute()).getColor();
      }

      NodeState s = node.getState();

      // Handle blank line
      DiffPair pair = owner.currentPair.get();
      if ( pair == null || pair.isEmpty() ) {
         s = NodeState.UNCHANGED;
      }

      return ColorScheme.getInstance().forState(s).getColor();
   }

   @Override
   public Icon getIcon(Object node) {
      DiffNode target = (DiffNode) node;
      if ( target.isFiltered() ) {
         return filterIcon;
      }
      return blankIcon;
   }

   @Override
   public String getTooltipText(Object node) {
      return getDisplayName(node);
   }

   @Override
   public boolean isHtmlDisplayName(Object node) {
      // Names are taken as plain text, so any markup in a name is shown literally.
      return false;
   }
}
