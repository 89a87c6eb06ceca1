// Stand-in for the Process Engine client API (see README, "The stand-in"): an options file of
// PEConfiguration's /exportOptions and /importOptions.
package filenet.vw.base;

import java.io.File;

import org.w3c.dom.Node;

public class VWImportExportOptions
{
	/** Types 0..3 are queues, rosters, logs and application spaces: their lists in SystemConfiguration. */
	public static final String[] LIST_NAMES = { "QueueDefinitions", "RosterDefinitions",
			"LogDefinitions", "ApplicationSpaceDefinitions" };
	/** The element of one item of each type. */
	public static final String[] ITEM_NAMES = { "QueueDefinition", "RosterDefinition",
			"LogDefinition", "ApplicationSpaceDefinition" };
	/** The list of each type in the options file. */
	private static final String[] OPTION_LISTS = { "Queues", "Rosters", "Logs", "ApplicationSpaces" };

	private final Node root;

	private VWImportExportOptions(Node root)
	{
		this.root = root;
	}

	public static VWImportExportOptions Read(String fileName) throws Exception
	{
		return new VWImportExportOptions(new VWXMLWrapper(new File(fileName)).getRootNode());
	}

	public boolean getIncludeSystemAdministration()
	{
		return Boolean.parseBoolean(VWXMLWrapper.getNodeAttribute(root, "IncludeSystemAdministration"));
	}

	public boolean getIncludeUserInfo()
	{
		return Boolean.parseBoolean(VWXMLWrapper.getNodeAttribute(root, "IncludeUserInfo"));
	}

	public boolean getIncludeRegionProperties()
	{
		return Boolean.parseBoolean(VWXMLWrapper.getNodeAttribute(root, "IncludeRegionProperties"));
	}

	/** 1 is overwrite; any other value, or none, is merge. */
	public int getImportConflictResult()
	{
		String value = VWXMLWrapper.getNodeAttribute(root, "ImportConflictResult").trim();
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	/** The Name texts of list type, or null when the file has no such list. */
	public String[] getIncludeNames(int type)
	{
		Node list = VWXMLWrapper.getNodeNamed(root, OPTION_LISTS[type]);
		if (list == null)
			return null;
		Node[] nodes = VWXMLWrapper.getNodesNamed(list, "Name");
		String[] names = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			names[i] = nodes[i].getTextContent().trim();
		return names;
	}

	public String getArrayOfNodeNameInSystemConfiguration(int type)
	{
		return LIST_NAMES[type];
	}

	public String getNodeNameInSystemConfiguration(int type)
	{
		return ITEM_NAMES[type];
	}
}
