// Stand-in for the host platform: token types of XML (the few the parts name).
package com.intellij.psi.xml;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.tree.IElementType;

public interface XmlTokenType {
  IElementType XML_DATA_CHARACTERS = new IElementType("XML_DATA_CHARACTERS", XMLLanguage.INSTANCE);
  IElementType XML_WHITE_SPACE = new IElementType("XML_WHITE_SPACE", XMLLanguage.INSTANCE);
  IElementType XML_START_TAG_START = new IElementType("XML_START_TAG_START", XMLLanguage.INSTANCE);
  IElementType XML_END_TAG_START = new IElementType("XML_END_TAG_START", XMLLanguage.INSTANCE);
  IElementType XML_TAG_END = new IElementType("XML_TAG_END", XMLLanguage.INSTANCE);
  IElementType XML_EMPTY_ELEMENT_END = new IElementType("XML_EMPTY_ELEMENT_END", XMLLanguage.INSTANCE);
  IElementType XML_NAME = new IElementType("XML_NAME", XMLLanguage.INSTANCE);
  IElementType XML_TAG_NAME = new IElementType("XML_TAG_NAME", XMLLanguage.INSTANCE);
}
