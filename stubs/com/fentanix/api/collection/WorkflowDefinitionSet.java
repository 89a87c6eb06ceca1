// Stand-in for the Content Engine client API (see README, "The stand-in"): the workflow definitions of an object store.
package com.fentanix.api.collection;

import com.fentanix.api.core.WorkflowDefinition;

import java.util.List;

public class WorkflowDefinitionSet
{
	private static final int PAGE_SIZE = 50;

	private final List<WorkflowDefinition> definitions;

	public WorkflowDefinitionSet(List<WorkflowDefinition> definitions)
	{
		this.definitions = definitions;
	}

	public boolean isEmpty()
	{
		return definitions.isEmpty();
	}

	public PageIterator pageIterator()
	{
		return new PageIterator(definitions.toArray(), PAGE_SIZE);
	}
}
