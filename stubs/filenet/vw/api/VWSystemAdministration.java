// Stand-in for the Process Engine client API (see README, "The stand-in"): a region's system administration, copied whole.
package filenet.vw.api;

import filenet.vw.base.VWImportExportOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VWSystemAdministration implements IVWtoXML
{
	private final VWSession session;
	/** Null when the region has none. */
	private final Element element;

	VWSystemAdministration(VWSession session, Element element)
	{
		this.session = session;
		this.element = element;
	}

	public Element toXML(Document doc)
	{
		return element == null ? doc.createElement("SystemAdministration")
				: (Element) doc.importNode(element, true);
	}

	/**
	 * Rewrites the region as initialized and empty: its region number, an empty system
	 * administration, no users, and a SystemConfiguration holding the four empty lists.
	 */
	public void initializeRegion() throws VWException
	{
		Element root = session.load();
		Document doc = root.getOwnerDocument();
		while (root.getFirstChild() != null)
			root.removeChild(root.getFirstChild());
		root.appendChild(doc.createElement("SystemAdministration"));
		Element configuration = (Element) root.appendChild(doc.createElement("SystemConfiguration"));
		for (String list : VWImportExportOptions.LIST_NAMES)
			configuration.appendChild(doc.createElement(list));
		session.save(root);
	}
}
