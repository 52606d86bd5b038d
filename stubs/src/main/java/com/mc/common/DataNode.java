// Stand-in for DataNode of the common library, which is not in this repo: an XML element tree (name, text, child elements), parsed with the JDK DOM parser.
package com.mc.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class DataNode {
	private final String m_name;
	private final String m_value;
	private final List<DataNode> m_children = new ArrayList<DataNode>();

	private DataNode(Element element) {
		m_name = element.getTagName();
		StringBuilder text = new StringBuilder();
		for(Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if(child.getNodeType() == Node.ELEMENT_NODE)
				m_children.add(new DataNode((Element) child));
			else if(child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(child.getNodeValue());
		}
		m_value = text.toString().trim();
	}

	/** Parses a document; its root element becomes the returned node. */
	public static DataNode fromXML(String xml) throws ParserException {
		if(xml == null)
			throw new ParserException("No XML specified");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // report by exception only, print nothing
			return new DataNode(builder.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		} catch(Exception e) {
			throw new ParserException("Unable to parse XML: " + e.getMessage(), e);
		}
	}

	public String getName() {
		return m_name;
	}

	/** The element's own text, trimmed ("" when it has none). */
	public String getValue() {
		return m_value;
	}

	/** The first child element with this name, or null. */
	public DataNode getChild(String name) {
		for(DataNode child : m_children) {
			if(child.m_name.equals(name))
				return child;
		}
		return null;
	}
}
