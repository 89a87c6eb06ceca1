// Stand-in for the Content Engine client API (see README, "The stand-in"): a GUID, given with or without braces.
package com.fentanix.api.util;

public class Id
{
	private static final String GUID = "[0-9A-Fa-f]{8}(-[0-9A-Fa-f]{4}){3}-[0-9A-Fa-f]{12}";

	private final String guid;

	public Id(String s)
	{
		if (s == null || !s.matches("\\{" + GUID + "\\}|" + GUID))
			throw new IllegalArgumentException("Not a GUID: " + s);
		guid = s.replace("{", "").replace("}", "").toUpperCase();
	}

	/** {GUID} in upper case. */
	public String toString()
	{
		return "{" + guid + "}";
	}
}
