/*
 * Shows one diff item in two SVG viewer windows: the target model on the left and the contributor
 * model on the right. showDiff calls createDiffView once per role; each call finds the item's
 * model element and its linked nodes, picks the node to highlight, then either refreshes a window
 * already showing that root or renders or loads an SVG tile, computes its offset and builds or
 * reuses a viewer window. The controlling frame, the singleton and both bindings are static state,
 * and the close listeners null a binding when its window closes. showDiff must set frame before
 * getRasterLookup runs, and showIfPossible and showFor do nothing until it is set.
 */
package jaltalio;

import com.garravik.module.util.Pair;
import com.github.weisj.jsvg.SVGDocument;

import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class DiffViewer {
    
    
    private static Logger LOG = LoggerFactory.getLogger(DiffViewer.class);
    
    private final StateflowRenderer renderer = new StateflowRenderer();
    /**
     * Built once from the frame's model root on first use, and never rebuilt afterwards.
     */
    private NodeLookup rasterLookup;
    
    /**
     * Set by each showDiff call and read by the static entry points.
     */
    private static DiffController frame = null;
    private static DiffViewer instance = null;
    
    /**
     * Null whenever no left window is open; LeftWindowCloseListener resets it on close.
     */
    static ViewerBinding leftView = null;
    /**
     * One shared instance, attached to each newly created left window.
     */
    private static WindowAdapter leftCloseListener = new LeftWindowCloseListener();
    
    static ViewerBinding rightView = null;
    private static WindowAdapter rightCloseListener = new RightWindowCloseListener();

    public static DiffViewer getInstance() {
       if (instance == null)
           instance = new DiffViewer();
       return instance;
    }
    
    public void showDiff(DiffController window, DiffItem item) {
        DiffViewer.frame = window;
        PeerReviewData peerReviewData = ((ReviewModel) frame.getModel()).getPeerReviewData();
        
        // Builds the lookup now, while frame is known; the returned value is not needed here.
        getRasterLookup();        
        
        // The left view is built first; if it fails, both windows are closed, so a right view is
        // never shown alone.
        ViewerBinding newLeft = createDiffView(item,
                                               ModelRole.Target,
                                               peerReviewData,
                                               "Left Model");
        if (newLeft == null) {
            if (leftView != null) {
                // Unlikely, but we lack SVG data for this item, we are done here
                leftView.getWindow().requestClose();
            }
            if (rightView != null) {
                // Unlikely, but we lack SVG data for this item, we are done here
                rightView.getWindow().requestClose();
            }
            return;
        }
        
        ViewerBinding newRight = createDiffView(item,
                                                ModelRole.Contributor,
                                                peerReviewData,
                                                "Right Model");
        // Only the right window is asked to close here; the left binding is replaced and its
        // window is shown.
        if (newRight == null) {
            if (rightView != null) {
                // Unlikely, but we lack SVG data for this item, we are done here
                rightView.getWindow().requestClose();
            }
            leftView = newLeft;
            leftView.getWindow().setVisible(true);
            return;
        }
        
        // Both bindings are replaced only after both views were built.
        leftView = newLeft;
        rightView = newRight;
        
        leftView.getWindow().setVisible(true);
        rightView.getWindow().setVisible(true);
        
        frame.toFront();
    }
    
    /**
     * Creates a new viewer to show the {@code item} tile, based on a specific
     * model {@code role}. Alternatively, if a viewer currently exists for that
     * role, will update this viewer to show that tile.
     */
    private ViewerBinding createDiffView(DiffItem item,
                                        ModelRole role,
                                        PeerReviewData peerReviewData,
                                        String title) {

        // The screen layout of the frame's display is used to compute each role's saved window
        // bounds.
        GraphicsConfiguration gc = frame.getGraphicsConfiguration();
        ScreenLayout screenLayout = new ScreenLayout(gc);

        ViewerBinding viewer = null;
        Rectangle rect = null;
        WindowAdapter listener = null;
        
        if (ModelRole.Target.equals(role)) {
            viewer = leftView;
            rect = AppPreferences.getPreferences().getLeftWindowBounds(screenLayout);
            listener = leftCloseListener;
        } else if (ModelRole.Contributor.equals(role)) {
            viewer = rightView;
            rect = AppPreferences.getPreferences().getRightWindowBounds(screenLayout);
            listener = rightCloseListener;
        }
        else {
            // Unknown role
            return null;
        }
        
        // The item is first widened to its parent with an id for this role, and that parent's node
        // in the role's model is the root to display.
        DiffItem element = TreeNodeSupport.findParentWithId(item,  role);
        ModelElement modelElement = TreeNodeSupport.getFlavorNode(element, role);
        if (modelElement == null) {
            LOG.error(String.format("Aborting display as we could not find an "
                                  + "associated node from the [%s] tree: %s",
                                    role.name(), item));
            return null;            
        }
        
        // Diff items linked to the root, each mapped to its model element; these become the
        // highlight bounds.
        Map<DiffItem, ModelElement> links = TreeNodeSupport.getLinkedNodes(element,  role, getRasterLookup());
        
        // Find the position of the target, if it's part of this diff
        DiffItem target = null;
        boolean hit = false;
        // An identity match ends the search; otherwise the last related key in the map's iteration
        // order becomes the target.
        for (DiffItem walk : links.keySet()) {
            if (walk == item) {
                hit = true;
                break;
            }
            if (MatchRule.isRelated(walk, item)) {
                target = walk;
            }
        }
        
        // Establish the selected element, if such relation was found
        ModelElement selectedNode = null;
        // When neither an exact nor a related item was found, selectedNode stays null.
        if (hit)
            selectedNode = TreeNodeSupport.getFlavorNode(item, role);
        else if (target != null) {
            selectedNode = TreeNodeSupport.getFlavorNode(target, role);
        }
        
        // Same root as the open window: only selection and highlights are refreshed, using the
        // offset stored in the binding, with no re-render.
        if (viewer != null && viewer.getRoot().equals(modelElement)) {
            // Reusing current view for new element        
            SelectedElement select = SelectedElementFactory.create(selectedNode, viewer.getInfo());
            viewer.getWindow().refresh(rect, select, mapNodeBounds(viewer.getInfo(), links));
            return viewer;
        }
        
        // Key of the element, used to locate its SVG
        String primaryKey = TreeNodeSupport.getPrimaryKey(modelElement);
        
        // If we can find a renderable tile, that one takes precedence
        IconData rawSvgGraphic = null;                
        try {
            // A rendered tile is preferred; a render error aborts, while a null result falls back
            // to the stored screenshot.
            rawSvgGraphic = renderer.render(modelElement, primaryKey);
        }
        catch(StateflowRenderException sre) {
            LOG.error(String.format("Could not render Stateflow element [%s] "
                                    + "raw screenshot file: %s",
                                    role.name(), primaryKey));
            return null;            
        }
        
        if (rawSvgGraphic == null) {
        
            Pair<String, byte[]> screenshot = null;

            if (ModelRole.Target.equals(role))
                screenshot = peerReviewData.getLeftScreenshot(primaryKey);
            else if (ModelRole.Contributor.equals(role))
                screenshot = peerReviewData.getRightScreenshot(primaryKey);
        
            if (screenshot == null) {
                LOG.error(String.format("Could not locate [%s] raw screenshot file: %s",
                                        role.name(), primaryKey));
                return null;
            }
        
            // The pair's first value is the screenshot's file name, which later supplies the tile
            // coordinates, and the second is its bytes.
            rawSvgGraphic = new IconData(screenshot.first, screenshot.second);
        }
        
        Document svgDoc = null;
        try {
            svgDoc = KeyMapper.parseDocument(rawSvgGraphic.getData());
        }
        catch(SvgParseException e) {
            LOG.error("An error occured while parsing the SVG document: " + primaryKey, e);
            return null;
        }
        
        // To provide adequate context, we compute where this SVG file is located within the whole diagram
        Pair<Double,Double> xy = KeyMapper.computeOffset(rawSvgGraphic.getName(), svgDoc);

        // Create the selected element for the current snapshot
        SelectedElement selectedElement = SelectedElementFactory.create(selectedNode, xy);
        // Linked items whose factory result is null are left out of the highlight map.
        Map<DiffItem, SelectedElement> nodeBounds = mapNodeBounds(xy, links);
        
        SVGDocument doc = null;
        try {
            // Converted after the offset step, so the cleared watermark text is not drawn.
            doc = KeyMapper.toSvgDocument(svgDoc);
        }
        catch(Exception e) {
            LOG.error("An error occured while preparing the SVG document: " + rawSvgGraphic.getName(), e);
            return null;            
        }
        
        // Common tasks for new viewer, either brand new or one re-purposed
        OfflineModelsViewer details = null;
        // Only new windows get the close listener; an existing window with a different root keeps
        // its listener and just receives new content.
        if (viewer == null) {
            details = new OfflineModelsViewer(rect,
                                              doc,
                                              rawSvgGraphic.getColor(),
                                              selectedElement,
                                              nodeBounds,
                                              title);
            details.addWindowListener(listener);
        }
        else {
            details = viewer.getWindow();
            details.setContent(rect, doc, rawSvgGraphic.getColor(), selectedElement, nodeBounds);
        }

        // The binding keeps the root and offset so the next call can test for reuse and refresh
        // without re-rendering.
        return new ViewerBinding(details, modelElement, xy);
    }
    
    /**
     * The result can hold fewer entries than links, because null selections are skipped.
     */
    private Map<DiffItem, SelectedElement> mapNodeBounds(Pair<Double,Double> xy, Map<DiffItem, ModelElement> links) {
        Map<DiffItem, SelectedElement> result = new HashMap<>();        
        for (DiffItem item : links.keySet()) {            
            ModelElement awt = links.get(item);            
            SelectedElement select = SelectedElementFactory.create(awt, xy);
            if (select != null)
                result.put(item, select);
        }
        return result;
    }
    
    public NodeLookup getRasterLookup() {
        if (rasterLookup == null) {
            // Needs frame to be set; only showDiff sets it.
            ModelElement rootElement = frame.getModel().getRoot();
            rasterLookup = NodeLookup.forModel(rootElement);             
        }            
        return rasterLookup;
    }
    
    public void updateDiff(DiffController window, DiffItem item) {
        // Only refreshes when at least one viewer window is open; with none open it never opens
        // new ones.
        if (leftView==null && rightView==null)
            return;
        showDiff(window, item);
    }

    /**
     * @return Whether item was shown
     */    
    public static boolean showIfPossible(DiffItem item) {
        if (item!=null && frame != null) {
            // The finally block clears the busy state even if the selection throws.
            try {
                setBusy(true);
                return frame.selectIfUnfiltered(item);
            }
            finally {
                setBusy(false);
            }
        }
        return false;
    }
    
    /**
     * Toggles the filtered flag on whichever viewer windows currently exist.
     */
    private static void setBusy(boolean value) {
        if(leftView != null) {
            leftView.getWindow().setFiltered(value);
        }
        if (rightView != null) {
            rightView.getWindow().setFiltered(value);
        }
    }
    
    public static void showFor(DiffItem item) {
        if (item == null)
            return;

        // Pick the first child

        if (item.getChildren().isEmpty())
            return;

        // Only the first child is used, and an item without children shows nothing.
        DiffItem target = item.getChildren().get(0);
            // Chart children recurse until a non-chart first child is reached.
            if(target.getModelElement().getElement() instanceof ChartModel) {
                // Charts descend to their own first child
                DiffViewer.showFor(target);
            } else {
                // If the frame cannot select the item, the viewers are opened for it directly, as
                // long as frame is set.
                if (!DiffViewer.showIfPossible(target) && DiffViewer.frame != null)
                    DiffViewer.getInstance().showDiff(DiffViewer.frame, target);
            }
    }
}
