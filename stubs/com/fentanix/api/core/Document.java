// Stand-in for the Content Engine client API (see README, "The stand-in"): a document, the file <GUID>.properties
// of its object store's folder, its content the files that its Content key names.
package com.fentanix.api.core;

import com.fentanix.api.collection.ContentElementList;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Keeps a document as a Java properties file, whose name without ".properties" is its Id. load
 * builds a WorkflowDefinition when the Class key says so. Dates are parsed with DATE_FORMAT. The
 * content size is the sum of the lengths of the comma-separated Content files. save ignores its
 * mode and rewrites the file with the current user and time.
 */
public class Document
{
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final File file;
	final Properties properties;

	Document(File file, Properties properties)
	{
		this.file = file;
		this.properties = properties;
	}

	static Document load(File file) throws Exception
	{
		Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(file.toPath()))
		{
			properties.load(in);
		}
		return "WorkflowDefinition".equals(properties.getProperty("Class"))
				? new WorkflowDefinition(file, properties) : new Document(file, properties);
	}

	public Id get_Id()
	{
		return new Id(file.getName().replace(".properties", ""));
	}

	public String get_Name()
	{
		return properties.getProperty("Name");
	}

	public String get_Creator()
	{
		return properties.getProperty("Creator");
	}

	public String get_LastModifier()
	{
		return properties.getProperty("LastModifier");
	}

	public Date get_DateCreated()
	{
		return date("DateCreated");
	}

	public Date get_DateLastModified()
	{
		return date("DateLastModified");
	}

	private Date date(String key)
	{
		try
		{
			return new SimpleDateFormat(DATE_FORMAT).parse(properties.getProperty(key));
		} catch (ParseException e)
		{
			throw new IllegalStateException(key + " of " + file + " is not " + DATE_FORMAT, e);
		}
	}

	public Boolean get_IsReserved()
	{
		return Boolean.valueOf(properties.getProperty("IsReserved"));
	}

	/** The size of the content files together. */
	public Long get_ContentSize()
	{
		long size = 0;
		for (ContentTransfer content : get_ContentElements())
			size += content.file.length();
		return size;
	}

	public ContentElementList get_ContentElements()
	{
		ContentElementList list = new ContentElementList();
		for (String name : properties.getProperty("Content", "").split(","))
			if (name.trim().length() != 0)
				list.add(new ContentTransfer(new File(file.getParentFile(), name.trim())));
		return list;
	}

	/** Writes the properties back, as last modified now by the user of the current subject. */
	public void save(RefreshMode mode) throws Exception
	{
		properties.setProperty("LastModifier", UserContext.get().getUserName());
		properties.setProperty("DateLastModified", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
		try (Writer out = Files.newBufferedWriter(file.toPath()))
		{
			properties.store(out, null);
		}
	}
}
