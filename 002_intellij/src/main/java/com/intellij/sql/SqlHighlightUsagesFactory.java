/*
 * Highlights usages in SQL files by linking the column names of an INSERT with the VALUES entries
 * at the same position, in both directions. createHighlightUsagesHandler tries the value-to-column
 * handler first and falls back to the column-to-value handler, returning null when neither fits
 * the caret's element. Each handler's createForElement factory computes a zero-based position once
 * and stores it with the caret's element. computeUsages later maps that position to the matching
 * items on the other side. Both handlers pass their single target straight to the selection
 * consumer, so no choice is offered.
 */
package com.intellij.sql;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerFactoryBase;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlHighlightUsagesFactory extends HighlightUsagesHandlerFactoryBase {
  @Override
  public @Nullable HighlightUsagesHandlerBase createHighlightUsagesHandler(final @NotNull Editor editor, final @NotNull PsiFile file, final @NotNull PsiElement target) {
    // The value side is checked first, so a caret element that qualifies as a VALUES argument is
    // never treated as a column.
    MyValueToColumnHandler vHandler = MyValueToColumnHandler.createForElement(editor, file, target);
    if (vHandler != null) return vHandler;
    MyColumnToValueHandler cHandler = MyColumnToValueHandler.createForElement(editor, file, target);
    if (cHandler != null) return cHandler;
    return null;
  }

  /**
   * Used when the caret is on a column name in an INSERT column list; highlights the value at the
   * same position in each parenthesized VALUES row.
   */
  private static class MyColumnToValueHandler extends HighlightUsagesHandlerBase<PsiElement> {
    final PsiElement myTarget;
    final SqlDmlInstruction myDml;
    /**
     * Zero-based position of the column within the INSERT column list, used to pick the same slot
     * in each row.
     */
    final int myIndex;

    protected MyColumnToValueHandler(Editor editor, PsiFile file, PsiElement target, SqlDmlInstruction dml, int index) {
      super(editor, file);
      myTarget = target;
      myDml = dml;
      myIndex = index;
    }

    @Override
    public @NotNull List<PsiElement> getTargets() {
      return ContainerUtil.newSmartList(myTarget);
    }

    @Override
    protected void selectTargets(List<PsiElement> targets, @NotNull Consumer<List<PsiElement>> selectionConsumer) {
      selectionConsumer.consume(targets);
    }

    @Override
    public void computeUsages(List<PsiElement> targets) {
      // Only a VALUES expression that is a direct child of the DML instruction is searched;
      // without one, nothing is highlighted.
      SqlValuesExpression valuesExpression = PsiTreeUtil.getChildOfType(myDml, SqlValuesExpression.class);
      if (valuesExpression == null) return;
      // Each parenthesized row is handled on its own; rows that are not parenthesized expressions
      // are filtered out.
      for (SqlExpression sqlExpression : valuesExpression.getExpressions().filter(SqlParenthesizedExpression.class)) {
        // Error elements count as slots along with expressions, so a malformed value keeps later
        // values aligned: with row (1, <error>, 3) and index 2, the value 3 is picked. A row
        // shorter than the index yields null and adds nothing.
        PsiElement value = SqlImplUtil.sqlChildren(sqlExpression)
          .filter(Conditions.instanceOf(PsiErrorElement.class, SqlExpression.class))
          .skip(myIndex)
          .first();
        if (value != null) addOccurrence(value);
      }
    }

    /**
     * Walks up from the origin through a column reference, its reference list, a table columns
     * list and a DML instruction whose parent is an INSERT statement; a missing step anywhere
     * returns null.
     */
    public static @Nullable MyColumnToValueHandler createForElement(@NotNull Editor editor, @NotNull PsiFile file, @NotNull PsiElement origin) {
      if (!(file instanceof SqlFile)) return null;
      SqlReferenceExpression column = PsiTreeUtil.getParentOfType(origin, SqlReferenceExpression.class);
      // References whose target kind is not a column, such as table names, do not qualify.
      if (column == null || column.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) return null;

      SqlReferenceList columns = PsiTreeUtil.getParentOfType(column, SqlReferenceList.class);
      if (columns == null) return null;
      SqlTableColumnsList columnsList = PsiTreeUtil.getParentOfType(columns, SqlTableColumnsList.class);
      if (columnsList == null) return null;
      SqlDmlInstruction dml = PsiTreeUtil.getParentOfType(columnsList, SqlDmlInstruction.class);
      if (dml == null || !(dml.getParent() instanceof SqlInsertStatement)) return null;

      List<SqlReferenceExpression> list = columns.getReferenceList();
      int index = list.indexOf(column);

      return new MyColumnToValueHandler(editor, file, origin, dml, index);
    }

    @Override
    public boolean highlightReferences() {
      return true;
    }
  }

  /**
   * Used when the caret is inside a VALUES row; highlights the INSERT target's column at the
   * caret's argument position.
   */
  private static class MyValueToColumnHandler extends HighlightUsagesHandlerBase<PsiElement> {
    final PsiElement myTarget;
    final int myIndex;

    private MyValueToColumnHandler(Editor editor, PsiFile file, PsiElement target, int index) {
      super(editor, file);
      myTarget = target;
      myIndex = index;
    }

    @Override
    public @NotNull List<PsiElement> getTargets() {
      return ContainerUtil.newSmartList(myTarget);
    }

    @Override
    protected void selectTargets(List<PsiElement> targets, @NotNull Consumer<List<PsiElement>> selectionConsumer) {
      selectionConsumer.consume(targets);
    }

    @Override
    public void computeUsages(List<PsiElement> targets) {
      // The strict search starts above myTarget, so the target itself is never returned as the DML
      // instruction.
      SqlDmlInstruction dml = PsiTreeUtil.getParentOfType(myTarget, SqlDmlInstruction.class, true);
      if (dml == null) return;
      SqlTableType tableType = dml.getTargetType();
      // The index must lie within the target type's column count: with 3 columns, index 3 or -1
      // gives null instead of calling getColumnElement.
      PsiElement columnElement = myIndex < 0 || myIndex >= tableType.getColumnCount() ? null : tableType.getColumnElement(myIndex);
      if (columnElement != null) {
        addOccurrence(columnElement);
      }
    }

    public static @Nullable MyValueToColumnHandler createForElement(@NotNull Editor editor, @NotNull PsiFile file, @NotNull PsiElement origin) {
      // A null result means the origin is not inside an expression list that
      // SqlValuesParameterInfoHandler recognizes.
      SqlExpressionList list = SqlValuesParameterInfoHandler.findExpressions(origin);
      if (list == null) return null;

      // The caret offset is adjusted by TargetElementUtil before it is mapped to an argument
      // index; a negative index means no argument, so no handler is created.
      int offset = TargetElementUtil.adjustOffset(file, editor.getDocument(), editor.getCaretModel().getOffset());
      int index = SqlValuesParameterInfoHandler.getCurrentParameterIndex(list, offset);
      if (index < 0) return null;

      return new MyValueToColumnHandler(editor, file, origin, index);
    }
  }
}
