/*
 * Executes console requests for a persistence unit: query requests go through a RemoteQuery built
 * by the subclass, their rows become grid columns and rows, and SQL or DDL generation requests
 * print the subclass's text. Each request is handed to submitRequest as a task that reports to the
 * data auditor in a fixed order: started, then rows or an update count, then finished. Subclasses
 * supply the query, SQL and DDL; the static helpers find the unit's local data source and the
 * temporary directory, and check for classes on a module's runtime classpath.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.console.AbstractEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The producer side of a JPA console: runs the console's QL queries through the unit's entity
 * manager in the console process and hands the rows to the console's grid, and prints the SQL or
 * DDL the provider generates.
 */
public abstract class JpaEngineBase extends AbstractEngine {
  protected final PersistencePackagePointer myUnitFile;
  protected final ConsoleRunConfiguration myConfiguration;

  protected JpaEngineBase(@NotNull DataBus.Producing messageBus, @NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration) {
    // The project comes from the unit pointer's facet pointer.
    super(unitFile.getFacetPointer().getProject(), messageBus);
    myUnitFile = unitFile;
    myConfiguration = configuration;
  }

  protected abstract RemoteQuery createQuery(String query) throws Exception;

  protected abstract String getGenerateSqlInner(String query) throws Exception;

  protected abstract String getGeneratedDdlInner() throws Exception;

  public static boolean isClassAvailable(@Nullable Module module, @NotNull String className) {
    // The PSI lookup runs in a read action, the runtime scope here leaves test sources out, and a
    // null module counts as the class being absent.
    return module != null && ReadAction.compute(
      () -> JavaPsiFacade.getInstance(module.getProject()).findClass(className, GlobalSearchScope.moduleRuntimeScope(module, false)) != null);
  }

  /** The local data source the unit is assigned to, if any. */
  @Nullable
  public static LocalDataSource findDataSource(@NotNull Project project, @NotNull PersistencePackagePointer unitFile) {
    PersistencePackage unit = unitFile.findElement();
    PersistenceFacet facet = unitFile.getPersistenceFacet();
    // Each step yields null when the one before it did, so a unit without a facet, a data source
    // id or a resolvable data source gives null.
    String id = unit == null || facet == null ? null : facet.getDataSourceId(unit);
    DbDataSource dataSource = id == null ? null : DbPsiFacade.getInstance(project).findDataSource(id);
    Object delegate = dataSource == null ? null : dataSource.getDelegate();
    // A data source whose delegate is not a LocalDataSource also gives null.
    return delegate instanceof LocalDataSource ? (LocalDataSource)delegate : null;
  }

  /** The console process takes the VM options and environment of the data source it connects to. */
  protected void setRunConfigurationOptionsForDataSource(@Nullable LocalDataSource dataSource) {
    if (dataSource != null) {
      // With no data source the configuration's options stay as they are.
      myConfiguration.setOptionsFromDataSource(dataSource);
    }
  }

  /** Where the console processes' persistence roots are made. */
  @NotNull
  public static File getTempDirectory(@NotNull Project project) {
    // The directory name carries the project's location hash, so each project gets its own
    // directory under the system temporary directory.
    return new File(System.getProperty("java.io.tmpdir"), "jpa-console-" + project.getLocationHash());
  }

  protected void writeTemporaryConfigText(@NotNull File file, @NotNull String text, @NotNull GenerationInfo info) {
    try {
      FileUtil.writeToFile(file, text);
    }
    catch (IOException e) {
      // The failure becomes unchecked, and its message names both the file and the unit.
      throw new IllegalStateException("cannot write " + file + " for " + info.unit.getName().getValue(), e);
    }
  }

  @NotNull
  @Override
  protected DataRequest.Context createRequestContext(@NotNull DataRequest request) {
    return new DataRequest.Context(this, request, request.txMarker) {
      @Override
      public void reportException(@NotNull Throwable th, @Nullable Object details) {
        // Exceptions without a message are reported by their toString, so the auditor never
        // receives a null text.
        getDataAuditor().error(this, th.getMessage() == null ? th.toString() : th.getMessage(), th);
      }
    };
  }

  @Override
  public void visitQuery(DataRequest.QueryRequest r) {
    submitRequest(r, () -> {
      DataRequest.Context context = getRequestContext();
      getDataAuditor().requestStarted(context);
      RemoteQuery query = createQuery(r.query);
      if (r.params instanceof Map) {
        for (Map.Entry<?, ?> e : ((Map<?, ?>)r.params).entrySet()) {
          // Each parameter entry is set on the query with its value as a string.
          query.setParameter(e.getKey(), (String)e.getValue());
        }
      }
      // The first whitespace-separated word decides the kind, case-insensitively: "  Update Person
      // p set ..." gives "Update" and runs as an update whose count is reported; anything else is
      // fetched as rows.
      String verb = r.query.trim().split("\\s+", 2)[0];
      if (verb.equalsIgnoreCase("update") || verb.equalsIgnoreCase("delete") || verb.equalsIgnoreCase("insert")) {
        getDataAuditor().updateCountReceived(context, query.executeUpdate());
      }
      else {
        // the page's first row is numbered from 1 (0 asks for the start too)
        int first = Math.max(1, r.constraints.offset);
        // Example: offset 21 sets the zero-based first result to 20 and numbers the rows from 21;
        // offset 0 or 1 sets nothing.
        if (first > 1) query.setFirstResult(first - 1);
        // A limit of zero or less leaves the result unbounded.
        if (r.constraints.limit > 0) query.setMaxResults(r.constraints.limit);
        getDataAuditor().fetchStarted(context, 0);
        List<Object[]> rows = query.getResultList();
        // Column names come only from a LoadRequest's expected columns; other requests get
        // generated names.
        List<String> names = r instanceof JpaConsoleBase.LoadRequest ? ((JpaConsoleBase.LoadRequest)r).expectedColumns : null;
        setResult(context, rows, names, first);
        getDataAuditor().fetchFinished(context, 0, rows.size());
      }
      getDataAuditor().requestFinished(context);
      return true;
    });
  }

  /** One column per selected value, named as the query's select clause names it. */
  private void setResult(@NotNull DataRequest.Context context, @NotNull List<Object[]> rows, @Nullable List<String> names, int first) {
    // The column count comes from the first row; with no rows it falls back to the expected names,
    // or zero when there are none.
    int count = rows.isEmpty() ? (names == null ? 0 : names.size()) : rows.get(0).length;
    DataConsumer.Column[] columns = new DataConsumer.Column[count];
    for (int i = 0; i < count; i++) {
      Object value = rows.isEmpty() ? null : rows.get(0)[i];
      String name = names != null && i < names.size() ? names.get(i) : "column" + (i + 1);
      // The type is the first row's value class, with "java.lang.Long" shown as "Long"; a null
      // value or no rows gives Object. With two names and three values the third column is named
      // "column3".
      String clazz = value == null ? Object.class.getName() : value.getClass().getName();
      columns[i] = new DataConsumer.Column(i, name, Types.OTHER, clazz.substring(clazz.lastIndexOf('.') + 1), clazz);
    }
    getDataConsumer().setColumns(context, 0, columns, first);
    List<DataConsumer.Row> result = new ArrayList<>(rows.size());
    for (int i = 0; i < rows.size(); i++) {
      // Rows are numbered one after another from first, the same number given to setColumns.
      result.add(DataConsumer.Row.create(first + i, rows.get(i)));
    }
    getDataConsumer().addRows(context, result);
    getDataConsumer().afterLastRowAdded(context, rows.size());
  }

  @Override
  public void visitRequest(DataRequest r) {
    if (!(r instanceof JpaConsoleBase.GenerateSql)) {
      // Requests other than SQL or DDL generation follow the base engine's handling.
      super.visitRequest(r);
      return;
    }
    JpaConsoleBase.GenerateSql request = (JpaConsoleBase.GenerateSql)r;
    submitRequest(r, () -> {
      // DDL generation ignores the request's query; any other command generates SQL for it.
      String text = request.command == JpaConsoleBase.Command.DDL ? getGeneratedDdlInner() : getGenerateSqlInner(request.query);
      getDataAuditor().print(getRequestContext(), text);
      return true;
    });
  }
}
