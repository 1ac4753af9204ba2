/*
 * Runs an in-place "Introduce CTE" refactoring: it moves a subquery into a common table expression
 * of the enclosing query and lets the user edit the new name through the inherited template.
 * createFieldToStartTemplateOn builds a WITH clause as text, reusing any existing one, and parses
 * it in the context's dialect. It then splices that clause into the tree and finds the new
 * definition by its offset. myDeleteSelf turns true once that definition exists. After that,
 * restoreState does nothing, and deleteTemplateField starts working. Settings, name suggestions,
 * replace-all and an options panel are left empty.
 */
package com.intellij.sql.refactoring;

import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.AbstractInplaceIntroducer;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SqlCteInplaceIntroducer extends AbstractInplaceIntroducer<SqlAsExpression, PsiElement> {
  /**
   * Subquery whose text becomes the CTE body.
   */
  private SqlExpression myInnerExpr;
  /**
   * The new alias definition used as the template variable; null until
   * createFieldToStartTemplateOn runs, then re-read through a smart pointer after the document
   * commit.
   */
  private SqlAsExpression myId;

  /**
   * Stays false until createFieldToStartTemplateOn reaches its finally block.
   */
  private boolean myDeleteSelf;
  /**
   * Query that receives the WITH clause.
   */
  private final SqlExpression myContext;

  public SqlCteInplaceIntroducer(Project project, Editor editor, @NotNull SqlExpression subquery, @NotNull SqlExpression context, FileType fileType) {
    // The expression to replace is the subquery widened to its enclosing parentheses, if any,
    // while the occurrence list holds the bare subquery.
    super(project, editor, SqlSubqueryUtils.expanded(subquery), null, new PsiElement[]{subquery}, "Introduce CTE", fileType);
    myInnerExpr = subquery;
    myContext = context;
  }

  @Override
  public PsiElement restoreExpression(PsiFile containingFile, SqlAsExpression variable, RangeMarker marker, String exprText) {
    PsiElement start = containingFile.findElementAt(marker.getStartOffset());
    // The marker's end offset is exclusive, so the last covered character sits one before it.
    PsiElement end = containingFile.findElementAt(marker.getEndOffset() - 1);
    if (start == null || end == null) return null;


    // Smallest element spanning both the first and the last character of the marked range.
    return PsiTreeUtil.findCommonParent(start, end);
  }

  @Override
  protected String getActionName() {
    return "Introduce CTE";
  }

  @Override
  protected @Nullable SqlAsExpression createFieldToStartTemplateOn(boolean replaceAll, String[] names) {
    SqlWithClause with = SqlSubqueryUtils.extractWithClause(myContext);
    StringBuilder out = new StringBuilder();
    DdlBuilder builder = new DdlBuilder(out);
    builder.applyCodeStyle(myProject);

    if (with != null) {
      builder.plain(with.getText()).symbol(",").space();
    }
    else {
      builder.keyword("with").space();
    }

    // Offset where the alias starts in the generated text, which is also its offset inside the
    // parsed WITH clause because the text begins with that clause.
    int idPos = builder.length();

    // The placeholder alias and the dummy main query only make the text a complete statement that
    // parses; only the WITH clause is kept.
    builder.identifier("cte_alias")
      .space().keyword("as").space().symbol("(").plain(myInnerExpr.getText()).symbol(")").newLine()
      .plain("SELECT * from aaa");

    SqlSelectStatement select = PsiTreeUtil.findChildOfType(
      SqlPsiElementFactory.createStatementFromText(out.toString(), SqlImplUtil.getSqlDialectSafe(myContext), myProject, myContext),
      SqlSelectStatement.class,
      false
    );

    assert select != null;
    SqlWithQueryExpression withEx = ObjectUtils.tryCast(select.getQueryExpression(), SqlWithQueryExpression.class);
    assert withEx != null;
    SqlWithClause newWith = withEx.getWithClause();

    if (with != null) {
      // The new clause holds the old clause's text plus the added definition, so it replaces the
      // old one whole.
      with = (SqlWithClause)with.replace(newWith);
    }
    else {
      SqlExpression q = withEx.getExpression();
      // With no existing WITH, the new clause and the siblings after it up to the one before the
      // main query are inserted before the context's first child; addRangeBefore returns the first
      // inserted element, the clause.
      with = (SqlWithClause)myContext.addRangeBefore(withEx.getWithClause(), q != null ? q.getPrevSibling() : withEx.getWithClause(), myContext.getFirstChild());
    }

    myId = PsiTreeUtil.getParentOfType(with.findElementAt(idPos), SqlAsExpression.class);
    SmartPsiElementPointer<SqlAsExpression> smartId = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(myId);
    try {
      // Committing postponed PSI operations can rebuild elements, which is why myId is re-read
      // through the smart pointer.
      PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(myEditor.getDocument());

      // Called while myDeleteSelf is still false, so this call reaches the superclass.
      if (smartId.getElement() != null) restoreState(smartId.getElement());

      myId = smartId.getElement();
    }
    finally {
      // Set even if the commit fails, so the guards in restoreState and deleteTemplateField switch
      // over either way.
      myDeleteSelf = true;
      SmartPointerManager.getInstance(myProject).removePointer(smartId);
    }

    myEditor.getCaretModel().moveToOffset(myId.getTextRange().getStartOffset());
    return myId;
  }

  @Override
  protected void deleteTemplateField(SqlAsExpression variable) {
    // Before the field has been created there is nothing to delete.
    if (!myDeleteSelf) return;
    super.deleteTemplateField(variable);
  }

  @Override
  protected int getCaretOffset() {
    if (myId != null) {
      PsiElement identifier = myId.getNameIdentifier();
      // Prefers the name identifier's offset over the default caret position.
      if (identifier != null) return identifier.getTextOffset();
    }
    return super.getCaretOffset();
  }

  @Override
  protected String[] suggestNames(boolean replaceAll, @Nullable SqlAsExpression variable) {
    return new String[0];
  }

  @Override
  protected void performIntroduce() {
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    return false;
  }

  @Override
  public void setReplaceAllOccurrences(boolean allOccurrences) {
  }

  @Override
  protected JComponent getComponent() {
    return null;
  }

  @Override
  protected void saveSettings(@NotNull SqlAsExpression variable) {
  }

  @Override
  protected SqlAsExpression getVariable() {
    return myId;
  }

  @Override
  protected void restoreState(@NotNull SqlAsExpression psiField) {
    if (myDeleteSelf) return;
    super.restoreState(psiField);
  }
}
