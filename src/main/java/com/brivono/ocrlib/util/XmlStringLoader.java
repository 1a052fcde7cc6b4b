/*
 * Parses an XML stream and copies each string element's name attribute and text into the caller's
 * map, which is then returned. Parse errors are printed, leaving whatever entries were added
 * before the failure, and the stream is closed in every case.
 */
package com.brivono.ocrlib.util;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlStringLoader {
    public static Map<String, String> load(Map<String, String> dest, InputStream stream) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            // Refusing DOCTYPE declarations stops the parser from loading external entities or
            // expanding entity definitions.
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports this feature
        }
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(stream);
            Element docElement = doc.getDocumentElement();
            // Elements named string are collected at any depth below the root, and a repeated name
            // overwrites the earlier value.
            NodeList nodes = docElement.getElementsByTagName("string");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element n = (Element) nodes.item(i);
                dest.put(n.getAttribute("name"), n.getTextContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
        return dest;
    }
}
