/*
 * Gives SQL tree elements a double-dispatch visitor: an element's accept calls the visit method
 * for its own kind, and the default bodies forward up the kind hierarchy. A subclass overrides
 * only the levels it needs. For instance, overriding visitSqlExpression catches every expression
 * kind whose specific method is left alone. An override that does not call super stops the chain
 * at that point. The class holds no fields of its own.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visitor of SQL elements. Each visit method passes the element on to the visit method of its
 * closest more general kind (the first of its super-interfaces first: a CREATE statement is a
 * statement before it is a definition), ending at {@link #visitSqlElement}, which calls
 * {@link #visitElement}.
 */
public class SqlVisitor extends PsiElementVisitor {
  /**
   * The root of every chain; forwarding to visitElement lets a subclass that overrides only the
   * platform's generic method still see SQL elements.
   */
  public void visitSqlElement(SqlElement o) {
    visitElement(o);
  }

  /**
   * Shared by the ALTER kinds. Worked trace: visitSqlAlterTableStatement reaches here, then
   * visitSqlStatement, visitSqlElement and visitElement.
   */
  public void visitSqlAlterStatement(SqlAlterStatement o) {
    visitSqlStatement(o);
  }

  /**
   * An ALTER TABLE instruction is not routed as a statement or clause; it goes straight to the
   * element level.
   */
  public void visitSqlAlterTableInstruction(SqlAlterTableInstruction o) {
    visitSqlElement(o);
  }

  public void visitSqlAlterTableStatement(SqlAlterTableStatement o) {
    visitSqlAlterStatement(o);
  }

  public void visitSqlAsExpression(SqlAsExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlBatchBlock(SqlBatchBlock o) {
    visitSqlElement(o);
  }

  public void visitSqlBetweenExpression(SqlBetweenExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlBinaryExpression(SqlBinaryExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlCaseExpression(SqlCaseExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlClause(SqlClause o) {
    visitSqlElement(o);
  }

  /**
   * Columns are handled as definitions, so an override of visitSqlDefinition also sees columns,
   * constraints, indexes, synonyms and variables.
   */
  public void visitSqlColumnDefinition(SqlColumnDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlConstraintDefinition(SqlConstraintDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlCorrespondingClause(SqlCorrespondingClause o) {
    visitSqlClause(o);
  }

  public void visitSqlCreateCatalogStatement(SqlCreateCatalogStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateIndexStatement(SqlCreateIndexStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateProcedureStatement(SqlCreateProcedureStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateSchemaStatement(SqlCreateSchemaStatement o) {
    visitSqlCreateStatement(o);
  }

  /**
   * Every CREATE kind funnels here, and from here the chain goes on to the statement level.
   */
  public void visitSqlCreateStatement(SqlCreateStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlCreateTableStatement(SqlCreateTableStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateTriggerStatement(SqlCreateTriggerStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlCreateViewStatement(SqlCreateViewStatement o) {
    visitSqlCreateStatement(o);
  }

  public void visitSqlDefinition(SqlDefinition o) {
    visitSqlElement(o);
  }

  public void visitSqlDeleteStatement(SqlDeleteStatement o) {
    visitSqlDmlStatement(o);
  }

  public void visitSqlDmlInstruction(SqlDmlInstruction o) {
    visitSqlElement(o);
  }

  /**
   * DELETE, INSERT, MERGE and UPDATE pass through here before reaching the generic statement
   * level.
   */
  public void visitSqlDmlStatement(SqlDmlStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlDropStatement(SqlDropStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlExplicitTableExpression(SqlExplicitTableExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlExpression(SqlExpression o) {
    visitSqlElement(o);
  }

  public void visitSqlExpressionList(SqlExpressionList o) {
    visitSqlElement(o);
  }

  /**
   * A whole file is handled as a plain element, so overrides of visitSqlStatement or
   * visitSqlExpression never see it.
   */
  public void visitSqlFile(SqlFile o) {
    visitSqlElement(o);
  }

  public void visitSqlFromClause(SqlFromClause o) {
    visitSqlClause(o);
  }

  public void visitSqlFunctionCallExpression(SqlFunctionCallExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlGrantStatement(SqlGrantStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlGroupByClause(SqlGroupByClause o) {
    visitSqlClause(o);
  }

  public void visitSqlHavingClause(SqlHavingClause o) {
    visitSqlClause(o);
  }

  public void visitSqlIdentifier(SqlIdentifier o) {
    visitSqlElement(o);
  }

  public void visitSqlIndexDefinition(SqlIndexDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlInsertStatement(SqlInsertStatement o) {
    visitSqlDmlStatement(o);
  }

  /**
   * Goes directly to the expression level without passing through visitSqlBinaryExpression.
   */
  public void visitSqlIntersectExpression(SqlIntersectExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Interval, string and time literals share visitSqlLiteralExpression before reaching the
   * expression level.
   */
  public void visitSqlIntervalLiteralExpression(SqlIntervalLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlJoinExpression(SqlJoinExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlLiteralExpression(SqlLiteralExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlMergeStatement(SqlMergeStatement o) {
    visitSqlDmlStatement(o);
  }

  public void visitSqlOrderByClause(SqlOrderByClause o) {
    visitSqlClause(o);
  }

  public void visitSqlParameter(SqlParameter o) {
    visitSqlExpression(o);
  }

  public void visitSqlParenthesizedExpression(SqlParenthesizedExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Queries go straight to visitSqlExpression; there is no separate result-set level in this
   * chain.
   */
  public void visitSqlQueryExpression(SqlQueryExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlReferenceExpression(SqlReferenceExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlReferenceList(SqlReferenceList o) {
    visitSqlElement(o);
  }

  /**
   * RENAME TO is routed as a synonym definition, so it reaches visitSqlDefinition and never
   * visitSqlClause.
   */
  public void visitSqlRenameClause(SqlRenameToClause o) {
    visitSqlSynonymDefinition(o);
  }

  /**
   * REVOKE goes straight to the statement level.
   */
  public void visitSqlRevokeStatement(SqlRevokeStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlSelectClause(SqlSelectClause o) {
    visitSqlClause(o);
  }

  public void visitSqlSelectIntoClause(SqlSelectIntoClause o) {
    visitSqlClause(o);
  }

  public void visitSqlSelectStatement(SqlSelectStatement o) {
    visitSqlStatement(o);
  }

  public void visitSqlSetClause(SqlSetClause o) {
    visitSqlClause(o);
  }

  public void visitSqlStatement(SqlStatement o) {
    visitSqlElement(o);
  }

  public void visitSqlStringLiteralExpression(SqlStringLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlSynonymDefinition(SqlSynonymDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlTableColumnList(SqlTableColumnsList o) {
    visitSqlElement(o);
  }

  public void visitSqlTableExpression(SqlTableExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlTimeLiteralExpression(SqlTimeLiteralExpression o) {
    visitSqlLiteralExpression(o);
  }

  public void visitSqlTypeElement(SqlTypeElement o) {
    visitSqlElement(o);
  }

  public void visitSqlUnaryExpression(SqlUnaryExpression o) {
    visitSqlExpression(o);
  }

  /**
   * Like intersections, unions skip visitSqlBinaryExpression and go straight to
   * visitSqlExpression.
   */
  public void visitSqlUnionExpression(SqlUnionExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlUpdatabilityClause(SqlUpdatabilityClause o) {
    visitSqlClause(o);
  }

  public void visitSqlUpdateStatement(SqlUpdateStatement o) {
    visitSqlDmlStatement(o);
  }

  public void visitSqlUsingClause(SqlUsingClause o) {
    visitSqlClause(o);
  }

  public void visitSqlValuesExpression(SqlValuesExpression o) {
    visitSqlExpression(o);
  }

  public void visitSqlVariableDefinition(SqlVariableDefinition o) {
    visitSqlDefinition(o);
  }

  public void visitSqlWhenClause(SqlWhenClause o) {
    visitSqlClause(o);
  }

  public void visitSqlWhereClause(SqlWhereClause o) {
    visitSqlClause(o);
  }
}
