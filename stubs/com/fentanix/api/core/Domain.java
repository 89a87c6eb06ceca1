// Stand-in for the Content Engine client API (see README, "The stand-in"): the folder of the connection, whose subfolders are object stores.
package com.fentanix.api.core;

public class Domain
{
	final Connection connection;

	Domain(Connection connection)
	{
		this.connection = connection;
	}
}
