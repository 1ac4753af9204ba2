/*
 * Shared base of the table descriptors. It answers identity, documentation, CSS version, browser
 * and context questions from one CssCommonDescriptorData given at construction. Each subclass
 * supplies getElementTypeName, which toString puts before the id.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A descriptor read from the CSS tables.
 */
public abstract class CssTableDescriptorBase implements CssElementDescriptor {
  protected final CssCommonDescriptorData myCommonData;

  protected CssTableDescriptorBase(@NotNull CssCommonDescriptorData commonData) {
    myCommonData = commonData;
  }

  @NotNull
  @Override
  public String getId() {
    return myCommonData.id;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return myCommonData.presentableName;
  }

  @NotNull
  @Override
  public String getDescription() {
    return myCommonData.description;
  }

  @NotNull
  @Override
  public String getDocumentationString(@Nullable PsiElement context) {
    // Builds HTML: the presentable name in bold, then the description on a new line when
    // non-empty, then a "specification" link when a URL exists. The context is ignored. For
    // example, "color" with an empty description and no URL gives "<b>color</b>".
    StringBuilder doc = new StringBuilder("<b>").append(getPresentableName()).append("</b>");
    if (!getDescription().isEmpty()) doc.append("<br/>").append(getDescription());
    if (getSpecificationUrl() != null) doc.append("<br/><a href=\"").append(getSpecificationUrl()).append("\">specification</a>");
    return doc.toString();
  }

  @NotNull
  @Override
  public CssVersion getCssVersion() {
    return myCommonData.cssVersion;
  }

  @NotNull
  @Override
  public BrowserVersion[] getBrowsers() {
    return myCommonData.browsers;
  }

  @NotNull
  @Override
  public CssContextType[] getAllowedContextTypes() {
    return myCommonData.allowedInRules;
  }

  @Override
  public boolean isAllowedInContextType(@NotNull CssContextType contextType) {
    // With no allowed rules listed, only ANY and NONAME are accepted. Otherwise the match must be
    // exact, so ANY is not a wildcard against a listed set.
    if (myCommonData.allowedInRules.length == 0) return contextType == CssContextType.ANY || contextType == CssContextType.NONAME;
    for (CssContextType type : myCommonData.allowedInRules) {
      if (type == contextType) return true;
    }
    return false;
  }

  @Nullable
  @Override
  public String getSpecificationUrl() {
    return myCommonData.specificationUrl;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public String toString() {
    // Gives text such as "property color".
    return getElementTypeName() + " " + getId();
  }
}
