/*
 * Presents a DatabaseSystem as the root PSI element of a data source tree and wraps its model
 * objects in DbElement wrappers on demand. The findElement overloads and findChildren all turn
 * model objects into wrappers through myElements, and createDbElement fills that map by
 * recursively wrapping parents first, so each wrapper hangs under its parent's wrapper.
 * Qualified-name lookups go through myQNames, and the database/SQL dialect pair is computed
 * lazily; clearCaches drops both while keeping the wrappers. isValidImpl treats a wrapper as live
 * only if the map still yields that same instance for its delegate.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dbimport.DbElementDnDTarget;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.util.Casing;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDataSourceImpl extends DbElementImpl<DatabaseSystem, DbElement> implements DbDataSource {
  /**
   * In multiline mode this matches each line's text from its start up to and including the first
   * colon, so "Version: 14" becomes "<b>Version:</b> 14"; lines without a colon are left alone.
   */
  private static final Pattern DOC_PATTERN = Pattern.compile("(?m)(^[^:]+:)");
  /**
   * Used after the bolding step to turn each newline into "<br>" followed by the newline.
   */
  private static final Pattern NEW_LINE = Pattern.compile("\n");

  private final Project myProject;
  private final DbPsiManagerSpi myManager;
  /**
   * Computed on the first getValue call and reused until clearCaches drops it, after which the
   * next call runs calcDialects again.
   */
  private final ClearableLazyValue<Pair<DatabaseDialectEx, SqlLanguageDialect>> myDialects = new ClearableLazyValue<Pair<DatabaseDialectEx, SqlLanguageDialect>>() {
    @Override
    protected @NotNull Pair<DatabaseDialectEx, SqlLanguageDialect> compute() {
      return calcDialects();
    }
  };
  /**
   * Keys are compared by identity, not equals, and both keys and values are weak, so a wrapper can
   * be collected and later recreated for the same model object.
   */
  private final Map<DasObject, DbElement> myElements = ConcurrentFactoryMap.createMap(
    key -> createDbElement(key), () -> ContainerUtil.createConcurrentWeakKeyWeakValueMap(ContainerUtil.identityStrategy())
  );
  /**
   * Caches the model objects found for each encoded qualified name. clearCaches empties this map
   * and drops the dialect pair, but leaves the element wrappers in place.
   */
  private final Map<String, SmartList<DasObject>> myQNames = ConcurrentFactoryMap.createMap(
    key -> QNameUtil.findByQName(getDelegate().getModel(), key, DatabaseElementVirtualFileImpl.NAMER).addAllTo(new SmartList<>()),
    ContainerUtil::createConcurrentWeakMap);

  public DbDataSourceImpl(@NotNull Project project, @NotNull DatabaseSystem dataSourceInfo, @NotNull DbPsiManagerSpi managerSpi) {
    // The parent is null because the data source is the tree root; child wrappers get this
    // instance as their parent instead.
    super(null, dataSourceInfo);
    myProject = project;
    myManager = managerSpi;
    putUserData(DatabaseDataKeys.DND_TARGET_KEY, new DbElementDnDTarget.DataSourceDnDTarget(this));
  }

  @Override
  public boolean isValid() {
    // Turns false once the project is disposed or the manager no longer accepts this element.
    return !getProject().isDisposed() && myManager.isDataSourceElementValid(this);
  }

  @Override
  public void clearCaches() {
    // Resets the cached name lookups and the dialect pair so the next access recomputes them from
    // the current model and manager.
    myQNames.clear();
    myDialects.drop();
  }

  @Override
  public @NotNull DbPsiManager getDbManager() {
    return myManager;
  }

  @Override
  public @NotNull DbDataSourceImpl getDataSource() {
    // Being the root, the data source returns itself, so any element walking up the tree ends
    // here.
    return this;
  }

  @Override
  public @Nullable String getComment() {
    return myDelegate.getComment();
  }

  @Override
  public @NotNull String getTypeName() {
    return "data source";
  }

  @Override
  public @NotNull Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  public @NotNull String getName() {
    return myDelegate.getName();
  }

  @Override
  public PsiElement setName(@NotNull @NonNls String name) throws IncorrectOperationException {
    myManager.setDataSourceName(this, name);
    return this;
  }

  @Override
  public String getUniqueId() {
    return myDelegate.getUniqueId();
  }

  @Override
  public String getDatabaseProductName() {
    return myDelegate.getDatabaseProductName();
  }

  @Override
  public String getDatabaseProductVersion() {
    return myDelegate.getDatabaseProductVersion();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  public @Nullable Icon getIcon(boolean open) {
    // A delegate that implements Iconable supplies its own icon with flags 0, and the open
    // argument is then ignored.
    return myDelegate instanceof Iconable ? ((Iconable)myDelegate).getIcon(0) : super.getIcon(open);
  }

  @Override
  public PsiFile getContainingFile() {
    // The data source element is not contained in any PsiFile.
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @Nullable RawConnectionConfig getConnectionConfig() {
    return myDelegate.getConnectionConfig();
  }

  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    // Both dialect getters check validity first and read the same cached pair, so their results
    // stay consistent until the cache is dropped.
    checkValid();
    return myDialects.getValue().first;
  }

  public @NotNull SqlLanguageDialect getSqlDialect() {
    checkValid();
    return myDialects.getValue().second;
  }

  private @NotNull Pair<DatabaseDialectEx, SqlLanguageDialect> calcDialects() {
    // The SQL dialect falls back to the generic one; the database dialect falls back to the one
    // carried by that SQL dialect, cast to DatabaseDialectEx.
    SqlLanguageDialect sql = ObjectUtils.notNull(myManager.getSqlDialect(this), DbSqlUtil.getGenericDialect());
    DatabaseDialectEx db = ObjectUtils.notNull(myManager.getDatabaseDialect(this), (DatabaseDialectEx)sql.getDatabaseDialect());
    return Pair.create(db, sql);
  }

  @Override
  public @NotNull DasModel getModel() {
    checkValid();
    DatabaseSystem delegate = getDelegate();
    // Returns an empty model instead of failing when there is no delegate.
    return delegate == null ? DasUtil.emptyModel() : delegate.getModel();
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    // The header and dialect line are built synchronously; local sources add formatted connection
    // info when a product name is known, while other sources show table casing for the first model
    // root.
    StringBuilder sb = createDocHeaderDefault();
    DatabaseDialect dialect = getDatabaseDialect();
    sb.append("<b>Dialect:</b> ").append(dialect.getDisplayName()).append("<br>");
    if (myDelegate instanceof LocalDataSource) {
      if (!StringUtil.isEmpty(getDatabaseProductName())) {
        sb.append("<br>").append("<!-- async-doc-cut -->"); // todo include snapshot name?
        sb.append(boldAndNewLine(DataSourceUiUtil.formatDataSourceInfoString((LocalDataSource)myDelegate))).append("<br>");
      }
    }
    else {
      DasObject first = myDelegate.getModel().getModelRoots().first();
      sb.append("<br>");
      Casing modes = myDelegate.getModel().getCasing(ObjectKind.TABLE, first);
      sb.append(MessageFormat.format("<b>Case sensitivity:</b> {0} (quoted: {1})", modes.plain, modes.quoted));
    }

    if (DbImplUtil.canConnectTo(this)) {
      // Only when a connection can be made, loadSlowDocumentationInner is queued to append live
      // metadata to the returned builder.
      scheduleAsyncDocumentationUpdate(sb, this::loadSlowDocumentationInner);
    }

    return sb;
  }

  private static String boldAndNewLine(@NotNull String str) {
    // Bolding runs before newline replacement, so "Product: X\nDriver: Y" becomes "<b>Product:</b>
    // X<br>\n<b>Driver:</b> Y".
    return NEW_LINE.matcher(DOC_PATTERN.matcher(str).replaceAll("<b>$1</b>")).replaceAll("<br>\n");
  }

  /**
   * Casts the delegate to LocalDataSource, refreshes it from the connection's JDBC metadata, then
   * writes the same formatted info the synchronous path uses.
   */
  private void loadSlowDocumentationInner(CharOut charOut, ConnectionProvider provider) throws Exception {
    ((LocalDataSource)myDelegate).refreshDatabaseInfo(provider.getConnection().getMetaData());
    charOut.append(boldAndNewLine(DataSourceUiUtil.formatDataSourceInfoString((LocalDataSource)myDelegate)));
  }

  public <S> Function<DasObject, S> mapper() {
    // The cast to S is unchecked; a model object whose wrapper is not an S fails only where the
    // result is used.
    return o -> (S)findElement(o);
  }

  public @Nullable DbElement findElement(@Nullable DasObject o) {
    // Null gives null, a DbElement is returned as is, and any other model object gets its cached
    // wrapper, created on first request.
    return o == null ? null : o instanceof DbElement ? (DbElement)o : myElements.get(o);
  }

  private @Nullable DbElement createDbElement(@NotNull DasObject dasElement) {
    ObjectKind kind = dasElement.getKind();
    DasObject dasParent = dasElement.getDbParent();
    // A missing or BasicRoot parent attaches to this data source; any other parent is wrapped
    // first through myElements, so wrapping a column also wraps its table and schema.
    DbElement parent = dasParent == null || dasParent instanceof BasicRoot ? this : myElements.get(dasParent);
    // Checks run in order and the first match wins; databases and schemas become namespaces before
    // any type test.
    if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) {
      return new DbNamespaceImpl(parent, dasElement);
    }
    if (dasElement instanceof DasUserDefinedType) {
      // A user-defined type of kind TABLE_TYPE becomes a table type wrapper; any other
      // user-defined type becomes a custom type wrapper.
      return kind == ObjectKind.TABLE_TYPE ? new DbTableTypeImpl(parent, (DasUserDefinedType)dasElement) : new DbCustomTypeImpl(parent, (DasUserDefinedType)dasElement);
    }
    if (dasElement instanceof DasTable) {
      return new DbTableImpl(parent, (DasTable)dasElement);
    }
    if (kind == ObjectKind.COLUMN && dasElement instanceof DasColumn) {
      // Columns, keys, foreign keys, indexes and triggers cast their parent wrapper to DbTable, so
      // they expect a table as their model parent.
      return new DbColumnImpl((DbTable)parent, (DasColumn)dasElement);
    }
    if (kind == ObjectKind.OBJECT_ATTRIBUTE && dasElement instanceof DasTypedObject) {
      return new DbObjectAttributeImpl(parent, (DasTypedObject)dasElement);
    }
    if (kind == ObjectKind.KEY && dasElement instanceof DasTableKey) {
      return new DbTableKeyImpl((DbTable)parent, (DasTableKey)dasElement);
    }
    if (kind == ObjectKind.FOREIGN_KEY && dasElement instanceof DasForeignKey) {
      return new DbForeignKeyImpl((DbTable)parent, (DasForeignKey)dasElement);
    }
    if (kind == ObjectKind.INDEX && dasElement instanceof DasIndex) {
      return new DbIndexImpl((DbTable)parent, (DasIndex)dasElement);
    }
    if (kind == ObjectKind.PACKAGE) {
      return new DbPackageImpl(parent, dasElement);
    }
    if (dasElement instanceof DasRoutine) {
      return new DbRoutineImpl(parent, (DasRoutine)dasElement);
    }
    if ((kind == ObjectKind.RULE || kind == ObjectKind.TRIGGER) && dasElement instanceof DasTrigger) {
      return new DbTriggerImpl((DbTable)parent, (DasTrigger)dasElement);
    }
    if (dasElement instanceof DasCluster) {
      return new DbClusterImpl(parent, (DasCluster)dasElement);
    }
    if (dasElement instanceof DasSynonym) {
      return new DbSynonymImpl(parent, (DasSynonym)dasElement);
    }
    if (dasElement instanceof DasSchemaChild) {
      return new DbSchemaChildImpl(parent, (DasSchemaChild)dasElement);
    }
    // Any model object that matches no earlier case gets a plain wrapper.
    return new DbElementImpl<>(parent, dasElement);
  }

  @Override
  public void navigate(boolean requestFocus) {
    super.navigate(requestFocus);
  }

  public @Nullable DbElement findElement(@NotNull String encodedName, @NotNull ObjectKind kind) {
    checkValid();
    // Returns the first model object under the encoded name whose kind matches, or null when none
    // does.
    DasObject o = JBIterable.from(myQNames.get(encodedName)).find(DasUtil.byKind(kind));
    return o == null ? null : findElement(o);
  }

  public <S> JBIterable<S> findChildren(@NotNull DbElement element, @NotNull Class<? extends S> aClass) {
    checkValid();

    Object delegate = element.getDelegate();
    JBIterable<? extends DasObject> children;
    // The data source's children are the model roots; another element's children are its
    // delegate's db children of any class, queried with ObjectKind.NONE.
    if (element == this) {
      children = getModel().getModelRoots();
    }
    else if (delegate instanceof DasObject) {
      children = ((DasObject)delegate).getDbChildren(DasObject.class, ObjectKind.NONE);
    }
    else {
      // Elements whose delegate is not a model object have no children.
      return JBIterable.empty();
    }
    // Each child is wrapped through myElements, and the class filter keeps only wrappers that are
    // instances of aClass.
    return children.map(o -> myElements.get(o)).filter((Class<S>)aClass);
  }

  public boolean isValidImpl(DbElement dbElement) {
    // A wrapper is stale if the data source is invalid, its PSI delegate is invalid, it has no
    // delegate, or the map now returns a different wrapper for that delegate.
    if (!isValid()) return false;
    Object delegate = dbElement.getDelegate();
    PsiElement delegatePsi = delegate instanceof PsiElement? (PsiElement)delegate : null;
    if (delegatePsi != null && !delegatePsi.isValid()) return false;
    if (delegate == null) return false;
    return findElement((DasObject)delegate) == dbElement;
  }
}
