/*
 * Base element for named SQL definitions. The name comes from the first SqlReferenceExpression
 * child and is cached until the subtree changes. The definition's kind is taken from that
 * reference's element type. During resolution, the name's qualifier is offered to scope processors
 * for lookups that start inside the definition. Icons come from DbPresentation for every icon
 * variant.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDefinitionImpl extends SqlCompositeElementImpl implements SqlDefinition, ItemPresentation {
  /**
   * Holds the result of getName, with null meaning not yet computed; subtreeChanged resets it, and
   * volatile makes a write from one thread visible to others.
   */
  private volatile String myCachedName;

  public SqlDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Subclasses that implement SqlCreateStatement go to visitSqlCreateStatement, and all others
    // go to visitSqlDefinition.
    if (this instanceof SqlCreateStatement) {
      visitor.visitSqlCreateStatement((SqlCreateStatement)this);
    } else {
      visitor.visitSqlDefinition(this);
    }
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing the cache after an edit makes the next getName read the name element again.
    myCachedName = null;
  }

  @Nullable
  public String getPresentableText() {
    return null;
  }

  @Nullable
  public String getLocationString() {
    return null;
  }

  @Override
  @Nullable
  public Icon getIcon(final boolean open) {
    return getIcon();
  }

  @Nullable
  public Icon getIcon() {
    return DbPresentation.getIcon(this);
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    // The flags are ignored, as they are for the boolean variant, and the same icon is returned.
    return getIcon();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // With no name element, the rename does nothing and the element is returned unchanged without
    // an error.
    final SqlNameElement element = getNameElement();
    if (element != null) {
      element.setName(name);
    }
    return this;
  }

  @Override
  @NotNull
  public String getName() {
    // Reading the volatile field once keeps the null check and the returned value consistent.
    final String cachedName = myCachedName;
    if (cachedName != null) return cachedName;
    final SqlNameElement element = getNameElement();
    // A missing element or a null name is stored as SqlImplUtil.NULL_STRING, so the result is
    // never null and later calls are served from the cache.
    return myCachedName = ObjectUtils.notNull(element == null ? null : element.getName(), SqlImplUtil.NULL_STRING);
  }

  protected SqlReferenceExpression findReferenceByType(final SqlReferenceElementType type) {
    // Returns null when there is no child of that type; the cast requires that such a child be a
    // SqlReferenceExpression.
    return (SqlReferenceExpression)findChildByType(type);
  }

  @Override
  @Nullable
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    SqlNameElement element = getNameElement();
    if (element == null) {
      // Logs the class, element type, dialect and parent text, then returns ANY instead of
      // throwing.
      SqlDialectImplUtil.LOG.error(getClass() + "/" + getNode().getElementType() + "/" + SqlImplUtil.getSqlDialectSafe(this) + "\n" + getParent().getText());
      return SqlDbElementType.ANY;
    }

    // The kind comes from the name reference's element type, so any override of getNameElement
    // must return a SqlReferenceExpression for this cast.
    return ((SqlReferenceExpression)element).getReferenceElementType().getTargetKind();
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(final SqlElement referenceElement) {
    // The comparison is by identity, so only the definition's own name reference expects the
    // definition's kind.
    if (getNameElement() == referenceElement) {
      return getKind();
    }

    return super.getExpectedReferenceTargetType(referenceElement);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state, PsiElement lastParent, PsiElement place) {

    SqlNameElement nameElement = getNameElement();
    // Applies only when the lookup comes from strictly inside this element and not from the name
    // itself; for example, with a name s.t, the qualifier s goes to SqlImplUtil.processQualifier,
    // and a false result stops the walk.
    if (lastParent != nameElement &&
        nameElement instanceof SqlReferenceExpression &&
        PsiTreeUtil.isAncestor(this, lastParent, true)) {
      SqlReferenceExpression referenceExpression = (SqlReferenceExpression)nameElement;

      SqlExpression qualifier = referenceExpression.getQualifierExpression();
      if (qualifier instanceof SqlReferenceExpression &&
          !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) return false;
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean isNameQuoted() {
    return DbSqlUtil.isQuoted(getNameElement());
  }
}
