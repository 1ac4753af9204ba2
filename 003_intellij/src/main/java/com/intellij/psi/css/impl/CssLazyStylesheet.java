/*
 * Wraps CSS text that is parsed only on demand, so that a stylesheet can sit among the children of
 * an XmlTag and still answer the CssStylesheet API. Each stylesheet query is forwarded to the
 * CssStylesheet child that getStylesheet finds after parsing, and that child is required to exist.
 * The XmlTagChild methods look only at the direct parent and siblings, and they return null when
 * those are not the XML kinds that are asked for.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.xml.util.XmlUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class holds the raw text and inherits lazy parsing, so no CSS tree is built until children
 * are first requested.
 */
public final class CssLazyStylesheet extends LazyParseablePsiElement implements CssStylesheet, XmlTagChild {
  /**
   * Package-private shortcut that fixes the node type to CSS_LAZY_STYLESHEET, while the public
   * constructor lets callers pick another lazy element type for the same text.
   */
  CssLazyStylesheet(CharSequence text) {
    this(text, CssElementTypes.CSS_LAZY_STYLESHEET);
  }

  public CssLazyStylesheet(final CharSequence text, final IElementType nodeType) {
    super(nodeType, text);
  }

  @NotNull
  private CssStylesheet getStylesheet() {
    // Asking for a child forces the lazy element to parse its stored text, and notNull makes a
    // missing CssStylesheet child fail here rather than as a null dereference in each delegating
    // method below.
    return ObjectUtils.notNull(PsiTreeUtil.getChildOfType(this, CssStylesheet.class));
  }

  @NotNull
  @Override
  public CssRulesetList getRulesetList() {
    return getStylesheet().getRulesetList();
  }

  @Nullable
  @Override
  public CssImportList getImportList() {
    return getStylesheet().getImportList();
  }

  @NotNull
  @Override
  public CssAtRule[] getAtRules() {
    return getStylesheet().getAtRules();
  }

  @NotNull
  @Override
  public CssRuleset[] getRulesets() {
    return getStylesheet().getRulesets();
  }

  @NotNull
  @Override
  public CssNamespace[] getNamespaces() {
    return getStylesheet().getNamespaces();
  }

  @NotNull
  @Override
  public CssRuleset[] getRulesets(boolean allMedias) {
    return getStylesheet().getRulesets(allMedias);
  }

  @Nullable
  @Override
  public CssNamespace getNamespace(@Nullable String prefix) {
    return getStylesheet().getNamespace(prefix);
  }

  @NotNull
  @Override
  public List<CssImport> getImports() {
    return getStylesheet().getImports();
  }

  @NotNull
  @Override
  public List<CssImport> getImports(boolean fromImportListOnly) {
    return getStylesheet().getImports(fromImportListOnly);
  }

  @Override
  public CssRuleset addRuleset(@NotNull CssRuleset ruleset) throws IncorrectOperationException {
    // Mutation is forwarded as well, so the new ruleset ends up in the parsed child stylesheet.
    return getStylesheet().addRuleset(ruleset);
  }

  @Override
  @Nullable
  public CssCharset getCharset() {
    return getStylesheet().getCharset();
  }

  @Override
  public XmlTag getParentTag() {
    // The result is null when the stylesheet is not directly nested in an XmlTag, for example when
    // it sits under some other element.
    PsiElement parent = getParent();
    if (parent instanceof XmlTag) {
      return (XmlTag)parent;
    }
    return null;
  }

  @Override
  public XmlTagChild getNextSiblingInTag() {
    // A neighbour that is not an XmlTagChild, such as a non-XML element, is reported as no sibling
    // at all.
    PsiElement nextSibling = getNextSibling();
    if (nextSibling instanceof XmlTagChild) {
      return (XmlTagChild)nextSibling;
    }
    return null;
  }

  @Override
  public XmlTagChild getPrevSiblingInTag() {
    PsiElement prevSibling = getPrevSibling();
    if (prevSibling instanceof XmlTagChild) {
      return (XmlTagChild)prevSibling;
    }
    return null;
  }

  @Override
  public boolean processElements(final PsiElementProcessor processor, final PsiElement place) {
    // The place argument is ignored, and traversal is handed to XmlUtil starting from this element
    // with the flag set to false.
    return XmlUtil.processXmlElements(this, processor, false);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Every visitor gets the generic visitElement call with no CSS-specific dispatch, unlike the
    // other CSS elements here, which check for CssElementVisitor.
    visitor.visitElement(this);
  }
}
