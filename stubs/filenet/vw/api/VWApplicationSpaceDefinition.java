// Stand-in for the Process Engine client API (see README, "The stand-in"): an application space of a region.
package filenet.vw.api;

import org.w3c.dom.Element;

public class VWApplicationSpaceDefinition extends VWTableDefinition
{
	VWApplicationSpaceDefinition(Element element)
	{
		super(element);
	}
}
