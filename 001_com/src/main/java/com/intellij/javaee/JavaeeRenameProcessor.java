/*
 * Renames a model element through its identifying PSI element and passes the new name on to its
 * accessors. substituteElementToRename swaps the element the user picked for that identifying
 * element and tags it with the picked one under a user-data key. createRenameDialog and
 * prepareRenaming read that tag back, so both rely on substitution having run first. Fields take
 * the new name as it is, while methods keep their first word and append the capitalised name.
 * In-place rename is switched off.
 */
package com.intellij.javaee;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelRefactoringSupport;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.light.LightElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeRenameProcessor<T extends CommonModelElement> extends RenamePsiElementProcessor {
  /**
   * User-data key that links the substituted identifying element back to the element the rename
   * started from.
   */
  private static final Key<PsiElement> ORIGINAL_PSI_ELEMENT = Key.create("ORIGINAL_PSI_ELEMENT");
  private final JavaeeFieldRefactoringSupport<T> myRefactoringSupport;

  protected JavaeeRenameProcessor(final JavaeeFieldRefactoringSupport<T> refactoringSupport) {
    myRefactoringSupport = refactoringSupport;
  }

  public boolean canProcessElement(@NotNull final PsiElement element) {
    return myRefactoringSupport.getModelElement(element) != null;
  }

  public RenameDialog createRenameDialog(final Project project, final PsiElement element, final PsiElement nameSuggestionContext, final Editor editor) {
    // The assertion fails if substituteElementToRename has not tagged this element first.
    final PsiElement originalElement = ObjectUtils.assertNotNull(element.getUserData(ORIGINAL_PSI_ELEMENT));

    final T modelElement = ObjectUtils.assertNotNull(myRefactoringSupport.getModelElement(element));
    boolean askUser = myRefactoringSupport.askUserIfAccessorsShouldBeTakenIntoAccount(modelElement, originalElement);
    // When no question about accessors is needed, the standard dialog opens on the original
    // element rather than the substituted one.
    if (!askUser) {
      return super.createRenameDialog(project, originalElement, nameSuggestionContext, editor);
    }
    // Otherwise a dialog opens on the substituted element, with the help button and comment search
    // off and text-occurrence search on.
    return new RenameDialog(project, element, null, null) {
      protected boolean hasHelpAction() {
        return false;
      }

      protected boolean isToSearchInCommentsForRename() {
        return false;
      }

      protected boolean isToSearchForTextOccurrencesForRename() {
        return true;
      }
    };
  }

  public PsiElement substituteElementToRename(final PsiElement element, final @Nullable Editor editor) {
    T modelElement = ObjectUtils.assertNotNull(myRefactoringSupport.getModelElement(element));
    PsiElement result = ObjectUtils.assertNotNull(modelElement.getIdentifyingPsiElement());
    // The tag is written onto the returned element so that the dialog and prepareRenaming can find
    // where the rename began.
    result.putUserData(ORIGINAL_PSI_ELEMENT, element);
    return result;
  }

  @Override
  public void prepareRenaming(final PsiElement element, final String newName, final Map<PsiElement, String> allRenames, final SearchScope scope) {
    PsiElement originalElement = element.getUserData(ORIGINAL_PSI_ELEMENT);
    // Without the tag the rename did not go through substitution, so no accessor renames are
    // added.
    if (originalElement == null) return;

    final T modelElement = ObjectUtils.assertNotNull(myRefactoringSupport.getModelElement(element));
    final Collection<PsiElement> accessors = ((CommonModelRefactoringSupport)myRefactoringSupport).getAccessors(modelElement);
    for (final PsiElement accessor : accessors) {
      // Light elements are skipped, so only real methods and fields enter the rename map.
      if (accessor instanceof LightElement) continue;

      if (accessor instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)accessor;
        // keep the accessor prefix (get/set/is) and rename the rest
        final String firstWord = NameUtil.nameToWords(method.getName())[0];
        // For example, renaming to login with an accessor named getUserName: nameToWords gives get
        // as the first word, so the map entry becomes getLogin.
        allRenames.put(accessor, firstWord + StringUtil.capitalize(newName));
      } else if (accessor instanceof PsiField) {
        allRenames.put(accessor, newName);
      } else {
        // An accessor that is neither a method nor a field stops the rename preparation with an
        // error.
        throw new AssertionError("Invalid accessor: " + element);
      }
    }
  }

  public boolean isInplaceRenameSupported() {
    return false;
  }

}
