/*
 * Dispatch base for the query-language tree. Accept methods such as the one in
 * QlQueryExpressionImpl pass the node to the visit method for its kind, and each default here
 * forwards one level up. Expression kinds climb through visitExpression, visitExpressionBase and
 * visitCompositeElement to visitElement. Binary kinds add visitBinaryExpression before
 * visitExpression, statements pass visitStatement, and clauses, lists and other non-expression
 * nodes go straight to visitCompositeElement. A subclass overrides the level it cares about, and
 * an override that wants the outer levels to run must call super itself. The class declares no
 * fields.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Visitor over the query language tree; each visit method falls back to the one of the node's
 * super-interface, ending in visitElement.
 */
public class QlVisitor extends PsiElementVisitor {

  public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
    visitExpression(o);
  }

  public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
    visitExpression(o);
  }

  public void visitAndExpression(@NotNull QlAndExpression o) {
    visitBinaryExpression(o);
  }

  public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
    visitBinaryExpression(o);
  }

  public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
    visitExpression(o);
  }

  /**
   * Meeting point for eight node kinds: And, ArrayItem, Comparison, MemberOf, MulDiv, Or,
   * PlusMinus and SetAssignment. Example: for an OR node, visitOrExpression runs, then this
   * method, then visitExpression, visitExpressionBase, visitCompositeElement and visitElement,
   * each reached only while no override on the way stops the chain.
   */
  public void visitBinaryExpression(@NotNull QlBinaryExpression o) {
    visitExpression(o);
  }

  public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
    visitExpression(o);
  }

  public void visitCaseExpression(@NotNull QlCaseExpression o) {
    visitExpression(o);
  }

  public void visitCastExpression(@NotNull QlCastExpression o) {
    visitExpression(o);
  }

  public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
    visitExpression(o);
  }

  public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
    visitExpression(o);
  }

  public void visitColumnExpression(@NotNull QlColumnExpression o) {
    visitExpression(o);
  }

  public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
    visitBinaryExpression(o);
  }

  /**
   * Every chain in this class ends here, and this method calls the platform's visitElement.
   * Overriding it catches each node kind that has no more specific override, expressions included,
   * because visitExpressionBase forwards here. None of the defaults visits child nodes, so walking
   * the tree is left to the subclass or the caller.
   */
  public void visitCompositeElement(@NotNull QlCompositeElement o) {
    visitElement(o);
  }

  public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
    visitExpression(o);
  }

  public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
    visitExpression(o);
  }

  /**
   * An argument list is not an expression, so it skips visitExpression, and a visitor that
   * overrides only expression methods will not see it.
   */
  public void visitConstructorArgumentsList(@NotNull QlConstructorArgumentsList o) {
    visitCompositeElement(o);
  }

  public void visitConstructorExpression(@NotNull QlConstructorExpression o) {
    visitExpression(o);
  }

  public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
    visitExpression(o);
  }

  public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
    visitExpression(o);
  }

  public void visitDeleteClause(@NotNull QlDeleteClause o) {
    visitCompositeElement(o);
  }

  public void visitDeleteStatement(@NotNull QlDeleteStatement o) {
    visitStatement(o);
  }

  public void visitDerivedCollectionMemberDeclaration(@NotNull QlDerivedCollectionMemberDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitElementExpression(@NotNull QlElementExpression o) {
    visitExpression(o);
  }

  public void visitElseClause(@NotNull QlElseClause o) {
    visitCompositeElement(o);
  }

  public void visitExistsExpression(@NotNull QlExistsExpression o) {
    visitExpression(o);
  }

  /**
   * Goes through visitExpressionBase before visitCompositeElement, which gives two expression-wide
   * hooks. Overriding either one catches each expression kind whose own method is not overridden.
   */
  public void visitExpression(@NotNull QlExpression o) {
    visitExpressionBase(o);
  }

  /**
   * Within this class only visitExpression calls it, so it sees the same nodes as visitExpression
   * unless an override of visitExpression stops the chain.
   */
  public void visitExpressionBase(@NotNull QlExpressionBase o) {
    visitCompositeElement(o);
  }

  public void visitExtractExpression(@NotNull QlExtractExpression o) {
    visitExpression(o);
  }

  public void visitFromClause(@NotNull QlFromClause o) {
    visitCompositeElement(o);
  }

  public void visitFunctionCallExpression(@NotNull QlFunctionCallExpression o) {
    visitExpression(o);
  }

  public void visitFunctionInvocationExpression(@NotNull QlFunctionInvocationExpression o) {
    visitExpression(o);
  }

  public void visitGroupByClause(@NotNull QlGroupByClause o) {
    visitCompositeElement(o);
  }

  public void visitHavingClause(@NotNull QlHavingClause o) {
    visitCompositeElement(o);
  }

  public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
    visitExpression(o);
  }

  public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
    visitExpression(o);
  }

  public void visitHqlWithClause(@NotNull QlHqlWithClause o) {
    visitCompositeElement(o);
  }

  /**
   * An identifier is a composite element, not an expression, so the name part of a reference
   * expression arrives here, apart from visitReferenceExpression.
   */
  public void visitIdentifier(@NotNull QlIdentifier o) {
    visitCompositeElement(o);
  }

  public void visitInExpression(@NotNull QlInExpression o) {
    visitExpression(o);
  }

  public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
    visitExpression(o);
  }

  public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
    visitExpression(o);
  }

  /**
   * QlInputParameterImpl.accept calls this, and the default treats input parameters as plain
   * expressions.
   */
  public void visitInputParameter(@NotNull QlInputParameter o) {
    visitExpression(o);
  }

  public void visitInsertClause(@NotNull QlInsertClause o) {
    visitCompositeElement(o);
  }

  public void visitInsertItemsList(@NotNull QlInsertItemsList o) {
    visitCompositeElement(o);
  }

  public void visitInsertStatement(@NotNull QlInsertStatement o) {
    visitStatement(o);
  }

  public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
    visitExpression(o);
  }

  public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
    visitExpression(o);
  }

  public void visitJoinExpression(@NotNull QlJoinExpression o) {
    visitExpression(o);
  }

  public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
    visitExpression(o);
  }

  public void visitLikeExpression(@NotNull QlLikeExpression o) {
    visitExpression(o);
  }

  public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
    visitBinaryExpression(o);
  }

  public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
    visitBinaryExpression(o);
  }

  public void visitNewExpression(@NotNull QlNewExpression o) {
    visitExpression(o);
  }

  public void visitNotExpression(@NotNull QlNotExpression o) {
    visitExpression(o);
  }

  public void visitNullExpression(@NotNull QlNullExpression o) {
    visitExpression(o);
  }

  public void visitNullifExpression(@NotNull QlNullifExpression o) {
    visitExpression(o);
  }

  public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
    visitExpression(o);
  }

  public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
    visitExpression(o);
  }

  public void visitObjectSelectExpression(@NotNull QlObjectSelectExpression o) {
    visitExpression(o);
  }

  public void visitOperatorExpression(@NotNull QlOperatorExpression o) {
    visitExpression(o);
  }

  public void visitOrExpression(@NotNull QlOrExpression o) {
    visitBinaryExpression(o);
  }

  public void visitOrderByClause(@NotNull QlOrderByClause o) {
    visitCompositeElement(o);
  }

  public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
    visitBinaryExpression(o);
  }

  /**
   * Called from QlQueryExpressionImpl.accept. Queries are expressions here, so overrides of
   * visitExpression also see them.
   */
  public void visitQueryExpression(@NotNull QlQueryExpression o) {
    visitExpression(o);
  }

  public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
    visitExpression(o);
  }

  public void visitRowConstructorExpression(@NotNull QlRowConstructorExpression o) {
    visitExpression(o);
  }

  /**
   * Simple select clauses also arrive here, through visitSimpleSelectClause.
   */
  public void visitSelectClause(@NotNull QlSelectClause o) {
    visitCompositeElement(o);
  }

  public void visitSelectStatement(@NotNull QlSelectStatement o) {
    visitStatement(o);
  }

  public void visitSetAssignment(@NotNull QlSetAssignment o) {
    visitBinaryExpression(o);
  }

  public void visitSetClause(@NotNull QlSetClause o) {
    visitCompositeElement(o);
  }

  /**
   * Forwards to visitSelectClause rather than visitCompositeElement, so overriding only
   * visitSelectClause also covers simple select clauses.
   */
  public void visitSimpleSelectClause(@NotNull QlSimpleSelectClause o) {
    visitSelectClause(o);
  }

  public void visitSqlExpression(@NotNull QlSqlExpression o) {
    visitExpression(o);
  }

  /**
   * Shared step for the four statement kinds, Delete, Insert, Select and Update, before
   * visitCompositeElement.
   */
  public void visitStatement(@NotNull QlStatement o) {
    visitCompositeElement(o);
  }

  public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
    visitExpression(o);
  }

  public void visitStringLiteral(@NotNull QlStringLiteral o) {
    visitExpression(o);
  }

  public void visitSubtype(@NotNull QlSubtype o) {
    visitCompositeElement(o);
  }

  public void visitTableExpression(@NotNull QlTableExpression o) {
    visitExpression(o);
  }

  public void visitThenClause(@NotNull QlThenClause o) {
    visitCompositeElement(o);
  }

  public void visitTreatExpression(@NotNull QlTreatExpression o) {
    visitExpression(o);
  }

  public void visitTypeExpression(@NotNull QlTypeExpression o) {
    visitExpression(o);
  }

  public void visitUnaryArithmeticExpression(@NotNull QlUnaryArithmeticExpression o) {
    visitExpression(o);
  }

  public void visitUnionIntersectExceptExpression(@NotNull QlUnionIntersectExceptExpression o) {
    visitExpression(o);
  }

  public void visitUpdateClause(@NotNull QlUpdateClause o) {
    visitCompositeElement(o);
  }

  public void visitUpdateStatement(@NotNull QlUpdateStatement o) {
    visitStatement(o);
  }

  public void visitWhenClause(@NotNull QlWhenClause o) {
    visitCompositeElement(o);
  }

  /**
   * Takes the composite-element route like the other clauses. The clause's condition is a separate
   * node, which a visitor reaches only by visiting children or calling getExpression.
   */
  public void visitWhereClause(@NotNull QlWhereClause o) {
    visitCompositeElement(o);
  }
}
