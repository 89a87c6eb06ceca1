// Stand-in for the Content Engine client API (see README, "The stand-in").
package com.fentanix.api.core;

public class EntireNetwork
{
	private final Connection connection;

	EntireNetwork(Connection connection)
	{
		this.connection = connection;
	}

	public Domain get_LocalDomain()
	{
		return new Domain(connection);
	}
}
