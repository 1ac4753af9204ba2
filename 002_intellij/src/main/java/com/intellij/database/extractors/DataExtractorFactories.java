/*
 * Builds and looks up the factories that turn grid or table data into exported text. There are
 * three fixed legacy factories (SQL inserts, SQL updates, HTML table), one factory per CSV format
 * in the database settings, and one per extractor script file. Lookup by name or id searches those
 * groups in that order, so an earlier group wins when keys collide. Factories that need table
 * metadata extend an abstract base that resolves the dialect and table from the data context
 * before handing them to the subclass.
 */
package com.intellij.database.extractors;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extensions.ExtensionScriptsUtil;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataExtractorFactories {
  private DataExtractorFactories() {
  }

  /**
   * Returns new instances on each call; the list order sets lookup priority within the legacy
   * group.
   */
  @NotNull
  public static List<DataExtractorFactory> getLegacy() {
    return ContainerUtil.list(
      new SqlInserts(),
      new SqlUpdates(),
      new Html()
    );
  }

  @NotNull
  public static List<DataExtractorFactory> getCsvFormats() {
    // The list is mapped from the current settings on every call, so it reflects formats added or
    // removed since the last call.
    DatabaseSettings settings = DatabaseSettings.getSettings();
    return ContainerUtil.map(settings.getCsvFormats(), Format::new);
  }

  @NotNull
  public static List<DataExtractorFactory> getScripts() {
    // Script names come from the script files present at call time; each factory keeps only the
    // file name and resolves the file again when an extractor is created.
    return ContainerUtil.map(ExtractorScripts.getScriptFiles(), sf -> new Script(sf.getName()));
  }

  @NotNull
  public static DataExtractorFactory getDefault() {
    List<DataExtractorFactory> csvFormats = getCsvFormats();
    // Prefers the configured format whose id matches the built-in TSV id. If settings hold no
    // formats, a format is built from the built-in TSV definition. Otherwise the first configured
    // format is used, e.g. formats [CSV, Pipe] without the TSV id yield CSV.
    DataExtractorFactory tsv = findById(DatabaseSettings.TSV_FORMAT.id, csvFormats);
    return tsv != null ? tsv : csvFormats.isEmpty() ? new Format(DatabaseSettings.TSV_FORMAT)
                                                    : ObjectUtils.notNull(ContainerUtil.getFirstItem(csvFormats));
  }

  @Deprecated
  @Nullable
  static DataExtractorFactory find(@NotNull String name) {
    // The lambda calls the private list overload by name, because its second argument is a list
    // rather than a finder.
    return find(name, (fname, factories) -> find(fname, factories));
  }

  @Nullable
  static DataExtractorFactory findById(@NotNull String id) {
    return find(id, (fid, factories) -> findById(fid, factories));
  }

  @NotNull
  public static DataExtractorFactory create(@NotNull CsvFormat format) {
    return new Format(format);
  }

  @Deprecated
  @Nullable
  private static DataExtractorFactory find(@NotNull String name, @NotNull List<? extends DataExtractorFactory> factories) {
    return ContainerUtil.find(factories, factory -> {
      return name.equals(factory.getName());
    });
  }

  @Nullable
  private static DataExtractorFactory findById(@NotNull String id, @NotNull List<? extends DataExtractorFactory> factories) {
    return ContainerUtil.find(factories, factory -> {
      return id.equals(factory.getId());
    });
  }

  @Nullable
  private static DataExtractorFactory find(@NotNull String key, @NotNull PairFunction<String, List<? extends DataExtractorFactory>, DataExtractorFactory> finder) {
    DataExtractorFactory factory = finder.fun(key, getLegacy());
    factory = factory != null ? factory : finder.fun(key, getCsvFormats());
    factory = factory != null ? factory : finder.fun(key, getScripts());
    return factory;
  }

  @NotNull
  private static DatabaseDialectEx getDatabaseDialect(@NotNull DataContext dataContext, @Nullable DbTable dbTable) {
    if (dbTable != null) {
      return DbImplUtil.getDatabaseDialect(dbTable);
    }
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    JdbcConsole jdbcConsole = JdbcConsole.findConsole(project, file);
    return jdbcConsole != null ? DbImplUtil.getDatabaseDialect(jdbcConsole) : GenericDialect.INSTANCE;
  }

  /**
   * createExtractor is final, so subclasses receive a resolved dialect and a possibly null table
   * instead of reading the context themselves.
   */
  private static abstract class DasAwareFactory implements DataExtractorFactory {
    @Override
    @Nullable
    public final DataExtractor createExtractor(@NotNull DataContext dataContext) {
      DatabaseDialectEx dialect;
      DasTable dasTable;
      DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(dataContext);
      // An open data grid takes precedence over the selected element; the grid's table may still
      // be null.
      if (dataGrid != null) {
        dialect = DataGridUtil.getDatabaseDialect(dataGrid);
        dasTable = DataGridUtil.getDatabaseTable(dataGrid);
      }
      else {
        PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
        // tryCast gives null for any element that is not a table, leaving the table null and the
        // dialect to come from the console lookup or the generic fallback.
        DbTable dbTable = ObjectUtils.tryCast(element, DbTable.class);
        dasTable = dbTable;
        dialect = getDatabaseDialect(dataContext, dbTable);
      }
      return createExtractor(dataContext, dialect, dasTable);
    }

    @Nullable
    protected abstract DataExtractor createExtractor(@NotNull DataContext dataContext, @NotNull DatabaseDialectEx dialect, @Nullable DasTable table);
  }

  /**
   * Ignores the data context; every extractor it creates gets a fresh ObjectFormatter.
   */
  private static class Format implements DataExtractorFactory {
    private final CsvFormat myFormat;

    public Format(@NotNull CsvFormat format) {
      myFormat = format;
    }

    @Override
    @NotNull
    public String getName() {
      return myFormat.name;
    }

    @Nullable
    @Override
    public DataExtractor createExtractor(@NotNull DataContext dataContext) {
      return new FormatBasedExtractor(myFormat, new ObjectFormatter());
    }

    @NotNull
    @Override
    public String getId() {
      return myFormat.id;
    }
  }

  private static class Script extends DasAwareFactory {
    private final String myScriptFileName;

    public Script(@NotNull String scriptFileName) {
      myScriptFileName = scriptFileName;
    }

    @Override
    @NotNull
    public String getName() {
      return myScriptFileName;
    }

    @Override
    @Nullable
    protected DataExtractor createExtractor(@NotNull DataContext dataContext, @NotNull DatabaseDialectEx dialect, @Nullable DasTable table) {
      VirtualFile script = ExtractorScripts.findScript(myScriptFileName);
      // The script file may have disappeared since the factory list was built; in that case no
      // extractor is produced.
      if (script == null) return null;

      ExtensionScriptsUtil.prepareScript(script);

      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(dataContext);

      // Uses the grid's own formatter when a grid is present, otherwise a new default one.
      ObjectFormatter formatter = dataGrid != null ? dataGrid.getObjectFormatter() : new ObjectFormatter();
      // Multi-result output requires all three: a grid exists, it is transposed, and the extractor
      // properties allow transposition.
      boolean multiResult = dataGrid != null && dataGrid.isTransposed() && DataExtractorProperties.isTranspositionAllowed();
      return new ScriptDataExtractor(project, script, formatter, table, multiResult);
    }
  }

  private static class SqlInserts extends DasAwareFactory {
    @Override
    @NotNull
    public String getName() {
      return "SQL Inserts";
    }

    @Override
    @Nullable
    protected DataExtractor createExtractor(@NotNull DataContext dataContext, @NotNull DatabaseDialectEx dialect, @Nullable DasTable table) {
      // The table is passed through as resolved and may be null when neither a grid table nor a
      // selected table was found.
      return new SqlInsertValuesExtractor(new ObjectFormatter(), table);
    }
  }

  private static class SqlUpdates extends DasAwareFactory {
    @Override
    @NotNull
    public String getName() {
      return "SQL Updates";
    }

    @Override
    @Nullable
    protected DataExtractor createExtractor(@NotNull DataContext dataContext, @NotNull DatabaseDialectEx dialect, @Nullable DasTable table) {
      // The table is passed through unchanged, as for inserts, and may be null.
      return new SqlUpdateValuesExtractor(new ObjectFormatter(), table);
    }
  }

  private static class Html implements DataExtractorFactory {
    @NotNull
    @Override
    public String getName() {
      return "HTML Table";
    }

    @Override
    @Nullable
    public DataExtractor createExtractor(@NotNull DataContext dataContext) {
      // Uses a fresh settings state with only column-name output switched on; every other field
      // keeps its StdState default.
      DatabaseSettings.StdState state = new DatabaseSettings.StdState();
      state.columnNames = true;
      return new HtmlValuesExtractor(state, new ObjectFormatter());
    }
  }
}
