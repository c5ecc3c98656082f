package jaltalio;

import java.awt.Point;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

/**
 * This class applies the block rotation and mirroring algorithm to port
 * constraints to compute the actual ones. It then sets the positions of the
 * ports depending on those constraints. Ports on opposite sides are aligned.
 */
public class PortPositioner
{
    /**
     * Computes entries for each input port so that the total width can be
     * distributed (almost) equally between them
     */
    public static int[] portOffsets(int blockSize,int portCount) {
        int[] offsets = new int[portCount];
        
        if (portCount == 0)
            return offsets;
        if (portCount == 1)
            return new int[] { blockSize / 2 };
        
        int inputPosition = 0;
        int outputPosition = 0;
        
        // ideal spacing that fits the width exactly
        double idealSpacing = blockSize / portCount / 5.0;
        
        // try upside-center and downside-center alignment parameters

        // largest multiple of 5 below the size
        int alignFactor_Down = (int)(5.0 * Math.floor(idealSpacing));
        // Centres the run of ports, whose span is spacing * (portCount - 1).
        double start_Down = (blockSize - alignFactor_Down * (portCount - 1)) / 2.0;
        // smallest multiple of 5 above the size
        int alignFactor_Up = (int)(5.0 * Math.ceil(idealSpacing));
        double start_Up = (blockSize - alignFactor_Up * (portCount - 1)) / 2.0;
        
        // compute the size-centered end points
        int centerEnd_Down = (int)Math.floor(0.5 * alignFactor_Down + 1.5 * portCount - 0.5);
        int centerEnd_Up = (int)Math.floor(0.5 * alignFactor_Up + 1.5 * portCount - 0.5);
        
        // choose between the two alignment strategies
        boolean isMiddleAligned_Down = start_Down % 1 == 0;
        boolean isMiddleAligned_Up = start_Up % 1 == 0;
        
        int alignFactor;
        int start;
        if (start_Down <= centerEnd_Down || (isMiddleAligned_Down && !isMiddleAligned_Up)) {
            // use downside alignment factor, this is as close as possible to the middle
            alignFactor = alignFactor_Down;
            start = (int)start_Down;
        } else if (start_Up <= centerEnd_Up || (isMiddleAligned_Up && !isMiddleAligned_Down)) {
            // use upside alignment and the start point, this is as close as possible to the middle
            alignFactor = alignFactor_Up;
            start = (int)start_Up;
        } else {
            // Reached when neither spacing passes its check.
            throw new IllegalStateException("Error while computing port locations for block");
        }
        
        // populate the offsets
        for (int i = 0; i < offsets.length; i++) {
            if (i == 0) {
                offsets[i] = start;
            } else {
                offsets[i] = offsets[i - 1] + alignFactor;
            }
        }
        
        return offsets;
    }
    
    /**
     * Position all block ports. The side specified is the nominal side the
     * ports should be placed on, before anchoring, mirroring and rotation are
     * applied. East and west ports can be on mirrored blocks so we need to
     * handle those explicitly by reverting their constraints if the block is
     * mirrored.
     *
     * @param ports The ports to position
     * @param side The nominal side the ports were placed on.
     * @param anchor The block anchor
     * @param mirror The block mirroring
     * @param rotation The block rotation in degrees
     * @param w The block width
     * @param h The block height
     */
    public static void positionPorts(List ports,
                                    PortSide side, Anchor anchor, Mirror mirror, int rotation,double w, double h)
    {
        PortSide resolved_side = resolveSide(anchor, mirror, rotation, side);

        boolean reverse = false;
        // Only a north side with rotation 270 and mirroring on places ports in descending order.
        // The final sort puts the list back in ascending order.
        if (side == PortSide.NORTH && rotation == 270 && mirror == Mirror.on)
            reverse = true;

        Comparator comparator = Comparator.comparingInt(p -> ((Port)p).getOrder());
        if (reverse)
            comparator = comparator.reversed();
        // Sorts the caller's list in place.
        ports.sort(comparator);

        // Size of marker
        final int r = 5;

        // Sizes are truncated to int. Height offsets serve east and west, width offsets serve
        // north and south.
        int n = ports.size();
        int[] offsets_height = portOffsets((int)h, n);
        int[] offsets_width = portOffsets((int)w, n);
        
        // Position each port and set resolved side.
        switch (resolved_side) {
            case EAST:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    // East and south ports get +r, west and north ports get -r. The other
                    // coordinate is the offset along the side.
                    p.setPosition(new Point(r,offsets_height[i]));
                    p.setConstraint(resolved_side);
                }
                break;
            case WEST:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(-r,offsets_height[i]));
                    p.setConstraint(resolved_side);
                }
                break;
            case NORTH:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(offsets_width[i],-r));
                    p.setConstraint(resolved_side);
                }
                break;
            case SOUTH:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(offsets_width[i],r));
                    p.setConstraint(resolved_side);
                }
                break;
            default:
                String message = String.format("Unsupported port constraint [%s] was encountered when position ports in Simulink graph", resolved_side);
                throw new IllegalStateException(message);
        }

        if (reverse)
            ports.sort(comparator.reversed());
    }

    // This method places the ports of round blocks: the first port goes to the
    // north, the last one to the south and the rest on the nominal side.
    public static void distributePorts(List ports,
                                      PortSide side, Mirror mirror,int rotation, double w, double h) {
        // An empty list returns before the side is checked.
        int n = ports.size();
        if (n == 0)
            return;

        if (PortSide.EAST.equals(side) || PortSide.WEST.equals(side)) {
            PortSide northSideRe = PortSide.NORTH;
            PortSide southSideRe = PortSide.SOUTH;

            // With 1 port it goes on the nominal side. With 2 ports they go north then south, with
            // none on the nominal side. From 3 ports on, the first goes north, the last goes south
            // and the rest stay on the nominal side.
            if (n == 1) {
                placePortsOnSide(ports, side, side, mirror,rotation, w, h);
            } else if (n == 2) {
                placePortsOnSide(ports.subList(0, 1), side, northSideRe ,mirror,rotation, w, h);
                placePortsOnSide(ports.subList(1, 2), side, southSideRe,mirror,rotation, w, h);
            } else if (n == 3) {
                placePortsOnSide(ports.subList(0, 1), side, northSideRe,mirror,rotation, w, h);
                placePortsOnSide(ports.subList(1, 2), side, side,mirror,rotation, w, h);
                placePortsOnSide(ports.subList(2, 3), side, southSideRe,mirror,rotation, w, h);
            } else {
                placePortsOnSide(ports.subList(0, 1), side, northSideRe,mirror,rotation, w, h);
                placePortsOnSide(ports.subList(1, n - 1), side, side,mirror,rotation, w, h);
                placePortsOnSide(ports.subList(n - 1, n), side, southSideRe,mirror,rotation, w, h);
            }
        }
        else
            throw new IllegalArgumentException("Found an unexpected north/south nominal constraint for round block");
    }

    /**
     * Re-resolve the port constraint and place the ports.
     *
     * @param ports Ports to place
     * @param side  Nominal constraint that should re-resolved
     * @param localSide Local constraint so that it can be placed.
     */
    private static void placePortsOnSide(List ports, PortSide side,  PortSide localSide, Mirror mirror, int rotation,double w, double h) {
        // Each sublist gets its own offsets, so a single port is centred on its side. The anchor
        // is not applied here.
        PortSide resolvedSide = resolveRotatedSide(side, mirror,rotation);
        PortSide localResolvedSide = resolveRotatedSide(localSide, mirror,rotation);

        // Size of marker
        final int r = 5;

        int n = ports.size();
        int[] offsets_height = portOffsets((int)h,n);
        int[] offsets_width = portOffsets((int)w,n);

        // Position each port and set the resolved local side.
        switch (localResolvedSide) {
            case EAST:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(r,offsets_height[i]));
                    p.setConstraint(localResolvedSide);
                }
                break;
            case WEST:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(-r,offsets_height[i]));
                    p.setConstraint(localResolvedSide);
                }
                break;
            case NORTH:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(offsets_width[i],-r));
                    p.setConstraint(localResolvedSide);
                }
                break;
            case SOUTH:
                for (int i = 0; i < n; i++) {
                    Port p = (Port)ports.get(i);
                    p.setPosition(new Point(offsets_width[i],r));
                    p.setConstraint(localResolvedSide);
                }
                break;
            default:
                String message = String.format("Unsupported port constraint [%s] was encountered when position ports in Simulink graph", resolvedSide);
                throw new IllegalStateException(message);
        }
    }

    /**
     * Re-resolve a side based on anchor, mirror and rotation properties.
     */
    private static PortSide resolveSide(Anchor anchor,Mirror mirror,
                                        int rotation, PortSide side) {
        PortSide resolved_side = side;

        // Flips happen before rotation. Anchor top or left flips north and south; mirroring flips
        // east and west.
        if ((side == PortSide.NORTH || side == PortSide.SOUTH) &&
                (anchor == Anchor.top || anchor == Anchor.left))
            resolved_side = resolved_side.opposite();

        if ((side == PortSide.EAST || side == PortSide.WEST) &&
                (mirror == Mirror.on))
            resolved_side = resolved_side.opposite();

        return rotateSide(resolved_side,rotation);
    }

    /**
     * Re-resolve a side based on mirror and rotation properties only.
     */
    private static PortSide resolveRotatedSide(PortSide side, Mirror mirror, int rotation) {
        PortSide resolved_side = side;

        if ((side == PortSide.EAST || side == PortSide.WEST) &&
                (mirror == Mirror.on))
            resolved_side = resolved_side.opposite();

        return rotateSide(resolved_side,rotation);
    }

    private static PortSide rotateSide(PortSide side, int rotation) {
        // Each step turns the side clockwise, from N to E to S to W.
        Function<PortSide, PortSide> rotateComputeSide = s -> {
            if (PortSide.NORTH.equals(s))
                return PortSide.EAST;
            else if (PortSide.EAST.equals(s))
                return PortSide.SOUTH;
            else if (PortSide.SOUTH.equals(s))
                return PortSide.WEST;
            else if (PortSide.WEST.equals(s))
                return PortSide.NORTH;
            else
                return s;
        };

        PortSide resolved_side = side;

        // 450 gives 1 step and 135 gives 1 step. A negative rotation gives a count of zero or
        // less, so the side is left unchanged.
        int rotationTimes = (rotation % 360) / 90;
        for (int i = 0; i < rotationTimes; i++)
            resolved_side = rotateComputeSide.apply(resolved_side);

        return resolved_side;
    }

    /**
     * Aligns the ports on opposite sides when their counts differ.
     */
    public static void alignPorts(List leftInputs, List leftOutputs, List topInputs, List topOutputs) {
        // Only the side with fewer ports is shifted; equal counts are left alone. Top lists shift
        // horizontally, left lists vertically.
        if (topInputs.size() != topOutputs.size()) {
            if (topInputs.size() > topOutputs.size())
                alignPortPair(true, topInputs, topOutputs, PortSide.SOUTH);
            else if (topInputs.size() < topOutputs.size())
                alignPortPair(true, topOutputs, topInputs, PortSide.NORTH);
        }

        if (leftInputs.size() != leftOutputs.size()) {
            if (leftInputs.size() > leftOutputs.size())
                alignPortPair(false, leftInputs, leftOutputs, PortSide.WEST);
            else if (leftInputs.size() < leftOutputs.size())
                alignPortPair(false, leftOutputs, leftInputs, PortSide.EAST);
        }
    }

    /**
     * Align ports to patch up a bend between two opposite ports. The difference
     * is rounded up to the nearest multiple of 5, and then the extra amount is
     * added to the ports on the side with fewer ports.
     *
     * @param horizontal Boolean. If true, ports will be moved left or right. Otherwise
     *                   they will be moved up or down
     *
     * @param over       The over-filled side which has extra ports
     *
     * @param under      The other side that needs to be adjusted
     */
    private static void alignPortPair(boolean horizontal, List over, List under, PortSide constraint) {
        // Because over is the larger list and under is non-empty, over.get(0) exists.
        if (under.isEmpty())
            return;

        Port firstOver = (Port)over.get(0);
        Port firstUnder = (Port)under.get(0);

        // difference in one dimension
        int difference = 0;

        if (horizontal) {
            difference = (int)Math.abs(firstOver.getPosition().getX() - firstUnder.getPosition().getX());
        } else {
            difference = (int)Math.abs(firstOver.getPosition().getY() - firstUnder
                    .getPosition().getY());
        }

        // mod by 5 to see if port of the smaller size is already aligned with another port
        if (difference % 5 == 0)
            return;

        // distance from the difference to the next multiple of 5
        int extra = ((int)(5.0 * Math.ceil(((double) difference / 5.0)))) - difference;

        // shift the ports on the smaller side by the extra amount
        for (Iterator itr = under.iterator(); itr.hasNext();) {
            Port oldPort = (Port)itr.next();
            Point point = oldPort.getPosition();
            // Moves each port's Point in place.
            if (horizontal)
                oldPort.getPosition().setLocation(point.getX() + extra, point.getY());
            else
                oldPort.getPosition().setLocation(point.getX(), point.getY() + extra);
        }
    }

}
