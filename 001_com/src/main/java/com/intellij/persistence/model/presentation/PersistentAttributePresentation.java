package com.intellij.persistence.model.presentation;

import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a persistent attribute is shown: by its name, typed "Attribute", with its Java type as tail text.
 */
public class PersistentAttributePresentation extends PresentationProvider<PersistentAttribute> {
  @Nullable
  public String getName(@NotNull PersistentAttribute attribute) {
    // May be null, as the method allows, when the name has no value set.
    return attribute.getName().getValue();
  }

  @NotNull
  public String getTypeName(@NotNull PersistentAttribute attribute) {
    // Every attribute gets the same type name, whatever its mapping.
    return "Attribute";
  }

  /** The attribute's Java type as presented text, or null when unknown. */
  @Nullable
  public String getTypeText(@NotNull PersistentAttribute attribute) {
    PsiType type = attribute.getPsiType();
    // Presentable text uses short names, e.g. "List<String>" rather than the qualified form.
    return type == null ? null : type.getPresentableText();
  }
}
