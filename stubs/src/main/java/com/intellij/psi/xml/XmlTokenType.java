// Stand-in for the host platform: token types of XML (the few the parts name).
package com.intellij.psi.xml;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.tree.IElementType;

/**
 * This stub holds only some of the platform's XML token types and none of its token sets, and each
 * type here is a plain IElementType rather than the platform's XML leaf type.
 */
public interface XmlTokenType {
  IElementType XML_DATA_CHARACTERS = new IElementType("XML_DATA_CHARACTERS", XMLLanguage.INSTANCE);
  IElementType XML_WHITE_SPACE = new IElementType("XML_WHITE_SPACE", XMLLanguage.INSTANCE);
  IElementType XML_START_TAG_START = new IElementType("XML_START_TAG_START", XMLLanguage.INSTANCE);
  IElementType XML_END_TAG_START = new IElementType("XML_END_TAG_START", XMLLanguage.INSTANCE);
  IElementType XML_TAG_END = new IElementType("XML_TAG_END", XMLLanguage.INSTANCE);
  IElementType XML_EMPTY_ELEMENT_END = new IElementType("XML_EMPTY_ELEMENT_END", XMLLanguage.INSTANCE);
  IElementType XML_NAME = new IElementType("XML_NAME", XMLLanguage.INSTANCE);
  IElementType XML_TAG_NAME = new IElementType("XML_TAG_NAME", XMLLanguage.INSTANCE);
  IElementType XML_EQ = new IElementType("XML_EQ", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE_TOKEN = new IElementType("XML_ATTRIBUTE_VALUE_TOKEN", XMLLanguage.INSTANCE);
  IElementType XML_ENTITY_REF_TOKEN = new IElementType("XML_ENTITY_REF_TOKEN", XMLLanguage.INSTANCE);
  IElementType XML_COMMENT_CHARACTERS = new IElementType("XML_COMMENT_CHARACTERS", XMLLanguage.INSTANCE);
  IElementType XML_CDATA = new IElementType("XML_CDATA", XMLLanguage.INSTANCE);
  IElementType XML_PI_TOKEN = new IElementType("XML_PI_TOKEN", XMLLanguage.INSTANCE);
  IElementType XML_DOCTYPE_TOKEN = new IElementType("XML_DOCTYPE_TOKEN", XMLLanguage.INSTANCE);
  IElementType XML_REAL_WHITE_SPACE = new IElementType("XML_REAL_WHITE_SPACE", XMLLanguage.INSTANCE);
  IElementType TAG_WHITE_SPACE = new IElementType("TAG_WHITE_SPACE", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE_START_DELIMITER = new IElementType("XML_ATTRIBUTE_VALUE_START_DELIMITER", XMLLanguage.INSTANCE);
  IElementType XML_ATTRIBUTE_VALUE_END_DELIMITER = new IElementType("XML_ATTRIBUTE_VALUE_END_DELIMITER", XMLLanguage.INSTANCE);
  IElementType XML_BAD_CHARACTER = new IElementType("XML_BAD_CHARACTER", XMLLanguage.INSTANCE);
}
