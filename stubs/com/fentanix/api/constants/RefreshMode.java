// Stand-in for the Content Engine client API (see README, "The stand-in").
package com.fentanix.api.constants;

public enum RefreshMode
{
	REFRESH
}
