/*
 * Base PSI for named SQL definitions that may be backed either by a stub or by a parsed AST node.
 * The name, kind, text offset, quoting and self-reference all come from one name element, which
 * getNameElement reads from the stub when possible and otherwise finds among the children. Name
 * and sibling position are cached in volatile fields that subtreeChanged resets, so the next read
 * recomputes them from the edited tree. The element is its own ItemPresentation and also serves as
 * a database-model object. It finds its model parent through table ownership, a target context
 * expression, a mirror definition or the enclosing context chain, tried in that order.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlStringLiteralManipulator;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlStubbedDefinitionImpl<T extends SqlNamedElementStub<?>> extends SqlStubbedElement<T> implements SqlDefinition, ItemPresentation, StubBasedPsiElement<T> {
  private static final Logger LOG = Logger.getInstance(SqlStubbedDefinitionImpl.class);

  /**
   * Null means not yet computed; getName fills it lazily and subtreeChanged clears it.
   */
  private volatile String myCachedName;
  /**
   * -1 means not yet computed, 0 means this element was not found among its parent's children, and
   * a positive value is its one-based index.
   */
  private volatile short myCachedPosition = -1;

  public SqlStubbedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlStubbedDefinitionImpl(T stub) {
    super(stub, stub.getStubType());
  }

  public SqlStubbedDefinitionImpl(T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ItemPresentation getPresentation() {
    return this;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return DbPresentation.getIcon(this);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Create statements get their dedicated visitor callback; every other definition goes to
    // visitSqlDefinition.
    if (this instanceof SqlCreateStatement) {
      visitor.visitSqlCreateStatement((SqlCreateStatement)this);
    }
    else {
      visitor.visitSqlDefinition(this);
    }
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Both caches are dropped so the next getName or getPosition call recomputes from the changed
    // tree instead of returning stale values.
    myCachedName = null;
    myCachedPosition = -1;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // make sure the AST is loaded
    getNode();
    // Without a name element the rename quietly does nothing, and this element is still returned.
    SqlNameElement element = getNameElement();
    if (element != null) element.setName(name);
    return this;
  }

  @Override
  @NotNull
  public String getName() {
    // The volatile field is read once into a local, so the null check and the returned value see
    // the same value.
    String cached = myCachedName;
    if (cached != null) return cached;
    SqlNameElement element = getNameElement();
    String name = element == null ? null : element.getName();
    // A missing name element or a null name is stored as SqlImplUtil.NULL_STRING, which keeps the
    // @NotNull contract and is cached like a real name.
    return myCachedName = ObjectUtils.notNull(name, SqlImplUtil.NULL_STRING);
  }

  /**
   * Counts the parent's children from 1 until this element is met, so the third child yields 3. If
   * it is never met, 0 is cached and returned.
   */
  public short getPosition() {
    short cached = myCachedPosition;
    if (cached >= 0) return cached;
    short count = 1;
    for (PsiElement element : SqlImplUtil.childrenIt(getParent())) {
      if (element == this) {
        myCachedPosition = count;
        return count;
      }
      count++;
    }
    myCachedPosition = 0;
    return 0;
  }

  @NotNull
  public String getDisplayOrder() {
    // The position is rendered in decimal, for example "3", or "0" when the element was not found
    // under its parent.
    return String.valueOf(getPosition());
  }

  /**
   * Subclasses return the reference type their name uses, or null to fall back to the first
   * SqlReferenceExpression child.
   */
  @Nullable
  protected abstract SqlReferenceElementType getExpectedNameReferenceElementType();

  @Nullable
  @Override
  public SqlNameElement getNameElement() {
    // With a stub and a known type, the name comes from the stub, which avoids loading the AST.
    SqlNamedElementStub<?> stub = getStub();
    SqlReferenceElementType refType = getExpectedNameReferenceElementType();
    if (stub != null && refType != null) {
      // With a stub and a known refType the lookup stays on the stub.
      return stub.getNameReference(refType);
    }
    else if (refType != null) {
      // Without a stub, the first child of the expected element type is taken.
      return (SqlNameElement)findChildByType(refType);
    }
    else {
      // With no expected type, the first child of class SqlReferenceExpression is used, whether or
      // not a stub exists.
      return (SqlNameElement)findChildByClass(SqlReferenceExpression.class);
    }
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    SqlReferenceElementType refType = getExpectedNameReferenceElementType();
    // A known expected type gives the kind directly, without looking at the name element.
    if (refType != null) {
      return refType.getTargetKind();
    }

    SqlNameElement element = getNameElement();
    // The kind must come from the name element's reference type. If that element is absent or has
    // another class, the message names the language, class, element type and element. It throws in
    // unit tests or when there is no application, and otherwise logs a warning and returns NONE.
    if (!(element instanceof SqlReferenceExpression)) {
      String msg = getContainingFile().getLanguage() + "/" + getClass().getSimpleName() + "/" + getNode().getElementType() + ": " + element;
      Application app = ApplicationManager.getApplication();
      if (app == null || app.isUnitTestMode()) {
        throw new AssertionError(msg);
      }
      else {
        LOG.warn(msg);
        return ObjectKind.NONE;
      }
    }
    return ((SqlReferenceExpression)element).getReferenceElementType().getTargetKind();
  }

  @Override
  public String getPresentableText() {
    return StringUtil.notNullize(getName(), "<unknown>");
  }

  @Override
  public String getLocationString() {
    return getContainingFile().getName();
  }

  @Override
  public Icon getIcon(boolean open) {
    return getIcon();
  }

  @Override
  public int getTextOffset() {
    // make sure the AST is loaded
    getNode();
    // The name's offset lets navigation land on the name; the element's own offset is used only
    // when there is no name.
    SqlElement nameElement = getNameElement();
    if (nameElement != null) {
      return nameElement.getTextOffset();
    }
    return super.getTextOffset();
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlNameElement nameElement = getNameElement();
    // Only lookups coming from strictly inside this definition, and not from the name itself, also
    // see the name's qualifier. A false result from processQualifier stops the whole search.
    if (lastParent != nameElement && nameElement instanceof SqlReferenceExpression && PsiTreeUtil.isAncestor(this, lastParent, true)) {
      SqlExpression qualifier = ((SqlReferenceExpression)nameElement).getQualifierExpression();
      if (qualifier instanceof SqlReferenceExpression && !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Nullable
  @Override
  public String getComment() {
    // For stub-backed elements no comment is read, so this returns null without loading the AST.
    if (getStub() != null) return null;

    // Takes the first string literal inside the SQL_COMMENT_CLAUSE child and returns the raw text
    // of its string token, or null if either is missing.
    SqlStringLiteralExpression comment = PsiTreeUtil.findChildOfType(findChildByType(SqlCompositeElementTypes.SQL_COMMENT_CLAUSE), SqlStringLiteralExpression.class);
    if (comment == null) return null;

    SqlStringTokenElement token = SqlStringLiteralManipulator.getStringToken(comment);
    return token == null ? null : token.getTokenText();
  }

  @Override
  public DasObject getDbParent() {
    // Sources are tried in order: the owning table (unless it is NO_TABLE), then a target context
    // expression, then the mirror pair, then the context chain. A target context provider returns
    // at that step even when resolution gives null.
    if (this instanceof DasTableChild) {
      DasTable table = ((DasTableChild)this).getTable();
      if (table != null && table != SqlImplUtil.NO_TABLE) return table;
    }

    if (this instanceof SqlTargetContextProvider) {
      SqlReferenceExpression ref = ((SqlTargetContextProvider)this).getTargetContextExpression();
      return ref == null ? null : ObjectUtils.tryCast(ref.resolve(), DasObject.class);
    }

    Couple<SqlFileImpl.FakeDefinition> m = SqlImplUtil.getMirror(this);
    if (m.first != null) return m.first;
    if (m.second != null) return m.second.getDbParent();

    // The walk returns the nearest enclosing definition (or its mirror's second part), the first
    // DasObject, or the SqlFileImpl lookup. Any other file ends the walk with null.
    for (PsiElement e = getContext(); e != null; e = e.getContext()) {
      if (e instanceof SqlDefinition) {
        m = SqlImplUtil.getMirror((SqlDefinition)e);
        return m.second != null ? m.second : (DasObject)e;
      }
      else if (e instanceof DasObject) {
        return (DasObject)e;
      }
      else if (e instanceof SqlFileImpl) {
        return ((SqlFileImpl)e).findDbParent(this);
      }
      else if (e instanceof PsiFile) {
        break;
      }
    }
    return null;
  }

  @Override
  @NotNull
  public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Table children report no model children; other definitions filter their direct children by
    // DasObject, by kind and then by the requested class.
    if (this instanceof DasTableChild) {
      return JBIterable.empty();
    }
    else {
      return SqlImplUtil.childrenIt(this).filter(DasObject.class).filter(DasUtil.byKind(kind)).filter(clazz);
    }
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    // Only an SqlIdentifier name gives a self-reference. Its range is the identifier's name range
    // shifted by the identifier's offset here, so an identifier at offset 7 with name range 1..4
    // yields 8..11.
    SqlIdentifier nameElement = ObjectUtils.tryCast(getNameElement(), SqlIdentifier.class);
    if (nameElement == null) return null;
    @SuppressWarnings("unchecked") PsiReferenceBase<PsiElement> ref = PsiReferenceBase.createSelfReference(this, this);
    ref.setRangeInElement(nameElement.getNameRange().shiftRight(nameElement.getStartOffsetInParent()));
    return ref;
  }

  @Override
  public boolean isNameQuoted() {
    return DbSqlUtil.isQuoted(getNameElement());
  }
}
