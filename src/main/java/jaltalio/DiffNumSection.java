/*
 * Writes the XML section for one diff number. It looks up that number's item in the renderer's
 * diff model and writes nothing when the item is missing or its match is unchanged. Otherwise it
 * emits a Diffnum element, then a name section, then a feature section when the item has a feature
 * focus. When more than one item has been collected, the items are split into source-only,
 * destination-only and property groups and passed to a block section.
 */
package jaltalio;

import java.util.Iterator;
import java.util.LinkedList;

public class DiffNumSection extends DiffSection {
   private final DiffNum diff;

   public DiffNumSection(DocRenderer docRender, DiffNum diffnum, DiffContext diffContext, ProgressMonitor pm) {
      super(docRender, diffContext, pm);
      diff = diffnum;
   }

   public void write(XmlWriter out) {
      DiffItem item;
      LinkedList items;
      items = new LinkedList();
      // A null item means the diff model holds nothing for this number, so no output is produced
      // at all.
      item = (DiffItem)docRender.getDiffModel().getItem(diff);

      if (item != null) {
         ExactMatch elt = item.getMatch();
         // Returning here, before any tag is opened, keeps unchanged matches out of the output
         // entirely.
         if (elt.getState() == NodeState.UNCHANGED) {
            return;
         }

         out.startTag2("Diffnum");
         out.addText(elt.getDiffNumber().toString());
         out.endTag2();
         if (!NodeState.UNCHANGED.equals(item.getMatch().getState())) {
            items.add(item);
         }

         NameSection nameBuilder = new NameSection(docRender, item.getMatch(), diffContext, progressMonitor);
         nameBuilder.write(out);
         if (FeatureChecks.hasFeatureFocus(item)) {
            FeatureSection featureBuilder = new FeatureSection(docRender, FeatureFocusFactory.getInstance().createFocus(item), diffContext, progressMonitor);
            featureBuilder.write(out);
         }

         if (items.size() > 1) {
            LinkedList sourceOnlyVertical = new LinkedList();
            LinkedList destOnly = new LinkedList();
            LinkedList propertyBlocks = new LinkedList();
            DiffItem sub;
            // Source-only checks are made first and win, so an item that is both source-only and
            // destination-only lands in the source group; only items that are neither become
            // property blocks.
            for (Iterator it = items.iterator(); it.hasNext();) {
               sub = (DiffItem)it.next();
               ExactMatch m = sub.getMatch();
               if (!DiffUtils.isSourceOnly(m) && !DiffUtils.isSourceOnlyVertical(m)) {
                  if (!DiffUtils.isDestOnly(m) && !DiffUtils.isDestOnlyVertical(m)) {
                     propertyBlocks.add(sub);
                  }
                  else {
                     destOnly.add(sub);
                  }
               }
               else {
                  sourceOnlyVertical.add(sub);
               }
            }

            DiffBlockSection blockBuilder = new DiffBlockSection(docRender, sourceOnlyVertical, destOnly, propertyBlocks, diffContext, progressMonitor);
            blockBuilder.write(out);
         }
      }
   }
}
