// Stand-in for the host platform: the references of a dotted text in an element, one per segment ("a.b.c" gives three).
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReferenceSetBase<T extends PsiReference> {
  public static final char DOT_SEPARATOR = '.';

  private final PsiElement myElement;
  private final List<T> myReferences;

  /** The segments of the element's value text (within its quotes, for a literal). */
  public ReferenceSetBase(@NotNull PsiElement element) {
    this(element, ElementManipulators.getValueTextRange(element).getStartOffset());
  }

  public ReferenceSetBase(@NotNull PsiElement element, int offset) {
    this(ElementManipulators.getValueTextRange(element).substring(element.getText()), element, offset, DOT_SEPARATOR);
  }

  public ReferenceSetBase(@NotNull String text, @NotNull PsiElement element, int offset, char separator) {
    myElement = element;
    List<T> references = new ArrayList<>();
    int start = 0;
    int index = 0;
    while (true) {
      int end = text.indexOf(separator, start);
      int stop = end < 0 ? text.length() : end;
      T reference = createReference(new TextRange(offset + start, offset + stop), index++);
      if (reference != null) references.add(reference);
      if (end < 0) break;
      start = end + 1;
    }
    myReferences = Collections.unmodifiableList(references);
  }

  @Nullable
  protected abstract T createReference(TextRange range, int index);

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public List<T> getReferences() {
    return myReferences;
  }

  @Nullable
  public T getReference(int index) {
    return index >= 0 && index < myReferences.size() ? myReferences.get(index) : null;
  }

  @NotNull
  public PsiReference[] getPsiReferences() {
    return myReferences.toArray(PsiReference.EMPTY_ARRAY);
  }

  public boolean isSoft() {
    return true;
  }
}
