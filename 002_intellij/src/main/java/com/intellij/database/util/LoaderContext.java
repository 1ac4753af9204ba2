/*
 * Carries the settings of one database load for a data source: which catalogs, schemas or objects
 * to load, how errors are reported, which element to focus, whether only the namespace list is
 * wanted, and pending introspection scope changes. Namespaces enter the selection as scope strings
 * built by getScope, such as "db:sch", "db:*", "*:sch" or "*"; other objects are stored as they
 * are. The load methods check candidates against that selection. Setters return the context for
 * chaining, and merge combines two contexts into a new one.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import gnu.trove.THashSet;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoaderContext {
  private static final Logger LOG = Logger.getInstance(LoaderContext.class);
  private final Project myProject;
  private final LocalDataSource myDataSource;
  /**
   * Derived from the data source in the constructor and recomputed by renewFamilyId;
   * includeNamespace uses it to build schema scopes.
   */
  private DatabaseFamilyId myFamilyId;
  private ErrorHandler myErrorHandler = new ErrorHandler();
  private final THashSet<Object> mySelection = new THashSet<>();
  private Object mySelectedElement;
  private boolean myNamespacesOnly = false;
  private final IntrospectionScopeUpdater myScopeUpdater = new IntrospectionScopeUpdater();

  public static LoaderContext loadAll(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    // Selects "*", which load(catalog, schema) accepts for any pair.
    return new LoaderContext(project, dataSource).includeAllSchemas();
  }

  @Deprecated
  public static LoaderContext loadOne(@NotNull Project project, @NotNull LocalDataSource dataSource, Object o) {
    return new LoaderContext(project, dataSource).include(o);
  }

  public LoaderContext(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    myProject = project;
    myDataSource = dataSource;
    myFamilyId = DatabaseFamilyId.forDataSource(myDataSource);
  }

  /**
   * The result always uses this context's project and data source; a mismatch with the other
   * context is only logged. Selections and scope requests are unioned, this context's focus
   * element wins when set, and namespaces-only holds only if both contexts had it. The error
   * handler is not copied, so the result has a new one.
   */
  @NotNull
  public LoaderContext merge(@NotNull LoaderContext context) {
    if (myProject != context.myProject || myDataSource != context.myDataSource) {
      if (ApplicationManager.getApplication().isUnitTestMode()) LOG.error("Merging different contexts");
      else LOG.warn("Merging different contexts");
    }
    LoaderContext result = new LoaderContext(myProject, myDataSource);
    result.mySelection.addAll(mySelection);
    result.mySelection.addAll(context.mySelection);

    result.mySelectedElement = ObjectUtils.chooseNotNull(mySelectedElement, context.mySelectedElement);
    result.myNamespacesOnly = myNamespacesOnly && context.myNamespacesOnly;
    
    result.myScopeUpdater.addAll(myScopeUpdater).addAll(context.myScopeUpdater);

    return result;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public IntrospectionScopeUpdater getScopeUpdater() {
    return myScopeUpdater;
  }

  /**
   * The data source is refreshed from the metadata first, so the family id is derived from the
   * updated info.
   */
  public void renewFamilyId(@NotNull DatabaseMetaData meta) throws SQLException {
    myDataSource.refreshDatabaseInfo(meta);
    myFamilyId = DatabaseFamilyId.forDataSource(myDataSource);
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  public Set<Object> getSelection() {
    return mySelection;
  }

  public LoaderContext setErrorHandler(ErrorHandler handler) {
    myErrorHandler = handler;
    return this;
  }

  public LoaderContext setNamespacesOnly(boolean namespacesOnly) {
    myNamespacesOnly = namespacesOnly;
    return this;
  }

  public boolean isSchemaListOnly() {
    return myNamespacesOnly;
  }

  public LoaderContext include(@Nullable ObjectPath o) {
    if (o != null) {
      mySelection.add(getScope(JdbcUrlParserUtil.getObjectItem(o, ObjectKind.DATABASE),
                               JdbcUrlParserUtil.getObjectItem(o, ObjectKind.SCHEMA)));
    }
    return this;
  }

  /**
   * A DbElement is stored as its delegate rather than as the wrapper.
   */
  public LoaderContext include(@Nullable Object o) {
    if (o == null) return this;
    if (o instanceof DasNamespace) return includeNamespace((DasNamespace)o);
    mySelection.add(o instanceof DbElement ? ((DbElement)o).getDelegate() : o);
    return this;
  }

  @Deprecated
  public LoaderContext includeSchema(String catalog, String schema) {
    mySelection.add(getScope(catalog, schema));
    return this;
  }

  public LoaderContext includeNamespace(@NotNull DasNamespace namespace) {
    mySelection.add(getScopeFor(namespace, myFamilyId));
    return this;
  }

  @NotNull
  public static String getScopeFor(@NotNull DasNamespace namespace, DatabaseFamilyId familyId) {
    ObjectKind namespaceKind = namespace.getKind();
    if (namespaceKind == ObjectKind.DATABASE) {
      return getScope(namespace.getName(), null);
    }
    if (namespaceKind == ObjectKind.SCHEMA) {
      DasObject parent = namespace.getDbParent();
      if (familyId.isOracle()) return getScope(null, namespace.getName());
      if (parent != null && parent.getKind() == ObjectKind.DATABASE) {
        return getScope(parent.getName(), namespace.getName());
      }
      return getScope(null, namespace.getName());
    }

    throw new IllegalArgumentException("Strange kind of the given namespace: " + namespaceKind.name());
  }

  public LoaderContext includeAllSchemas() {
    mySelection.add(getScope(null, null));
    return this;
  }

  /**
   * Requesting only the namespace list still counts as something to load.
   */
  public boolean loadNothing() {
    return mySelection.isEmpty() && !myNamespacesOnly;
  }

  public boolean load(Object o) {
    return mySelection.contains(o);
  }

  /**
   * For example, ("d", "s") checks "d:s", "d:*" and "*", so a "*:s" selection matches only when
   * catalog is null or empty.
   */
  public boolean load(String catalog, String schema) {
    return mySelection.contains(getScope(catalog, schema)) ||
           mySelection.contains(getScope(catalog, null)) ||
           mySelection.contains(getScope(null, null));
  }

  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  public Object getElementToFocus() {
    return mySelectedElement;
  }

  public void setElementToFocus(@Nullable Object selectedElement) {
    this.mySelectedElement = selectedElement;
  }

  /**
   * Empty strings count as missing: ("d", "") gives "d:*", (null, "s") gives "*:s", and both
   * missing gives "*".
   */
  @NotNull
  public static String getScope(@Nullable String catalog, @Nullable String schema) {
    if (StringUtil.isNotEmpty(catalog)) {
      if (StringUtil.isNotEmpty(schema)) return catalog + ':' + schema;
      return catalog + ":*";
    }
    return StringUtil.isNotEmpty(schema) ? '*' + ":" + schema : "*";
  }

}
