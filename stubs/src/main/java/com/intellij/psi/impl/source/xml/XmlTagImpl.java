// Stand-in for the host platform: an XML tag; its namespace comes from the xmlns attributes of it and its parents.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class XmlTagImpl extends XmlElementImpl implements XmlTag {
  public XmlTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    ASTNode name = getNode().findChildByType(XmlTokenType.XML_NAME);
    return name == null ? "" : name.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // This stub always throws here, while the platform's tag renames itself and its end tag.
    throw new IncorrectOperationException("XML is read-only here");
  }

  /** The references the registered reference contributors give the tag (e.g. those of its DOM value). */
  @NotNull
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @NotNull
  @Override
  public String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  @NotNull
  @Override
  public String getNamespace() {
    String ns = getNamespaceByPrefix(getNamespacePrefix());
    return ns == null ? "" : ns;
  }

  @Nullable
  public String getNamespaceByPrefix(@NotNull String prefix) {
    // This stub looks only at xmlns attributes on this tag and its parents, so an undeclared xml
    // prefix gives null, while the platform also knows that prefix's fixed namespace.
    String attribute = prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix;
    for (XmlTag tag = this; tag != null; tag = tag.getParentTag()) {
      String value = tag.getAttributeValue(attribute);
      if (value != null) return value;
    }
    return null;
  }

  @NotNull
  @Override
  public XmlAttribute[] getAttributes() {
    return findChildrenByClass(XmlAttribute.class);
  }

  @Nullable
  @Override
  public XmlAttribute getAttribute(String name) {
    for (XmlAttribute attribute : getAttributes()) {
      if (attribute.getName().equals(name)) return attribute;
    }
    return null;
  }

  /** The attribute of this local name whose prefix stands for the namespace; else the one named so without a namespace. */
  @Nullable
  @Override
  public XmlAttribute getAttribute(String name, @Nullable String namespace) {
    if (namespace != null) {
      for (XmlAttribute attribute : getAttributes()) {
        String prefix = attribute.getNamespacePrefix();
        if (!prefix.isEmpty() && name.equals(attribute.getLocalName()) && namespace.equals(getNamespaceByPrefix(prefix))) return attribute;
      }
    }
    return getAttribute(name);
  }

  /** Sets the attribute in the tag's tree: the one so named is replaced, else it is added after the last one. */
  @Override
  public XmlAttribute setAttribute(String name, String value) {
    XmlFile file = (XmlFile)com.intellij.psi.PsiFileFactory.getInstance(getProject()).createFileFromText("dummy.xml", com.intellij.openapi.fileTypes.StdFileTypes.XML,
      "<x " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") + "\"/>");
    XmlTag parsed = file.getDocument().getRootTag();
    ASTNode attribute = parsed.getAttribute(name).getNode();
    XmlAttribute old = getAttribute(name);
    if (old != null) {
      getNode().replaceChild(old.getNode(), attribute);
    }
    else {
      XmlAttribute[] attributes = getAttributes();
      ASTNode after = attributes.length > 0 ? attributes[attributes.length - 1].getNode() : getNode().getChildren(null)[1];
      ASTNode space = parsed.getNode().getChildren(null)[2];
      getNode().addChild(space, after.getTreeNext());
      getNode().addChild(attribute, space.getTreeNext());
    }
    return getAttribute(name);
  }

  @Nullable
  @Override
  public String getAttributeValue(String name) {
    XmlAttribute attribute = getAttribute(name);
    return attribute == null ? null : attribute.getValue();
  }

  @Nullable
  @Override
  public XmlAttributeValue getAttributeValueElement(String name) {
    XmlAttribute attribute = getAttribute(name);
    return attribute == null ? null : attribute.getValueElement();
  }

  @NotNull
  @Override
  public XmlTag[] getSubTags() {
    return findChildrenByClass(XmlTag.class);
  }

  @NotNull
  @Override
  public XmlTag[] findSubTags(String localName) {
    List<XmlTag> result = new ArrayList<>();
    for (XmlTag tag : getSubTags()) {
      if (tag.getLocalName().equals(localName) || tag.getName().equals(localName)) result.add(tag);
    }
    return result.toArray(EMPTY);
  }

  @Nullable
  @Override
  public XmlTag findFirstSubTag(String localName) {
    XmlTag[] tags = findSubTags(localName);
    return tags.length == 0 ? null : tags[0];
  }

  /** The range between the end of the start tag and the start of the end tag (empty for an empty tag). */
  @NotNull
  public TextRange getValueRange() {
    ASTNode node = getNode();
    int start = -1;
    int end = -1;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (start < 0 && child.getElementType() == XmlTokenType.XML_TAG_END) start = child.getStartOffset() + child.getTextLength();
      if (child.getElementType() == XmlTokenType.XML_END_TAG_START) end = child.getStartOffset();
    }
    if (start < 0) return new TextRange(node.getTextRange().getEndOffset(), node.getTextRange().getEndOffset());
    if (end < 0) end = node.getTextRange().getEndOffset();
    return new TextRange(start, Math.max(start, end));
  }

  @NotNull
  @Override
  public XmlTagValue getValue() {
    XmlTagImpl tag = this;
    return new XmlTagValue() {
      @NotNull
      @Override
      public String getText() {
        return getValueRange().substring(getContainingFile().getText());
      }

      @NotNull
      @Override
      public TextRange getTextRange() {
        return getValueRange();
      }

      @NotNull
      @Override
      public String getTrimmedText() {
        StringBuilder result = new StringBuilder();
        for (XmlText text : getTextElements()) result.append(text.getValue());
        return result.toString().trim();
      }

      @NotNull
      @Override
      public XmlText[] getTextElements() {
        return tag.findChildrenByClass(XmlText.class);
      }
    };
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlTag(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "XmlTag:" + getName();
  }
}
