/*
 * Default naming behaviour for model elements. NO_NAME stands for an absent name, and
 * getRealName() turns it into null. getCatalogName() adjusts a scripted name using the element's
 * casing, which comes from its casing provider.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicNamedElement extends BasicElement {

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default String getRealName() {
    String name = getName();
    // The comparison is by reference, so only the exact NO_NAME instance maps to null; an equal
    // string from elsewhere is returned as is.
    return name != ModelConsts.NO_NAME ? name : null;
  }

  @Override
  @Nullable
  default String getNaturalName() {
    // A surrogate name is treated as no natural name, even when getRealName() has a value.
    return isNameSurrogate() ? null : getRealName();
  }

  /**
   * This flag indicates that we have no real name for the element.
   */
  default boolean isNameSurrogate() {
    return false;
  }

  default boolean isNameScripted() {
    return false;
  }

  default boolean isNameQuoted() {
    return false;
  }

  default @Nullable String getCatalogName() {
    String name = getRealName();
    // Null and empty names are returned unchanged before any casing is applied.
    if (name == null || name.isEmpty()) return name;
    if (isNameScripted()) {
      Casing myCase = getCasing();
      // Quoted names use the casing's quoted rule and unquoted names use its plain rule.
      Case caze = isNameQuoted() ? myCase.quoted : myCase.plain;
      return caze.apply(name);
    }
    return name;
  }

  default @NotNull Casing getCasing() {
    CasingProvider parent = getCasingProvider();
    // Without a casing provider the name is left exact; with one, the casing is looked up by this
    // element's kind, with no context.
    return parent != null ? parent.getCasing(getKind(), null) : Casing.EXACT;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }
}
