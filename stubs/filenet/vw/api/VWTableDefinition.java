// Stand-in for the Process Engine client API (see README, "The stand-in"): a queue, roster or log of a region.
package filenet.vw.api;

import org.w3c.dom.Element;

public class VWTableDefinition
{
	final Element element;
	boolean selectedForExport = true;

	VWTableDefinition(Element element)
	{
		this.element = element;
	}

	public String getName()
	{
		return element.getAttribute("Name");
	}
}
