// Stand-in for the Process Engine client API (see README, "The stand-in"): a user record of a region.
package filenet.vw.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VWUserInfo implements IVWtoXML
{
	private final Element element;

	VWUserInfo(Element element)
	{
		this.element = element;
	}

	public String getName()
	{
		return element.getAttribute("Name");
	}

	public Element toXML(Document doc)
	{
		return (Element) doc.importNode(element, true);
	}
}
