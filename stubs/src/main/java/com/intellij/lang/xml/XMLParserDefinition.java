// Stand-in for the host platform: the XML parser definition (lexer, parser, tree elements, file).
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.XmlLexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.xml.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

/**
 * Joins the XML lexer, XmlParser and XmlFileImpl; createElement maps node types to XML PSI
 * classes, falling back to XmlElementImpl.
 */
public class XMLParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new XmlLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new XmlParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return XmlElementType.XML_FILE;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // Empty here, while the platform's XML definition lists the XML comment tokens.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == XmlElementType.XML_TAG) return new XmlTagImpl(node);
    if (type == XmlElementType.XML_ATTRIBUTE) return new XmlAttributeImpl(node);
    if (type == XmlElementType.XML_ATTRIBUTE_VALUE) return new XmlAttributeValueImpl(node);
    if (type == XmlElementType.XML_TEXT) return new XmlTextImpl(node);
    if (type == XmlElementType.XML_COMMENT) return new XmlCommentImpl(node);
    if (type == XmlElementType.XML_DOCUMENT) return new XmlDocumentImpl(node);
    if (type == XmlElementType.XML_PROLOG) return new XmlPrologImpl(node);
    if (type == XmlElementType.XML_DOCTYPE) return new XmlDoctypeElement(node);
    return new XmlElementImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new XmlFileImpl(viewProvider);
  }
}
