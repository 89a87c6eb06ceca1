// Stand-in for the Content Engine client API (see README, "The stand-in").
package com.fentanix.api.core;

import com.fentanix.api.util.Id;

import filenet.vw.api.VWException;

import java.io.File;

public class Factory
{
	public static class Connection
	{
		public static com.fentanix.api.core.Connection getConnection(String uri) throws VWException
		{
			return new com.fentanix.api.core.Connection(uri);
		}
	}

	public static class EntireNetwork
	{
		public static com.fentanix.api.core.EntireNetwork fetchInstance(
				com.fentanix.api.core.Connection connection, Object filter)
		{
			return new com.fentanix.api.core.EntireNetwork(connection);
		}
	}

	public static class ObjectStore
	{
		/** The object store is the folder of that name in the domain's folder. */
		public static com.fentanix.api.core.ObjectStore fetchInstance(Domain domain, String name,
				Object filter)
		{
			File folder = new File(domain.connection.folder, name);
			if (!folder.isDirectory())
				throw new IllegalArgumentException("Object store " + name + " does not exist in "
						+ domain.connection.folder + ".");
			return new com.fentanix.api.core.ObjectStore(folder);
		}
	}

	public static class Document
	{
		/** The document <GUID>.properties of the object store; a missing one throws. */
		public static com.fentanix.api.core.Document fetchInstance(
				com.fentanix.api.core.ObjectStore store, Id id, Object filter) throws Exception
		{
			String guid = id.toString();
			return com.fentanix.api.core.Document.load(
					new File(store.folder, guid.substring(1, guid.length() - 1) + ".properties"));
		}
	}
}
