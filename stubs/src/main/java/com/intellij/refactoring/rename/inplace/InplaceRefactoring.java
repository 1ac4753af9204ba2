// Stand-in for the host platform: an in-place refactoring: edits a name right in the editor by a live template.
// There is no template engine here, so a session is never started: performInplaceRefactoring returns false.
package com.intellij.refactoring.rename.inplace;

import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.openapi.command.impl.StartMarkAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;

public abstract class InplaceRefactoring {
  protected final Project myProject;
  protected final Editor myEditor;
  protected PsiNamedElement myElementToRename;
  protected String myInitialName;
  protected String myOldName;
  protected StartMarkAction myMarkAction;
  protected PsiElement myScope;
  protected String myInsertedName;
  protected LinkedHashSet<String> myNameSuggestions;
  protected String myTitle;

  public InplaceRefactoring(@NotNull Editor editor, @Nullable PsiNamedElement elementToRename, @NotNull Project project) {
    this(editor, elementToRename, project, elementToRename != null ? elementToRename.getName() : null,
         elementToRename != null ? elementToRename.getName() : null);
  }

  public InplaceRefactoring(@NotNull Editor editor, @Nullable PsiNamedElement elementToRename, @NotNull Project project,
                            @Nullable String initialName, @Nullable String oldName) {
    myEditor = editor;
    myElementToRename = elementToRename;
    myProject = project;
    myOldName = oldName;
    myInitialName = initialName != null ? initialName : oldName;
  }

  public boolean performInplaceRefactoring(@Nullable LinkedHashSet<String> nameSuggestions) {
    myNameSuggestions = nameSuggestions;
    myScope = checkLocalScope();
    return false;
  }

  @Nullable
  protected PsiElement checkLocalScope() {
    PsiNamedElement variable = getVariable();
    // Every element counts as local to its file here; the host gives null unless the element's use
    // scope is a local one.
    return variable == null ? null : variable.getContainingFile();
  }

  protected void addAdditionalVariables(@NotNull TemplateBuilderImpl builder) {
  }

  protected abstract boolean performRefactoring();

  @Nullable
  protected PsiNamedElement getVariable() {
    return myElementToRename;
  }

  @Nullable
  protected PsiElement getNameIdentifier() {
    return myElementToRename instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myElementToRename).getNameIdentifier() : null;
  }

  @NotNull
  protected TextRange getRangeToRename(@NotNull PsiElement element) {
    return new TextRange(0, element.getTextLength());
  }

  @NotNull
  protected TextRange getRangeToRename(@NotNull PsiReference reference) {
    return reference.getRangeInElement();
  }

  protected boolean acceptReference(PsiReference reference) {
    return true;
  }

  protected SearchScope getReferencesSearchScope(VirtualFile file) {
    return myScope != null ? new LocalSearchScope(myScope) : new LocalSearchScope(myElementToRename.getContainingFile());
  }

  protected boolean isIdentifier(String newName, Language language) {
    return LanguageNamesValidation.INSTANCE.forLanguage(language).isIdentifier(newName, myProject);
  }

  protected void restoreCaretOffset(int offset) {
    if (offset >= 0 && offset <= myEditor.getDocument().getTextLength()) myEditor.getCaretModel().moveToOffset(offset);
  }

  protected String getCommandName() {
    return myTitle;
  }
}
