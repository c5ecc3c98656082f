/*
 * Mouse listener for an Outline that starts editing the editable cell under the pointer as the
 * pointer enters, moves or exits, and stops editing when the pointer is over a cell that is not
 * editable. Clicks, presses, releases and drags are ignored.
 */
package jaltalio;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.table.TableCellEditor;

import org.netbeans.swing.outline.Outline;

final class HoverEditListener implements MouseListener, MouseMotionListener {
   @Override
   public void mouseClicked(MouseEvent e) {
   }

   @Override
   public void mousePressed(MouseEvent e) {
   }

   @Override
   public void mouseReleased(MouseEvent e) {
   }

   @Override
   public void mouseDragged(MouseEvent e) {
   }

   @Override
   public void mouseEntered(MouseEvent e) {
      editCellUnderMouse(e);
   }

   @Override
   public void mouseExited(MouseEvent e) {
      editCellUnderMouse(e);
   }

   @Override
   public void mouseMoved(MouseEvent e) {
      editCellUnderMouse(e);
   }

   void editCellUnderMouse(MouseEvent e) {
      TableCellEditor cellEditor;
      Object src = e.getSource();
      // Events from any component other than an Outline are ignored.
      Outline outline = src instanceof Outline ? (Outline) src : null;
      if ( outline != null ) {
         Point p = new Point(e.getX(), e.getY());
         // gridX holds the row and gridY the column, despite the names.
         int gridX = outline.rowAtPoint(p);
         int gridY = outline.columnAtPoint(p);

         if ( outline.isEditing() ) {
            if ( !outline.isCellEditable(gridX, gridY) ) {
               cellEditor = outline.getCellEditor();
               cellEditor.stopCellEditing();
            }
            else {
               // Editing restarts only when the pointer reaches a different editable cell, so
               // moving within one cell keeps the current editor.
               if ( outline.getEditingColumn() != gridY || outline.getEditingRow() != gridX ) {
                  outline.editCellAt(gridX, gridY);
               }
            }
         }
         else {
            if ( outline.isCellEditable(gridX, gridY) ) {
               outline.editCellAt(gridX, gridY);
            }
         }
      }
   }
}
