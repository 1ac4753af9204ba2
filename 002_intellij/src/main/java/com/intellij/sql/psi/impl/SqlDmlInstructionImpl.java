/*
 * Models a DML instruction node in the SQL PSI tree. It finds the target table expression and the
 * target column references, computes the target's table type, and supplies names when references
 * inside the instruction are resolved. A nested instruction is one whose parent is a DML
 * instruction but not a statement. It takes its target expression from the enclosing instruction,
 * and also its column list when it has none of its own. getTargetType combines getTargetExpression
 * and getTargetColumnReferences. processImplicitContextDeclarations offers the target's
 * declarations first, then those of the USING clauses, then those of a child query, and finally
 * the superclass's.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDmlInstructionImpl extends SqlCompositeElementImpl implements SqlDmlInstruction {
  public SqlDmlInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getTargetExpression() {
    // A nested instruction always reports the enclosing instruction's target, so the search climbs
    // until an instruction with no qualifying parent is reached.
    SqlDmlInstruction parentInstruction = getSuperInstruction();
    if (parentInstruction != null) return parentInstruction.getTargetExpression();

    SqlTableColumnsList tableColumnsList = findChildByClass(SqlTableColumnsList.class);
    // The table expression inside a table-with-columns child takes priority; otherwise the first
    // child expression is used, and the result is null when there is neither.
    return tableColumnsList != null ? tableColumnsList.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  @Nullable
  public SqlDmlInstruction getSuperInstruction() {
    SqlDmlInstruction parentInstruction = ObjectUtils.tryCast(getParent(), SqlDmlInstruction.class);
    // An enclosing statement counts as top level, so the delegation chain stops below it and a
    // statement never serves as a super instruction.
    if (parentInstruction instanceof SqlStatement) parentInstruction = null;
    return parentInstruction;
  }

  @NotNull
  @Override
  public List<SqlReferenceExpression> getTargetColumnReferences() {
    SqlTableColumnsList tableColumns = findChildByClass(SqlTableColumnsList.class);
    // With a table-with-columns child, only its column reference list is used; a bare reference
    // list child is consulted only when that wrapper is absent.
    SqlReferenceList refs = tableColumns == null ? findChildByClass(SqlReferenceList.class) : tableColumns.getColumnsReferenceList();
    if (refs != null) return SqlImplUtil.getReferenceList(refs);

    // Only when no local list is found does the method fall back to the enclosing instruction; a
    // top-level instruction without a list yields an empty list, never null.
    SqlDmlInstruction instruction = getSuperInstruction();
    return instruction == null ? Collections.emptyList() : instruction.getTargetColumnReferences();
  }

  @Override
  public SqlTableType getTargetType() {
    SqlExpression targetExpression = getTargetExpression();
    // Without a target the result is EMPTY_TABLE rather than null, so callers can use the type
    // directly.
    if (targetExpression == null) return SqlTableTypeBase.EMPTY_TABLE;

    List<SqlReferenceExpression> referenceList = getTargetColumnReferences();
    SqlTableType baseType = SqlTableTypeBase.ensureTableType(targetExpression.getSqlType(), targetExpression, this);
    // When explicit columns are listed, the base type is aliased with a null name and those column
    // references; otherwise the base type is returned unchanged.
    return referenceList.isEmpty() ? baseType
                                   : baseType.alias(null, this, referenceList);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDmlInstruction(this);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression targetExpression = getTargetExpression();
    // lastParent is the direct child the search came from, so when the target is wrapped in a
    // columns list, that wrapper is the node to compare against.
    PsiElement toSkip = targetExpression != null && targetExpression.getParent() instanceof SqlTableColumnsList ?
                        (SqlTableColumnsList)targetExpression.getParent() : targetExpression;
    // When the search started inside the target itself, the target's own declarations are not
    // offered back to it.
    boolean skip = lastParent == toSkip;
    // Target declarations are also withheld from references under a child query or a FROM clause;
    // those references are handled by the query's own processing further down.
    if (!skip && targetExpression != null && !(lastParent instanceof SqlQueryExpression) && !(lastParent instanceof SqlFromClause)) {
      if (targetExpression instanceof SqlReferenceExpression) {
        SqlReferenceExpression expression = (SqlReferenceExpression)targetExpression;
        // Every element the target reference resolves to is offered to the processor; a false
        // return stops the walk and propagates false to the caller.
        for (ResolveResult result : expression.multiResolve(false)) {
          if (result.getElement() != null) if (!processor.execute(result.getElement(), state)) return false;
        }
        // After the resolved elements, the target's qualifier is processed as well.
        if (!SqlImplUtil.processQualifier(expression, processor, state, place)) return false;
      }
      else {
        // A target that is itself a definition is offered directly, and then its columns are
        // offered if its type is a table type.
        if (targetExpression instanceof SqlDefinition) if (!processor.execute(targetExpression, state)) return false;

        SqlType type = targetExpression.getSqlType();
        if (type instanceof SqlTableType) {
          if (!SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) return false;
        }
      }
    }

    SqlUsingClause[] usingClauses = PsiTreeUtil.getChildrenOfType(this, SqlUsingClause.class);
    // Columns from USING clauses are withheld when the search came from one of those clauses.
    if (usingClauses != null && !Arrays.asList(usingClauses).contains(lastParent)) {
      for (SqlUsingClause clause : usingClauses) {
        SqlExpression usingExpression = PsiTreeUtil.getChildOfType(clause, SqlExpression.class);
        SqlType type = usingExpression == null ? null : usingExpression.getSqlType();
        // A clause with no expression, or whose type is not a table type, contributes nothing and
        // does not stop the loop.
        if (type instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) return false;
      }
    }

    SqlQueryExpression query = PsiTreeUtil.getChildOfType(this, SqlQueryExpression.class);
    // The child query's declarations are added unless the search came up from that query.
    if (lastParent != query && query != null) if (!query.processDeclarations(processor, state, lastParent, place)) return false;

    // The superclass is consulted last, so every contribution above comes before it.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
