// Stand-in for the Process Engine client API (see README, "The stand-in"): setters and the import, which the
// public classes do not offer.
package filenet.vw.api;

import org.w3c.dom.Document;

public class VWClassFactory
{
	public static void setIsSelectedForExport(VWTableDefinition item, boolean selected, int num)
	{
		item.selectedForExport = selected;
	}

	public static void VWApplicationSpaceDefinition_setIsSelectedForExport(
			VWApplicationSpaceDefinition item, boolean selected, int num)
	{
		item.selectedForExport = selected;
	}

	/** When cleared, the region properties are left out of the export. */
	public static void VWSystemConfiguration_setIsSelectedForExport(
			VWSystemConfiguration configuration, boolean selected, int num)
	{
		configuration.selectedForExport = selected;
	}

	public static void VWXMLConfiguration_importConfiguration(VWSession session, Document doc,
			int options, StringBuffer log, int num) throws VWException
	{
		VWXMLConfiguration.importConfiguration(session, doc, options, log);
	}
}
