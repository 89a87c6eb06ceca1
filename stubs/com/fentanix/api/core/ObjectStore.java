// Stand-in for the Content Engine client API (see README, "The stand-in"): an object store, a folder of documents.
package com.fentanix.api.core;

import com.fentanix.api.collection.WorkflowDefinitionSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectStore
{
	final File folder;

	ObjectStore(File folder)
	{
		this.folder = folder;
	}

	/** The store's workflow definitions, in file-name order. */
	public WorkflowDefinitionSet get_WorkflowDefinitions() throws Exception
	{
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
		Arrays.sort(files);
		List<WorkflowDefinition> definitions = new ArrayList<WorkflowDefinition>();
		for (File file : files)
		{
			Document doc = Document.load(file);
			if (doc instanceof WorkflowDefinition)
				definitions.add((WorkflowDefinition) doc);
		}
		return new WorkflowDefinitionSet(definitions);
	}
}
