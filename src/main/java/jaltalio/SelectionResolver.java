/*
 * Resolves the current selection of a live MATLAB/Simulink session and maps it onto items of the
 * diff tree. getSelectedPath and getSelectedObject query the session for the current block or the
 * first current Stateflow object, showing a message and returning null when nothing usable comes
 * back. findMatchingNode and findNodeForSelection pick the target or contributor side from the
 * path's top system name, walk past a mapped root group when the session has one, then descend
 * with findNodeByPath and the child matchers. Name comparisons ignore case, except the file-based
 * fallback in inferTreeFlavor.
 */
package jaltalio;

import java.io.File;
import java.util.Collection;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectionResolver
{

	private static final Logger log = LoggerFactory.getLogger(SelectionResolver.class);

	/**
	 * Returns the path of the block currently selected in the session, or null after showing a
	 * no-block-selected message. A missing model interface, a failed session open and a failed gcb
	 * query are only logged, so each ends in the same message as an empty selection.
	 */
	public BlockPath getSelectedPath(SessionHandle handle)
	{
		// get current selection in MATLAB session
		ModelStore matlabSession = null;
		if (ModelFiles.isAvailable())
		{
			try
			{
				matlabSession = ModelFiles.openSession(handle);
			}
			catch (ModelException e)
			{
				log.error("Unable to get MATLAB session", e);
			}
		}

		// Starts empty so that any failure above falls through to the no-selection branch below.
		String selectedPath = "";
		if (matlabSession != null)
		{
			try
			{
				selectedPath = matlabSession.getCurrentBlock();
			}
			catch (ModelException e)
			{
				log.error("Error while calling gcb.", e);
			}
		}

		if (selectedPath.equals(""))
		{
			// no block is selected in Simulink model
			ErrorDialogs
					.showMessage(
							Localizer
									.lookupMessage(MessageKey.msg_dlg_no_block_selected),
							Localizer
									.lookupMessage(MessageKey.title_msg_dlg_no_selection));
			return null;
		}
		else
		{
			return new BlockPath(selectedPath);
		}
	}

	/**
	 * Resolves the first current Stateflow object into a junction, transition or state selection.
	 * It returns null in three ways: the session lacks SFGCO support (unsupported-operation
	 * message), nothing is selected or no session opened (no-selection message), or objects exist
	 * but resolving them failed (error dialog).
	 */
	public StateflowSelection getSelectedObject(SessionHandle handle)
	{
		ModelStore matlabSession = null;
		if (ModelFiles.isAvailable())
		{
			try
			{
				matlabSession = ModelFiles.openSession(handle);
			}
			catch (ModelException e)
			{
				log.error("Unable to get MATLAB session", e);
			}
		}
		StateflowSelection matchingObject = null;
		// Stays 0 unless the count query succeeds; the final dialog uses it to tell nothing
		// selected from a selection that could not be resolved.
		int selectedObjectCount = 0;
		if (matlabSession != null)
		{
			if (!matlabSession.supports(QueryKind.SFGCO))
			{
				ErrorDialogs
						.showMessage(
								Localizer
										.lookupMessage(MessageKey.msg_dlg_sfgco_not_supported),
								Localizer
										.lookupMessage(MessageKey.title_unsupported_operation));
				// Returns here so the unsupported case never reaches the dialogs at the end.
				return null;
			}
			else
			{
				try
				{
					// Use MATLAB SFGCO (get current object) to resolve a Stateflow
					// object selection.
					String varSFGCO = "simmerge_sfgco";
					String varTN = "simmerge_tmp_var";

					matlabSession.evaluate(varSFGCO);

					selectedObjectCount = matlabSession.getCount(varSFGCO);
					if (selectedObjectCount != 0)
					{
						// Only work with the first element returned by Stateflow

						String matlabSfObjectPath = varSFGCO + "(" + 1 + ")";
						// MATLAB indexing is 1-based, so the expression built just above is
						// simmerge_sfgco(1), the first selected object; any further objects are
						// ignored.
						BlockPath sfObjectPath = SaveHelper.createBlockPath(
								matlabSession, matlabSfObjectPath);

						String matlabObjectType = matlabSession
								.getBlockType(matlabSfObjectPath);

						// Type decides the selection kind: junctions keep a JunctionRef,
						// transitions resolve both ends and read LabelString, functions, truth
						// tables and charts read .Name, annotations read .Text, and any other type
						// reads .LabelString into a StateSelection.
						if ("Stateflow.Junction".equals(matlabObjectType))
						{
							JunctionRef ref = Lookup.lookupJunction(
									matlabSession, matlabSfObjectPath);
							matchingObject = new JunctionSelection(sfObjectPath, ref);
						}
						else if ("Stateflow.Transition".equals(matlabObjectType))
						{
							String sfObjectSource = "Source";
							String sfObjectDestination = "Destination";
							EndpointRef sfSource = resolveTransitionEnd(matlabSession,
									matlabSfObjectPath, sfObjectSource);
							EndpointRef sfDestination = resolveTransitionEnd(
									matlabSession, matlabSfObjectPath, sfObjectDestination);

							String label = matlabSession.getParameter(matlabSfObjectPath,
									"LabelString");
							matchingObject = new TransitionSelection(sfObjectPath, label,
									sfSource, sfDestination);
						}
						else if ("Stateflow.SLFunction".equals(matlabObjectType)
								|| "Stateflow.Function".equals(matlabObjectType)
								|| "Stateflow.EMFunction".equals(matlabObjectType)
								|| "Stateflow.SimulinkBasedState".equals(matlabObjectType)
								|| "Stateflow.TruthTable".equals(matlabObjectType)
								|| "Stateflow.Chart".equals(matlabObjectType))
						{
							String nameFlex = matlabSfObjectPath + ".Name";

							// The property is first copied into the shared temporary variable,
							// then read back as a string; every branch below reuses that same
							// variable.
							matlabSession.assign(varTN, nameFlex);
							String name = matlabSession.getValue(varTN);
							matchingObject = new StateSelection(sfObjectPath, name);
						}
						else if ("Stateflow.Annotation".equals(matlabObjectType))
						{
							String annotText = matlabSfObjectPath + ".Text";
							String label;
							
							matlabSession.assign(varTN, annotText);
							label = matlabSession.getValue(varTN);
							
							matchingObject = new StateSelection(sfObjectPath, label);
						}
						else
						{
							String nameFlex = matlabSfObjectPath + ".LabelString";
							
							matlabSession.assign(varTN, nameFlex);
							String name = matlabSession.getValue(varTN);
							
							matchingObject = new StateSelection(sfObjectPath, name);
						}
					}
				}
				catch (ModelException e)
				{
					// Leaves matchingObject null; if the count was already read as nonzero the
					// error dialog follows, otherwise the no-selection message.
					log.error("Error while getting Stateflow object path information.", e);
				}
			}
		}

		if (matchingObject == null)
		{
			// Example: nothing selected gives count 0 and the message; two objects selected whose
			// type query then throws gives count 2 and the error dialog.
			if (selectedObjectCount == 0)
			{
				// there is not any selected Stateflow object in Simulink
				ErrorDialogs
						.showMessage(
								Localizer.lookupMessage(MessageKey.msg_dlg_no_sfObj_selected),
								Localizer
										.lookupMessage(MessageKey.title_msg_dlg_no_selection));
			}
			else
			{
				ErrorDialogs
						.showErrorDialog(
								Localizer
										.lookupMessage(MessageKey.msg_dlg_unable_to_select),
								Localizer
										.lookupMessage(MessageKey.title_msg_dlg_unable_to_select),
								null, true);
			}
		}
		return matchingObject;
	}

	/**
	 * Reads the given end, Source or Destination, of the object into simmerge_tn_end. An empty
	 * result yields null, which matchesTransition pairs only with a link lacking that end; a
	 * junction end yields a JunctionEnd without a label; any other end yields a NamedEnd carrying
	 * its LabelString.
	 */
	private EndpointRef resolveTransitionEnd(final ModelStore matlabSession,
			final String matlabSfObjectPath, final String sfObjectEnd)
			throws ModelException
	{
		String varTmpEnd = "simmerge_tn_end";

		String tnEnd = matlabSfObjectPath + "." + sfObjectEnd;

		matlabSession.assign(varTmpEnd, tnEnd);

		EndpointRef endRef = null;

		if (!matlabSession.isEmpty(varTmpEnd))
		{
			String matlabObjectType = matlabSession.getBlockType(varTmpEnd);
			if ("Stateflow.Junction".equals(matlabObjectType))
			{
				endRef = new JunctionEnd();
			}
			else
			{
				String label = matlabSession.getParameter(varTmpEnd, "LabelString");
				endRef = new NamedEnd(label);
			}
		}

		return endRef;
	}

	/**
	 * Maps a Stateflow selection onto the diff tree: picks the target or contributor side by top
	 * system name, finds the diff item for the selection's container path, then searches that
	 * item's direct children by label, junction or transition. Returns null when the root or its
	 * top item is null, the side cannot be inferred, the path leaves the compared subsystems, or
	 * no child matches, except that an unmatched junction returns its containing item.
	 */
	public DiffItem findMatchingNode(final StateflowSelection selection,
			final DiffRoot diffRoot)
	{
		if (diffRoot == null) return null;

		DiffItem diffItem = diffRoot.getDiffItem();
		DiffItem matchingDiffItem = null;

		if (diffItem != null)
		{

			final ModelElement elementTreeTarget = diffItem.getElements().getTarget();
			final ModelElement elementTreeContributor = diffItem.getElements()
					.getContributor();

			// Each side's top element is resolved to its group, whose name is then compared with
			// the selection's top system name.
			final TargetNode contributorSelection = NodeChecks.resolve(elementTreeContributor)
					.group;
			final TargetNode targetSelection = NodeChecks.resolve(elementTreeTarget).group;

			String systemName = selection.getPath().getTopName();
			String targetSystemName = targetSelection.getName();
			String contributorSystemName = contributorSelection.getName();
			
			ModelRole matchedRole = inferTreeFlavor(systemName, targetSystemName,
					contributorSystemName);
			
			if (matchedRole == null)
			{
				log.error("Unable to match root system name: " + systemName);
				return null;
			}

			BlockPath pathTail = selection.getPath();
			final RootGroups rootGroups = Workspace.getInstance().getSession()
					.getRootGroups();

			DiffItem startItem = null;
			if (rootGroups.isMapped(matchedRole))
			{
				ModelElement frontier = null;
				TargetNode group;
				if (ModelRole.Target.equals(matchedRole))
				{
					frontier = targetSelection;
					group = rootGroups.getTargetGroup();
				}
				else
				{
					frontier = contributorSelection;
					group = rootGroups.getContributorGroup();
				}

				// Counts subsystem blocks walked until the one matching the mapped group; the
				// count is later passed to subPath to shorten the path.
				int length = 0;
				String[] segments = pathTail.subPath(1).getSegments();
				
				// Every segment walked must name a subsystem-backed ModelNode; a missing child or
				// any other element aborts with null. The walk stops early at the block whose
				// subsystem equals the group.
				for (String elem : segments)
				{
					// Traverse to first grouped block in Model Branch
					frontier = findChildByName(frontier, elem);
					if (frontier == null)
					{
						// unexpected state
						log.warn("Block by given path not found: '"
								+ pathTail.toString());
						return null;
					}
					else if (frontier instanceof ModelNode
							&& ((ModelNode) frontier).getSubsystemBlock() != null)
					{
						++length;
						if (group.equals(((ModelNode) frontier).getSubsystemBlock()))
						{
							break;
						}
					}
					else
					{
						// unexpected state
						log.warn("Block by given path is not a subsystem block: '"
								+ pathTail.toString()
								+ "'. This is possibly caused because selection in Simulink is outside of Subsystems being compared.");
						return null;
					}
				}
				// When the loop consumed every segment, the group was either the last one or never
				// found; only a matching last name maps to the root item.
				if (Lookup.isRootNode(group))
				{
					// Selection is in Model Root Branch.
					if (length == segments.length)
					{
						if (segments[segments.length - 1].equals(group.getName()))
						{
							return diffRoot.getRootItem();
						}
						else
						{
							log.warn("Block path '" + pathTail.toString()
									+ "' is selection in Simulink is outside of Subsystems being compared.");
							return null;
						}
					}
					else
					{
						// Root groups skip one segment more than non-root groups. Example:
						// segments {A, B, C} with the group at B give length 2, raised to 3 before
						// shortening.
						++length;
						pathTail = pathTail.subPath(length);
						startItem = diffRoot.getRootItem();
					}
				}
				else
				{
					// Non-root groups shorten the path by length alone and always start from the
					// root item, even when every segment was consumed.
					if (length == segments.length)
					{
						if (!segments[segments.length - 1].equals(group.getName()))
						{
							log.warn("Block path '" + pathTail.toString()
									+ "' is selection in Simulink is outside of Subsystems being compared.");
							return null;
						}
						else
						{
							diffItem = diffRoot.getRootItem();
						}
					}
					startItem = diffRoot.getRootItem();
					pathTail = pathTail.subPath(length);
				}
			}
			else
			{
				// Without a mapped group the whole path is walked from the top diff item.
				startItem = diffRoot.getDiffItem();
			}

			// Finds the diff item for the selection's container path; the selection itself is then
			// searched only among its direct children.
			DiffItem startParent = findNodeByPath(pathTail, startItem, matchedRole);

			if (startParent != null)
			{
				if (selection instanceof StateSelection)
				{
					// search range restricted to direct children
					matchingDiffItem = findChildByLabel(startParent,
							((StateSelection) selection).getLabel(), matchedRole);
				}
				else if (selection instanceof JunctionSelection)
				{
					JunctionRef ref = ((JunctionSelection) selection).getJunction();
					matchingDiffItem = findChildByJunction(startParent, ref, matchedRole);
					// An unmatched junction resolves to its containing item rather than to null.
					if (matchingDiffItem == null)
					{
						// Fall back to the parent node.
						matchingDiffItem = startParent;
					}
				}
				else if (selection instanceof TransitionSelection)
				{
					TransitionSelection tn = (TransitionSelection) selection;
					matchingDiffItem = findChildByTransition(startParent, tn, matchedRole);
				}

			}
		}

		return matchingDiffItem;
	}

	/**
	 * Walks down from startParent one child per segment of path.subPath(1), matched by label on
	 * the role's side. A depth-1 path returns startParent unchanged; any unmatched segment logs
	 * and returns null.
	 */
	public DiffItem findNodeByPath(final BlockPath path, final DiffItem startParent,
			final ModelRole matchedRole)
	{
		DiffItem parentDiffItem = startParent;
		if (path.getDepth() > 1)
		{
			String[] segments = path.subPath(1).getSegments();
			
			for (String elem : segments)
			{
				parentDiffItem = findChildByLabel(parentDiffItem, elem, matchedRole);
				if (parentDiffItem == null)
				{
					// unexpected state
					log.warn("Block by given path not found: " + path.toString());
					return null;
				}
			}
		}
		return parentDiffItem;
	}

	/**
	 * Finds the diff item for a block path with the same side inference and group walk as
	 * findMatchingNode, but returns the container item itself. A depth-1 path returns null, and
	 * when every segment is consumed the root item is returned only if the last segment names the
	 * group; unlike findMatchingNode, the path is shortened by length alone for root and non-root
	 * groups.
	 */
	public DiffItem findNodeForSelection(final BlockPath path, final DiffRoot diffRoot)
	{
		if (diffRoot == null) return null;
		
		if (path.getDepth() == 1)
		{
			return null;
		}

		String tn = path.getTopName();

		DiffItem diffItemRoot = diffRoot.getDiffItem();
		final ModelElement elementTreeTarget = diffItemRoot.getElements().getTarget();
		final ModelElement elementTreeContributor = diffItemRoot.getElements()
				.getContributor();
		final TargetNode contributorSelection = NodeChecks.resolve(elementTreeContributor).group;
		final TargetNode targetSelection = NodeChecks.resolve(elementTreeTarget).group;

		final String contributorSystemName = contributorSelection.getName();
		final String targetSystemName = targetSelection.getName();
		
		ModelRole matchedRole = inferTreeFlavor(tn, targetSystemName, contributorSystemName);
		
		if (matchedRole == null)
		{
			log.error("Unable to infer tree flavor from top system name: " + tn);
			return null;
		}

		BlockPath pathTail = path;
		final RootGroups rootGroups = Workspace.getInstance().getSession().getRootGroups();

		DiffItem startItem = null;
		if (rootGroups.isMapped(matchedRole))
		{
			ModelElement frontier = null;
			TargetNode group;
			if (ModelRole.Target.equals(matchedRole))
			{
				frontier = targetSelection;
				group = rootGroups.getTargetGroup();
			}
			else
			{
				frontier = contributorSelection;
				group = rootGroups.getContributorGroup();
			}

			int length = 0;
			String[] segments = pathTail.subPath(1).getSegments();
			
			for (String elem : segments)
			{
				// Traverse to first grouped block in Model Branch
				frontier = findChildByName(frontier, elem);
				if (frontier == null)
				{
					// unexpected state
					log.warn("Block by given path not found: '" + pathTail.toString());
					return null;
				}
				else if (frontier instanceof ModelNode
						&& ((ModelNode) frontier).getSubsystemBlock() != null)
				{
					++length;
					if (group.equals(((ModelNode) frontier).getSubsystemBlock()))
					{
						break;
					}
				}
				else
				{
					// unexpected state
					log.warn("Block by given path is not a subsystem block: '"
							+ pathTail.toString()
							+ "'. This is possibly caused because selection in Simulink is outside of Subsystems being compared.");
					return null;
				}
			}

			if (length == segments.length)
			{
                if (!segments[segments.length-1].equals(group.getName()))
                {
                    log.warn("Block path '" + pathTail.toString()
                            + "' is selection in Simulink is outside of Subsystems being compared.");
                    return null;
                }
                else
                {
                    return diffRoot.getRootItem();
                }
			}
			pathTail = pathTail.subPath(length);
			startItem = diffRoot.getRootItem();
		}
		else
		{
			startItem = diffItemRoot;
		}

		DiffItem startParent = findNodeByPath(pathTail, startItem, matchedRole);
		return startParent;
	}

	/**
	 * Returns the first non-null, non-junction child whose name, or a chart's display name, equals
	 * entryName ignoring case; null when none matches.
	 */
	@SuppressWarnings("unchecked")
	private ModelElement findChildByName(ModelElement elem, String entryName)
	{
		ModelElement child = null;
		for (ModelElement element : (Collection<ModelElement>) elem.getChildren())
		{
			if (element != null && !(element instanceof JunctionNode))
			{
				String label = element.getName();
				if (element instanceof ChartModel)
				{
					label = ((ChartModel) element).getDisplayName();
				}
				if (entryName.equalsIgnoreCase(label))
				{
					child = element;
					break;
				}
			}
		}
		return child;
	}

	/**
	 * Compares the top system name, ignoring case, with the target then the contributor group
	 * name, so target wins when both match. Otherwise it falls back to the model names resolved
	 * from the session's two files, compared case-sensitively; null when nothing matches.
	 */
	private ModelRole inferTreeFlavor(String topSystemName, String targetSystemName, String contributorSystemName)
	{
		// determines whether the selection came from the target or contributor tree
		ModelRole matchedRole = null;
		if (topSystemName.equalsIgnoreCase(targetSystemName))
		{
			matchedRole = ModelRole.Target;
		}
		else if (topSystemName.equalsIgnoreCase(contributorSystemName))
		{
			matchedRole = ModelRole.Contributor;
		}
		else
		{
			// Fall back to the model names resolved from the session's files
			DiffSession session = Workspace.getInstance().getSession();
			File rawTargetFile = session.getFilePaths().getTargetFile();
			File rawContributorFile = session.getFilePaths().getContributorFile();
			if (topSystemName.equals(ModelRef.resolve(rawTargetFile).getName()))
			{
				matchedRole = ModelRole.Target;
			}
			else if (topSystemName.equals(ModelRef.resolve(rawContributorFile).getName()))
			{
				matchedRole = ModelRole.Contributor;
			}
		}
		return matchedRole;
	}

	/**
	 * Returns the first direct child whose element on the role's side, skipping junctions and
	 * block element pairs, is named entryName ignoring case, using a chart's display name. The
	 * Target case has no break, so with no target-side match control continues into the
	 * contributor loop.
	 */
	private DiffItem findChildByLabel(DiffItem parent, String entryName, ModelRole matchedRole)
	{
		DiffItem child = null;

		switch (matchedRole)
		{
		case Target:
			for (DiffItem item1 : parent.getChildren())
			{
				ModelElement element = item1.getElements().getTarget();
				if (element != null && !(element instanceof JunctionNode)
						&& !(element instanceof BlockElementPair))
				{
					String label = element.getName();
					if (element instanceof ChartModel)
					{
						label = ((ChartModel) element).getDisplayName();
					}
					if (entryName.equalsIgnoreCase(label))
					{
						return item1;
					}
				}
			}
		case Contributor:
			for (DiffItem item2 : parent.getChildren())
			{
				ModelElement element = item2.getElements().getContributor();
				if (element != null && !(element instanceof JunctionNode)
						&& !(element instanceof BlockElementPair))
				{
					String label = element.getName();
					if (element instanceof ChartModel)
					{
						label = ((ChartModel) element).getDisplayName();
					}
					if (entryName.equalsIgnoreCase(label))
					{
						child = item2;
						break;
					}
				}
			}
		}
		return child;
	}

	/**
	 * Same search shape as findChildByLabel, but over junction elements matched by junction id
	 * through JunctionRef.matches, including the continuation from the Target case.
	 */
	private DiffItem findChildByJunction(DiffItem parent, JunctionRef junctionRef,
			ModelRole matchedRole)
	{
		DiffItem child = null;
		switch (matchedRole)
		{
		case Target:
			for (DiffItem item1 : parent.getChildren())
			{
				ModelElement element = item1.getElements().getTarget();
				if (element != null && element instanceof JunctionNode)
				{
					boolean match = matchesJunction((JunctionNode) element, junctionRef);
					if (match)
					{
						return item1;
					}
				}
			}
		case Contributor:
			for (DiffItem item2 : parent.getChildren())
			{
				ModelElement element = item2.getElements().getContributor();
				if (element != null && element instanceof JunctionNode)
				{
					boolean match = matchesJunction((JunctionNode) element, junctionRef);
					if (match)
					{
						child = item2;
						break;
					}
				}
			}
		}

		return child;
	}

	private boolean matchesJunction(final JunctionNode element1, final JunctionRef junctionRef)
	{
		return junctionRef.matches(element1.getJunctionData().getId());
	}

	/**
	 * Same search shape over Link elements, matched through matchesTransition.
	 */
	private DiffItem findChildByTransition(DiffItem source, final TransitionSelection tn,
			ModelRole matchedRole)
	{
		DiffItem child = null;
		switch (matchedRole)
		{
		case Target:
			for (DiffItem item1 : source.getChildren())
			{
				ModelElement element = item1.getElements().getTarget();
				if (element != null && element instanceof Link)
				{
					boolean match = matchesTransition((Link) element, tn);
					if (match)
					{
						return item1;
					}
				}
			}
		case Contributor:
			for (DiffItem item2 : source.getChildren())
			{
				ModelElement element = item2.getElements().getContributor();
				if (element != null && element instanceof Link)
				{
					boolean match = matchesTransition((Link) element, tn);
					if (match)
					{
						child = item2;
						break;
					}
				}
			}
		}
		return child;
	}

	/**
	 * A link matches when its name equals the selection label ignoring case and both ends agree: a
	 * null end requires no link end, a JunctionEnd requires a JunctionNode end, and a NamedEnd
	 * requires a non-Junction end with the same name ignoring case. Example: label go from state A
	 * to a junction matches a link named GO from A into a JunctionNode.
	 */
	private boolean matchesTransition(final Link link, final TransitionSelection tn)
	{
		String label = Lookup.getName(link);
		if (label.equalsIgnoreCase(tn.getLabel()))
		{
			EndpointRef sfSource = tn.getSource();
			boolean matchSourcePort = false;
			if (sfSource == null)
			{
				matchSourcePort = link.getSourceEnd() == null;
			}
			else if (sfSource instanceof JunctionEnd)
			{
				matchSourcePort = link.getSourceEnd() != null
						&& link.getSourceEnd() instanceof JunctionNode;
			}
			else if (sfSource instanceof NamedEnd)
			{
				if (link.getSourceEnd() != null
						&& !(link.getSourceEnd() instanceof Junction))
				{
					String labelKey = link.getSourceEnd().getName();
					String labelSelection = ((NamedEnd) sfSource).getLabel();
					matchSourcePort = labelSelection.equalsIgnoreCase(labelKey);
				}
			}

			EndpointRef sfDestination = tn.getDestination();
			boolean matchDestinationPort = false;
			if (sfDestination == null)
			{
				matchDestinationPort = link.getDestinationEnd() == null;
			}
			else if (sfDestination instanceof JunctionEnd)
			{
				matchDestinationPort = link.getDestinationEnd() != null
						&& link.getDestinationEnd() instanceof JunctionNode;
			}
			else if (sfDestination instanceof NamedEnd)
			{
				if (link.getDestinationEnd() != null
						&& !(link.getDestinationEnd() instanceof Junction))
				{
					String labelKey = link.getDestinationEnd().getName();
					String labelSelection = ((NamedEnd) sfDestination).getLabel();
					matchDestinationPort = labelSelection.equalsIgnoreCase(labelKey);
				}
			}
			return matchSourcePort && matchDestinationPort;
		}
		return false;
	}
}
