package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A node of the completion tree of a property's values (the older table model): a keyword, a lookup item or a
 * group of nodes. Leaves carry the completion object (a String, a LookupElement or a lookup value).
 */
public interface CssPropertyValue {
  /** The completion object of a leaf; null for a group. */
  @Nullable
  Object getValue();

  /**
   * Never null. A leaf carries its completion object in getValue.
   */
  @NotNull
  List<? extends CssPropertyValue> getChildren();

  /** True when the element (a term of a value) is this value or one of its children. */
  boolean isValueBelongs(@Nullable PsiElement element);

  /** The children to offer in the given place (some values add variants from the project). */
  @NotNull
  List<? extends CssPropertyValue> getDynamicVariants(@NotNull PsiElement contextElement);
}
