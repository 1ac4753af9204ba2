/*
 * Refactoring support that links a model field type T to PSI members. getModelElementFromMetaData
 * maps an XML tag, a PSI member or any other element to a model element of the class given to the
 * constructor. The find-usages handler searches from the field's identifying PSI element. It adds
 * either all the field's accessors or just the starting element as secondary elements, depending
 * on askUserIfAccessorsShouldBeTakenIntoAccount.
 */
package com.intellij.javaee;

import com.intellij.find.FindBundle;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelRefactoringSupport;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ModelMergerUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JavaeeFieldRefactoringSupport<T extends CommonModelElement> extends CommonModelRefactoringSupport<T, PsiMember>{
  /**
   * Model element class used to filter lookup results and to cast them; a match of any other type
   * yields null.
   */
  private final Class<T> myFieldClass;

  public JavaeeFieldRefactoringSupport(Class<T> fieldClass) {
    super(PsiMember.class);
    myFieldClass = fieldClass;
  }

  protected FindUsagesHandler createFindUsagesHandler(@NotNull final T field, @NotNull final PsiElement originalElement) {
    // Fails at once if the field has no identifying PSI element, because the handler needs one as
    // its primary element.
    final PsiElement psiField = ObjectUtils.assertNotNull(field.getIdentifyingPsiElement());
    return new FindUsagesHandler(psiField) {
      @NotNull
      public PsiElement[] getSecondaryElements() {
        // The question is asked each time secondary elements are requested, not when the handler
        // is created.
        boolean useAccessors = askUserIfAccessorsShouldBeTakenIntoAccount(field, originalElement);
        return useAccessors ? PsiUtilCore.toPsiElementArray(getAccessors(field)) : new PsiElement[]{originalElement};
      }
    };
  }

  public T getModelElementFromMetaData(final PsiElement element) {
    if (element instanceof XmlTag) {
      final XmlTag tag = (XmlTag)element;
      final DomElement domElement = DomManager.getDomManager(tag.getProject()).getDomElement(tag);
      return ObjectUtils.tryCast(domElement, myFieldClass);
    }
    if (element instanceof PsiMember) {
      final PsiMember member = (PsiMember)element;
      // Subclasses may override acceptPsiMember to reject members, and rejected members map to no
      // model element.
      if (!acceptPsiMember(member)) return null;

      // Returns the first attribute that is an instance of myFieldClass, in the order the shared
      // model browser lists them.
      for (final PersistentAttribute attribute : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member)) {
        if (myFieldClass.isInstance(attribute)) {
          return myFieldClass.cast(attribute);
        }
      }
      return null;
    } else {
      // Any other element goes through the generic JAM model lookup, and a model object of another
      // type gives null.
      final Object modelObject = JamCommonUtil.getModelObject(element);
      return ObjectUtils.tryCast(modelObject, myFieldClass);
    }
  }

  protected boolean acceptPsiMember(@NotNull PsiMember member) {
    return true;
  }

  boolean askUserIfAccessorsShouldBeTakenIntoAccount(@NotNull final T field, @NotNull final PsiElement originalElement) {
    // In unit test mode no dialog is shown, and accessors are always included.
    if (ApplicationManager.getApplication().isUnitTestMode()) return true;

    // the processor stops (returns false) when some merged element navigates to the original element
    boolean isModelNavigationElement = !ModelMergerUtil.createFilteringProcessor((PsiElement element) -> element.getNavigationElement() != originalElement).process(field.getIdentifyingPsiElement());
    @NonNls String name = ElementPresentationManager.getTypeNameForObject(field) + " " + ElementPresentationManager.getElementName(field);
    // A search that starts from a field always asks. A search that starts from a method asks only
    // for a simple getter or setter that no merged model element navigates to. Every other case
    // includes accessors without asking.
    if (originalElement instanceof PsiField) {
      return Messages.showYesNoDialog("Do you want to search for all accessors of " + name + "?", FindBundle.message("find.field.accessors.title"),
                                      Messages.getQuestionIcon()) == Messages.YES;
    } else if (originalElement instanceof PsiMethod && !isModelNavigationElement && PropertyUtil.isSimplePropertyAccessor((PsiMethod) originalElement)) {
      return Messages.showYesNoDialog("Do you want to search for all accessors of " + name + "?", FindBundle.message("find.field.accessors.title"),
                                      Messages.getQuestionIcon()) == Messages.YES;
    }

    return true;
  }

}
