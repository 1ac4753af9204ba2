/*
 * Declares the contract for resolving CSS against markup. Setters and getters hold the resolver
 * settings: class handling, a selector matcher, strict mode, use of the user-agent stylesheet and
 * an attribute name. Lookup methods go from an XML file to stylesheet names and files, from a tag
 * to rulesets and declarations, and walk one file's stylesheets through a CssElementProcessor.
 */
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the CSS that applies to markup: the stylesheets of a page and the declarations that style a tag.
 */
public interface CssResolver {
  boolean isCareAboutClasses();

  void setCareAboutClasses(boolean careAboutClasses);

  void setSelectorMatcher(CssSelectorMatcher matcher);

  void setStrictResolveMode(boolean strictMode);

  void setUseAgentStylesheet(boolean useAgentStylesheet);

  void setResolvedAttrName(String name);

  String getResolvedAttrName();

  String[] resolveStyleSheetNames(XmlFile file);

  CssRuleset[] resolveAllRulesetsForTag(XmlTag tag);

  CssDeclaration[] resolve(XmlTag tag, PsiFile[] xhtmlFiles, @Nullable String styleSheet);

  StylesheetFile[] resolveStyleSheets(@NotNull XmlFile file, @Nullable String styleSheet);

  boolean processOneFile(XmlFile xmlFile, CssElementProcessor processor, boolean withImports);
}
