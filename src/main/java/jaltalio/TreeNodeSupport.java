package jaltalio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Provides support methods for generating unique identifiers for {@link ModelElement} nodes. */
public class TreeNodeSupport {

  /**
   * Collects the set of all model elements within the given subtree which can be uniquely
   * identified.
   *
   * @param root The root of the subtree to be searched.
   * @return As an ordered set, the list of all identified descendants starting with the given one.
   *     If none are identified, the set will be empty.
   */
  public static Set collectIdentifiedNodes(final ModelElement root) {
    // If no root node exists, then there can be no identified node.
    if (root == null) {
      // This empty set is immutable, so callers must not add to it.
      return Collections.emptySet();
    }

    // Keeps insertion order, which is pre-order: the root first if identified, then each child
    // subtree depth-first.
    LinkedHashSet set = new LinkedHashSet();
    collectIdentifiedNodes(root, set);
    return set;
  }

  /**
   * Locates and collects the set of all model elements within the given subtree which can be
   * uniquely identified.
   *
   * @param element The root of the subtree to collect.
   * @param set Target set to receive the newly identified nodes.
   */
  private static void collectIdentifiedNodes(ModelElement element, LinkedHashSet set) {
    // Ignore requests to process missing model elements.
    if (element == null) {
      return;
    }

    // Report this node as an identified node if it has one.
    boolean identified = getPrimaryKey(element) != null;
    if (identified) {
      set.add(element);
    }

    // And look for identified descendents.
    for (ModelElement child : (Collection<ModelElement>) element.getChildren()) {
      collectIdentifiedNodes(child, set);
    }
  }

  /**
   * Finds the closest ancestor of the given diff item that contains an identified model element.
   *
   * @param item Diff item to be analyzed.
   * @param role The model role of interest.
   * @return The ancestor or `null` if no identified ancestor exists.
   */
  public static DiffItem findParentWithId(final DiffItem item, final ModelRole role) {
    // Walks up the parents. Only the topmost item, which has no parent, is examined as a candidate
    // itself.
    DiffItem parent = item.getParent();
    if (parent == null) {
      ModelElement item_node = getFlavorNode(item, role);
      if (item_node == null) {
        return null;
      }

      // A reference node is matched to the child item holding its target.
      if (item_node instanceof RefNode) {
        RefNode refNode = (RefNode) item_node;
        // Returns the first child item whose node for this role equals the reference's target. A
        // null target or no match falls through to null.
        for (DiffItem root : item.getChildren()) {
          if (refNode.target != null && refNode.target.equals(getFlavorNode(root, role))) {
            return root;
          }
        }
      } else if (item_node instanceof TargetNode) {
        // A topmost TargetNode or ChartModel item counts as its own identified ancestor, even if
        // it has no primary key.
        return item;
      } else if (item_node instanceof ChartModel) {
        return item;
      }

      // If no reference applies, then there can be no identified parent.
      return null;
    }
    // If the parent is identified, then we can stop our search.
    boolean parentIdentified = getPrimaryKey(getFlavorNode(parent, role)) != null;
    if (parentIdentified) {
      return parent;
    }
    // Otherwise we search recursively.
    return findParentWithId(parent, role);
  }

  /**
   * Null becomes the empty string. The replacement is literal, not a regular expression, so "a:b"
   * becomes "a-b".
   */
  private static String sanitizeForId(String value) {
    if (value == null) {
      return "";
    }

    // Colons are replaced by dashes.
    final String COLON_REGEX = ":";
    final String COLON_REPLACEMENT = "-";
    return value.replace(COLON_REGEX, COLON_REPLACEMENT);
  }

  /**
   * Returns unique diffItem key used for tree mapping.
   *
   * @param diffItem The node element.
   * @return The key for the given element.
   */
  public static String getNodeKey(ModelElement diffItem) {
    // If no node exists, then there is no key.
    if (diffItem == null) {
      return null;
    }

    // The primary identifier takes priority.
    String id = getPrimaryKey(diffItem);
    if (id != null) {
      return id;
    }

    // This check comes after the primary key, so an unlinked node that has a primary key keeps
    // that key.
    if (NodeChecks.isUnlinked(diffItem)) {
      // We use a special identifier for unlinked diff items.
      return SidConstants.UNKNOWN_SID_KEY;
    } else if (diffItem instanceof ChartElement
        || diffItem instanceof ElementNode
        || (diffItem instanceof ContainerNode && !(diffItem instanceof TerminalNode))) {

      // ChartElement, ElementNode and ContainerNode are all passed to buildSsidKey elsewhere, so
      // each is an IdentifiedNode and this cast holds.
      IdentifiedNode sourceNode = ((IdentifiedNode) diffItem);
      if (sourceNode instanceof MarkedNode
          && NodeChecks.isUnknown(((MarkedNode) sourceNode).getModelNode())) {
        return null;
      }

      // The pair of system and node identifiers serves as the key.
      String ssid = sanitizeForId(String.valueOf(sourceNode.getSystem().getId()));
      String sid = sanitizeForId(String.valueOf(sourceNode.getId()));
      // Same format as buildSsidKey: system id "s:1" and node id "7" give "id_s-1_ssid_7_".
      String sidKey = String.format("id_%s_ssid_%s_", ssid, sid);
      return sidKey;
    }
    // If no recognized node is found, then we are unable to generate a key
    // for that node.
    return null;
  }

  /**
   * Identifies and returns the primary identifier for the given diffItem node.
   *
   * @param diffItem The node to be analyzed.
   * @return An identification string or {@code null} if no identifier exists.
   */
  public static String getPrimaryKey(ModelElement diffItem) {
    // If no node exists, then there is no key.
    if (diffItem == null) {
      return null;
    }

    // Target wrappers are mapped through their source element.
    if (diffItem instanceof TargetNode) {
      // A RefNode source gives the unknown key, a ModelNode source gives its own key, and any
      // other source gives null.
      TargetNode wrapper = (TargetNode) diffItem;
      ModelElement source = wrapper.getSource();
      if (source instanceof RefNode) {
        // A wrapped reference gets the unknown key.
        return SidConstants.UNKNOWN_SID_KEY;
      }

      return (source instanceof ModelNode)
          ? getPrimaryKey((ModelNode) wrapper.getSource())
          : null;
    }

    if (diffItem instanceof ModelNode) {
      ModelNode start = (ModelNode) diffItem;
      // Only top-level model nodes, which have no owner, and which carry an element get a key.
      if (start.getOwner() != null) {
        return null;
      }

      if (start.getElement() == null) {
        return null;
      }
      // A missing SID property gives "sid__". A SID of "0" gives the same string as
      // UNKNOWN_SID_KEY.
      String sid = sanitizeForId(start.getProperties().getProperty("SID"));
      String sidKey = String.format("sid_%s_", sid);
      return sidKey;
    }

    // Only visible charts are identified.
    if (diffItem instanceof ChartModel) {
      ChartModel chart = (ChartModel) diffItem;
      if (!isChartVisible(chart)) {
        return null;
      }

      // Chart id "c:2" gives "chart_id_c-2_".
      String sid = sanitizeForId(String.valueOf(chart.getId()));
      String sidKey = String.format("chart_id_%s_", sid);
      return sidKey;
    }

    // The remaining identified node types all derive from IdentifiedNode.
    if (!(diffItem instanceof IdentifiedNode)) {
      return null;
    }

    if (diffItem instanceof ElementNode) {
      ElementNode elemNode = (ElementNode) diffItem;
      // Linked elements are only identified when their link is known.
      if (elemNode instanceof LinkedElement) {
        // Linked elements are keyed whenever the link is known, regardless of ownership.
        return NodeChecks.isKnown(((LinkedElement) elemNode).getLinkedNode())
            ? buildSsidKey(elemNode)
            : null;
      }

      if (elemNode.isOwned()) {
        return buildSsidKey(elemNode);
      }
      return null;
    }

    if (diffItem instanceof ContainerNode) {
      ContainerNode container = (ContainerNode) diffItem;

      // Unowned or placeholder containers are never keyed, even when they are wrappers.
      if (!container.isOwned() || container.isPlaceholder()) {
        return null;
      }

      // Wrapper nodes use the key of the wrapped element.
      if (container.isWrapper()) {
        // Assumes every container reporting isWrapper is a WrapperNode. Any other container throws
        // ClassCastException here.
        ModelNode resource = ((WrapperNode) container).getModelNode();
        if (NodeChecks.isUnknown(resource)) {
          return null;
        }
        // A resource without an element yields null through the null check at the top.
        return getPrimaryKey(resource.getElement());
      }

      return buildSsidKey(container);
    }

    if (diffItem instanceof ResourceNode) {
      ModelNode source = ((ResourceNode) diffItem).getModelNode();
      // Like other linked elements, we ignore unknown identifiers.
      return NodeChecks.isUnknown(source) ? null : getPrimaryKey(source.getElement());
    }

    if (diffItem instanceof ChartElement) {
      ChartElement chartElement = (ChartElement) diffItem;
      // Linked chart elements are only identified when their link is known.
      if (chartElement instanceof ChartLinked) {
        return NodeChecks.isKnown(((ChartLinked) chartElement).getLinkedNode())
            ? buildSsidKey(chartElement)
            : null;
      }

      if (chartElement.isOwned()) {
        return buildSsidKey(chartElement);
      }
      return null;
    }
    // This last case is not covered, so we cannot identify this element by this method.
    return null;
  }

  /**
   * Builds an identifier string from a model node's system and node identifiers.
   *
   * @param state Object to be identified.
   * @return Identifier consisting of a combination of both values.
   */
  private static String buildSsidKey(IdentifiedNode state) {
    String ssid = sanitizeForId(String.valueOf(state.getSystem().getId()));
    String sid = sanitizeForId(String.valueOf(state.getId()));
    String sidKey = String.format("id_%s_ssid_%s_", ssid, sid);
    return sidKey;
  }

  /**
   * Determines whether or not a chart is visible.
   *
   * @param chart The chart to be analyzed.
   * @return {@code true} if the chart is visible; {@code false} otherwise.
   */
  public static boolean isChartVisible(ChartModel chart) {
    // Both flags must be false for a chart to count as visible.
    return !chart.isHidden() && !chart.isInternal();
  }

  /** Returns the model element that represents the given model role for the given diff item. */
  public static ModelElement getFlavorNode(DiffItem item, ModelRole role) {
    // A null role throws NullPointerException from the switch. Any role other than Target or
    // Contributor throws IllegalArgumentException.
    switch (role) {
      case Target:
        return item.getNodes().getTarget();
      case Contributor:
        return item.getNodes().getContributor();
    }
    throw new IllegalArgumentException("Unexpected value for TreeFlavor: " + role);
  }

  /**
   * Retrieves the diff items linked from the given one.
   *
   * @param item The diff item to analyze for linked nodes.
   * @param role The relevant model.
   * @param lookup Utility used to map linked nodes to diff items.
   * @return Map of linked diff items to their model elements.
   */
  public static Map getLinkedNodes(
      DiffItem item, ModelRole role, NodeLookup lookup) {
    // Maps each collected diff item to its node for this role. A HashMap gives no ordering.
    Map map = new HashMap();
    List roots = new ArrayList();

    ModelElement item_node = getFlavorNode(item, role);
    if (item_node == null) {
      // Every branch except the reference branch starts from the item's own children.
      roots.addAll(item.getChildren());
    } else if (item_node instanceof RefNode) {
      // For a reference, the children of its target's item are used.
      TargetNode source = ((RefNode) item_node).target;

      if (source != null) {
        for (DiffItem root : item.getChildren()) {
          if (source.equals(getFlavorNode(root, role))) {
            roots.addAll(root.getChildren());
            break; // There is only one match.
          }
        }
      }
    } else if (NodeChecks.isUnlinked(item_node)) {
      roots.addAll(item.getChildren());
    } else if (item.getParent() == null) {
      roots.addAll(item.getChildren());
    } else {
      roots.addAll(item.getChildren());
    }

    // A null item node skips the link lookup, so only the child subtrees are gathered.
    List loaded = collectLinkedNodes(role, item_node, roots, lookup);

    // Keep only the diff items that have a model element for this role.
    for (DiffItem root : (List<DiffItem>) loaded) {
      ModelElement diff_item_node = getFlavorNode(root, role);
      // Items whose node for this role is missing or an EmptyNode are left out.
      if (diff_item_node != null && !(diff_item_node instanceof EmptyNode)) {
        map.put(root, diff_item_node);
      }
    }
    return map;
  }

  /**
   * Locates diff items linked from the current element or reachable from the entry items.
   *
   * @param role The model role of interest.
   * @param start The model element whose links must be collected. If missing, only the entry
   *     set is traversed.
   * @param entry Entry item set for traversal by the recursive helper function.
   * @param lookup Utility used to map linked nodes to diff items.
   * @return The list of all collected diff items.
   */
  private static List collectLinkedNodes(
      ModelRole role, ModelElement start, List entry, NodeLookup lookup) {
    // We use an ordered set to avoid duplicates.
    LinkedHashSet set = new LinkedHashSet();

    // Link targets enter the set first. An item reached both ways keeps its first position.
    addLinkedNodes(start, lookup, set);

    for (DiffItem item : (List<DiffItem>) entry) {
      // Items already added from links are not expanded, because addDescendants stops at existing
      // entries.
      addDescendants(role, item, set);
    }

    return new ArrayList(set);
  }

  /**
   * Collects the diff items for all links of the given model node.
   *
   * @param start Model node to analyze.
   * @param lookup Utility used to map linked nodes to diff items.
   * @param facts Set into which the found diff items are stored.
   */
  private static void addLinkedNodes(
      ModelElement start, NodeLookup lookup, Set facts) {
    if (lookup == null || start == null) {
      return;
    }

    // Only ChartModel and IdentifiedNode starts have links collected. Any other start contributes
    // nothing.
    SubviewerFilter filter = new SubviewerFilter();
    if (start instanceof ChartModel) {
      filter.collectFromModel((ChartModel) start);
    } else if (start instanceof IdentifiedNode) {
      filter.collectFromSubsystem((IdentifiedNode) start);
    } else {
      return;
    }

    // We now locate the diff items that match those link targets.
    for (Link link : (List<Link>) filter.getMatches()) {
      DiffItem candidate = lookup.find(link);
      // Links that map to no diff item are dropped.
      if (candidate != null) {
        facts.add(candidate);
      }
    }
  }

  /**
   * Recursively adds a diff item and, for expandable nodes, its descendants to the given set.
   *
   * @param role The model role of interest.
   * @param root Root item of the subtree to collect.
   * @param facts Set into which the collected items are stored.
   */
  private static void addDescendants(ModelRole role, DiffItem root, Set facts) {
    // A missing diff item implies nothing to collect.
    if (root == null) {
      return;
    }
    // A missing ModelElement implies nothing to collect.
    ModelElement flavor_node = getFlavorNode(root, role);
    // An item with no node for this role is not collected, and its children are not visited.
    if (flavor_node == null) {
      return;
    }

    // If the current diff item is already collected, then this is just
    // a redundant lookup.
    if (!facts.add(root)) {
      return; // No new information.
    }
    // Certain nodes are not expanded.
    if (!isExpandable(flavor_node)) {
      return;
    }
    // Recurse over all children.
    List<DiffItem> diffItems = root.getChildren();
    for (DiffItem item : diffItems) {
      addDescendants(role, item, facts);
    }
  }

  /**
   * MarkedNodes and owned nodes are leaves. Only unowned elements, and unowned containers that are
   * neither placeholders nor wrappers, are expanded.
   */
  private static boolean isExpandable(ModelElement node) {
    if (node instanceof MarkedNode) {
      return false;
    } else if (node instanceof ChartElement) {
      return !((ChartElement) node).isOwned();
    } else if (node instanceof ContainerNode) {
      ContainerNode container = (ContainerNode) node;
      return !container.isOwned() && !container.isPlaceholder()
          && !container.isWrapper();
    } else if (node instanceof ElementNode) {
      return !((ElementNode) node).isOwned();
    }
    return false; // <- Default condition.
  }
}
