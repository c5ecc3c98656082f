/*
 * Scores two integrator-like elements 1.0 or 0.0 by whether their modes agree. Differing type
 * attributes are rejected outright. Otherwise it compares what the modes name: a named function
 * under each node's reference, or a named child under each node's contents. For DiscreteIntegrator
 * and Integrator blocks it compares mode codes together with their state and saturation port
 * settings. Equality of functions and charts is decided by the owning BlockPairMatcher.
 */
package jaltalio;

class IntegratorBlockComparator
  extends ComparatorBase
  implements ElementComparator
{
  final BlockPairMatcher parent;
  
  IntegratorBlockComparator(BlockPairMatcher blockMatcher)
  {
    this.parent = blockMatcher;
  }
  
  @Override
  public float compare(ModelElement e1, ModelElement e2)
  {
    boolean match = false;
    IntegratorElement ielem1 = (IntegratorElement)e1;
    IntegratorElement ielem2 = (IntegratorElement)e2;
    String mode1 = ielem1.getMode();
    String mode2 = ielem2.getMode();
    // A null mode on either side scores 0.0.
    boolean score; if ((mode1 == null) || (mode2 == null)) {
      score = false;
    } else {
      Attribute type1Attribute = ielem1.getTypeAttribute();
      Attribute type2Attribute = ielem2.getTypeAttribute();
      // Only differing type texts veto the match. A type missing on either side lets the
      // comparison continue.
      if ((type1Attribute != null) && (type2Attribute != null) && 
        (!type1Attribute.getValue().getText().equals(type2Attribute.getValue().getText()))) {
        return 0.0F;
      }
      ModelNode node1 = (ModelNode)ielem1.getNode();
      ModelNode node2 = (ModelNode)ielem2.getNode();
      // Reference is tried first, then contents, then block type; the first case whose inputs
      // exist on both sides decides.
      if ((node1.getReference() != null) && (node2.getReference() != null))
      {
        MachineElement function1 = Lookup.findByName(node1.getReference(), mode1);
        MachineElement function2 = Lookup.findByName(node2.getReference(), mode2);
        match = this.parent.equality.matches(function1, function2);
      }
      else if ((node1.getContents() != null) && (node2.getContents() != null))
      {
        ModelNode chart1 = NodeChecks.findChild(node1.getContents(), mode1);
        ModelNode chart2 = NodeChecks.findChild(node2.getContents(), mode2);
        match = this.parent.equality.matches(chart1, chart2);
      }
      else if ((node1.getType().equals("DiscreteIntegrator")) || (node1.getType().equals("Integrator")))
      {
        Attribute showState1 = node1.getAttribute("ShowStatePort");
        Attribute showSaturation1 = node1.getAttribute("ShowSaturationPort");
        Attribute showState2 = node2.getAttribute("ShowStatePort");
        Attribute showSaturation2 = node2.getAttribute("ShowSaturationPort");
        // Each port flag is 1 only when its attribute exists with the text "on", so a missing
        // attribute counts as off.
        int state1 = (showState1 != null) && ("on".equals(showState1.getValue().getText())) ? 1 : 0;
        int state2 = (showState2 != null) && ("on".equals(showState2.getValue().getText())) ? 1 : 0;
        int saturation1 = (showSaturation1 != null) && ("on".equals(showSaturation1.getValue().getText())) ? 1 : 0;
        int saturation2 = (showSaturation2 != null) && ("on".equals(showSaturation2.getValue().getText())) ? 1 : 0;
        // Mode "1" pairs only with "1". Mode "2" pairs with "2" when both port flags agree, and
        // with "3" when the left side shows no saturation port; mode "3" mirrors this. Example: a
        // left "2" with saturation on scores 0.0 against a right "3".
        if (mode1.equals("1")) {
          match = mode2.equals("1");
        } else if (mode1.equals("2")) {
          if (mode2.equals("2")) {
            match = (state1 == state2) && (saturation1 == saturation2);
          } else if (mode2.equals("3")) {
            match = saturation1 == 0;
          } else {
            match = false;
          }
        } else if (mode1.equals("3")) {
          if (mode2.equals("3")) {
            match = true;
          } else if (mode2.equals("2")) {
            match = saturation2 == 0;
          } else {
            match = false;
          }
        } else {
          match = mode1.equals(mode2);
        }
      }
      else
      {
        // Nodes fitting none of the cases fall back to plain mode text equality.
        match = mode1.equals(mode2);
      }
      score = match ? true : false;
    }
    return score ? 1.0F : 0.0F;
  }
}
