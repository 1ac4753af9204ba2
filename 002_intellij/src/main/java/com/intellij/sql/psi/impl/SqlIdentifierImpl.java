/*
 * Models an SQL identifier whose children may begin with a variable prefix token that the dialect
 * recognizes, followed by the identifier token itself. adjustVariablePrefix is the shared step:
 * getIdentifierNode and getNamePrefix use it, and getName, getNameRange, isPlainIdentifier and
 * isQuotedIdentifier all work from the node it picks. setName rebuilds the name as text in the
 * current dialect and keeps the old prefix. It quotes the name unless the identifier is a
 * Transact-SQL argument or variable, then swaps this element for the identifier parsed from that
 * text. The element adds no declarations during resolution.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlIdentifierImpl extends SqlCompositeElementImpl implements SqlIdentifier {
  public SqlIdentifierImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    // The identifier node is null when this element has no children, and then the whole element
    // text is returned.
    final ASTNode id = getIdentifierNode();
    final IElementType type = PsiUtilCore.getElementType(id);
    // String tokens and delimited identifiers take their name from
    // SqlStringTokenElement.getTokenText, not from the raw token text.
    if (type == SqlTokens.SQL_STRING_TOKEN || type == SqlTokens.SQL_IDENT_DELIMITED) {
      return SqlStringTokenElement.getTokenText(id);
    }

    return id != null ? id.getText() : getText();
  }

  @Override
  public SqlIdentifier setName(final String newElementName) throws IncorrectOperationException {
    // The same dialect both quotes the new name and parses the replacement, so the two agree on
    // token rules.
    final SqlLanguageDialectEx language = SqlImplUtil.getSqlDialectSafe(this);

    String realNewName = shouldQuote() ? language.quoteIdentifier(this, newElementName) : newElementName;
    // The prefix is added after quoting, so it stays outside any quotes; renaming a Transact-SQL
    // variable "@a" to "total" gives "@total".
    final String prefix = getNamePrefix();
    if (prefix != null) {
      realNewName = prefix + realNewName;
    }

    // The text is parsed as a short reference in the context of this element, so the dialect's
    // lexer decides whether the result is plain, quoted or delimited.
    final SqlReferenceExpression ref =
            SqlPsiElementFactory.createReferenceFromText(realNewName, language, SqlCompositeElementTypes.SQL_SHORT_REFERENCE, this);

    final SqlIdentifier newIdentifier = ObjectUtils.assertNotNull(ref).getIdentifier();
    SqlDialectImplUtil.LOG.assertTrue(newIdentifier != null, "newElementName=" + newElementName + "; language=" + language.getID());
    // The replace runs with postprocess formatting turned off, so the new identifier is not
    // reformatted; the element that replaced this one is returned.
    return PostprocessReformattingAspect.getInstance(getProject()).disablePostprocessFormattingInside(new Computable<SqlIdentifier>() {
      @Override
      public SqlIdentifier compute() {
        return (SqlIdentifier)replace(newIdentifier);
      }
    });
  }

  private boolean shouldQuote() {
    // Dialects outside the Transact-SQL family always quote; within it, the kind comes from the
    // parent reference's target kind or from the nearest enclosing definition.
    if (!SqlImplUtil.getSqlDialectSafe(this).getDatabaseDialect().getFamilyId().isTransactSql()) return true;

    final PsiElement parent = getParent();
    ObjectKind kind;
    if (parent instanceof SqlReferenceExpressionImpl) {
      kind = ((SqlReferenceExpressionImpl)parent).getReferenceElementType().getTargetKind();
    }
    else {
      // Passing false lets the parent itself count as the enclosing definition; if no definition
      // is found the kind is null, and the name is quoted.
      final DasObject obj = (DasObject)PsiTreeUtil.getParentOfType(parent, SqlDefinition.class, false);
      kind = obj == null ? null : obj.getKind();
    }

    // arguments and variables keep their name unquoted in Transact-SQL
    return kind != ObjectKind.ARGUMENT && kind != ObjectKind.VARIABLE;
  }

  @Override
  public boolean isPlainIdentifier() {
    final ASTNode id = getIdentifierNode();
    final ASTNode last = getNode().getLastChildNode();
    // The identifier must also be the last child, so no token may follow it.
    if (id == null || id != last) return false;
    final IElementType elementType = id.getElementType();
    // Keyword tokens used as names also count as plain identifiers.
    return elementType == SqlTokens.SQL_IDENT || elementType instanceof SqlKeywordTokenType;
  }

  @Override
  public boolean isQuotedIdentifier() {
    return PsiUtilCore.getElementType(getIdentifierNode()) instanceof SqlTokens.SqlStringLeafTokenType;
  }

  @Override
  public TextRange getNameRange() {
    final ASTNode id = getIdentifierNode();
    // An element with no children reports an empty name range.
    if (id == null) return TextRange.EMPTY_RANGE;
    final IElementType type = PsiUtilCore.getElementType(id);
    final TextRange nodeRange = id.getTextRange();
    // Ranges are relative to this element: with a one-character prefix "@" before "abc", the
    // offset is 1 and the plain range is (1, 4).
    final int offset = nodeRange.getStartOffset() - getNode().getStartOffset();
    if (type == SqlTokens.SQL_STRING_TOKEN || type == SqlTokens.SQL_IDENT_DELIMITED) {
      // For string and delimited tokens, the inner range reported by SqlStringTokenElement is
      // shifted by the same offset.
      return SqlStringTokenElement.getRangeInElement(id).shiftRight(offset);
    }
    return TextRange.from(offset, nodeRange.getLength());
  }

  @Nullable
  public ASTNode getIdentifierNode() {
    return adjustVariablePrefix(getNode().getFirstChildNode());
  }

  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlIdentifier(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Returning true without feeding the processor lets resolution continue past identifiers.
    return true;
  }

  // skips a leading variable prefix token, if the dialect recognizes one
  private ASTNode adjustVariablePrefix(ASTNode first) {
    // The first child counts as a prefix only when a next sibling exists and the dialect accepts
    // its text; a lone child is always returned as the identifier.
    final ASTNode id = first == null? null : first.getTreeNext();
    return id != null && SqlImplUtil.getSqlDialectSafe(this).isVariablePrefix(first.getText()) ? id : first;
  }

  @Override
  @Nullable
  public String getNamePrefix() {
    final ASTNode first = getNode().getFirstChildNode();
    final ASTNode id = adjustVariablePrefix(first);
    // A prefix is reported only when adjustVariablePrefix skipped the first child; otherwise the
    // result is null.
    return id == first ? null : first.getText();
  }

}
