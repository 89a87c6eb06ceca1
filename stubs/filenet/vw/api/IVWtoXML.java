// Stand-in for the Process Engine client API (see README, "The stand-in"): an object that exports as XML.
package filenet.vw.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IVWtoXML
{
	/** This object's element of the configuration XML, made in doc. */
	Element toXML(Document doc);
}
