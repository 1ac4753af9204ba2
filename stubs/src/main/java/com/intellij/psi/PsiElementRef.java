// Stand-in for the host platform: a reference to a PSI element that may not exist yet (an "imaginary" one, e.g. an
// annotation that is not written): getPsiElement() is null until it exists.
package com.intellij.psi;

import com.intellij.openapi.util.Computable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiElementRef<T extends PsiElement> {
  private final Computable<T> myFinder;
  private final PsiElement myParent;
  @Nullable private final Computable<T> myCreator;

  private PsiElementRef(@Nullable PsiElement parent, @NotNull Computable<T> finder) {
    this(parent, finder, null);
  }

  private PsiElementRef(@Nullable PsiElement parent, @NotNull Computable<T> finder, @Nullable Computable<T> creator) {
    myParent = parent;
    myFinder = finder;
    myCreator = creator;
  }

  @NotNull
  public static <T extends PsiElement> PsiElementRef<T> real(@NotNull T element) {
    return new PsiElementRef<>(element.getParent(), () -> element);
  }

  /** A reference that finds its element (again) each time it is asked, under the given parent. */
  @NotNull
  public static <T extends PsiElement> PsiElementRef<T> imaginary(@Nullable PsiElement parent, @NotNull Computable<T> finder) {
    return new PsiElementRef<>(parent, finder);
  }

  /** A reference that finds its element each time it is asked; ensurePsiElementExists() makes a missing one with the creator. */
  @NotNull
  public static <T extends PsiElement> PsiElementRef<T> imaginary(@Nullable PsiElement parent, @NotNull Computable<T> finder,
                                                                 @NotNull Computable<T> creator) {
    return new PsiElementRef<>(parent, finder, creator);
  }

  @Nullable
  public T getPsiElement() {
    return myFinder.compute();
  }

  public boolean isImaginary() {
    return getPsiElement() == null;
  }

  public boolean isValid() {
    T element = getPsiElement();
    return element == null ? myParent == null || myParent.isValid() : element.isValid();
  }

  /** The element's parent (for an imaginary element: the element it would be created in). */
  @Nullable
  public PsiElement getParent() {
    T element = getPsiElement();
    return element != null ? element.getParent() : myParent;
  }

  /** The element, or (when it doesn't exist) the nearest element it would be created in. */
  @Nullable
  public PsiElement getRoot() {
    T element = getPsiElement();
    return element != null ? element : myParent;
  }

  @NotNull
  public T ensurePsiElementExists() {
    T element = getPsiElement();
    if (element == null && myCreator != null) element = myCreator.compute();
    if (element == null) throw new com.intellij.util.IncorrectOperationException("The element does not exist and can't be created here");
    return element;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PsiElementRef)) return false;
    PsiElementRef<?> other = (PsiElementRef<?>)o;
    T element = getPsiElement();
    return element != null ? element.equals(other.getPsiElement()) : other.getPsiElement() == null && myParent == other.myParent;
  }

  @Override
  public int hashCode() {
    T element = getPsiElement();
    return element != null ? element.hashCode() : myParent == null ? 0 : myParent.hashCode();
  }

  @Override
  public String toString() {
    T element = getPsiElement();
    return element == null ? "imaginary ref in " + myParent : "ref " + element;
  }
}
