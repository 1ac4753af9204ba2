/*
 * A simple selector: an optional namespace, an element name that is never null, and its class, id,
 * attribute and pseudo suffixes, testable against an XML tag through a resolver.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element name with its selector suffixes ("a.x:hover").
 */
public interface CssSimpleSelector extends CssElement {
  CssSimpleSelector[] EMPTY_ARRAY = new CssSimpleSelector[0];

  @Nullable
  String getNamespaceName();

  @NotNull
  String getElementName();

  @Nullable
  PsiElement getNameIdentifier();

  @NotNull
  CssSelectorSuffix[] getSelectorSuffixes();

  boolean isUniversalSelector();

  boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver);

  String getPresentableText();
}
