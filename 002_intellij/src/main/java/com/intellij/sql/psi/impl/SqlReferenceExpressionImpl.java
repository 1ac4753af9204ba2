/*
 * Models an SQL reference expression as a tree element that also serves as its own metadata. Name,
 * qualifier, text range and rename come from this element's children. An embedded reference object
 * calls back into them and does all resolving, typing and reference-kind lookup. The name comes
 * from an identifier child. For a body reference that wraps a single nested reference, the name
 * comes from that nested reference's identifier. When a declaration walk comes up from a child
 * clause, the walk is also fed the qualifier's declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReferenceExpressionImpl extends SqlExpressionImpl implements SqlReferenceExpression, PsiMetaData, PsiMetaOwner {
  /**
   * The reference object reads qualifier, name, range and rename back from this element, so any
   * change to the child lookups below also changes resolving and renaming.
   */
  private final SqlReferenceImpl myReference = new SqlReferenceImpl(this) {
    @Override
    @Nullable
    public SqlExpression getQualifierExpression() {
      return SqlReferenceExpressionImpl.this.getQualifierExpression();
    }

    @Override
    public String getReferenceName() {
      return SqlReferenceExpressionImpl.this.getName();
    }

    @Override
    protected boolean shouldProcessFunctionVariants() {
      // Function variants are offered only when getIdentifier finds an identifier, including one
      // borrowed from a nested body reference.
      return SqlReferenceExpressionImpl.this.getIdentifier() != null;
    }

    @Override
    public TextRange getRangeInElement() {
      SqlIdentifier identifier = SqlReferenceExpressionImpl.this.getIdentifier();
      if (identifier != null) {
        // The range is the identifier's span relative to this element; for "s.t" with "t" at
        // offset 2 and length 1 this gives [2,3).
        return TextRange.from(identifier.getStartOffsetInParent(), identifier.getTextLength());
      }
      PsiElement element = SqlReferenceExpressionImpl.this.findChildByType(SqlTokens.SQL_PERIOD);

      // Without an identifier, the range starts just past a period child, or at 0 if there is
      // none, and runs to the end; for "s." the period is at offset 1, giving the empty range
      // [2,2).
      return new TextRange(element != null ? element.getStartOffsetInParent() + 1 : 0, SqlReferenceExpressionImpl.this.getTextLength());
    }

    @Override
    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      // Renaming goes through setName, which leaves the tree untouched and returns this element
      // when there is no identifier.
      return SqlReferenceExpressionImpl.this.setName(newElementName);
    }
  };

  public SqlReferenceExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceExpression(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Qualifier declarations are offered only when the walk arrives from a clause that is a direct
    // child of this expression; a false result from the processor stops the walk.
    if (lastParent instanceof SqlClause && lastParent.getParent() == this) {
      if (!SqlImplUtil.processQualifierImpl(this, processor, state, place)) {
        return false;
      }
    }
    return true;
  }

  @Override
  @NotNull
  public SqlType getSqlType() {
    return myReference.getSqlType();
  }

  @Override
  @Nullable
  public SqlExpression getQualifierExpression() {
    // The qualifier is the SqlExpression child, so an unqualified reference yields null.
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public @Nullable SqlIdentifier getIdentifier() {
    SqlIdentifier identifier = findChildByClass(SqlIdentifier.class);

    // With no direct identifier, a body reference whose only child is another reference expression
    // uses that inner reference's identifier.
    if (identifier == null) {
      PsiElement lastChild = getLastChild();
      if (getFirstChild() == lastChild && lastChild instanceof SqlReferenceExpression) {
        SqlReferenceExpression ref = (SqlReferenceExpression)lastChild;

        if (getReferenceElementType() == SqlCompositeElementTypes.SQL_BODY_REFERENCE) {
          identifier = ref.getIdentifier();
        }
      }
    }

    return identifier;
  }

  public PsiElement getDeclaration() {
    return resolve();
  }

  public String getName(PsiElement context) {
    return getName();
  }

  @Override
  public @NotNull String getName() {
    SqlIdentifier identifier = getIdentifier();
    if (identifier != null) {
      return identifier.getName();
    }

    // A procedure reference without an identifier takes the text of a literal last child, or
    // returns "1" when its only child is a nested reference.
    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) {
      PsiElement child = getLastChild();
      if (child instanceof SqlLiteralExpression) {
        return child.getText();
      }
      PsiElement first = getFirstChild();
      if (first == child && child instanceof SqlReferenceExpression) {
        return "1";
      }
    }

    // Every other case falls back to the whole element text, so the result is never null.
    return getText();
  }

  /**
   * Nothing needs initialising, because all metadata is computed on demand from the tree.
   */
  public void init(PsiElement element) {

  }

  public @NotNull Object[] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public boolean isPlainIdentifier() {
    SqlIdentifier identifier = getIdentifier();

    // Both identifier checks return false when getIdentifier finds nothing.
    return identifier != null && identifier.isPlainIdentifier();
  }

  public boolean isQuotedIdentifier() {
    SqlIdentifier identifier = getIdentifier();

    return identifier != null && identifier.isQuotedIdentifier();
  }

  /**
   * Only the identifier's text changes; the return value is this element even if nothing was
   * renamed.
   */
  public SqlNameElement setName(String newElementName) throws IncorrectOperationException {
    SqlIdentifier identifier = getIdentifier();
    if (identifier != null) {
      identifier.setName(newElementName);
    }
    return this;
  }

  @NotNull
  @Override
  public SqlReferenceImpl getReference() {
    return myReference;
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return getReference().multiResolve(incompleteCode);
  }

  @Override
  public PsiElement resolve() {
    return getReference().resolve();
  }

  @Override
  @NotNull
  public SqlReferenceElementType getReferenceElementType() {
    return myReference.getReferenceElementType();
  }

  @Override
  public @NotNull String getReferencePart(@NotNull ObjectKind kind) {
    // Picks the part of this reference matching the given object kind, with casing applied by
    // SqlImplUtil.
    return SqlImplUtil.getCasedPart(this, kind);
  }

  @Override
  public @Nullable PsiMetaData getMetaData() {
    // Returning this makes getDeclaration and getName(context) the metadata answers, backed by
    // resolve and getName.
    return this;
  }
}
