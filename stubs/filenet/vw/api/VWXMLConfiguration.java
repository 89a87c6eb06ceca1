// Stand-in for the Process Engine client API (see README, "The stand-in"): the configuration XML of a region,
// exported from its objects and imported into a region file.
package filenet.vw.api;

import static filenet.vw.base.VWImportExportOptions.ITEM_NAMES;
import static filenet.vw.base.VWImportExportOptions.LIST_NAMES;

import filenet.vw.base.VWXMLWrapper;

import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VWXMLConfiguration
{
	/** The import option that overwrites; any other is merge. */
	private static final int OVERWRITE = 1;
	/** Set in the import options: user records are not imported. */
	private static final int SKIP_USER_INFO = 0x10;

	public static void exportConfiguration(IVWtoXML[] objects, StringBuffer buf) throws Exception
	{
		StringWriter out = new StringWriter();
		write(objects, out);
		buf.append(out);
	}

	public static void exportConfigurationToFile(IVWtoXML[] objects, String fileName) throws Exception
	{
		try (Writer out = Files.newBufferedWriter(Paths.get(fileName)))
		{
			write(objects, out);
		}
	}

	private static void write(IVWtoXML[] objects, Writer out) throws Exception
	{
		Document doc = VWXMLWrapper.newDocument();
		Element root = (Element) doc.appendChild(doc.createElement("Configuration"));
		for (IVWtoXML object : objects)
			root.appendChild(object.toXML(doc));
		VWXMLWrapper.write(doc, out);
	}

	/**
	 * Merges the configuration document into the session's region and saves it, one log line for
	 * each element imported.
	 */
	static void importConfiguration(VWSession session, Document incoming, int options,
			StringBuffer log) throws VWException
	{
		boolean overwrite = (options & ~SKIP_USER_INFO) == OVERWRITE;
		Element region = session.loadInitialized();
		Element configuration = (Element) VWXMLWrapper.getNodeNamed(region, "SystemConfiguration");

		for (Node node = incoming.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling())
		{
			String kind = node.getNodeName();
			if (kind.equals("SystemAdministration")
					|| (kind.equals("UserInfo") && (options & SKIP_USER_INFO) == 0))
			{
				importElement(region, (Element) node, overwrite, log);
			} else if (kind.equals("SystemConfiguration"))
			{
				NamedNodeMap properties = node.getAttributes();
				for (int i = 0; i < properties.getLength(); i++)
				{
					Attr property = (Attr) properties.item(i);
					if (overwrite || !configuration.hasAttribute(property.getName()))
						configuration.setAttribute(property.getName(), property.getValue());
				}
				if (properties.getLength() != 0)
					log.append("Region properties ").append(overwrite ? "overwritten" : "merged").append(".\n");

				for (int type = 0; type < LIST_NAMES.length; type++)
				{
					Node list = VWXMLWrapper.getNodeNamed(node, LIST_NAMES[type]);
					Node target = VWXMLWrapper.getNodeNamed(configuration, LIST_NAMES[type]);
					if (target == null)
						target = configuration.appendChild(region.getOwnerDocument().createElement(LIST_NAMES[type]));
					for (Node item : list == null ? new Node[0] : VWXMLWrapper.getNodesNamed(list, ITEM_NAMES[type]))
						importElement((Element) target, (Element) item, overwrite, log);
				}
			}
		}
		session.save(region);
	}

	/**
	 * Adds the element to parent, or, where parent holds one of the same kind and Name, replaces
	 * it when overwriting and keeps it when merging.
	 */
	private static void importElement(Element parent, Element element, boolean overwrite, StringBuffer log)
	{
		String name = element.getAttribute("Name");
		Element existing = null;
		for (Node node : VWXMLWrapper.getNodesNamed(parent, element.getTagName()))
			if (((Element) node).getAttribute("Name").equals(name))
				existing = (Element) node;

		Node copy = parent.getOwnerDocument().importNode(element, true);
		String result;
		if (existing == null)
		{
			parent.appendChild(copy);
			result = "added";
		} else if (overwrite)
		{
			parent.replaceChild(copy, existing);
			result = "replaced";
		} else
			result = "kept";
		log.append(element.getTagName()).append(name.length() == 0 ? "" : " " + name)
				.append(": ").append(result).append(".\n");
	}
}
