package jaltalio;

import javax.swing.JToolTip;

import org.netbeans.swing.outline.Outline;

/**
 * Exists only to set busy state on cell tooltips.
 *
 */
class DiffOutline extends Outline {
   @Override
   public JToolTip createToolTip() {
      // Every tooltip this outline creates passes through here, covering all cells.
      JToolTip tip = super.createToolTip();
      BusyState.setBusy(tip, false);
      return tip;
   }
}
