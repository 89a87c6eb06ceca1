// Stand-in for the Process Engine client API (see README, "The stand-in"): a session with the isolated region behind a
// connection point, which is the file <CP>.xml in the folder that the bootstrap CE URI names.
package filenet.vw.api;

import com.fentanix.api.core.Connection;

import filenet.vw.base.VWXMLWrapper;

import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VWSession
{
	private String ceURI;
	private String connectionPoint;
	private File regionFile;

	public void setBootstrapCEURI(String ceURI)
	{
		this.ceURI = ceURI;
	}

	/** Credentials are not checked. */
	public void logon(String user, String pw, String connectionPoint) throws VWException
	{
		logon(connectionPoint);
	}

	public void logon(String connectionPoint) throws VWException
	{
		File file = new File(Connection.folderOf(ceURI), connectionPoint + ".xml");
		if (!file.isFile())
			throw new VWException("vw.api.VWSession.noConnectionPoint",
					"Connection point {0} does not exist at {1}.", connectionPoint, ceURI);
		this.connectionPoint = connectionPoint;
		regionFile = file;
	}

	public void logoff()
	{
		regionFile = null;
	}

	public String getServerName()
	{
		return regionFile.getAbsoluteFile().getParentFile().getName();
	}

	public String getConnectionPointName()
	{
		return connectionPoint;
	}

	public int getIsolatedRegion() throws VWException
	{
		return Integer.parseInt(load().getAttribute("RegionNumber"));
	}

	/** The root element of the region file. */
	Element load() throws VWException
	{
		try
		{
			return (Element) new VWXMLWrapper(regionFile).getRootNode();
		} catch (Exception e)
		{
			throw (VWException) new VWException("vw.api.VWSession.readFailed",
					"Cannot read region file {0}.", regionFile).initCause(e);
		}
	}

	/** The root element of the region file, which must be initialized. */
	Element loadInitialized() throws VWException
	{
		Element root = load();
		if (VWXMLWrapper.getNodeNamed(root, "SystemConfiguration") == null)
			throw new VWException("vw.api.VWSession.notInitialized",
					"Region {0} behind connection point {1} is not initialized.",
					root.getAttribute("RegionNumber"), connectionPoint);
		return root;
	}

	void save(Element root) throws VWException
	{
		try (Writer out = Files.newBufferedWriter(regionFile.toPath()))
		{
			VWXMLWrapper.write(root.getOwnerDocument(), out);
		} catch (Exception e)
		{
			throw (VWException) new VWException("vw.api.VWSession.writeFailed",
					"Cannot write region file {0}.", regionFile).initCause(e);
		}
	}

	public VWSystemAdministration fetchSystemAdministration() throws VWException
	{
		return new VWSystemAdministration(this,
				(Element) VWXMLWrapper.getNodeNamed(load(), "SystemAdministration"));
	}

	public VWSystemConfiguration fetchSystemConfiguration() throws VWException
	{
		return new VWSystemConfiguration(
				(Element) VWXMLWrapper.getNodeNamed(loadInitialized(), "SystemConfiguration"));
	}

	/** Every user record of the region. */
	public VWUserInfo[] fetchUserRecords(int bufferSize, boolean flag) throws VWException
	{
		Node[] nodes = VWXMLWrapper.getNodesNamed(loadInitialized(), "UserInfo");
		VWUserInfo[] users = new VWUserInfo[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			users[i] = new VWUserInfo((Element) nodes[i]);
		return users;
	}

	/**
	 * Validates the definition against the region; when it is valid, stores it in the region,
	 * replacing one of the same name, under a version that no definition of the region has had.
	 */
	public VWTransferResult transfer(VWWorkflowDefinition definition, String name,
			boolean flag1, boolean flag2) throws VWException
	{
		Element root = loadInitialized();
		List<String> errors = new ArrayList<String>();
		for (VWValidationError error : definition.validate(root))
			errors.add(error.toString());
		if (!errors.isEmpty())
			return new VWTransferResult(errors.toArray(new String[0]), null);

		int version = 0;
		String definitionName = definition.element.getAttribute("Name");
		for (Node stored : VWXMLWrapper.getNodesNamed(root, "WorkflowDefinition"))
		{
			Element e = (Element) stored;
			version = Math.max(version, Integer.parseInt(e.getAttribute("VWVersion")));
			if (e.getAttribute("Name").equals(definitionName))
				root.removeChild(e);
		}
		Element copy = (Element) root.getOwnerDocument().importNode(definition.element, true);
		copy.setAttribute("VWVersion", Integer.toString(++version));
		root.appendChild(copy);
		save(root);
		return new VWTransferResult(new String[0], Integer.toString(version));
	}
}
