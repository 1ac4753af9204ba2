/*
 * Inlines a common table expression (CTE) from a non-recursive WITH clause into the single place
 * where it is used as a table, then deletes its definition. inlineElement finds the CTE's
 * references and runs inlineOp as one write command. inlineOp has classifyRefs split the
 * references into one table reference and any column or plain references. inlineSubQuery then
 * swaps the table reference for the CTE query and renames the other references to the new alias.
 * Afterwards the caret goes back to the same relative spot in the rewritten query.
 */
package com.intellij.sql.refactoring.inline;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.refactoring.SqlSubqueryUtils;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCteInlineHandler extends SqlInlineActionHandler {
  private static final String REFACTORING_NAME = "Inline CTE";
  private static final String HELP_ID = null;

  /**
   * Offered only when the element is a named query whose direct parent is a WITH clause that is
   * not recursive.
   */
  @Override
  public boolean canInlineElement(PsiElement element) {
    SqlNamedQueryDefinitionImpl q = resolveToNamedQueryDefinition(element);
    if (q == null) return false;

    SqlWithClause with = ObjectUtils.tryCast(q.getParent(), SqlWithClause.class);
    return with != null && !with.isRecursive();
  }

  @Override
  public void inlineElement(@NotNull final Project project, final Editor editor, PsiElement element) {
    SqlNamedQueryDefinitionImpl query = resolveToNamedQueryDefinition(element);
    if (query == null) return;

    Collection<PsiReference> refs = ReferencesSearch.search(query, query.getUseScope(), false).findAll();
    // A count below two is reported as having no usages and nothing is changed.
    if (refs.size() < 2) {
      CommonRefactoringUtil.showErrorHint(project, editor, "No usages found", REFACTORING_NAME, HELP_ID);
      return;
    }

    // Runs the whole edit as one undoable command named after the refactoring, with
    // post-processing reformatting held off while it runs.
    PostprocessReformattingAspect.getInstance(project).disablePostprocessFormattingInside(() -> {
      WriteCommandAction.runWriteCommandAction(project, REFACTORING_NAME, REFACTORING_NAME, () -> inlineOp(project, editor, refs, query),
                                               element.getContainingFile());
    });
  }

  @Nullable
  private static List<PsiElement> inlineSubQuery(@NotNull Project project,
                                                 @NotNull Editor editor,
                                                 @NotNull PsiElement element,
                                                 @NotNull Collection<PsiElement> alias,
                                                 @NotNull SqlNamedQueryDefinitionImpl query) {

    // The CTE's grandparent (definition, then WITH clause, then WITH query) must be the WITH query
    // expression that owns the body being rewritten.
    SqlWithQueryExpression withEx = ObjectUtils.tryCast(query.getParent().getParent(), SqlWithQueryExpression.class);
    if (withEx == null) {
      CommonRefactoringUtil.showErrorHint(project, editor, "With clause can not be found", REFACTORING_NAME, HELP_ID);
      return null;
    }
    if (withEx.getWithClause().isRecursive()) {
      CommonRefactoringUtil.showErrorHint(project, editor, "Can not inline recursive CTE", REFACTORING_NAME, HELP_ID);
      return null;
    }
    if (withEx.getExpression() == null) {
      CommonRefactoringUtil.showErrorHint(project, editor, "With clause without query", REFACTORING_NAME, HELP_ID);
      return null;
    }

    List<PsiElement> result = new ArrayList<>();
    String subQueryAlias = query.getName();
    // A nameless CTE still gets a usable alias.
    if (StringUtil.isEmpty(subQueryAlias)) subQueryAlias = "cte_alias";

    // With an explicit alias, e.g. `FROM cte AS c`, only the table reference becomes the
    // parenthesized query and the alias `c` is kept for the renames. Otherwise the reference is
    // replaced by the query aliased as the CTE name.
    SqlAsExpression asExpression = ObjectUtils.tryCast(element.getParent(), SqlAsExpression.class);
    if (asExpression != null) {
      subQueryAlias = asExpression.getName();
      element.replace(SqlSubqueryUtils.parenthesized(query.getExpression()));
      result.add(asExpression);
    }
    else {
      result.add(element.replace(SqlSubqueryUtils.aliased(query.getExpression(), subQueryAlias)));
    }

    // Each column or plain reference that pointed at the CTE is renamed to the alias. A
    // non-identifier is reported and skipped without stopping the loop.
    for (PsiElement a : alias) {
      SqlReferenceExpression identifier = ObjectUtils.tryCast(a, SqlReferenceExpression.class);
      if (identifier == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, "Alias is not identifier", REFACTORING_NAME, HELP_ID);
        continue;
      }
      identifier.setName(subQueryAlias);
      result.add(identifier);
    }
    return result;
  }

  private static void inlineOp(@NotNull Project project,
                               @NotNull Editor editor,
                               @NotNull Collection<PsiReference> refs,
                               @NotNull SqlNamedQueryDefinitionImpl query) {
    List<PsiElement> substitute = new ArrayList<>();
    List<PsiElement> alias = new ArrayList<>();
    classifyRefs(project, editor, query, refs, substitute, alias);

    // Exactly one table reference is required, because the CTE body is moved rather than copied.
    if (substitute.size() != 1) {
      CommonRefactoringUtil
        .showErrorHint(project, editor, substitute.isEmpty() ? "Nothing to inline" : "Too many places to inline", REFACTORING_NAME,
                       HELP_ID);
      return;
    }

    List<PsiElement> res = inlineSubQuery(project, editor, substitute.get(0), alias, query);
    // A null result means an error hint was already shown. The first element decides where the
    // caret lands.
    if (res == null || res.size() < 1) return;

    SqlExpression ex = getQueryExpression(project, editor, query);
    if (ex == null) return;

    // Taken before the definition is removed, since removal shifts text. If the body starts at 100
    // and the inlined element at 130, the offset is 30. If the body then starts at 60, the caret
    // goes to 90.
    int offset = res.get(0).getTextOffset() - ex.getTextRange().getStartOffset();
    ex = SqlSubqueryUtils.removeCteDefinition(query);
    ex = getExpressionFromExOrWithEx(ex);

    int caretOffset = ex.getTextRange().getStartOffset() + offset;

    // The PSI edits must reach the document before the caret moves within it.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    editor.getCaretModel().moveToOffset(caretOffset);
  }

  /**
   * For a WITH query that has a body, the body is returned. For anything else, or a WITH without a
   * body, the input itself is returned.
   */
  private static SqlExpression getExpressionFromExOrWithEx(SqlExpression ex) {
    SqlWithQueryExpression withEx = ObjectUtils.tryCast(ex, SqlWithQueryExpression.class);
    SqlExpression ex2 = withEx != null ? withEx.getExpression() : null;
    return ex2 != null ? ex2 : ex;
  }

  /**
   * The result is null if there is no enclosing WITH query or it has no body, and inlineOp stops
   * in both cases.
   */
  private static SqlExpression getQueryExpression(Project project, Editor editor, SqlNamedQueryDefinitionImpl el) {
    SqlWithQueryExpression with = ObjectUtils.tryCast(el.getParent().getParent(), SqlWithQueryExpression.class);
    if (with == null) {
      CommonRefactoringUtil.showErrorHint(project, editor, "Failed to find with expression", REFACTORING_NAME, HELP_ID);
      return null;
    }
    return with.getExpression();
  }

  private static void classifyRefs(@NotNull Project project,
                                   @NotNull Editor editor,
                                   @NotNull PsiElement exclude,
                                   @NotNull Collection<PsiReference> refs,
                                   @NotNull Collection<PsiElement> substitute,
                                   @NotNull Collection<PsiElement> alias) {
    for (PsiReference ref : refs) {
      PsiElement el = ref.getElement();

      // A reference whose element is the definition itself is neither inlined nor renamed.
      if (el == exclude) continue;

      IElementType t = el.getNode().getElementType();
      if (t == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE || t == SqlCompositeElementTypes.SQL_REFERENCE) {
        alias.add(el);
      }
      else if (el.getNode().getElementType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE) {
        substitute.add(el);
      }
      else {
        // The hint does not stop the loop, so such references are just left out of both lists.
        CommonRefactoringUtil.showErrorHint(project, editor, "Unexpected reference type", REFACTORING_NAME, HELP_ID);
      }
    }
  }

  /**
   * Returns null for null input and for any element that is not a named query definition.
   */
  @Nullable
  private static SqlNamedQueryDefinitionImpl resolveToNamedQueryDefinition(@Nullable PsiElement element) {
    return ObjectUtils.tryCast(element, SqlNamedQueryDefinitionImpl.class);
  }
}
