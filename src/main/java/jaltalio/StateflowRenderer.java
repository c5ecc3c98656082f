/*
 * Renders a model element as SVG icon data. It first finds the chart the element belongs to and,
 * for a single state or transition, the node itself. StateflowChartConverter then turns that into
 * a LineGroup, and renderChart writes it through the shared SvgWriter. The file is named from the
 * label and the writer's last point.
 */
package jaltalio;

import java.io.IOException;
import java.nio.file.Path;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders model elements as SVG icons. The one SvgWriter is shared across calls, so its bounds
 * and last point carry over until dispose.
 */
public final class StateflowRenderer {
  private static final Logger log = LoggerFactory.getLogger(StateflowRenderer.class);

  private final SvgWriter renderer = new SvgWriter();

  /**
   * Uses the same resolution as render, so true here means render will not return null for lack of
   * a target.
   */
  public static boolean canRender(ModelElement element) {
    return resolveRenderTarget(element) != null;
  }

  public IconData render(ModelElement element, String label) throws StateflowRenderException {
    TreeRootPair pair = resolveRenderTarget(element);
    if (pair == null) {
      return null;
    }

    StateflowChartConverter converter = new StateflowChartConverter(pair.getTarget());
    IdentifiedNode obj = pair.getContributor();
    LineGroup model = null;
    // A chart or marked node renders the whole chart. A state or transition renders a view built
    // around that node.
    if (obj == null) {
      model = converter.buildChart();
    } else {
      model = converter.buildChart(obj);
    }

    return renderChart(model, pair.getTarget(), label);
  }

  // Finds the chart to render and, for a single state or transition, the node inside it
  private static TreeRootPair resolveRenderTarget(ModelElement element) {

    // Elements that are not CommentHolders are never renderable.
    if (!(element instanceof CommentHolder)) {
      return null;
    }

    if (element instanceof ChartModel) {
      return new TreeRootPair((ChartModel) element, null);
    }

    // A marked node renders its embedded chart as a whole, and a missing chart makes it
    // unrenderable.
    if (element instanceof MarkedNode) {
      ChartModel chart = ((MarkedNode) element).getEmbeddedChart();
      return chart == null ? null : new TreeRootPair(chart, null);
    }

    if (element instanceof IdentifiedNode) {
      IdentifiedNode node = (IdentifiedNode) element;
      boolean isPureState =
          node instanceof ContainerNode
              && !(node instanceof TerminalNode)
              && !(node instanceof WrapperNode);
      boolean isPureTransition = node instanceof ElementNode;
      boolean isStateOrTransition = node instanceof ChartElement;
      // The node is returned alongside its chart so that render builds the subsystem view. A node
      // without a chart is not renderable.
      if (isPureState || isPureTransition || isStateOrTransition) {
        ChartModel chart = node.getChart();
        return chart == null ? null : new TreeRootPair(chart, node);
      }
    }

    return null;
  }

  /**
   * Lets the checked StateflowRenderException leave this method without a throws clause.
   */
  @SneakyThrows
  private IconData renderChart(LineGroup model, ChartModel chart, String fileName) {
    Root modelRoot = chart.getRoot();
    ResourceMap resources = modelRoot.getResources();

    // With no resources on the root, a null resolver is passed to the viewport options.
    PathResolver pathResolver = null;
    if (resources != null) {
      pathResolver = PathResolver.fromLocator(resources::open);
    }

    try {
      log.info("Rendering Stateflow element: " + fileName);
      byte[] rawBytes = renderer.renderBytes(model, ViewportOptions.withDefaults(pathResolver));
      // The file is named "<label>.svg", with a suffix taken from the point the writer recorded
      // last.
      Path outputPath = SvgWriter.withCoordinateSuffix(Path.of(String.format("%s.svg", fileName)), renderer.getLastPoint());

      return new IconData(outputPath.getFileName().toString(), rawBytes, model.getFill());

    } catch (IOException e) {
      // Only IOException is wrapped, with the chart in the message.
      throw new StateflowRenderException(
          "A problem occured while rendering Stateflow chart: " + chart, e);
    }
  }

  public void dispose() {
    renderer.clearBounds();
  }
}
