// Stand-in for the Process Engine client API (see README, "The stand-in"): a region's SystemConfiguration, whose attributes are the region properties and whose lists
// hold its queues, rosters, logs and application spaces.
package filenet.vw.api;

import static filenet.vw.base.VWImportExportOptions.ITEM_NAMES;
import static filenet.vw.base.VWImportExportOptions.LIST_NAMES;

import filenet.vw.base.VWXMLWrapper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VWSystemConfiguration implements IVWtoXML
{
	private final Element element;
	/** The items of types 0..3: queues, rosters, logs and application spaces. */
	private final VWTableDefinition[][] items = new VWTableDefinition[LIST_NAMES.length][];
	/** When cleared, the region properties are left out of the export. */
	boolean selectedForExport = true;

	VWSystemConfiguration(Element element)
	{
		this.element = element;
		for (int type = 0; type < LIST_NAMES.length; type++)
		{
			Node list = VWXMLWrapper.getNodeNamed(element, LIST_NAMES[type]);
			Node[] nodes = list == null ? new Node[0] : VWXMLWrapper.getNodesNamed(list, ITEM_NAMES[type]);
			boolean appSpaces = type == 3;
			items[type] = appSpaces ? new VWApplicationSpaceDefinition[nodes.length] : new VWTableDefinition[nodes.length];
			for (int i = 0; i < nodes.length; i++)
				items[type][i] = appSpaces ? new VWApplicationSpaceDefinition((Element) nodes[i])
						: new VWTableDefinition((Element) nodes[i]);
		}
	}

	public VWTableDefinition[] getQueueDefinitions()
	{
		return items[0];
	}

	public VWTableDefinition[] getRosterDefinitions()
	{
		return items[1];
	}

	public VWTableDefinition[] getLogDefinitions()
	{
		return items[2];
	}

	public VWApplicationSpaceDefinition[] getApplicationSpaceDefinitions()
	{
		return (VWApplicationSpaceDefinition[]) items[3];
	}

	/** The region properties when selected, and each list with its selected items. */
	public Element toXML(Document doc)
	{
		Element copy = doc.createElement(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; selectedForExport && i < attributes.getLength(); i++)
			copy.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		for (int type = 0; type < LIST_NAMES.length; type++)
		{
			Element list = (Element) copy.appendChild(doc.createElement(LIST_NAMES[type]));
			for (VWTableDefinition item : items[type])
				if (item.selectedForExport)
					list.appendChild(doc.importNode(item.element, true));
		}
		return copy;
	}
}
