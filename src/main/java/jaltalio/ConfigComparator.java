/*
 * Matches the configuration content of two reference nodes. It works top-down from the top-level
 * section through nested subsystem components, their items and ports, and then the config types.
 * Each level runs a PairMatcher over the inherited filter with its own comparator and threshold,
 * and descends only into pairs it accepted. Every accepted pair is gathered into one
 * ScoredMatchCollection. compareConfigs is the entry point, and compareElements and
 * compareSubsystems call each other to follow nested subsystems.
 */
package jaltalio;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.MergeContext;

public class ConfigComparator
  extends CollectionMatcher
{
  /**
   * Package-visible so that ConfigSetComparator can log through it.
   */
  static final Logger log = LoggerFactory.getLogger(ConfigComparator.class);
  /**
   * Each side is read only through its section and configType fields. A null in either field skips
   * that part of the comparison.
   */
  private final RefNode left;
  private final RefNode right;
  
  public ConfigComparator(MergeContext mergeProcess, RefNode left, RefNode right, MatchTable context)
  {
    super(mergeProcess, context);
    
    this.left = left;
    this.right = right;
  }
  
  public ScoredMatchCollection compareConfigs(ProgressMonitor monitor)
  {
    ScoredMatchCollection matches = new ScoredMatchCollection();
    log.info("====Configuration Parameters comparison started====");
    // Sections are compared before config types, so section matches come first in the result.
    matches.addAll(compareSections(this.left.section, this.right.section, monitor));
    ConfigType l = this.left.configType;
    ConfigType r = this.right.configType;
    // A config type pair is recorded only when both sides exist and are of the same runtime class.
    if ((l != null) && (r != null) && (haveSameType(l, r))) {
      matches.add(matchPair(l, r, monitor));
    }
    return matches;
  }
  
  /**
   * Compares exact classes, so an instance of a subclass never matches an instance of its parent
   * type.
   */
  private boolean haveSameType(ConfigType l, ConfigType r)
  {
    Class lc = l.getClass();
    Class rc = r.getClass();
    return lc.equals(rc);
  }
  
  /**
   * Matches the config sets under the two sections, then works through the resulting pairs as a
   * queue. Subsystem pairs are descended into through their components. Other pairs that have
   * children on both sides get a generic collection match, with a warning. Returns an empty
   * collection if either section is null.
   */
  private ScoredMatchCollection compareSections(SectionElement leftSection, SectionElement rightSection, ProgressMonitor monitor)
  {
    ScoredMatchCollection matches = new ScoredMatchCollection();
    if ((leftSection == null) || (rightSection == null)) {
      return matches;
    }
    // Each pair is copied into matches right away, so removing pairs from this queue while
    // processing loses nothing from the result.
    LinkedList<ChainedMatch> sections = matchChildren(leftSection, rightSection, monitor);
    matches.addAll(sections);
    while (!sections.isEmpty())
    {
      // Checked once per queued pair, so a long comparison can be interrupted between pairs.
      monitor.checkCanceled();
      ChainedMatch match = (ChainedMatch)sections.remove();
      ModelPart left = (ModelPart)match.getLeft();
      ModelPart right = (ModelPart)match.getRight();
      if (((left instanceof SubsystemElement)) && ((right instanceof SubsystemElement)))
      {
        SubsystemElement leftSubsys = (SubsystemElement)left;
        SubsystemElement rightSubsys = (SubsystemElement)right;
        matches.addAll(compareComponents(leftSubsys.getChildren(), rightSubsys.getChildren(), monitor));
      }
      else
      {
        if ((left.hasChildren()) && (right.hasChildren()))
        {
          log.warn("Unexpected children found on model section: " + left.getDisplayName());
          matches.addAll(matchCollections(left.getChildren(), right.getChildren(), monitor));
        }
      }
    }
    // The section pair itself is added last, after everything beneath it.
    matches.add(matchPair(leftSection, rightSection, monitor));
    return matches;
  }
  
  /**
   * Pairs every left child section named "Components" with every right one of that name. Two such
   * sections on one side therefore produce a cross product of pairings. Children that are not
   * sections are ignored.
   */
  private ScoredMatchCollection compareComponents(Collection leftSections, Collection rightSections, ProgressMonitor monitor)
  {
    ScoredMatchCollection matches = new ScoredMatchCollection();
    for (ModelElement leftSection : (Collection<ModelElement>) leftSections)
    {
      if ((leftSection instanceof SectionElement))
      {
        SectionElement leftComponent = (SectionElement)leftSection;
        // The name text is compared exactly, case included.
        if (leftComponent.getNameAttribute().getValue().getText().equals("Components")) {
          for (ModelElement rightSection : (Collection<ModelElement>) rightSections)
          {
            if ((rightSection instanceof SectionElement))
            {
              SectionElement rightComponent = (SectionElement)rightSection;
              if (rightComponent.getNameAttribute().getValue().getText().equals("Components"))
              {
                matches.add(matchPair(leftComponent, rightComponent, monitor));
                matches.addAll(compareElements(leftComponent.getChildren(), rightComponent.getChildren(), monitor));
              }
            }
          }
        }
      }
    }
    return matches;
  }
  
  /**
   * Pairs component entries with ValueComparator at threshold 0.75, then recurses into each
   * accepted pair. Item pairs with children on both sides get their ports and subsystems compared.
   * Any other pair with children on both sides gets a generic collection match.
   */
  private ScoredMatchCollection compareElements(Collection leftComponents, Collection rightComponents, ProgressMonitor monitor)
  {
    ScoredMatchCollection matches = new ScoredMatchCollection();
    
    PairMatcher table = new PairMatcher(leftComponents, rightComponents, this.filter);
    table.matchByScore(new ValueComparator(), 0.75F, monitor);
    for (ChainedMatch match : (Set<ChainedMatch>) table.getMatches())
    {
      matches.add(match);
      // Child matches are collected per pair and appended right after that pair, so each parent
      // precedes its descendants.
      Set<ChainedMatch> children = new HashSet();
      if (((match.getLeft() instanceof ItemElement)) && ((match.getRight() instanceof ItemElement)))
      {
        ItemElement left = (ItemElement)match.getLeft();
        ItemElement right = (ItemElement)match.getRight();
        // Items lacking children on either side contribute only their own match.
        if ((left.hasChildren()) && (right.hasChildren()))
        {
          ScoredMatchCollection pMatches = comparePorts(left.getNode(), right.getNode(), monitor);
          ScoredMatchCollection sMatches = compareSubsystems(left.getSubsystems(), right.getSubsystems(), monitor);
          children.addAll(pMatches.getMatches());
          children.addAll(sMatches.getMatches());
        }
      }
      else if ((match.getLeft().hasChildren()) && (match.getRight().hasChildren()))
      {
        Collection submatches = matchCollections(match.getLeft().getChildren(), match.getRight().getChildren(), monitor).getMatches();
        
        children.addAll(submatches);
      }
      matches.addAll(children);
    }
    return matches;
  }
  
  /**
   * EqualityComparator scores only 0 or 1, so the 0.75 threshold accepts only identical class,
   * value and name. Accepted section pairs are recursed into through compareElements.
   */
  private ScoredMatchCollection compareSubsystems(Collection leftNodes, Collection rightNodes, ProgressMonitor monitor)
  {
    ScoredMatchCollection matches = new ScoredMatchCollection();
    
    PairMatcher table = new PairMatcher(leftNodes, rightNodes, this.filter);
    table.matchByScore(new EqualityComparator(), 0.75F, monitor);
    for (ChainedMatch match : (Set<ChainedMatch>) table.getMatches())
    {
      matches.add(match);
      
      if (((match.getLeft() instanceof SectionElement)) && ((match.getRight() instanceof SectionElement)))
      {
        ScoredMatchCollection pMatches = compareElements(match.getLeft().getChildren(), match.getRight().getChildren(), monitor);
        

        matches.addAll(pMatches);
      }
    }
    return matches;
  }
  
  /**
   * Pairs ports whose values are equal. When both ports of a pair have a target, it also records a
   * match between those targets.
   */
  private ScoredMatchCollection comparePorts(Collection leftPorts, Collection rightPorts, ProgressMonitor monitor)
  {
    ScoredMatchCollection matches = new ScoredMatchCollection();
    
    PairMatcher table = new PairMatcher(leftPorts, rightPorts, this.filter);
    table.matchByScore(new PortComparator(), 0.75F, monitor);
    for (ChainedMatch match : (Set<ChainedMatch>) table.getMatches())
    {
      matches.add(match);
      
      // The casts require every element of the port collections to be a PortElement.
      PortTarget leftPort = ((PortElement)match.getLeft()).getTarget();
      PortTarget rightPort = ((PortElement)match.getRight()).getTarget();
      if ((leftPort != null) && (rightPort != null)) {
        matches.add(matchPair(leftPort, rightPort, monitor));
      }
    }
    return matches;
  }
  
  /**
   * Wraps the config-set matches of two sections in a queue for compareSections. When either
   * section has no entries, it returns an empty queue and the matcher is never run.
   */
  private LinkedList<ChainedMatch> matchChildren(SectionElement leftSection, SectionElement rightSection, ProgressMonitor monitor)
  {
    LinkedList<ChainedMatch> matches = new LinkedList();
    if ((leftSection.getEntries().size() < 1) || (rightSection.getEntries().size() < 1)) {
      return matches;
    }
    Iterable<ChainedMatch> children = (Iterable<ChainedMatch>) matchConfigSets(leftSection.getEntries(), rightSection.getEntries(), monitor);
    for (ChainedMatch item : children) {
      matches.offer(item);
    }
    return matches;
  }
  
  private ScoredMatchCollection matchConfigSets(Collection leftItems, Collection rightItems, ProgressMonitor monitor)
  {
    PairMatcher table = new PairMatcher(leftItems, rightItems, this.filter);
    // This level uses a lower threshold (0.5) than the others, so config sets that only partly
    // agree are still paired.
    table.matchByScore(new ConfigSetComparator(), 0.5F, monitor);
    Set<ChainedMatch> matches = table.getMatches();
    return new ScoredMatchCollection(matches);
  }
}
