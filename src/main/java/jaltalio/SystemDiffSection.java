/*
 * Writes the system part of the diff report. When the model's system item exists and has changed,
 * DiffUtils fills a list whose elements are themselves LinkedLists of grouped diffs. Each group is
 * written by its own SystemDiffGroupSection inside one system element. No element is written when
 * the list stays empty.
 */
package jaltalio;

import java.util.Iterator;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemDiffSection extends DiffSection {
   private static final Logger log = LoggerFactory.getLogger(SystemDiffSection.class);

   public SystemDiffSection(DocRenderer docRender, DiffContext diffContext, ProgressMonitor pm) {
      super(docRender, diffContext, pm);
   }

   public void write(XmlWriter out) {
      LinkedList diffs = new LinkedList();
      Object system;
      system = docRender.getDiffModel().getSystemItem();

      DiffItem dsi = (DiffItem)system;

      // write out system section
      if (dsi != null && !NodeState.UNCHANGED.equals(dsi.getState())) {
         try {
            DiffUtils.collectSystemDiffs(dsi, diffs, diffContext, progressMonitor);
         }
         catch (InterruptedException e) {
            // The interruption is only logged; writing continues with whatever the list holds at
            // that point.
            log.error(e.toString());
         }
      }

      if (!diffs.isEmpty()) {
         out.startTag2("system");
         Iterator diff;
         for (diff = diffs.iterator(); diff.hasNext();) {
            SystemDiffGroupSection builder = new SystemDiffGroupSection(docRender, (LinkedList)diff.next(), diffContext, progressMonitor);
            builder.write(out);
         }

         out.endTag2();
      }
   }
}
