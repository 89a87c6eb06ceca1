// Stand-in for the Process Engine client API (see README, "The stand-in"): a workflow definition, read from a
// document's content: <WorkflowDefinition Name="..."><Step Name="..." Queue="..."/>...</WorkflowDefinition>.
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VWWorkflowDefinition
{
	private static final VWString VWSTR_UNKNOWN_QUEUE = new VWString(
			"vw.api.VWWorkflowDefinition.unknownQueue", "Step {0}: queue {1} is not defined.");

	final Element element;

	private VWWorkflowDefinition(Element element)
	{
		this.element = element;
	}

	/** Null for content whose root is another element; content that is not XML throws. */
	public static VWWorkflowDefinition read(InputStream in) throws Exception
	{
		Element root = (Element) new VWXMLWrapper(in).getRootNode();
		return root.getTagName().equals("WorkflowDefinition") ? new VWWorkflowDefinition(root) : null;
	}

	/** One error for each step whose queue is not a queue definition of the session's region. */
	public VWValidationError[] validate(VWSession session, boolean flag) throws VWException
	{
		return validate(session.loadInitialized());
	}

	VWValidationError[] validate(Element region)
	{
		Set<String> queues = new HashSet<String>();
		for (VWTableDefinition queue : new VWSystemConfiguration((Element) VWXMLWrapper.getNodeNamed(
				region, "SystemConfiguration")).getQueueDefinitions())
			queues.add(queue.getName());

		List<VWValidationError> errors = new ArrayList<VWValidationError>();
		for (Node step : VWXMLWrapper.getNodesNamed(element, "Step"))
		{
			String queue = VWXMLWrapper.getNodeAttribute(step, "Queue");
			if (!queues.contains(queue))
				errors.add(new VWValidationError(VWSTR_UNKNOWN_QUEUE.toString(new Object[] {
						VWXMLWrapper.getNodeAttribute(step, "Name"), queue })));
		}
		return errors.toArray(new VWValidationError[0]);
	}
}
