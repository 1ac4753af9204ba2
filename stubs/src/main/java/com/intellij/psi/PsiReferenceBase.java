// Stand-in for the host platform: a reference over a range of its element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private TextRange myRangeInElement;
  protected boolean mySoft;

  public PsiReferenceBase(@NotNull T element, TextRange rangeInElement, boolean soft) {
    myElement = element;
    myRangeInElement = rangeInElement;
    mySoft = soft;
  }

  public PsiReferenceBase(@NotNull T element, TextRange rangeInElement) {
    this(element, rangeInElement, false);
  }

  public PsiReferenceBase(@NotNull T element, boolean soft) {
    this(element, null, soft);
  }

  public PsiReferenceBase(@NotNull T element) {
    this(element, null, false);
  }

  @NotNull
  @Override
  public T getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    if (myRangeInElement == null) myRangeInElement = ElementManipulators.getValueTextRange(myElement);
    return myRangeInElement;
  }

  public void setRangeInElement(TextRange range) {
    myRangeInElement = range;
  }

  @NotNull
  public String getValue() {
    return getRangeInElement().substring(myElement.getText());
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getValue();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    ElementManipulator<T> manipulator = ElementManipulators.getManipulator(myElement);
    if (manipulator == null) throw new IncorrectOperationException("No manipulator for " + myElement);
    return manipulator.handleContentChange(myElement, getRangeInElement(), newElementName);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("Rebind cannot be performed for " + getClass());
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return getElement().getManager().areElementsEquivalent(resolve(), element);
  }

  @Override
  public boolean isSoft() {
    return mySoft;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myElement + ", " + getRangeInElement() + ")";
  }

  /** A reference over the element's value that resolves to the given element (a declaration referring to itself). */
  @NotNull
  public static <T extends PsiElement> PsiReferenceBase<T> createSelfReference(@NotNull T element, @NotNull PsiElement resolveTo) {
    return new PsiReferenceBase<T>(element, true) {
      @Override
      public PsiElement resolve() {
        return resolveTo;
      }

      @NotNull
      @Override
      public Object[] getVariants() {
        return new Object[0];
      }
    };
  }
}
