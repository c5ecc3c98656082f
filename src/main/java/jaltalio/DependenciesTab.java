/*
 * Content tab that shows the items linked to one diff item. setItem makes that item the root of
 * the provider, and refresh selects the root again before redrawing the panel, which is built on
 * the same provider. Title, icons and component come from the tab interface, and tooltip and
 * footer are left null.
 */
package jaltalio;

import java.awt.Image;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class DependenciesTab implements ContentTab {

  /**
   * Created without a root, so until setItem is called, refresh skips the selection step and only
   * redraws the panel.
   */
  private final DependencyProvider dependencyProvider = new DependencyProvider(null);

  private final DependenciesPanel panel;

  private final DiffController controller;

  public DependenciesTab(DiffController controller) {
    this.controller = controller;
    this.panel = new DependenciesPanel(controller, dependencyProvider, true);
  }

  public void setItem(DiffItem item) {
    dependencyProvider.setRoot(item);
    refresh();
  }

  public void refresh() {
    DiffItem root = dependencyProvider.getRoot();
    if (root != null)
      dependencyProvider.select(root);
    panel.refresh();
  }

  public void setTab(int tab) {
    panel.setTab(tab);
  }

  @Override
  public String getTitle() {
    return Localizer.lookupMessage(MessageKey.tab_dependencies);
  }

  @Override
  public String getTooltip() {
    return null;
  }

  @Override
  public Icon getIcon() {
    return IconLoader.load("dependencies_16.png", "dependencies_dark_mode_16.png");
  }

  @Override
  public List getIconImages() {
    // Both variants are loaded the same way as getIcon and returned as images.
    return Arrays.asList(new Image[] { IconLoader.load("dependencies_16.png", "dependencies_dark_mode_16.png").getImage(),
        IconLoader.load("dependencies_32.png", "dependencies_dark_mode_32.png").getImage() });
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public JComponent getFooter() {
    return null;
  }
}
