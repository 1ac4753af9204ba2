// Stand-in for the host platform: an XML file.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlFileImpl extends PsiFileBase implements XmlFile {
  public XmlFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, XMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return XmlFileType.INSTANCE;
  }

  @Nullable
  @Override
  public XmlDocument getDocument() {
    return findChildByClass(XmlDocument.class);
  }

  @Nullable
  @Override
  public XmlTag getRootTag() {
    XmlDocument document = getDocument();
    return document == null ? null : document.getRootTag();
  }

  @Override
  public boolean processElements(PsiElementProcessor processor, PsiElement place) {
    XmlDocument document = getDocument();
    return document == null || processor.execute(document);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlFile(this);
    else visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return "XmlFile:" + getName();
  }
}
