/*
 * PSI node for a SQL string literal that serves as an injection host and, inside ORDER BY or GROUP
 * BY, as a possible column reference. Edits go through SqlStringLiteralManipulator, which escapes
 * the new content and calls updateText to reparse and replace this node. Injected text is decoded
 * by SqlStringLiteralEscaper.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralValue;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralConcatenation;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlStringLiteralExpression, PsiLiteralValue {
  public SqlStringLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlStringLiteralExpression(this);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlTypeFactory.defaultType(SqlType.Category.STRING, SqlImplUtil.getSqlDialectSafe(this));
  }

  @Override
  public PsiReference getReference() {
    final PsiElement parent = getParent();
    // Only literals directly under ORDER BY or GROUP BY get the name-based reference; all others
    // keep the inherited one.
    if (!(parent instanceof SqlOrderByClause) && !(parent instanceof SqlGroupByClause)) return super.getReference();

    if (parent instanceof SqlStringLiteralConcatenation) return super.getReference();

    final SqlStringTokenElement stringToken = SqlStringLiteralManipulator.getStringToken(this);
    final ElementManipulator<SqlStringLiteralExpressionImpl> manipulator = ElementManipulators.getManipulator(this);
    // The reference takes the token text as its name and the manipulator's range as its span, and
    // it renames through a content change, so a rename rewrites the literal with escaped quotes.
    final SqlReferenceImpl result = new SqlReferenceImpl(this) {
      @Override
      protected boolean shouldProcessFunctionVariants() {
        return false;
      }

      @Override
      public SqlExpression getQualifierExpression() {
        return parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getQualifierExpression() : null;
      }

      @Override
      public String getReferenceName() {
        return stringToken == null ? "" : stringToken.getTokenText();
      }

      @Override
      public TextRange getRangeInElement() {
        return manipulator.getRangeInElement(SqlStringLiteralExpressionImpl.this);
      }

      @Override
      public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
        return manipulator.handleContentChange(SqlStringLiteralExpressionImpl.this, newElementName);
      }
    };
    // The name-based reference is returned only if it resolves; otherwise the inherited reference
    // is used.
    if (result.resolve() != null) {
      return result;
    }
    // if its not resolved just return default reference
    return super.getReference();
  }

  @Nullable
  @Override
  public Object getValue() {
    final SqlStringTokenElement stringToken = SqlStringLiteralManipulator.getStringToken(this);
    // Null when there is no string token child, as with some custom-quoted strings.
    return stringToken == null ? null : stringToken.getTokenText();
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public SqlStringLiteralExpressionImpl updateText(@NotNull String text) {
    // The text is parsed with this element's dialect and context, and anything other than a string
    // literal trips the assertion. The returned node is the replacement, so callers must use it
    // instead of this element.
    final SqlExpression expression = SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(this), this);
    assert expression instanceof SqlStringLiteralExpression : text + "-->" + expression;
    return (SqlStringLiteralExpressionImpl)replace(expression);
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    // Each call makes a new escaper, and its offset table lives only with that instance.
    return new SqlStringLiteralEscaper(this);
  }
}
