// Stand-in for the Content Engine client API (see README, "The stand-in"): pages through a set.
package com.fentanix.api.collection;

import java.util.Arrays;

public class PageIterator
{
	private final Object[] elements;
	private final int pageSize;
	private int next = 0;
	private Object[] page = null;

	PageIterator(Object[] elements, int pageSize)
	{
		this.elements = elements;
		this.pageSize = pageSize;
	}

	public boolean nextPage()
	{
		if (next >= elements.length)
			return false;
		page = Arrays.copyOfRange(elements, next, Math.min(next + pageSize, elements.length));
		next += pageSize;
		return true;
	}

	public Object[] getCurrentPage()
	{
		return page;
	}
}
