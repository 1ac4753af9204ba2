// Stand-in for the host platform: the node types of the XML tree.
package com.intellij.psi.xml;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * Unlike the platform's interface, this one does not extend XmlTokenType and holds only some of
 * its node types.
 */
public interface XmlElementType {
  IFileElementType XML_FILE = new IFileElementType("XML_FILE", XMLLanguage.INSTANCE);
  IElementType XML_DOCUMENT = new IElementType("XML_DOCUMENT", XMLLanguage.INSTANCE);
  IElementType XML_PROLOG = new IElementType("XML_PROLOG", XMLLanguage.INSTANCE);
  IElementType XML_DOCTYPE = new IElementType("XML_DOCTYPE", XMLLanguage.INSTANCE);
  IElementType XML_PROCESSING_INSTRUCTION = new IElementType("XML_PROCESSING_INSTRUCTION", XMLLanguage.INSTANCE);
  IElementType XML_TAG = new IElementType("XML_TAG", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE = new IElementType("XML_ATTRIBUTE", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE = new IElementType("XML_ATTRIBUTE_VALUE", XMLLanguage.INSTANCE);
  IElementType XML_TEXT = new IElementType("XML_TEXT", XMLLanguage.INSTANCE);
  IElementType XML_COMMENT = new IElementType("XML_COMMENT", XMLLanguage.INSTANCE);
}
