/*
 * Lets SQL definitions and references be renamed in place in the editor, and supplies an
 * SQL-specific member renamer. isAvailable checks that the element has a name element, and
 * createMemberRenamer picks the SQL renamer only when the element to rename has a name identifier.
 * The renamer accepts a new name only if it quotes and parses as a short reference in the
 * element's dialect. It measures rename ranges from the identifier's name range and searches
 * references only within the resolve scope of the editor's file. For Transact-SQL parameters and
 * variables it requires an '@' prefix, and a popup offers choices when the typed name lacks it.
 */
package com.intellij.sql.refactoring.rename.inplace;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenameHandler;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenamer;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInplaceRenameHandler extends MemberInplaceRenameHandler {
  @Override
  protected boolean isAvailable(PsiElement element, Editor editor, PsiFile file) {
    // Availability needs the editor's in-place rename setting to be on, and fake definitions from
    // SqlFileImpl never qualify.
    if (!editor.getSettings().isVariableInplaceRenameEnabled()) return false;
    if (element instanceof SqlFileImpl.FakeDefinition) return false;

    SqlNameElement nameElement = element instanceof SqlDefinition ? ((SqlDefinition)element).getNameElement() : null;
    // A definition qualifies through its name element; failing that, a reference expression that
    // is also a name-identifier owner qualifies through its identifier.
    if (nameElement == null && element instanceof SqlReferenceExpression && element instanceof PsiNameIdentifierOwner) {
      nameElement = ((SqlReferenceExpression)element).getIdentifier();
    }

    return nameElement != null;
  }

  @NotNull
  @Override
  protected MemberInplaceRenamer createMemberRenamer(@NotNull PsiElement element,
                                                     PsiNameIdentifierOwner elementToRename,
                                                     Editor editor) {
    PsiElement identifier = elementToRename.getNameIdentifier();

    // Owners without a name identifier fall back to the base member renamer.
    if (identifier != null) {
      return new MyMemberInplaceRenamer(elementToRename, element, editor);
    }
    else {
      return super.createMemberRenamer(element, elementToRename, editor);
    }
  }

  private static class MyMemberInplaceRenamer extends MemberInplaceRenamer {

    /**
     * Holds "@" for Transact-SQL parameters and variables and null otherwise; null turns the
     * prefix check off, and choosing "Rename anyway" sets it to null for this renamer.
     */
    private String myForcedPrefix;

    public MyMemberInplaceRenamer(@NotNull PsiNameIdentifierOwner elementToRename, PsiElement substituted, Editor editor) {
      super(elementToRename, substituted, editor);
      myForcedPrefix = getForcedPrefix(elementToRename);
    }

    /**
     * Used when an in-place rename restarts, so the initial and old names carry over; the prefix
     * is computed again from the element, so an earlier "Rename anyway" does not carry over.
     */
    private MyMemberInplaceRenamer(@NotNull PsiNamedElement elementToRename, PsiElement substituted, Editor editor, String initialName, String oldName) {
      super(elementToRename, substituted, editor, initialName, oldName);
      myForcedPrefix = getForcedPrefix(elementToRename);
    }

    // Transact-SQL parameters and variables must keep their '@' prefix
    @Nullable
    private static String getForcedPrefix(@NotNull PsiNamedElement element) {
      DatabaseFamilyId id = SqlImplUtil.getSqlDialectSafe(element).getDatabaseDialect().getFamilyId();

      // For example, a variable definition in a Transact-SQL dialect yields "@", while the same
      // kind of element in any other dialect family yields null.
      if (!id.isTransactSql()) return null;

      if (element instanceof SqlParameterDefinition || element instanceof SqlVariableDefinition) return "@";

      return null;
    }

    @Override
    protected boolean isIdentifier(String newName, Language language) {
      // Empty names and names missing the forced prefix are rejected before any parsing.
      if (StringUtil.isEmpty(newName)) return false;
      if (!checkPrefix(newName)) return false;

      SqlLanguageDialectEx l = SqlImplUtil.getSqlDialectSafe(myScope);

      // The name is quoted for the dialect and parsed as a short reference in the scope's context;
      // it counts as an identifier only if parsing yields a reference that has an identifier.
      newName = l.quoteIdentifier(myProject, newName);
      SqlReferenceExpression ref =
        SqlPsiElementFactory.createReferenceFromText(newName, l, SqlCompositeElementTypes.SQL_SHORT_REFERENCE, myScope);

      return ref != null && ref.getIdentifier() != null;
    }

    private boolean checkPrefix(@NotNull String name) {
      return myForcedPrefix == null || name.startsWith(myForcedPrefix);
    }

    @Override
    protected PsiElement getNameIdentifier() {
      // The editor's document is mapped to its top-level SQL file, so the element is checked
      // against the whole file and not a nested fragment.
      PsiFile string = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
      string = string == null ? null : SqlImplUtil.getTopLevelSqlFile(string);

      // When the element lies within that file by context, its own name identifier is used, or
      // null if it is not a name-identifier owner.
      if (string != null && PsiTreeUtil.isContextAncestor(string, myElementToRename, false)) {
        return myElementToRename instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myElementToRename).getNameIdentifier() : null;
      }

      return super.getNameIdentifier();
    }

    @NotNull
    @Override
    protected TextRange getRangeToRename(@NotNull PsiReference reference) {
      SqlReferenceExpression expression = ObjectUtils.tryCast(reference.getElement(), SqlReferenceExpression.class);
      SqlIdentifier identifier = expression == null ? null : expression.getIdentifier();

      if (identifier != null) {
        // The name range is relative to the identifier, so shifting it by the identifier's offset
        // in its parent makes it relative to the reference element; for example, name range [1,4)
        // in an identifier starting at 4 gives [5,8).
        return identifier.getNameRange().shiftRight(identifier.getStartOffsetInParent());
      }

      return super.getRangeToRename(reference);
    }

    @NotNull
    @Override
    protected TextRange getRangeToRename(@NotNull PsiElement element) {
      PsiElement nameElement = element;
      if (element instanceof SqlReferenceExpression) nameElement = ((SqlReferenceExpression)element).getIdentifier();

      SqlIdentifier identifier = ObjectUtils.tryCast(nameElement, SqlIdentifier.class);

      if (identifier != null) {
        // No shift is needed when the element is itself the identifier, because the range is
        // already relative to it.
        return identifier.getNameRange().shiftRight(identifier == element ? 0 : identifier.getStartOffsetInParent());
      }

      return super.getRangeToRename(element);
    }

    @Override
    @NotNull
    protected VariableInplaceRenamer createInplaceRenamerToRestart(PsiNamedElement variable, Editor editor, String initialName) {
      // Passing myOldName keeps the name from before the first session as the old name after a
      // restart.
      return new MyMemberInplaceRenamer(variable, getSubstituted(), editor, initialName, myOldName);
    }

    @Override
    protected boolean performRefactoring() {
      // A typed name without the forced prefix shows a popup instead of refactoring at once, and
      // true is returned right away.
      if (myInsertedName != null && !checkPrefix(myInsertedName)) {
        PsiNamedElement variable = getVariable();

        if (variable != null) {
          String cont = "Continue editing";
          String cancel = "Cancel";
          String ignore = "Rename anyway";

          BaseListPopupStep<String> step =
            new BaseListPopupStep<String>("Identifier should start with `" + myForcedPrefix + "`",
                                          cont, cancel, ignore) {
              @Override
              public PopupStep onChosen(String selectedValue, boolean finalChoice) {

                // Every choice runs the rename with the typed name and puts the caret back at the
                // element's text offset; "Continue editing" then starts a new in-place rename
                // seeded with that name.
                if (selectedValue.equals(ignore)) myForcedPrefix = null;

                performRefactoringRename(myInsertedName, myMarkAction);

                int offset = variable.getTextOffset();
                restoreCaretOffset(offset);

                if (selectedValue.equals(cont)) {
                  createInplaceRenamerToRestart(variable, myEditor, myInsertedName).performInplaceRefactoring(myNameSuggestions);
                }

                return FINAL_CHOICE;
              }

              @Override
              public boolean isMnemonicsNavigationEnabled() {
                return true;
              }
            };

          // "Continue editing" is the preselected option, and the popup is placed at the best
          // position for the editor.
          step.setDefaultOptionIndex(0);
          JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(myEditor);
        }

        return true;
      }

      return super.performRefactoring();
    }

    @Override
    protected boolean acceptReference(PsiReference reference) {
      PsiElement element = reference.getElement();

      String referenceText;
      // The reference text is the name of a reference expression or identifier, or otherwise the
      // element text covered by the reference's range.
      if (element instanceof SqlReferenceExpression) {
        referenceText = ((SqlReferenceExpression)element).getName();
      }
      else if (element instanceof SqlIdentifier) {
        referenceText = ((SqlIdentifier)element).getName();
      }
      else {
        TextRange r = reference.getRangeInElement();
        referenceText = element.getText().substring(r.getStartOffset(), r.getEndOffset());
      }

      // The comparison ignores case, so references that differ from the element's name only in
      // case are accepted.
      return Comparing.strEqual(referenceText, myElementToRename.getName(), false);
    }

    @Override
    protected SearchScope getReferencesSearchScope(VirtualFile file) {
      // References are searched only within the resolve scope of the editor's file; if that scope
      // is null, the base search scope is used.
      PsiElement scope = SqlImplUtil.getResolveScope(PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument()));
      return scope != null ? new LocalSearchScope(scope) : super.getReferencesSearchScope(file);
    }
  }
}
