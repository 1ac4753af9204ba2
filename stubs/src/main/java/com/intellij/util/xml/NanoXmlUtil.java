// Stand-in for the host platform: streaming XML reading with builder callbacks (the host wraps NanoXML; this one SAX).
package com.intellij.util.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NanoXmlUtil {
  private NanoXmlUtil() {
  }

  /** The location string {@link BaseXmlBuilder#getLocation()} gives inside the given tags, e.g. ".functions.function". */
  @NotNull
  public static String createLocation(@NotNull String... tagNames) {
    StringBuilder result = new StringBuilder();
    for (String tagName : tagNames) result.append('.').append(tagName);
    return result.toString();
  }

  /** The callbacks of a read, in document order. */
  public interface IXMLBuilder {
    void startBuilding(String systemID, int lineNr) throws Exception;

    void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception;

    void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) throws Exception;

    void elementAttributesProcessed(String name, String nsPrefix, String nsURI) throws Exception;

    void endElement(String name, String nsPrefix, String nsURI) throws Exception;

    void addPCData(Reader reader, String systemID, int lineNr) throws Exception;
  }

  public static class IXMLBuilderAdapter implements IXMLBuilder {
    @Override
    public void startBuilding(String systemID, int lineNr) throws Exception {
    }

    @Override
    public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
    }

    @Override
    public void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) throws Exception {
    }

    @Override
    public void elementAttributesProcessed(String name, String nsPrefix, String nsURI) throws Exception {
    }

    @Override
    public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
    }

    @Override
    public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
    }
  }

  /** A builder that tracks where it is: {@link #getLocation()} is the path of open tags, as {@link #createLocation} makes it. */
  public static class BaseXmlBuilder extends IXMLBuilderAdapter {
    private final Deque<String> myLocation = new ArrayDeque<>();

    @Override
    public void startBuilding(String systemID, int lineNr) throws Exception {
      myLocation.clear();
      myLocation.push("");
    }

    @Override
    public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
      myLocation.push(getLocation() + "." + name);
    }

    @Override
    public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
      myLocation.pop();
    }

    protected String getLocation() {
      String location = myLocation.peek();
      return location == null ? "" : location;
    }

    protected static String readText(Reader reader) throws IOException {
      StringBuilder sb = new StringBuilder();
      char[] buf = new char[1024];
      int n;
      while ((n = reader.read(buf)) > 0) sb.append(buf, 0, n);
      return sb.toString();
    }
  }

  /** Reads the whole document into the builder; a malformed document is reported as a RuntimeException. */
  public static void parse(@NotNull Reader reader, @NotNull IXMLBuilder builder) {
    try {
      builder.startBuilding(null, 1);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(new InputSource(reader), new DefaultHandler() {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
          try {
            // This stub always passes null for the namespace prefix, URI and system id, and 0 for
            // the line number, whereas NanoXML passes the values it parsed.
            builder.startElement(qName, null, null, null, 0);
            for (int i = 0; i < attributes.getLength(); i++) {
              builder.addAttribute(attributes.getQName(i), null, null, attributes.getValue(i), "CDATA");
            }
            builder.elementAttributesProcessed(qName, null, null);
          }
          catch (Exception e) {
            throw new SAXException(e);
          }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
          try {
            builder.endElement(qName, null, null);
          }
          catch (Exception e) {
            throw new SAXException(e);
          }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
          try {
            // SAX may split one text run over several calls, and each of them becomes a separate
            // addPCData here.
            builder.addPCData(new StringReader(new String(ch, start, length)), null, 0);
          }
          catch (Exception e) {
            throw new SAXException(e);
          }
        }
      });
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** The root tag and doctype of a document, read without building it. */
  @NotNull
  public static XmlFileHeader parseHeader(@NotNull Reader reader) {
    String[] root = new String[1];
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new InputSource(reader), new DefaultHandler() {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
          root[0] = localName == null || localName.isEmpty() ? qName : localName;
          throw new SAXException("root found");
        }
      });
    }
    catch (Exception ignored) {
      // stops at the root tag, or the document is not XML
    }
    // This stub always leaves the doctype ids and the root namespace null, though the platform
    // reads them from the document; input with no root tag gives a null name.
    return new XmlFileHeader(root[0], null, null, null);
  }
}
