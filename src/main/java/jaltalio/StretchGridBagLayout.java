/*
 * Replaces GridBagLayout's placement with one row: visible components sit side by side at their
 * preferred widths, and the first whose constraints have weightx above zero takes the leftover
 * width. Every component gets the full inner height, and the row runs right to left when the
 * container's orientation says so. A component whose bounds change has its whole subtree laid out
 * again at once.
 */
package jaltalio;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * A GridBagLayout instance that gives space to main component and stretches the component.
 * 
 * 
 */
final class StretchGridBagLayout extends GridBagLayout
{

	@Override
	public void layoutContainer(Container parent)
	{
        Insets insets = parent.getInsets();
        int hInsets = insets.left + insets.right;
        int vInsets = insets.top + insets.bottom;
        // Both are clamped at zero, so insets larger than the container never give a negative
        // size.
        final int width = Math.max(0, parent.getWidth() - hInsets);
        final int height = Math.max(0, parent.getHeight() - vInsets);
        Component stretchComponent = null;
        int totalComponentWidth = 0;
        int totalComponentHeight = 0;
        List components = new ArrayList();
        for (final Component component : parent.getComponents())
        {
        	if (component.isVisible())
        	{
        	    components.add( component );
        	    totalComponentHeight = Math.max(totalComponentHeight, component.getPreferredSize().height);
        	    // Only the first weighted component stretches, and its preferred width stays out
        	    // of the total; later weighted ones count at preferred width like the rest.
        	    if (stretchComponent == null && getConstraints(component).weightx > 0)
        	        stretchComponent = component;
        	    else
        	    	totalComponentWidth += component.getPreferredSize().width;
        	}
        }

        int stretchWidth = 0;
        if (stretchComponent != null)
            stretchWidth = Math.max(Math.max(0, width - totalComponentWidth), stretchComponent.getMinimumSize().width);
     
        // With no inner height, such as before the container is sized, the tallest preferred
        // height among the visible components is used.
        int componentHeight = height > 0 ? height : totalComponentHeight;
        boolean leftToRight = parent.getComponentOrientation().isLeftToRight(); 
        // Right to left starts at the inner right edge and subtracts each width before placing;
        // e.g. width 400, right inset 10 and a first component 100 wide gives x = 290.
        int offset = leftToRight ? insets.left : parent.getWidth() - insets.right;
        for (Component component : (List<Component>)components)
        {
            int componentWidth = (component == stretchComponent) ? stretchWidth : component.getPreferredSize().width;
            if (!leftToRight)
                offset -= componentWidth;
            // setBounds and the subtree re-layout run only when position or size differ, so
            // repeating a layout with nothing changed does no work.
            if (component.getX() != offset || component.getY() != insets.top || component.getWidth() != componentWidth || component.getHeight() != componentHeight)
            {
                component.setBounds(offset, insets.top, componentWidth, componentHeight);
                // revalidate the entire component tree
                revalidateTree(component);
            }
            if (leftToRight)
                offset += componentWidth;
        }
    }
	
	/**
	 * Revalidates the entire component tree.
	 */
	private static void revalidateTree(final Component component)
	{
		// make sure it's because of a layout container (so we can validate it)
		if (!(component instanceof Container))
			return;
		
		// Non-containers end the recursion; each container is invalidated and laid out before its
		// children, so the children work from the sizes their parent just gave them.
		final Container container = (Container) component;
		
		// re-validate
		container.invalidate();
		container.doLayout();
		
		// recurse
		final Component[] children = container.getComponents();
		for (final Component child : children)
			revalidateTree(child);
	}

}
