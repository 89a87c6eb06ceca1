// Stand-in for the Content Engine client API (see README, "The stand-in"): a connection to the folder that a file: URI names.
package com.fentanix.api.core;

import filenet.vw.api.VWException;

import java.io.File;
import java.net.URI;

public class Connection
{
	final File folder;

	Connection(String uri) throws VWException
	{
		folder = folderOf(uri);
	}

	/** The existing folder that a file: URI names, such as file:work/source or file:/tmp/source. */
	public static File folderOf(String uri) throws VWException
	{
		try
		{
			URI u = new URI(uri);
			File folder = new File(u.getSchemeSpecificPart());
			if ("file".equals(u.getScheme()) && folder.isDirectory())
				return folder;
		} catch (Exception e)
		{
		}
		throw new VWException("api.Connection.noFolder",
				"Cannot log on to {0}: it is not a file: URI of an existing folder.", uri);
	}
}
