package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Marks the audit records of the selected diff items as reviewed or unreviewed, optionally through
 * all their descendants.
 */
public class SetReviewedAction extends TreeSelectionAction {
  public static final String checkSingleText = Localizer.lookupMessage(MessageKey.menu_check_single_reviewed);
  public static final String uncheckSingleText = Localizer.lookupMessage(MessageKey.menu_uncheck_single_reviewed);
  public static final String checkRecursiveText = Localizer.lookupMessage(MessageKey.menu_check_recursive_reviewed);
  public static final String uncheckRecursiveText = Localizer.lookupMessage(MessageKey.menu_uncheck_recursive_reviewed);
  public static final ImageIcon reviewIcon24 = IconLoader.loadIcon("audit-operation-review_24.png", "audit-operation-review_dark_mode_24.png");
  public static final ImageIcon reviewIcon16 = IconLoader.loadIcon("audit-operation-review_16.png", "audit-operation-review_dark_mode_16.png");
  public static final ImageIcon unreviewIcon24 = IconLoader.loadIcon("audit-operation-unreview_24.png", "audit-operation-unreview_dark_mode_24.png");
  public static final ImageIcon unreviewIcon16 = IconLoader.loadIcon("audit-operation-unreview_16.png", "audit-operation-unreview_dark_mode_16.png");
  public static final ImageIcon reviewHierarchyIcon24 = IconLoader.loadIcon("audit-operation-review-hierarchy_24.png", "audit-operation-review-hierarchy_dark_mode_24.png");
  public static final ImageIcon reviewHierarchyIcon16 = IconLoader.loadIcon("audit-operation-review-hierarchy_16.png", "audit-operation-review-hierarchy_dark_mode_16.png");
  public static final ImageIcon unreviewHierarchyIcon24 = IconLoader.loadIcon("audit-operation-unreview-hierarchy_24.png", "audit-operation-unreview-hierarchy_dark_mode_24.png");
  public static final ImageIcon unreviewHierarchyIcon16 = IconLoader.loadIcon("audit-operation-unreview-hierarchy_16.png", "audit-operation-unreview-hierarchy_dark_mode_16.png");
  private DiffController controller;
  private boolean reviewed;
  private boolean recursive;

  public SetReviewedAction(DiffController controller, boolean reviewed, boolean recursive, JTree tree, TreePath... paths) {
    // Label and icon depend only on reviewed; recursive does not change them.
    super(reviewed ? checkSingleText : uncheckSingleText, reviewed ? reviewIcon16 : unreviewIcon16, tree, paths);
    this.controller = controller;
    this.reviewed = reviewed;
    this.recursive = recursive;
  }

  @Override
  public void performAction(JTree tree, Collection paths) {
    AuditStore store = AuditStore.getInstance();
    ArrayList items = new ArrayList();
    // With null paths nothing is collected, but an empty save and the refresh still run.
    if (paths != null) {
      Iterator pathIterator = paths.iterator();

      while (pathIterator.hasNext()) {
        TreePath path = (TreePath) pathIterator.next();
        Object node = path.getLastPathComponent();
        // Only DiffItem nodes are acted on; other tree nodes are ignored.
        if (node instanceof DiffItem) {
          this.collectItems((DiffItem) node, items);
        }
      }
    }

    ArrayList updates = new ArrayList();
    Iterator itemIterator = items.iterator();

    while (itemIterator.hasNext()) {
      DiffItem item = (DiffItem) itemIterator.next();
      AuditRecord record = store.getRecord(item);
      // A new record takes the reviewer name from preferences; an existing record keeps its
      // reviewer. The reviewed flag and timestamp are always overwritten.
      if (record == null) {
        record = AuditStatus.createRecord();
        record.setReviewer(AppPreferences.getInstance().reviewerName.getValue());
      }

      record.setReviewed(this.reviewed);
      record.setTimestamp(new Date(System.currentTimeMillis()));
      updates.add(com.garravik.module.util.Pair.of(item, record));
    }

    // All updates are saved in one call, after collection has finished.
    store.saveRecords(updates);
    // When exactly one auditable item changed, it is reselected before the refresh.
    if (items.size() == 1) {
      this.controller.selectItem((DiffItem) items.get(0));
    }

    this.controller.refresh();
  }

  /**
   * Adds the item if auditable, then, when recursive, descends even through items that are not
   * auditable. An item that is selected and also reached through a selected ancestor is collected
   * twice.
   */
  private void collectItems(DiffItem item, List items) {
    if (AuditStatus.isAuditable(item)) {
      items.add(item);
    }

    if (this.recursive) {
      DiffItem[] children = item.getChildren().toArray(new DiffItem[0]);
      if (children != null) {
        for (DiffItem child : children) {
          this.collectItems(child, items);
        }
      }
    }

  }
}
