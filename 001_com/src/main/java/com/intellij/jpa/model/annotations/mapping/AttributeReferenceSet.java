/*
 * A reference set that splits an element's text into JpaAttributeReference parts, one for each
 * range and index, and gives them a shared JamAttributeConverter through getConverter.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.ReferenceSetBase;

import org.jetbrains.annotations.NotNull;

public class AttributeReferenceSet extends ReferenceSetBase<JpaAttributeReference> {
  private final JamAttributeConverter myConverter;

  public AttributeReferenceSet(final JamAttributeConverter converter, @NotNull final PsiElement element) {
    super(element);
    myConverter = converter;
  }

  @NotNull
  protected JpaAttributeReference createReference(final TextRange range, final int index) {
    return new JpaAttributeReference(this, index, range);
  }

  public boolean isSoft() {
    // Returning false makes the references hard, so ones that fail to resolve are reported as
    // errors.
    return false;
  }

  public JamAttributeConverter getConverter() {
    return myConverter;
  }
}
