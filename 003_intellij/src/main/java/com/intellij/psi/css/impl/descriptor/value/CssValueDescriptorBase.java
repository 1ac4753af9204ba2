/*
 * Implements the value descriptor interface for the node classes that extend it by reading two
 * immutable records. The common data supplies id, names, description, CSS version, browsers,
 * allowed contexts and specification link. The grammar data supplies occurrence bounds, comma
 * separation, completion flag, obsolescence, parent and exclusion. The subclasses shown only add
 * accept for visitor dispatch and, in one case, a text field. toString renders the grammar
 * notation that the parameter-info visitor prints for leaf nodes.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared state of the value descriptor kinds: common data and grammar data.
 */
public abstract class CssValueDescriptorBase implements CssValueDescriptor {
  protected final CssCommonDescriptorData myCommonData;
  protected final CssValueDescriptorData myValueData;

  protected CssValueDescriptorBase(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData) {
    myCommonData = commonData;
    myValueData = valueData;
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
    // The context element is ignored; documentation is just the description text.
    return getDescription();
  }

  @NotNull
  @Override
  public String getElementTypeName() {
    // Every value node reports the same element type name, whatever its kind.
    return "value";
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
    // An empty allowed-context array means no restriction, so every context type passes; otherwise
    // the type must appear in the array, compared by identity.
    if (myCommonData.allowedInRules.length == 0) return true;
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
  public int getMinOccur() {
    return myValueData.minOccur;
  }

  @Override
  public int getMaxOccur() {
    return myValueData.maxOccur;
  }

  @Override
  public boolean isCommaSeparated() {
    return myValueData.commaSeparated;
  }

  @Override
  public boolean isShowInCompletion() {
    return myValueData.isShowInCompletion;
  }

  @Nullable
  @Override
  public CssVersion getObsoleteVersion() {
    return myValueData.obsoleteVersion;
  }

  @Nullable
  @Override
  public String getObsoleteTooltip() {
    return myValueData.obsoleteTooltip;
  }

  @Nullable
  @Override
  public CssValueDescriptor getParent() {
    return myValueData.parent;
  }

  @Nullable
  @Override
  public CssValueDescriptor getExclusion() {
    return myValueData.exclusion;
  }

  @Override
  public String toString() {
    // Example: name "length" with bounds 1..4 gives "length{1,4}". Bounds 0..-1 with comma
    // separation give "length{0,}#", since a maximum of -1 is printed as an open upper bound.
    // Bounds 1..1 add no quantifier.
    String quantifier = getMinOccur() == 1 && getMaxOccur() == 1 ? ""
                        : "{" + getMinOccur() + "," + (getMaxOccur() == -1 ? "" : getMaxOccur()) + "}";
    return getPresentableName() + quantifier + (isCommaSeparated() ? "#" : "");
  }
}
