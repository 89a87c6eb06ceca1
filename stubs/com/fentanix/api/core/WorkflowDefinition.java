// Stand-in for the Content Engine client API (see README, "The stand-in"): a document of class WorkflowDefinition.
package com.fentanix.api.core;

import java.io.File;
import java.util.Properties;

public class WorkflowDefinition extends Document
{
	WorkflowDefinition(File file, Properties properties)
	{
		super(file, properties);
	}

	/** Null when not set. */
	public String get_VWVersion()
	{
		return properties.getProperty("VWVersion");
	}

	public void set_VWVersion(String version)
	{
		properties.setProperty("VWVersion", version);
	}
}
