// Stand-in for the host platform: the XML parser. It builds document, prolog, tags, attributes, texts and comments and
// marks what is not well-formed (a missing or wrong closing tag, text outside the root tag, a second root tag).
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

/**
 * Builds the tree top-down by recursive descent: parse nests the file, document and prolog
 * markers, and parseTag reads one element with its attributes, then calls parseContent for its
 * children. parseContent stops at an end-tag start, so the enclosing parseTag can match the
 * closing name.
 */
public class XmlParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker document = builder.mark();
    PsiBuilder.Marker prolog = builder.mark();
    while (builder.getTokenType() == XmlTokenType.XML_PI_TOKEN || builder.getTokenType() == XmlTokenType.XML_DOCTYPE_TOKEN ||
           builder.getTokenType() == XmlTokenType.XML_COMMENT_CHARACTERS) {
      IElementType type = builder.getTokenType();
      PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      m.done(type == XmlTokenType.XML_DOCTYPE_TOKEN ? XmlElementType.XML_DOCTYPE
                                                    : type == XmlTokenType.XML_PI_TOKEN ? XmlElementType.XML_PROCESSING_INSTRUCTION
                                                                                        : XmlElementType.XML_COMMENT);
    }
    prolog.done(XmlElementType.XML_PROLOG);
    boolean rootSeen = false;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == XmlTokenType.XML_START_TAG_START) {
        if (rootSeen) {
          PsiBuilder.Marker error = builder.mark();
          parseTag(builder);
          error.error("Multiple root tags");
        }
        else {
          parseTag(builder);
        }
        rootSeen = true;
      }
      else if (type == XmlTokenType.XML_COMMENT_CHARACTERS || type == XmlTokenType.XML_PI_TOKEN) {
        PsiBuilder.Marker m = builder.mark();
        builder.advanceLexer();
        m.done(type == XmlTokenType.XML_PI_TOKEN ? XmlElementType.XML_PROCESSING_INSTRUCTION : XmlElementType.XML_COMMENT);
      }
      else {
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error(rootSeen ? "Content is not allowed in trailing section" : "Content is not allowed in prolog");
      }
    }
    if (!rootSeen) builder.error("Root tag expected");
    document.done(XmlElementType.XML_DOCUMENT);
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static void parseTag(PsiBuilder builder) {
    PsiBuilder.Marker tag = builder.mark();
    builder.advanceLexer(); // <
    String name = null;
    if (builder.getTokenType() == XmlTokenType.XML_NAME) {
      name = builder.getTokenText();
      builder.advanceLexer();
    }
    else {
      builder.error("Tag name expected");
    }
    while (builder.getTokenType() == XmlTokenType.XML_NAME || builder.getTokenType() == XmlTokenType.XML_BAD_CHARACTER) {
      if (builder.getTokenType() == XmlTokenType.XML_BAD_CHARACTER) {
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error("Unexpected character");
        continue;
      }
      PsiBuilder.Marker attribute = builder.mark();
      builder.advanceLexer();
      if (builder.getTokenType() == XmlTokenType.XML_EQ) {
        builder.advanceLexer();
        if (builder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
          // The value must be one XML_ATTRIBUTE_VALUE_TOKEN, while the platform's parser reads the
          // quotes as separate start and end delimiter tokens around it.
          PsiBuilder.Marker value = builder.mark();
          builder.advanceLexer();
          value.done(XmlElementType.XML_ATTRIBUTE_VALUE);
        }
        else {
          builder.error("Attribute value expected");
        }
      }
      else {
        builder.error("'=' expected");
      }
      attribute.done(XmlElementType.XML_ATTRIBUTE);
    }
    if (builder.getTokenType() == XmlTokenType.XML_EMPTY_ELEMENT_END) {
      builder.advanceLexer();
      tag.done(XmlElementType.XML_TAG);
      return;
    }
    if (builder.getTokenType() != XmlTokenType.XML_TAG_END) {
      builder.error("Tag start is not closed");
      tag.done(XmlElementType.XML_TAG);
      return;
    }
    builder.advanceLexer();
    parseContent(builder);
    if (builder.getTokenType() == XmlTokenType.XML_END_TAG_START) {
      builder.advanceLexer();
      if (builder.getTokenType() == XmlTokenType.XML_NAME) {
        if (name != null && !name.equals(builder.getTokenText())) {
          PsiBuilder.Marker error = builder.mark();
          builder.advanceLexer();
          error.error("Closing tag matches nothing: expected </" + name + ">");
        }
        else {
          builder.advanceLexer();
        }
      }
      if (builder.getTokenType() == XmlTokenType.XML_TAG_END) builder.advanceLexer();
      else builder.error("'>' expected");
    }
    else {
      builder.error("Element " + name + " is not closed");
    }
    tag.done(XmlElementType.XML_TAG);
  }

  private static void parseContent(PsiBuilder builder) {
    PsiBuilder.Marker text = null;
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == XmlTokenType.XML_DATA_CHARACTERS || type == XmlTokenType.XML_ENTITY_REF_TOKEN || type == XmlTokenType.XML_CDATA) {
        if (text == null) text = builder.mark();
        builder.advanceLexer();
        continue;
      }
      if (text != null) {
        text.done(XmlElementType.XML_TEXT);
        text = null;
      }
      if (type == XmlTokenType.XML_START_TAG_START) {
        parseTag(builder);
      }
      else if (type == XmlTokenType.XML_END_TAG_START) {
        return;
      }
      else if (type == XmlTokenType.XML_COMMENT_CHARACTERS || type == XmlTokenType.XML_PI_TOKEN) {
        PsiBuilder.Marker m = builder.mark();
        builder.advanceLexer();
        m.done(type == XmlTokenType.XML_PI_TOKEN ? XmlElementType.XML_PROCESSING_INSTRUCTION : XmlElementType.XML_COMMENT);
      }
      else {
        PsiBuilder.Marker error = builder.mark();
        builder.advanceLexer();
        error.error("Unexpected token");
      }
    }
    if (text != null) text.done(XmlElementType.XML_TEXT);
  }
}
