// Stand-in for the Content Engine client API (see README, "The stand-in"): the content elements of a document.
package com.fentanix.api.collection;

import com.fentanix.api.core.ContentTransfer;

import java.util.ArrayList;

public class ContentElementList extends ArrayList<ContentTransfer>
{
}
