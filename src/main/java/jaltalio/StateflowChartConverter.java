/*
 * Turns a chart model into a LineGroup of drawable state, junction, port and transition specs. The
 * constructor reads the chart-wide fonts and colours into fields once, and each builder method
 * reads them from there. buildModel walks the SubviewerFilter's blocks, connective elements,
 * annotations and ports, and registers each spec by name in one lookup map. Only after that does
 * it build transitions, which find their targets through the map. Default transitions also create
 * a synthetic junction that joins both the map and the junction list. Most missing or unparsable
 * attributes fall back to fixed defaults instead of failing.
 */
package jaltalio;

import com.garravik.module.util.Pair;
import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StateflowChartConverter {
  /**
   * The model being converted. initStyles reads it in the constructor, and the filter reads it
   * again in buildChart().
   */
  private ChartModel chart;

  /**
   * Chart background from the chart's own attribute. It is the first ShapeStyle colour of every
   * non-note state, the default note background, and the colour handed to LineGroup.
   */
  private Color chartColor;
  /**
   * Its name and style go to state and connective labels. Its size is used for a state label only
   * when the block has no parsable fontSize property.
   */
  private Font stateFont;
  private Color stateColor;
  private Color stateLabelColor;
  /**
   * Shared by connective and port shapes and by connective labels.
   */
  private Color junctionColor;
  /**
   * Its name and style go to port labels, transition labels and default-junction labels. Its size
   * is the default transition label size.
   */
  private Font transitionFont;
  private Color transitionColor;
  private Color transitionLabelColor;

  /**
   * The chart must be non-null, because initStyles reads its attributes straight away. Style
   * attributes changed on the chart after construction are not seen by this instance.
   */
  public StateflowChartConverter(ChartModel chart) {
    this.chart = chart;
    initStyles();
  }

  /**
   * Fills every style field before any builder can run, since each builder reads these fields.
   */
  private void initStyles() {
    chartColor = chartColorOf(chart);
    String fontName = stateFontName(chart);
    int fontSize = stateFontSize(chart);
    int fontStyle = stateFontStyle(chart);
    stateFont = new Font(fontName, fontStyle, fontSize);
    stateColor = stateColorOf(chart);
    stateLabelColor = stateLabelColorOf(chart);
    junctionColor = junctionColorOf(chart);

    String transFontName = transitionFontName(chart);
    int transFontSize = transitionFontSize(chart);
    int transFontStyle = transitionFontStyle(chart);
    transitionFont = new Font(transFontName, transFontStyle, transFontSize);
    transitionColor = transitionColorOf(chart);
    transitionLabelColor = transitionLabelColorOf(chart);
  }

  /**
   * Converts everything the filter collects from the whole chart, with no extra subsystem state.
   */
  public LineGroup buildChart() {
    SubviewerFilter filter = new SubviewerFilter();
    filter.collectFromModel(chart);
    return buildModel(filter, null);
  }

  /**
   * The subsystem itself is added as one more state after the filter's blocks. It is drawn in
   * grouped form when isSubsystem() is true, and then its bounds come from its subviewer.
   */
  public LineGroup buildChart(IdentifiedNode subsystem) {
    SubviewerFilter filter = new SubviewerFilter();
    filter.collectFromSubsystem(subsystem);
    return buildModel(filter, Pair.of(subsystem, subsystem.isSubsystem()));
  }

  private LineGroup buildModel(
      SubviewerFilter filter, Pair<IdentifiedNode, Boolean> subsystemInfo) {
    // Keyed by each spec's getName(). A later spec with an equal name replaces the earlier entry,
    // so transitions resolve to the last one registered.
    Map<String, Named> lookupMap = new HashMap<>();
    List<StateSpec> states = new ArrayList<>();
    for (IdentifiedNode blk : (List<IdentifiedNode>) filter.getBlocks()) {
      StateSpec ss = buildState(blk, false);
      states.add(ss);
      lookupMap.put(ss.getName(), ss);
    }

    // The subsystem state is registered after the blocks, so it replaces any block entry that has
    // the same name.
    if (subsystemInfo != null) {
      boolean grouped = subsystemInfo.second;
      StateSpec ss = buildState(subsystemInfo.first, grouped);
      states.add(ss);
      lookupMap.put(ss.getName(), ss);
    }

    List<Junction> junctions = new ArrayList<>();
    for (JunctionNode fg : (List<JunctionNode>) filter.getElements()) {
      Junction j = buildConnective(fg);
      junctions.add(j);
      lookupMap.put(j.getName(), j);
    }

    List<PortSpec> ports = new ArrayList<>();
    for (EntryExitPort port : (List<EntryExitPort>) filter.getAnnotations()) {
      PortSpec ps = buildPort(port);
      ports.add(ps);
      lookupMap.put(ps.getName(), ps);
    }

    // Placeholders share the port list and map with the entry/exit ports, and are added after
    // them.
    for (Placeholder port : (List<Placeholder>) filter.getPorts()) {
      PortSpec ps = buildPort(port);
      ports.add(ps);
      lookupMap.put(ps.getName(), ps);
    }

    // Transitions are built last because buildTransition resolves targets through lookupMap, which
    // must already hold every state, junction and port.
    List<TransitionSpec> transitions = new ArrayList<>();
    List<Junction> defaultTransJunctions = new ArrayList<>();
    // LinkBundle links are skipped entirely and produce no transition spec.
    for (Link k : (List<Link>) filter.getMatches()) {
      if (k instanceof LinkBundle) {
        continue;
      }

      TransitionSpec t = buildTransition(k, lookupMap, defaultTransJunctions);
      transitions.add(t);
    }
    // Synthetic default junctions are placed after the chart's own junctions, in the order their
    // transitions were met.
    junctions.addAll(defaultTransJunctions);

    return LineGroup.of(transitions, states, junctions, ports, chartColor);
  }

  /**
   * Gathers bounds, shape, execution order, font size, flags and note styling from the node into
   * one StateSpec. When grouped is true, the subsystem box is drawn without its own execution
   * order or its subsystem, marked or superstate flags.
   */
  private StateSpec buildState(IdentifiedNode blk, boolean grouped) {
    // parentId stays empty when the parent is not an IdentifiedNode.
    String id = String.valueOf(blk.getId());
    String parentId = "";
    if (blk.getParent() instanceof IdentifiedNode) {
      parentId = String.valueOf(((IdentifiedNode) blk.getParent()).getId());
    }

    BoundingBox boundingBox = boundsOf(blk, grouped);

    // Notes, ElementNode and ContainerNode blocks are square-cornered, and everything else is
    // rounded.
    BoxShape shape = BoxShape.ROUNDED_RECTANGLE;
    if (blk instanceof NoteBox || blk instanceof ElementNode || blk instanceof ContainerNode) {
      shape = BoxShape.RECTANGLE;
    }

    // -1 means no execution order. A value that is not an integer also leaves -1.
    int executionOrder = -1;
    String execOrderStr = blk.getProperty("executionOrder");
    if (execOrderStr != null) {
      try {
        executionOrder = Integer.parseInt(execOrderStr);
      } catch (NumberFormatException e) {
      }
    }

    boolean isAndState = false;
    // Matched ignoring case, so "and_state" also counts.
    String typeStr = blk.getProperty("type");
    if (typeStr != null && "AND_STATE".equalsIgnoreCase(typeStr)) {
      isAndState = true;
    }

    // Only the size can be overridden per block. Name and style still come from the chart's state
    // font.
    int fontSize = stateFont.getSize();
    String fontSizeStr = blk.getProperty("fontSize");
    if (fontSizeStr != null) {
      try {
        fontSize = Integer.parseInt(fontSizeStr);
      } catch (NumberFormatException e) {
      }
    }

    double rotation = rotationOf(blk);
    boolean hasComment = hasComment(blk);

    // The same test StateflowRenderer uses to pick out a plain state.
    boolean hasImplicitType =
        blk instanceof ContainerNode
            && !(blk instanceof TerminalNode)
            && !(blk instanceof WrapperNode);

    ShapeStyle style = new ShapeStyle(chartColor, stateColor, 1.0F);
    TextStyle labelStyle =
        new TextStyle(
            stateFont.getFontName(), stateFont.getStyle(), fontSize, stateLabelColor);

    // Defaults for the note-only settings. They reach the StateSpec for every block, but only
    // NoteBox blocks ever change them.
    boolean interpretRichNote = false;
    String imagePath = "";
    boolean dropShadow = false;
    Margins internalMargins = Margins.ZERO;
    Color noteBackgroundColor = chartColor;
    // Stays null unless a drop shadow or a foreground colour attribute sets it.
    Color noteForegroundColor = null;
    Color noteBorderColor = stateLabelColor;
    int textStyle = stateFont.getStyle();

    // Notes carry their own colours, margins and text style
    if (blk instanceof NoteBox) {
      ElementMap noteMap = blk.getMap("noteBox");
      if (noteMap != null) {
        Attribute interpretAttr = noteMap.getAttribute("interpretMode");
        if (interpretAttr != null) {
          String interpretStr = interpretAttr.getValue().asString();
          if ("RICH_NOTE".equals(interpretStr)) {
            interpretRichNote = true;
          }
        }

        // Only the exact string "1" turns the shadow on. It also makes text and border black.
        Attribute shadowAttr = noteMap.getAttribute("dropShadow");
        if (shadowAttr != null) {
          String shadowStr = shadowAttr.getValue().asString();
          if ("1".equals(shadowStr)) {
            dropShadow = true;
            noteForegroundColor = Color.BLACK;
            noteBorderColor = Color.BLACK;
          }
        }

        Attribute pathAttr = noteMap.getAttribute("imagePath");
        if (pathAttr != null) {
          imagePath = pathAttr.getValue().asString();
        }

        Attribute marginsAttr = noteMap.getAttribute("internalMargins");
        if (marginsAttr != null) {
          // The value must be a NumericArray of left, top, right and bottom. Fewer than four numbers
          // leaves the margins at zero.
          NumericArray marginsArr = (NumericArray) marginsAttr.getValue();
          if (marginsArr.values.length >= 4) {
            // Numbers are passed to Margins in index order 1, 0, 3, 2. For example, [4, 8, 12, 16]
            // becomes Margins(8, 4, 16, 12).
            internalMargins =
                new Margins(
                    marginsArr.values[1].doubleValue(),
                    marginsArr.values[0].doubleValue(),
                    marginsArr.values[3].doubleValue(),
                    marginsArr.values[2].doubleValue());
          }
        }

        // Read after the drop shadow, so an explicit foreground replaces the black set there. An
        // array of fewer than three numbers gives black instead.
        Attribute foregroundAttr = noteMap.getAttribute("foregroundColor");
        if (foregroundAttr != null) {
          NumericArray foregroundArr = (NumericArray) foregroundAttr.getValue();
          Color noteForeground = toColor(foregroundArr);
          if (noteForeground != null) {
            noteForegroundColor = noteForeground;
            noteBorderColor = noteForeground;
          } else {
            noteForegroundColor = Color.BLACK;
            noteBorderColor = Color.BLACK;
          }
        }

        // An array of fewer than three numbers keeps the chart colour as background.
        Attribute backgroundAttr = noteMap.getAttribute("backgroundColor");
        if (backgroundAttr != null) {
          NumericArray backgroundArr = (NumericArray) backgroundAttr.getValue();
          Color background = toColor(backgroundArr);
          if (background != null) {
            noteBackgroundColor = background;
          }
        }

        // Notes that have a noteBox map start from plain text and ignore the chart's state font
        // style. Bold and italic are then added when their flag is "1", so both flags give
        // Font.BOLD | Font.ITALIC.
        textStyle = Font.PLAIN;
        Attribute boldAttr = noteMap.getAttribute("bold");
        if (boldAttr != null) {
          String boldStr = boldAttr.getValue().asString();
          if ("1".equals(boldStr)) {
            textStyle |= Font.BOLD;
          }
        }

        Attribute italicAttr = noteMap.getAttribute("italic");
        if (italicAttr != null) {
          String italicStr = italicAttr.getValue().asString();
          if ("1".equals(italicStr)) {
            textStyle |= Font.ITALIC;
          }
        }
      }

      // A note's fill and text colours replace the chart-wide state styles. If there is no noteBox
      // map, the fill is the chart colour, the second ShapeStyle colour is null and the label
      // colour is the state label colour.
      style = new ShapeStyle(noteBackgroundColor, noteForegroundColor, 1.0F);
      labelStyle = new TextStyle(stateFont.getFontName(), textStyle, fontSize, noteBorderColor);
    }

    // Every block must have a label attribute. Non-grouped marked nodes and subsystems replace it
    // with getLabel().
    String label = blk.getLabelAttribute().getValue().asString();
    if (!grouped && (blk instanceof MarkedNode || blk.isSubsystem())) {
      label = blk.getLabel();
    }

    // Grouping forces the execution order to -1 and clears the subsystem, marked and
    // grouped-superstate flags. The remaining type flags are kept whether or not the state is
    // grouped.
    return new StateSpec(
        id,
        boundingBox,
        label,
        style,
        labelStyle,
        shape,
        rotation,
        isAndState,
        grouped ? -1 : executionOrder,
        !grouped && blk.isSubsystem(),
        !grouped && blk instanceof MarkedNode,
        !grouped && "GROUPED".equals(blk.getProperty("superState")),
        parentId,
        blk instanceof ResourceNode,
        blk instanceof JunctionElement,
        blk instanceof WrapperNode,
        blk instanceof TerminalNode,
        blk instanceof NoteBox,
        imagePath,
        dropShadow,
        interpretRichNote,
        internalMargins,
        hasImplicitType,
        hasComment);
  }

  /**
   * Builds a connective or history junction with no label text and no label offset.
   */
  private Junction buildConnective(JunctionNode fg) {
    String id = String.valueOf(fg.getId());

    JunctionKind kind = JunctionKind.CONNECTIVE;
    if (fg instanceof HistoryConnective) {
      kind = JunctionKind.HISTORY;
    }

    // Without a position of at least three numbers (x, y, radius), the junction sits at the origin
    // with radius 7.
    double posX = 0.0;
    double posY = 0.0;
    double radius = 7.0;

    Attribute posAttr = fg.getAttribute("position");
    if (posAttr != null) {
      NumericArray posArr = (NumericArray) posAttr.getValue();
      if (posArr.values.length >= 3) {
        posX = posArr.values[0].doubleValue();
        posY = posArr.values[1].doubleValue();
        radius = posArr.values[2].doubleValue();
      }
    }

    boolean hasComment = hasComment(fg);
    ShapeStyle style = ShapeStyle.of(null, junctionColor);
    TextStyle labelStyle =
        new TextStyle(stateFont.getFontName(), stateFont.getStyle(), stateFont.getSize(), junctionColor);
    return new Junction(id, posX, posY, radius, style, kind, "", null, labelStyle, hasComment);
  }

  /**
   * Builds a PortSpec from an EntryExitPort or a Placeholder, and returns null for any other node.
   * Each kind finds its id, role and parent in its own way; position, label and style are then
   * read the same way for both.
   */
  private PortSpec buildPort(ChartNode port) {
    String id = "";
    String name = "";
    double posX = 0.0;
    double posY = 0.0;
    double radius = 7.0;

    PortRole role = null;
    String parentId = "";

    if (port instanceof EntryExitPort) {
      EntryExitPort entryExitPort = (EntryExitPort) port;
      id = String.valueOf(entryExitPort.getId());
      role = entryExitPort.getRole();

      // parentId stays empty when the port has no owner.
      if (entryExitPort.findOwner().isPresent()) {
        IdentifiedNode owner = (IdentifiedNode) entryExitPort.findOwner().get();
        parentId = String.valueOf(owner.getId());
      }

    } else if (port instanceof Placeholder) {
      Placeholder placeholder = (Placeholder) port;
      id = String.valueOf(placeholder.getId());
      role = placeholder.getRole();

      if (placeholder.getParent() instanceof IdentifiedNode) {
        parentId = String.valueOf(((IdentifiedNode) placeholder.getParent()).getId());
      }

    } else {
      return null;
    }

    // Same layout as for connectives: x, y and radius, needing at least three numbers, otherwise
    // origin and radius 7.
    Attribute posAttr = port.getAttribute("position");
    if (posAttr != null) {
      NumericArray posArr = (NumericArray) posAttr.getValue();
      if (posArr.values.length >= 3) {
        posX = posArr.values[0].doubleValue();
        posY = posArr.values[1].doubleValue();
        radius = posArr.values[2].doubleValue();
      }
    }

    // ENTRY_PORT is used when the role is null or not one of the four listed.
    PortKind kind = PortKind.ENTRY_PORT;
    if (role != null) {
      switch (role) {
        case ExitJunction:
          kind = PortKind.EXIT_JUNCTION;
          break;
        case ExitPort:
          kind = PortKind.EXIT_PORT;
          break;
        case EntryPort:
          kind = PortKind.ENTRY_PORT;
          break;
        case EntryJunction:
          kind = PortKind.ENTRY_JUNCTION;
          break;
        default:
          break;
      }
    }

    Point2D labelOffset = labelPointOf(port, posX, posY, radius);

    // Port labels always use size 12, not the transition font size.
    TextStyle labelStyle =
        new TextStyle(transitionFont.getFontName(), transitionFont.getStyle(), 12, transitionLabelColor);

    Integer oClock = oClockOf(port);

    // The name stays empty when there is no labelString attribute.
    Attribute labelStringAttr = port.getAttribute("labelString");
    if (labelStringAttr != null) {
      name = labelStringAttr.getValue().asString();
    }

    boolean hasComment = hasComment(port);
    ShapeStyle style = ShapeStyle.of(null, junctionColor);
    return new PortSpec(id, posX, posY, radius, style, kind, name, labelOffset, labelStyle, parentId, oClock, hasComment);
  }

  /**
   * Builds the connector shape from the source and target point arrays and resolves the target
   * spec. For a default transition it also makes, registers and returns through
   * defaultTransJunctions a synthetic start junction.
   */
  private TransitionSpec buildTransition(
      Link k, Map<String, Named> lookupMap, List<Junction> defaultTransJunctions) {
    String id = String.valueOf(k.getId());

    // Each array is null when its attribute is missing.
    double[] srcPoints = toDoubles(k.getSourcePosition());
    double[] dstPoints = toDoubles(k.getTargetPosition());

    // NaN is passed on to GraphicsUtil when there is no position or it has fewer than two numbers.
    double centerX = Double.NaN;
    double centerY = Double.NaN;
    Attribute centerAttr = k.getPosition();
    if (centerAttr != null) {
      NumericArray centerArr = (NumericArray) centerAttr.getValue();
      if (centerArr.values.length >= 2) {
        centerX = centerArr.values[0].doubleValue();
        centerY = centerArr.values[1].doubleValue();
      }
    }

    // An arrowSize that is not a number keeps the default of 8.
    double arrowSize = 8.0;
    String arrowSizeStr = k.getProperty("arrowSize");
    if (arrowSizeStr != null) {
      try {
        arrowSize = Double.parseDouble(arrowSizeStr);
      } catch (NumberFormatException e) {
      }
    }

    boolean hasComment = hasComment(k);

    Named target = null;

    if (k.isDefaultTransition()) {
      // A default transition gets a synthetic junction as its start point
      boolean fromTarget = srcPoints == null && dstPoints != null && dstPoints.length >= 5;
      double defaultX = fromTarget ? dstPoints[3] : 0.0;
      double defaultY = fromTarget ? dstPoints[4] - 50.0 : 0.0;
      // Source points win when present: arrays of six or more use indices 4 and 5, and arrays of
      // exactly five use 3 and 4. Shorter arrays keep the value worked out above.
      if (srcPoints != null) {
        if (srcPoints.length >= 6) {
          defaultX = srcPoints[4];
          defaultY = srcPoints[5];
        } else if (srcPoints.length == 5) {
          defaultX = srcPoints[3];
          defaultY = srcPoints[4];
        }
      }

      // The id "default_" plus the link id is registered in lookupMap, so later transitions could
      // resolve to this junction.
      String defaultId = String.format("default_%s", id);
      ShapeStyle defaultStyle = ShapeStyle.ofUniform(transitionColor);
      TextStyle defaultLabelStyle =
          new TextStyle(
              transitionFont.getName(), transitionFont.getStyle(), transitionFont.getSize(), transitionColor);

      Junction junction =
          new Junction(
              defaultId,
              defaultX,
              defaultY,
              6.0,
              defaultStyle,
              JunctionKind.DEFAULT_JUNCTION,
              "",
              null,
              defaultLabelStyle,
              hasComment);

      defaultTransJunctions.add(junction);
      lookupMap.put(defaultId, junction);
      target = junction;

    } else {
      // May be null when the reference is missing or no spec is registered under its id.
      target = lookupState(k.getTargetRef(), lookupMap);
    }

    // Point arrays hold the side at index 0 (truncated to int) and the anchor at 1 and 2. The
    // arrow point is at 4 and 5 when there are six or more values, and at 3 and 4 when there are
    // exactly five. Shorter arrays leave every value at 0.
    int sourceSide = 0;
    double sourceX = 0.0;
    double sourceY = 0.0;
    double sourceArrowX = 0.0;
    double sourceArrowY = 0.0;
    if (srcPoints != null) {
      if (srcPoints.length >= 6) {
        sourceSide = (int) srcPoints[0];
        sourceX = srcPoints[1];
        sourceY = srcPoints[2];
        sourceArrowX = srcPoints[4];
        sourceArrowY = srcPoints[5];
      } else if (srcPoints.length == 5) {
        sourceSide = (int) srcPoints[0];
        sourceX = srcPoints[1];
        sourceY = srcPoints[2];
        sourceArrowX = srcPoints[3];
        sourceArrowY = srcPoints[4];
      }

    } else if (k.isDefaultTransition() && target != null) {
      sourceArrowX = ((Junction) target).getX();
      sourceArrowY = ((Junction) target).getY();
    }

    int targetSide = 0;
    double targetX = 0.0;
    double targetY = 0.0;
    double targetArrowX = 0.0;
    double targetArrowY = 0.0;
    if (dstPoints != null) {
      if (dstPoints.length >= 6) {
        targetSide = (int) dstPoints[0];
        targetX = dstPoints[1];
        targetY = dstPoints[2];
        targetArrowX = dstPoints[4];
        targetArrowY = dstPoints[5];
      } else if (dstPoints.length == 5) {
        targetSide = (int) dstPoints[0];
        targetX = dstPoints[1];
        targetY = dstPoints[2];
        targetArrowX = dstPoints[3];
        targetArrowY = dstPoints[4];
      }
    }

    Shape shape = null;
    // Curved and straight links pass the same thirteen values, and only the connector builder
    // differs.
    if (k instanceof CurvedLink) {
      shape =
          GraphicsUtil.createCurvedConnector(
              sourceSide,
              sourceX,
              sourceY,
              sourceArrowX,
              sourceArrowY,
              targetSide,
              targetX,
              targetY,
              targetArrowX,
              targetArrowY,
              centerX,
              centerY,
              arrowSize);
    } else {
      shape =
          GraphicsUtil.createConnector(
              sourceSide,
              sourceX,
              sourceY,
              sourceArrowX,
              sourceArrowY,
              targetSide,
              targetX,
              targetY,
              targetArrowX,
              targetArrowY,
              centerX,
              centerY,
              arrowSize);
    }
    ShapeStyle style = ShapeStyle.ofStrokeWidth(transitionColor, 1.0F);

    // Stays null unless labelPosition has at least two numbers.
    Point2D.Double labelOffset = null;
    Attribute labelOffsetAttr = k.getAttribute("labelPosition");
    if (labelOffsetAttr != null) {
      NumericArray labelOffsetArr = (NumericArray) labelOffsetAttr.getValue();
      if (labelOffsetArr.values.length >= 2) {
        labelOffset =
            new Point2D.Double(
                labelOffsetArr.values[0].doubleValue(), labelOffsetArr.values[1].doubleValue());
      }
    }

    // Only the size can be overridden per link. An unparsable fontSize keeps the transition font
    // size.
    int fontSize = transitionFont.getSize();
    String fontSizeStr = k.getProperty("fontSize");
    if (fontSizeStr != null) {
      try {
        fontSize = Integer.parseInt(fontSizeStr);
      } catch (NumberFormatException e) {
      }
    }
    TextStyle labelStyle =
        new TextStyle(
            transitionFont.getName(), transitionFont.getStyle(), fontSize, transitionLabelColor);

    int executionOrder = executionOrderOf(k);
    boolean defaultTrans = k.isDefaultTransition();
    // An unresolved target yields an empty name rather than null.
    String targetName = target == null ? "" : target.getName();

    // An arrow flag needs a seventh value greater than zero. Six-value or shorter arrays never set
    // it.
    boolean hasSourceArrow =
        srcPoints != null && srcPoints.length >= 7 && srcPoints[6] > 0.0;
    boolean hasTargetArrow =
        dstPoints != null && dstPoints.length >= 7 && dstPoints[6] > 0.0;

    // Curved links get SUB and other links STANDARD.
    BaselineShift baseline = BaselineShift.STANDARD;
    if (k instanceof CurvedLink) {
      baseline = BaselineShift.SUB;
    } else if (k instanceof LinkBundle) {
      baseline = BaselineShift.SUPER;
    }

    String label = k.getLabel() != null ? k.getLabel() : "";
    return new TransitionSpec(
        id,
        shape,
        style,
        true,
        label,
        labelOffset,
        labelStyle,
        executionOrder,
        arrowSize,
        targetName,
        defaultTrans,
        hasSourceArrow,
        hasTargetArrow,
        baseline,
        hasComment);
  }

  /**
   * A missing or non-numeric rotation gives 0.
   */
  private double rotationOf(IdentifiedNode blk) {
    String rotationStr = blk.getProperty("rotation");
    if (rotationStr != null) {
      try {
        return Double.parseDouble(rotationStr);
      } catch (NumberFormatException e) {
        return 0.0;
      }
    }
    return 0.0;
  }

  /**
   * A missing or non-integer executionOrder gives -1, the same sentinel buildState uses.
   */
  private int executionOrderOf(Link k) {
    String execOrderStr = k.getProperty("executionOrder");
    if (execOrderStr != null) {
      try {
        return Integer.parseInt(execOrderStr);
      } catch (NumberFormatException e) {
        return -1;
      }
    }
    return -1;
  }

  /**
   * The label point is the top-left of the port's circle plus the offset. For example, position
   * (40, 60), radius 7 and labelPosition (10, -5) give (43, 48). The OffsetPoints.offset default
   * is used unless labelPosition has two numbers.
   */
  private Point2D labelPointOf(ChartNode port, double posX, double posY, double radius) {
    Attribute labelPosAttr = port.getAttribute("labelPosition");

    Point2D labelPos = OffsetPoints.offset;
    double labelLeft = labelPos.getX();
    double labelTop = labelPos.getY();

    if (labelPosAttr != null) {
      NumericArray labelPosArr = (NumericArray) labelPosAttr.getValue();
      if (labelPosArr.values.length >= 2) {
        labelLeft = labelPosArr.values[0].doubleValue();
        labelTop = labelPosArr.values[1].doubleValue();
      }
    }

    double x = posX - radius + labelLeft;
    double y = posY - radius + labelTop;
    return new Point2D.Double(x, y);
  }

  /**
   * Returns null when oClock is absent or not an integer, so callers must allow null.
   */
  private Integer oClockOf(ChartNode port) {
    Attribute oClockAttr = port.getAttribute("oClock");
    if (oClockAttr != null) {
      try {
        return Integer.parseInt(oClockAttr.getValue().asString());
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }

  /**
   * Looks up the reference id's string form. A null reference or an unregistered id gives null.
   */
  private Named lookupState(JunctionRef junctionRef, Map<String, Named> lookupMap) {
    if (junctionRef == null) {
      return null;
    }

    String id = String.valueOf(junctionRef.getId());
    if (lookupMap.containsKey(id)) {
      return lookupMap.get(id);
    }

    return null;
  }

  /**
   * Copies the attribute's numbers into a new double array, or returns null when the attribute is
   * missing. A value that is not a NumericArray raises ClassCastException.
   */
  private double[] toDoubles(Attribute pointsAttr) {
    if (pointsAttr == null) {
      return null;
    }

    NumericArray pointsArr = (NumericArray) pointsAttr.getValue();
    double[] points = new double[pointsArr.values.length];
    for (int i = 0; i < pointsArr.values.length; i++) {
      points[i] = pointsArr.values[i].doubleValue();
    }

    return points;
  }

  /**
   * Falls back to PaleColors.background when the attribute is absent or has fewer than three
   * components.
   */
  private Color chartColorOf(ChartModel chart) {
    Attribute chartColorAttr = chart.getAttribute("chartColor");
    if (chartColorAttr != null) {
      NumericArray chartColorArr = (NumericArray) chartColorAttr.getValue();
      Color chartColor = toColor(chartColorArr);
      if (chartColor != null) {
        return chartColor;
      }
    }

    return PaleColors.background;
  }

  /**
   * The result depends only on FontSupport: Arial when it reports Arial available, otherwise
   * Helvetica.
   */
  private String stateFontName(ChartModel chart) {
    ElementMap fontMap = chart.getMap("stateFontS");
    if (fontMap != null) {
      Attribute fontNameAttr = fontMap.getAttribute("fontName");
      if (fontNameAttr != null) {
        String fontName = fontNameAttr.getValue().asString();
        if (FontSupport.isArialAvailable() && "Helvetica".equals(fontName)) {
          return "Arial";
        }
      }
    }

    if (FontSupport.isArialAvailable()) {
      return "Arial";
    }

    return "Helvetica";
  }

  /**
   * Defaults to 12 when the stateFontS map or its size is missing or not an integer.
   */
  private int stateFontSize(ChartModel chart) {
    ElementMap fontMap = chart.getMap("stateFontS");
    if (fontMap != null) {
      Attribute defaultFontSizeAttr = fontMap.getAttribute("defaultFontSize");
      if (defaultFontSizeAttr != null) {
        try {
          return Integer.parseInt(defaultFontSizeAttr.getValue().asString());
        } catch (NumberFormatException e) {
          return 12;
        }
      }
    }

    return 12;
  }

  /**
   * Bold and italic are matched ignoring case and combine by bitwise OR.
   */
  private int stateFontStyle(ChartModel chart) {
    int fontStyle = Font.PLAIN;
    ElementMap fontMap = chart.getMap("stateFontS");
    if (fontMap != null) {

      Attribute fontWeightAttr = fontMap.getAttribute("fontWeight");
      if (fontWeightAttr != null && fontWeightAttr.getValue().asString().equalsIgnoreCase("bold")) {
        fontStyle |= Font.BOLD;
      }

      Attribute fontAngleAttr = fontMap.getAttribute("fontAngle");
      if (fontAngleAttr != null && fontAngleAttr.getValue().asString().equalsIgnoreCase("italic")) {
        fontStyle |= Font.ITALIC;
      }
    }

    return fontStyle;
  }

  /**
   * Falls back to BlackColors.outline when the attribute is absent or has fewer than three
   * components.
   */
  private Color stateColorOf(ChartModel chart) {
    Attribute stateColorAttr = chart.getAttribute("stateColor");
    if (stateColorAttr != null) {
      NumericArray stateColorArr = (NumericArray) stateColorAttr.getValue();
      Color stateColor = toColor(stateColorArr);
      if (stateColor != null) {
        return stateColor;
      }
    }

    return BlackColors.outline;
  }

  /**
   * Falls back to BlackColors.fill under the same conditions.
   */
  private Color stateLabelColorOf(ChartModel chart) {
    Attribute stateLabelColorAttr = chart.getAttribute("stateLabelColor");
    if (stateLabelColorAttr != null) {
      NumericArray stateLabelColorArr = (NumericArray) stateLabelColorAttr.getValue();
      Color stateLabelColor = toColor(stateLabelColorArr);
      if (stateLabelColor != null) {
        return stateLabelColor;
      }
    }

    return BlackColors.fill;
  }

  /**
   * Falls back to OrangeColors.highlight under the same conditions.
   */
  private Color junctionColorOf(ChartModel chart) {
    Attribute junctionColorAttr = chart.getAttribute("junctionColor");
    if (junctionColorAttr != null) {
      NumericArray junctionColorArr = (NumericArray) junctionColorAttr.getValue();
      Color junctionColor = toColor(junctionColorArr);
      if (junctionColor != null) {
        return junctionColor;
      }
    }

    return OrangeColors.highlight;
  }

  /**
   * Same rule as stateFontName, but reads transitionFontS, with the same Arial-or-Helvetica
   * result.
   */
  private String transitionFontName(ChartModel chart) {
    ElementMap fontMap = chart.getMap("transitionFontS");
    if (fontMap != null) {
      Attribute fontNameAttr = fontMap.getAttribute("fontName");
      if (fontNameAttr != null) {
        String fontName = fontNameAttr.getValue().asString();
        if (FontSupport.isArialAvailable() && "Helvetica".equals(fontName)) {
          return "Arial";
        }
      }
    }

    if (FontSupport.isArialAvailable()) {
      return "Arial";
    }

    return "Helvetica";
  }

  /**
   * Same parsing and default of 12 as stateFontSize, but from transitionFontS.
   */
  private int transitionFontSize(ChartModel chart) {
    ElementMap fontMap = chart.getMap("transitionFontS");
    if (fontMap != null) {
      Attribute defaultFontSizeAttr = fontMap.getAttribute("defaultFontSize");
      if (defaultFontSizeAttr != null) {
        try {
          return Integer.parseInt(defaultFontSizeAttr.getValue().asString());
        } catch (NumberFormatException e) {
          return 12;
        }
      }
    }

    return 12;
  }

  /**
   * Same bold and italic rules as stateFontStyle, but from transitionFontS.
   */
  private int transitionFontStyle(ChartModel chart) {
    int fontStyle = Font.PLAIN;
    ElementMap fontMap = chart.getMap("transitionFontS");
    if (fontMap != null) {
      Attribute fontWeightAttr = fontMap.getAttribute("fontWeight");
      if (fontWeightAttr != null && fontWeightAttr.getValue().asString().equalsIgnoreCase("bold")) {
        fontStyle |= Font.BOLD;
      }

      Attribute fontAngleAttr = fontMap.getAttribute("fontAngle");
      if (fontAngleAttr != null && fontAngleAttr.getValue().asString().equalsIgnoreCase("italic")) {
        fontStyle |= Font.ITALIC;
      }
    }
    return fontStyle;
  }

  /**
   * Falls back to BlueColors.selectionFill when the attribute is absent or has fewer than three
   * components.
   */
  private Color transitionColorOf(ChartModel chart) {
    Attribute transitionColorAttr = chart.getAttribute("transitionColor");
    if (transitionColorAttr != null) {
      NumericArray transitionColorArr = (NumericArray) transitionColorAttr.getValue();
      Color transitionColor = toColor(transitionColorArr);
      if (transitionColor != null) {
        return transitionColor;
      }
    }

    return BlueColors.selectionFill;
  }

  /**
   * Falls back to BlueColors.selectionBorder under the same conditions.
   */
  private Color transitionLabelColorOf(ChartModel chart) {
    Attribute transitionLabelColorAttr = chart.getAttribute("transitionLabelColor");
    if (transitionLabelColorAttr != null) {
      NumericArray transitionLabelColorArr = (NumericArray) transitionLabelColorAttr.getValue();
      Color transitionLabelColor = toColor(transitionLabelColorArr);
      if (transitionLabelColor != null) {
        return transitionLabelColor;
      }
    }

    return BlueColors.selectionBorder;
  }

  /**
   * Starts from a 100 by 50 box at the origin, then uses the node bounds when they have at least
   * four numbers.
   */
  private BoundingBox boundsOf(IdentifiedNode blk, boolean grouped) {
    double placeholderX = 0.0;
    double placeholderY = 0.0;
    double placeholderWidth = 100.0;
    double placeholderHeight = 50.0;

    Attribute boundsAttr = blk.getBounds();
    if (boundsAttr != null) {
      NumericArray boundsArr = (NumericArray) boundsAttr.getValue();
      if (boundsArr.values.length >= 4) {
        placeholderX = boundsArr.values[0].doubleValue();
        placeholderY = boundsArr.values[1].doubleValue();
        placeholderWidth = boundsArr.values[2].doubleValue();
        placeholderHeight = boundsArr.values[3].doubleValue();
      }
    }

    // A grouped subsystem takes its position from the subviewer, if present
    if (grouped) {
      Number[] posArr = subviewPos(blk);
      if (posArr != null) {
        placeholderX = posArr[0].doubleValue();
        placeholderY = posArr[1].doubleValue();
        placeholderWidth = posArr[2].doubleValue();
        placeholderHeight = posArr[3].doubleValue();
        return new BoundingBox(placeholderX, placeholderY, placeholderWidth, placeholderHeight);
      }
    }

    return new BoundingBox(placeholderX, placeholderY, placeholderWidth, placeholderHeight);
  }

  /**
   * Returns the attribute's own number array, which may hold more than four values. Only the first
   * four are read.
   */
  private Number[] subviewPos(IdentifiedNode blk) {
    ElementMap subviewMap = blk.getMap("subviewS");
    if (subviewMap != null) {
      Attribute posAttr = subviewMap.getAttribute("pos");
      if (posAttr != null) {
        NumericArray posArr = (NumericArray) posAttr.getValue();
        if (posArr.values.length >= 4) {
          return posArr.values;
        }
      }
    }

    return null;
  }

  /**
   * True when either the explicit or the implicit flag is exactly "1". A missing comment map gives
   * false.
   */
  private boolean hasComment(CommentHolder commentHolder) {
    ElementMap commentMap = commentHolder.getMap("comment");
    if (commentMap == null) {
      return false;
    }
    Attribute explicitAttr = commentMap.getAttribute("explicit");
    if (explicitAttr != null) {
      String explicitStr = explicitAttr.getValue().asString();
      if ("1".equals(explicitStr)) {
        return true;
      }
    }
    Attribute implicitAttr = commentMap.getAttribute("implicit");
    if (implicitAttr != null) {
      String implicitStr = implicitAttr.getValue().asString();
      if ("1".equals(implicitStr)) {
        return true;
      }
    }
    return false;
  }

  // Components are clamped to the 0..1 range
  private Color toColor(NumericArray colorArr) {
    // Null, or fewer than three components, gives null, and every caller then picks its own
    // fallback.
    if (colorArr == null) {
      return null;
    }

    if (colorArr.values.length < 3) {
      return null;
    }

    // Values past the third are ignored. For example, (1.4, -0.2, 0.5) becomes Color(1.0, 0.0,
    // 0.5).
    float red = colorArr.values[0].floatValue();
    float green = colorArr.values[1].floatValue();
    float blue = colorArr.values[2].floatValue();
    red = Math.max(0.0F, Math.min(1.0F, red));
    green = Math.max(0.0F, Math.min(1.0F, green));
    blue = Math.max(0.0F, Math.min(1.0F, blue));
    return new Color(red, green, blue);
  }
}
