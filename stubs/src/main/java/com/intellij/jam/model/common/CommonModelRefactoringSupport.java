// Stand-in for the host platform: find usages (and renaming) of framework model elements: an element maps to the model
// element it stands for, from its PSI (members) or from the model's metadata (XML, annotations), and a model element has
// accessors. Registered as a find-usages handler factory.
package com.intellij.jam.model.common;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class CommonModelRefactoringSupport<T extends CommonModelElement, P extends PsiElement> extends FindUsagesHandlerFactory {
  private final Class<P> myPsiClass;

  protected CommonModelRefactoringSupport(@NotNull Class<P> psiClass) {
    myPsiClass = psiClass;
  }

  @Nullable
  public abstract T getModelElementFromPsi(P psiElement);

  @Nullable
  public abstract T getModelElementFromMetaData(PsiElement element);

  /** The members that access the model element (field, getter, setter). */
  public abstract Collection<PsiElement> getAccessors(T modelElement);

  protected abstract FindUsagesHandler createFindUsagesHandler(@NotNull T modelElement, @NotNull PsiElement originalElement);

  /** The model element the element stands for: from its PSI first, then from the metadata. */
  @Nullable
  public T getModelElement(@NotNull PsiElement element) {
    T result = myPsiClass.isInstance(element) ? getModelElementFromPsi(myPsiClass.cast(element)) : null;
    return result != null ? result : getModelElementFromMetaData(element);
  }

  @Override
  public boolean canFindUsages(@NotNull PsiElement element) {
    return getModelElement(element) != null;
  }

  @Nullable
  @Override
  public FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages) {
    T modelElement = getModelElement(element);
    return modelElement == null ? null : createFindUsagesHandler(modelElement, element);
  }
}
