// Stand-in for the Content Engine client API (see README, "The stand-in"): one content file of a document.
package com.fentanix.api.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ContentTransfer
{
	final File file;

	ContentTransfer(File file)
	{
		this.file = file;
	}

	public InputStream accessContentStream() throws Exception
	{
		return new FileInputStream(file);
	}
}
