/*
 * Runs the SQL "introduce variable" refactoring. The editor form of invoke picks an expression,
 * either from the selection through getSelectedExpression or from the caret through
 * smartIntroduce. performOnElement then asks whether to replace one occurrence or all equivalent
 * ones, and performInplaceIntroduce calls performElement. That method, inside one write command,
 * adds a typed declaration to a block found by the dialect's SqlExtractVariableHelper, inserts an
 * initializer before an anchor and replaces the chosen occurrences with a reference. An in-place
 * template then lets the user edit the new variable's name and type. All dialect-specific PSI
 * building and placement goes through that helper.
 */
package com.intellij.sql;

import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.introduce.inplace.InplaceVariableIntroducer;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlIntroduceVariableHandler implements RefactoringActionHandler {
  /**
   * Returns silently when the dialect has no helper or performElement yields nothing. Otherwise it
   * finds the variable definition and starts in-place editing over it and the occurrence list.
   */
  private static void performInplaceIntroduce(@NotNull final Editor editor,
                                              @NotNull final SqlExpression expression,
                                              boolean replaceAll) {
    // With replaceAll false, only the chosen expression is replaced, even if equivalent copies
    // exist in the block.
    final List<PsiElement> occurrences = replaceAll ? getOccurrences(expression) : ContainerUtil.list(expression);
    final SqlExtractVariableHelper helper = SqlImplUtil.getSqlDialectSafe(expression).getExtractVariableHelper();
    if (helper == null) return;

    final PsiElement target = performElement(editor, expression, occurrences, helper);

    if (target == null || !target.isValid()) {
      return;
    }

    // The element returned by performElement may wrap the definition, so the first
    // SqlVariableDefinition beneath it is taken as the rename target.
    PsiElement element = SqlImplUtil.sqlTraverser(target).filter(SqlVariableDefinition.class).first();
    if (element == null || !element.isValid()) return;

    editor.getCaretModel().moveToOffset(element.getTextRange().getStartOffset());
    // May be null when the helper finds no type element; the introducer then offers only the name
    // for editing.
    final SqlTypeElement typeElement = helper.getTypeElement(element);
    InplaceVariableIntroducer<PsiElement> introducer =
      new SqlInplaceVariableIntroducer(element.getProject(), editor, (PsiNamedElement)element, typeElement, occurrences);
    // The in-place refactoring starts with an empty set of name suggestions.
    introducer.performInplaceRefactoring(ContainerUtil.newLinkedHashSet());
  }

  /**
   * Builds every PSI fragment and finds both insertion points before any write, so a null from the
   * helper aborts with an error hint and no changes. Returns the added declaration after
   * post-processing, or null.
   */
  @Nullable
  private static PsiElement performElement(@NotNull Editor editor,
                                           @NotNull final SqlExpression expression,
                                           @NotNull List<PsiElement> occurrences,
                                           @NotNull SqlExtractVariableHelper helper) {
    final Project project = expression.getProject();
    // The fixed name and type are only starting values; the in-place template then lets the user
    // change the name and, through addAdditionalVariables, the type.
    String name = "new_var";
    String type = "int";

    PsiElement declaration = helper.createInitializerDeclaration(project, name, expression.getText());
    // This literal, and the reference text parsed inside the command, must stay equal to name, or
    // the replaced occurrences would not refer to the declared variable.
    final PsiElement declaration2 = helper.createDeclaration(project, "new_var", type);

    final PsiElement anchor = helper.findInitializerAnchor(occurrences);
    final PsiElement topmostScope = helper.findTopmostBlock(expression);

    if (declaration2 == null ||
        declaration == null ||
        anchor == null ||
        topmostScope == null) {
      showCannotPerformError(project, editor);
      return null;
    }

    final SqlLanguageDialect language = SqlImplUtil.getSqlDialectSafe(expression);
    final PsiFile file = expression.getContainingFile();

    // All edits run as one undoable write command named "Extract variable", and its result object
    // carries the added declaration out to the caller.
    final PsiElement targetDeclaration = new WriteCommandAction<PsiElement>(project, "Extract variable", file) {
      @Override
      protected void run(@NotNull Result<PsiElement> result) throws Throwable {
        PsiDocumentManager dm = PsiDocumentManager.getInstance(project);
        Document document = dm.getDocument(file);
        if (document == null) return;
        // Committing first brings the PSI in line with any pending document edits before the tree
        // is modified.
        dm.commitDocument(document);

        // Two separate edits: the typed declaration goes into the block from findTopmostBlock,
        // while the initializer assignment goes before the anchor computed from the occurrences.
        PsiElement target = helper.addDeclaration(declaration2, topmostScope);
        addInitializer(project, anchor, declaration, language);

        // The reference is parsed in the expression's own dialect. Each chosen occurrence,
        // including the selected expression itself, is replaced by it.
        PsiElement vRef = SqlPsiElementFactory.createExpressionFromText("new_var", language, project, null);
        if (vRef != null) {
          for (PsiElement element : occurrences) {
            element.replace(vRef);
          }
        }
        if (target != null) {
          // Runs pending PSI post-processing, such as formatting, and returns the declaration as
          // it stands afterwards.
          target = CodeInsightUtilCore.forcePsiPostprocessAndRestoreElement(target);
        }

        result.setResult(target);
      }
    }.execute().getResultObject();

    return targetDeclaration;
  }

  /**
   * Inserts the initializer before the anchor, then a ";" leaf and a line break after it. The
   * result reads "initializer;", a newline, and then the anchor.
   */
  private static void addInitializer(Project project, PsiElement anchor, PsiElement initializer, @NotNull SqlLanguageDialect language) {
    PsiElement addedTarget = anchor.getParent().addBefore(initializer, anchor);
    if (addedTarget != null) {
      PsiElement semicolon = SqlPsiElementFactory.createLeafFromText(project, language, ";");
      PsiElement lineBreak = SqlPsiElementFactory.newLine(project);

      // The semicolon goes into the parent of the added node, which is the anchor's parent.
      PsiElement block = addedTarget.getParent();

      PsiElement semicolon1 = block.addAfter(semicolon, addedTarget);
      block.addAfter(lineBreak, semicolon1);
    }
  }

  /**
   * Widens a partial selection to a whole expression. If the common parent of the first and last
   * leaf is not an expression, the nearest enclosing expression is used. For example, selecting "a
   * +" in "a + b" yields the whole sum.
   */
  @Nullable
  private static SqlExpression getSelectedExpression(@NotNull final PsiElement firstElement, @NotNull final PsiElement lastElement) {
    final PsiElement commonParent = PsiTreeUtil.findCommonParent(firstElement, lastElement);
    if (commonParent == null) return null;

    if (commonParent instanceof SqlExpression) return (SqlExpression)commonParent;
    else {
      return PsiTreeUtil.getParentOfType(commonParent, SqlExpression.class);
    }
  }

  private static boolean checkIntroduceContext(@NotNull final PsiFile file, @NotNull final Editor editor,
                                               @Nullable final PsiElement element) {
    if (!isValidIntroduceContext(element)) {
      showCannotPerformError(file.getProject(), editor);
      return false;
    }
    return true;
  }

  private static void showCannotPerformError(@NotNull final Project project, @NotNull final Editor editor) {
    CommonRefactoringUtil.showErrorHint(project,
                                        editor,
                                        "Cannot perform refactoring",
                                        "Cannot Perform Refactoring", "refactoring.extractMethod");
  }

  private static boolean isValidIntroduceContext(@Nullable final PsiElement element) {
    return getTopmostScope(element) != null;
  }

  /**
   * Returns the nearest enclosing block statement, or null when there is none or element is null.
   * A null blocks the caret path and makes getOccurrences empty.
   */
  @Nullable
  public static PsiElement getTopmostScope(@Nullable final PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, SqlBlockStatementImpl.class);
  }

  /**
   * Walks up from the leaf at the caret and collects every enclosing expression, innermost first.
   * It stops at the statement or query expression boundary.
   */
  private static void smartIntroduce(@NotNull final Editor editor, @NotNull final PsiFile file) {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);

    if (!checkIntroduceContext(file, editor, element)) return;

    List<SqlExpression> expressions = new ArrayList<>();

    while (element != null && !(element instanceof SqlStatement) && !(element instanceof SqlQueryExpression)) {
      // Callable references, such as the function name in a call, are not offered as candidates.
      if (element instanceof SqlExpression && !isCallExpression(element)) expressions.add((SqlExpression)element);

      element = element.getParent();
    }

    // Unit test mode skips the chooser and takes the innermost candidate. Outside test mode, an
    // empty list does nothing.
    if (expressions.size() == 1 || ApplicationManager.getApplication().isUnitTestMode()) {
      performOnElement(editor, expressions.get(0));
    }
    else if (expressions.size() > 1) {
      IntroduceTargetChooser.showChooser(editor, expressions, new Pass<SqlExpression>() {
                                           @Override
                                           public void pass(@NotNull SqlExpression e) {
                                             performOnElement(editor, e);
                                           }
                                         }, e -> e.getText());
    }
  }

  private static boolean isCallExpression(@Nullable final PsiElement element) {
    return element instanceof SqlReferenceExpression &&
           ((SqlReferenceExpression)element).getReferenceElementType() == SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE;
  }

  /**
   * Does nothing when in-place rename is disabled in the editor settings. Choosing ALL in the
   * occurrences chooser sets replaceAll to true; any other choice replaces only the given
   * expression.
   */
  private static void performOnElement(@NotNull final Editor editor, @NotNull final SqlExpression expression) {
    if (!editor.getSettings().isVariableInplaceRenameEnabled()) return;
    OccurrencesChooser<PsiElement> occurrencesChooser = OccurrencesChooser.simpleChooser(editor);
    occurrencesChooser.showChooser(expression, getOccurrences(expression),
                                   new Pass<OccurrencesChooser.ReplaceChoice>() {
                                     @Override
                                     public void pass(OccurrencesChooser.ReplaceChoice replaceChoice) {
                                       performInplaceIntroduce(editor, expression, replaceChoice == OccurrencesChooser.ReplaceChoice.ALL);
                                     }
                                   });
  }

  /**
   * Collects every element in the nearest enclosing block that is structurally equivalent to the
   * expression, the expression itself included. Two separate "x + 1" texts both match.
   */
  @NotNull
  static List<PsiElement> getOccurrences(@NotNull SqlExpression expression) {
    final PsiElement targetScope = getTopmostScope(expression);
    return targetScope == null
           ? Collections.emptyList()
           : SqlImplUtil.sqlTraverser(targetScope).filter(element -> PsiEquivalenceUtil.areElementsEquivalent(element, expression)).toList();
  }

  /**
   * The element-based form does nothing; the refactoring works only from an editor.
   */
  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
  }

  @Override
  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull PsiFile file, DataContext dataContext) {
    // A false result, for example a file left read-only, stops the refactoring before anything is
    // checked or changed.
    if (!CommonRefactoringUtil.checkReadOnlyStatus(file)) {
      return;
    }

    SqlExtractVariableHelper helper = SqlImplUtil.getSqlDialectSafe(file).getExtractVariableHelper();
    if (helper == null) {
      showCannotPerformError(project, editor);
      return;
    }

    final SelectionModel selectionModel = editor.getSelectionModel();
    if (selectionModel.hasSelection()) {
      PsiElement firstElement = file.findElementAt(selectionModel.getSelectionStart());
      // The selection end offset is exclusive, so one is subtracted to reach the last selected
      // character. Selecting "a+b" from offset 10 to 13 looks up leaves at 10 and 12.
      PsiElement lastElement = file.findElementAt(selectionModel.getSelectionEnd() - 1);

      // Only one whitespace leaf is skipped on each side. A leading one is replaced by the leaf
      // after it and a trailing one by the leaf before it.
      if (firstElement instanceof PsiWhiteSpace) {
        firstElement = file.findElementAt(firstElement.getTextRange().getEndOffset());
      }

      if (lastElement instanceof PsiWhiteSpace) {
        lastElement = file.findElementAt(lastElement.getTextRange().getStartOffset() - 1);
      }

      if (firstElement == null || lastElement == null) {
        showCannotPerformError(project, editor);
      }
      else {
        final SqlExpression expression = getSelectedExpression(firstElement, lastElement);
        if (expression != null &&
            helper.findTopmostBlock(expression) != null) {
          performOnElement(editor, expression);
        }
        else {
          showCannotPerformError(project, editor);
        }
      }
    }
    else {
      smartIntroduce(editor, file);
    }
  }

  /**
   * In-place template over the new definition and its occurrences. It can also expose the declared
   * type as an extra editable field.
   */
  private static class SqlInplaceVariableIntroducer extends InplaceVariableIntroducer<PsiElement> {
    @NotNull
    private final PsiElement myTarget;
    @Nullable
    private final SqlTypeElement myTypeElement;


    public SqlInplaceVariableIntroducer(@NotNull Project project,
                                        @NotNull Editor editor,
                                        @NotNull PsiNamedElement target,
                                        @Nullable SqlTypeElement typeElement,
                                        @NotNull List<PsiElement> occurrences) {
      super(target, editor, project, "Introduce Variable", occurrences.toArray(new PsiElement[occurrences.size()]), null);
      myTarget = target;
      myTypeElement = typeElement;
    }

    @Override
    protected PsiElement checkLocalScope() {
      // Returning the containing file makes the whole file the local scope for the in-place
      // rename.
      return myTarget.getContainingFile();
    }

    @Override
    protected void addAdditionalVariables(@NotNull TemplateBuilderImpl builder) {
      // The type element becomes another template field, starting with its current text ("int" as
      // created), so the user can change the type together with the name.
      if (myTypeElement != null) {
        builder.replaceElement(myTypeElement, myTypeElement.getText());
      }
    }
  }
}
