/*
 * Describes the outline's value columns. Every cell value is the row's DiffNode itself, left to
 * the cell renderer to split per column, and only the view-details column is editable so its
 * button editor can take clicks. Column indices here are shifted up by one before
 * ColumnKind.fromIndex, matching the numbering DiffCellRenderer gets from
 * convertColumnIndexToModel.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import org.netbeans.swing.outline.RowModel;

class DiffRowModel implements RowModel {
   final DiffSessionTab owner;

   DiffRowModel(DiffSessionTab owner) {
      this.owner = owner;
   }

   @Override
   public Class getColumnClass(int column) {
      return String.class;
   }

   @Override
   public int getColumnCount() {
      // Indices are shifted by one below, so ColumnKind index 0 is never reached here and the
      // model reports one column fewer than there are kinds.
      return ColumnKind.count() - 1;
   }

   @Override
   public String getColumnName(int columnIndex) {
      // Outline seems to use a 1-based index for column names
      ColumnKind column = ColumnKind.fromIndex(columnIndex + 1);
      switch ( column ) {
         case VIEW_DETAILS: {
            return "";
         }

         case TARGET_VALUE: {
            // The target header reads as the output value when the current source is in diff mode
            // and its session details mark output; otherwise it reads as the left value.
            DiffSource source = owner.sourceHolder.current();
            boolean target_output = false;
            if ( source.isDiffMode() ) {
               // The cast relies on isDiffMode being true only for DiffSession sources.
               DiffSession node = (DiffSession) source;
               target_output = node.getDetails().isOutput();
            }
            return target_output ? Localizer.lookupMessage(MessageKey.output_value)
                                 : Localizer.lookupMessage(MessageKey.left_value);
         }

         case CONTRIB_VALUE: {
            return Localizer.lookupMessage(MessageKey.right_value);
         }

         case BASE_VALUE: {
            return Localizer.lookupMessage(MessageKey.base_value);
         }
      }

      // Reached by any kind without a case, giving an empty header.
      return "";
   }

   @Override
   public Object getValueFor(Object node, int column) {
      // Handing back the whole node lets the renderer pick whichever value its column needs.
      return node;
   }

   @Override
   public boolean isCellEditable(Object node, int column) {
      // Column x is assigned to button editor - just enable editing in each row (button visible or not)
      return ColumnKind.fromIndex(column + 1) == ColumnKind.VIEW_DETAILS;
   }

   @Override
   public void setValueFor(Object node, int column, Object value) {}

}
