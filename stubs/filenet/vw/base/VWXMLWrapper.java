// Stand-in for the Process Engine client API (see README, "The stand-in"): an XML document and the
// lookups on it; it also reads and writes the stand-in's own XML files.
package filenet.vw.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class VWXMLWrapper
{
	private final Document document;

	public VWXMLWrapper(String xml) throws Exception
	{
		document = parse(new InputSource(new StringReader(xml)));
	}

	public VWXMLWrapper(InputStream in) throws Exception
	{
		document = parse(new InputSource(in));
	}

	public VWXMLWrapper(File file) throws Exception
	{
		try (InputStream in = new FileInputStream(file))
		{
			document = parse(new InputSource(in));
		}
	}

	private static Document parse(InputSource source) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		stripBlankText(doc.getDocumentElement());
		return doc;
	}

	/** Drops the indentation between elements, so that a document written again is indented anew. */
	private static void stripBlankText(Node node)
	{
		for (Node child = node.getFirstChild(); child != null;)
		{
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
				node.removeChild(child);
			else
				stripBlankText(child);
			child = next;
		}
	}

	public static Document newDocument() throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/** Writes the node as indented XML. */
	public static void write(Node node, Writer out) throws Exception
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		t.transform(new DOMSource(node), new StreamResult(out));
	}

	public Document getDocument()
	{
		return document;
	}

	public Node getRootNode()
	{
		return document.getDocumentElement();
	}

	/** The first child element of parent with that name, or null. */
	public static Node getNodeNamed(Node parent, String name)
	{
		Node[] nodes = getNodesNamed(parent, name);
		return nodes.length == 0 ? null : nodes[0];
	}

	/** The child elements of parent with that name, in document order. */
	public static Node[] getNodesNamed(Node parent, String name)
	{
		List<Node> nodes = new ArrayList<Node>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
				nodes.add(child);
		return nodes.toArray(new Node[0]);
	}

	/** The attribute's value, empty when it is absent. */
	public static String getNodeAttribute(Node node, String name)
	{
		return ((Element) node).getAttribute(name);
	}
}
