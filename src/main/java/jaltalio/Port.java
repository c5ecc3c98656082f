package jaltalio;

import java.awt.Point;

/**
 * Represents a port in a Simulink diagram
 */
public class Port
{
    @Override
    public String toString() {
        return "Port [position=" + position + ", constraint=" + constraint + "]";
    }

    /**
     * setPosition keeps the given Point itself. PortPositioner.alignPortPair moves ports by
     * calling setLocation on the returned Point.
     */
    private Point position;
    private PortSide constraint;
    private boolean connected;
    private boolean hidden = false;
    /**
     * Sort key used by PortPositioner when placing ports along a side.
     */
    private int order;
    
    /**
     * Construct a port at the given position with the given constraint
     */
    public Port(Point position, PortSide constraint) {
        this(position, constraint,false);
    }
    
    /**
     * Construct a port at the given position with the given constraint
     */
    public Port(Point position, PortSide constraint,boolean hidden) {
        this.position = position;
        this.constraint = constraint;
        this.connected = false;
        this.hidden = hidden;
    }
    
    /**
     * Get the port position
     */
    public Point getPosition() {
        return position;
    }
    
    /**
     * Get the port constraint
     */
    public PortSide getConstraint() {
        return constraint;
    }
    
    /**
     * Mark this port as serving a connection
     */
    public void connect() {
        connected = true;
    }
    
    /**
     * Identity-based, so two ports with equal position and side stay distinct in sets and maps.
     */
    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object object) {
        return super.equals(object);
    }

    public void setOrder(int i) {
        order = i;
    }

    public void setPosition(Point point) {
        position = point;
    }

    public void setConstraint(PortSide constraint) {
        this.constraint = constraint;
    }

    public int getOrder() {
        return order;
    }

    /**
     * True once the port serves a connection
     */
    public boolean isConnected() {
        return connected;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
}
