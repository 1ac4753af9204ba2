/*
 * Static helpers that connect SQL language dialects, PSI files and database model objects. They
 * work out which SQL dialect applies to a PSI element, a data source or a database dialect, and
 * fall back to the generic dialect when none matches. They also choose which data sources a SQL
 * file resolves against. Query text is parsed into read-only PSI to get the result table type,
 * column names that are unique, and the table behind the result. Scripts are scanned for database
 * and schema create, rename and drop statements to build scope updates. Class initialization first
 * instantiates the SQL parser definitions registered by the database plugin, so that dialect
 * lookups by ID can find them.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabasePluginId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.generic.GenericModDatabase;
import com.intellij.database.model.generic.GenericModModel;
import com.intellij.database.model.generic.GenericModRoot;
import com.intellij.database.model.generic.GenericModSchema;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.LanguageUtil;
import com.intellij.lang.TraverserBasedASTNode;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.PsiFileWithStubSupport;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.script.SqlReader;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

/**
 * Holds only static members; the static block below runs once, the first time the class is used.
 */
public class DbSqlUtil {
  private static final Logger LOG = Logger.getInstance(DbSqlUtil.class);

  static {
    // Runs before any dialect lookup in this class, so getGenericDialect and findDialectById see
    // the SQL parser definitions already loaded.
    initSqlDialects();
  }

  private DbSqlUtil() {
  }

  @Nullable
  public static SqlLanguageDialect findDialectById(@NotNull String id) {
    // Returns null both when no language has this ID and when the language found is not an SQL
    // dialect.
    return ObjectUtils.tryCast(Language.findLanguageByID(id), SqlLanguageDialect.class);
  }

  @NotNull
  public static Collection<SqlLanguageDialect> getSqlDialects() {
    // Includes every registered dialect of the base SQL language, injectable ones among them.
    return JBIterable.from(SqlLanguage.INSTANCE.getDialects()).filter(SqlLanguageDialect.class).toList();
  }

  @NotNull
  public static List<SqlLanguageDialect> getTopLevelSqlDialects() {
    // Same list as getSqlDialects, minus dialects that implement InjectableLanguage.
    return JBIterable.from(SqlLanguage.INSTANCE.getDialects()).filter(SqlLanguageDialect.class).filter(o -> (!(o instanceof InjectableLanguage))).toList();
  }

  @Nullable
  public static PsiElement getPsiDelegate(@Nullable DasObject info) {
    // A DbElement is unwrapped one level to its delegate; any other object is tested itself. The
    // result is null when that value is not a PSI element.
    Object delegate = info instanceof DbElement ? ((DbElement)info).getDelegate() : info;
    return delegate instanceof PsiElement ? (PsiElement)delegate : null;
  }

  @Nullable
  public static SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    // The dialect comes from the first source that applies: the SQL file's own language, a
    // DummyHolder's language, or the language mapped to the element's virtual file. The result is
    // null if that language is not an SQL dialect.
    if (element == null) return null;
    PsiFile containingFile = element.getContainingFile();
    Language language;
    if (containingFile instanceof SqlFile) {
      language = ((SqlFile)containingFile).getSqlLanguage();
    }
    else if (containingFile instanceof DummyHolder) {
      language = containingFile.getLanguage();
    }
    else {
      VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
      language = LanguageUtil.getLanguageForPsi(element.getProject(), virtualFile);
    }
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  public static @NotNull Condition<VirtualFile> SQL_FILE_FILTER(Project project) {
    // Without a project no language mapping can be looked up, so the filter rejects every file.
    if (project == null) return Conditions.alwaysFalse();
    return file -> {
      if (!file.isValid()) return false;
      // Ordinary files get a null kind and pass the next check. A busy database element file is
      // treated as NONE, so it is rejected.
      ObjectKind kind = !(file instanceof DatabaseElementVirtualFileImpl) ? null : ((DatabaseElementVirtualFileImpl)file).isBusy()
                                                                                   ? ObjectKind.NONE
                                                                                   : ((DatabaseElementVirtualFileImpl)file).getObjectKind();
      // Database and schema nodes, and busy or kindless element files, are not SQL sources; only
      // object-level element files and plain files go on.
      if (kind == ObjectKind.NONE || kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) return false;

      // A file is accepted when its type is the SQL file type, or when the language mapped to it
      // belongs to the SQL file type.
      return file.getFileType() == SqlFileType.INSTANCE ||
             LanguageUtil.getLanguageFileType(LanguageUtil.getLanguageForPsi(project, file)) == SqlFileType.INSTANCE;
    };
  }

  @Nullable
  public static <T> T getSqlFileAttributeAt(@NotNull PsiFile file, @NotNull Key<T> attr, int offset) {
    SqlFile sqlFile = ObjectUtils.tryCast(file, SqlFile.class);
    // Files that are not SQL files have no attributes, so they yield null.
    return sqlFile != null ? sqlFile.getAttributeAt(attr, offset) : null;
  }

  public static @NotNull String getDelimiterAt(@Nullable PsiFile file, int offset) {
    // Falls back to ";" when there is no file, the file is not an SQL file, or no delimiter
    // attribute is set at the offset.
    String delim = file == null ? null : getSqlFileAttributeAt(file, SqlFileAttributes.DELIMITER, offset);
    return StringUtil.notNullize(delim, ";");
  }

  public static boolean delimiterNeedsSpacing(@NotNull String delim) {
    // Any delimiter other than ";" counts, e.g. "$$" or "/" returns true.
    return !delim.equals(";");
  }

  public static @NotNull String sql2Html(@NotNull Project project, @NotNull Language language, @NotNull CharSequence sequence) {
    DdlBuilder.Colored colored = new DdlBuilder.Colored();
    // A language that is not an SQL dialect is formatted with the generic database dialect.
    DatabaseDialectEx dialect = language instanceof SqlLanguageDialect
                                ? (DatabaseDialectEx)((SqlLanguageDialect)language).getDatabaseDialect()
                                : GenericDialect.INSTANCE;
    colored.withDialect(dialect);

    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(language, project, null);
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(sequence);
    // The loop ends when the lexer reports no more tokens. Each token is escaped for XML and
    // wrapped in the style of its first highlight key only.
    while (lexer.getTokenType() != null) {
      boolean pushed = false;
      IElementType type = lexer.getTokenType();
      if (type != null) {
        TextAttributesKey[] keys = highlighter.getTokenHighlights(type);
        if (keys.length > 0) {
          pushed = true;
          colored.pushStyle(keys[0]);
        }
      }
      colored.plain(StringUtil.escapeXml(lexer.getTokenText()));
      lexer.advance();
      // The style is popped only when one was pushed for this token, so pushes and pops stay
      // balanced and styles do not nest across tokens.
      if (pushed) {
        colored.popStyle();
      }
    }
    return colored.getStatement();
  }

  public static @NotNull List<String> getQueries(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    Ref<ScriptModel<?>> model = Ref.create();
    // The PSI file and script model are built inside invokeAndWait, which blocks the caller until
    // they exist. ModalityState.any lets this run even while a modal dialog is open. The Ref
    // carries the model out of the lambda.
    ApplicationManager.getApplication().invokeAndWait(() -> {
      PsiFile psi = PsiFileFactory.getInstance(project).createFileFromText("fake.sql", language, text);
      model.set(facade.createScriptModel(psi));
    }, ModalityState.any());


    // Each parsed statement becomes one string in script order, e.g. "select 1; select 2" gives
    // two entries.
    return model.get().statements().transform(ScriptModelUtil.TO_TEXT).toList();
  }

  public static @NotNull JBIterable<DbDataSource> getDataSourcesForResolve(@NotNull PsiFile sqlFile) {
    // For resolve, data sources that own the file win; otherwise a file with no same-dialect data
    // source still gets all valid ones.
    return getAppropriateDataSources(sqlFile, true, false);
  }

  public static @NotNull JBIterable<DbDataSource> getAppropriateDataSources(@NotNull PsiFile sqlFile, boolean forResolve, boolean matchingOnly) {
    // Marks read-only PSI: a stub-capable file with no stub tree whose root node is
    // traverser-based. Data sources backed by SQL files are left out for such files.
    boolean isReadonly = sqlFile instanceof PsiFileWithStubSupport &&
                         ((PsiFileWithStubSupport)sqlFile).getStubTree() == null &&
                         sqlFile.getNode() instanceof TraverserBasedASTNode;
    // A file without an SQL dialect is matched as generic SQL.
    SqlLanguageDialect sqlDialect = ObjectUtils.notNull(getSqlDialect(sqlFile), getGenericDialect());
    DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(sqlFile.getProject());
    JBIterable<DbDataSource> resultAll =
      JBIterable.from(dbPsiFacade.getDataSources()).filter(ds -> !(isReadonly && ds instanceof SqlDataSource) && ds.isValid());
    // Only data sources whose database dialect is the same instance as the file's dialect are
    // kept. The iterables are lazy, so these filters run when the result is iterated or tested.
    JBIterable<DbDataSource> resultSelected = resultAll.filter(ds -> DbImplUtil.getDatabaseDialect(ds) == sqlDialect.getDatabaseDialect());

    // When resolving in a normal file, data sources whose SQL-file delegate contains this file are
    // returned alone, ahead of dialect matching.
    if (!isReadonly && forResolve) {
      JBIterable<DbDataSource> sqlDataSources = resultAll.filter(ds -> {
        SqlDataSource delegate = ObjectUtils.tryCast(ds.getDelegate(), SqlDataSource.class);
        return delegate != null && delegate.getSqlFiles().contains(sqlFile);
      });

      if (!sqlDataSources.isEmpty()) return sqlDataSources;
    }

    // Example: a PostgreSQL file with only MySQL data sources gets the MySQL ones when
    // matchingOnly is false and an empty result when it is true.
    return !matchingOnly && resultSelected.isEmpty() ? resultAll : resultSelected;
  }

  public static @Nullable DbElement findAnyContext(@NotNull Project project, @NotNull DatabaseSystem dataSource, @Nullable ObjectPath path) {
    // Prefers the element at the given path; if no file or element is found there, the data
    // source's own element is the context.
    DatabaseElementVirtualFileImpl namespaceFile = DatabaseElementVirtualFileImpl.findFile(project, dataSource, path);
    DbElement namespace = null;
    if (namespaceFile != null) namespace = namespaceFile.findElement();
    if (namespace == null) namespace = DbImplUtil.getDbDataSource(project, dataSource);
    return namespace;
  }

  public static @Nullable DasTable detectTable(@NotNull Project project,
                                               @NotNull Language language,
                                               @Nullable DbElement context,
                                               final @Nullable String queryText,
                                               @Nullable DataRequest request,
                                               @NotNull List<DataConsumer.Column> columns) {
    // Column metadata points to one table only when every column names a non-empty table and all
    // share catalog, schema and table. A column from another table, or one without a table, clears
    // the choice and stops the scan. An empty list leaves it null.
    DataConsumer.Column column = null;
    if (!columns.isEmpty()) {
      for (DataConsumer.Column c : columns) {
        if (StringUtil.isNotEmpty(c.table) &&
            (column == null ||
             Comparing.equal(c.catalog, column.catalog) &&
             Comparing.equal(c.schema, column.schema) &&
             Comparing.equal(c.table, column.table))) {
          column = c;
        }
        else {
          column = null;
          break;
        }
      }
    }

    DasTable table = null;
    if (language instanceof SqlLanguageDialect && queryText != null) {
      final SqlTableType type;
      // A console request that already holds a table result type is reused; any other request has
      // its query text parsed.
      if (request instanceof ConsoleDataRequest && ((ConsoleDataRequest)request).resultType instanceof SqlTableType) {
        type = (SqlTableType)((ConsoleDataRequest)request).resultType;
      }
      else {
        type = parseQueryType(project, (SqlLanguageDialect)language, context, queryText, null);
      }
      PsiElement element = type == null ? null : type.getTypeElement();
      table = element instanceof DasTable ? (DasTable)element : null;
      // An unresolved table reference becomes a detached table in a new generic model, built as
      // catalog, then schema, then table from the reference parts. Missing schema or catalog parts
      // are filled in from the column metadata. Example: "select * from emp" with columns in
      // schema hr gives table emp under schema hr and an empty catalog.
      if (table == null && element instanceof SqlReferenceExpression) {
        final SqlReferenceExpression ref = (SqlReferenceExpression)element;
        String name = ref.getReferencePart(ObjectKind.TABLE);
        String refSchema = ref.getReferencePart(ObjectKind.SCHEMA);
        String refCatalog = ref.getReferencePart(ObjectKind.DATABASE);
        String schema = refSchema.isEmpty() && column != null && column.schema != null ? column.schema : refSchema;
        String catalog = refCatalog.isEmpty() && column != null && column.catalog != null ? column.catalog : refCatalog;
        table = DialectUtils.withNewModel(UnknownDatabase.RDBMS, GenericModModel.class, GenericModRoot.class, root ->
          DialectUtils.create(((GenericModSchema)DialectUtils.create(((GenericModDatabase)DialectUtils.create(root.getDatabases(), catalog)).getSchemas(), schema)).getTables(), name));
      }
    }

    // Both being non-null means the table came from the dialect branch above, so casting the
    // language is sound here. The table is dropped if any non-empty column part names something
    // else.
    if (column != null && table != null) {
      DatabaseFamilyId familyId = ((SqlLanguageDialect)language).getDatabaseDialect().getFamilyId();
      // For the MySQL family the table's schema is compared as the catalog, and the schema is
      // compared as having no name.
      String schema = familyId.isMysql() ? DasUtil.NO_NAME : DasUtil.getSchema(table);
      String catalog = familyId.isMysql() ? DasUtil.getSchema(table) : DasUtil.getCatalog(table);
      if (StringUtil.isNotEmpty(column.table) && !table.getName().equals(column.table) ||
          StringUtil.isNotEmpty(column.schema) && !schema.equals(column.schema) ||
          StringUtil.isNotEmpty(column.catalog) && !catalog.isEmpty() && !catalog.equals(column.catalog)) {
        table = null;
      }
    }

    return table;
  }

  /**
   * Builds one column per result column, indexed from zero and in result order. Each gets the
   * unique name from below, the type's display name and the catalog, schema and table passed in.
   */
  public static @NotNull List<DataConsumer.Column> createColumnsFromType(@NotNull Project project,
                                                                         @NotNull DatabaseDialectEx dialect,
                                                                         final @NotNull SqlTableType type,
                                                                         @Nullable String catalog,
                                                                         @Nullable String schema,
                                                                         final @NotNull String tableName) {
    List<DataConsumer.Column> columns = ContainerUtil.newArrayListWithCapacity(type.getColumnCount());
    final List<String> columnNames = getUnambiguousColumnNames(project, dialect, type);

    for (int i = 0, count = type.getColumnCount(); i < count; i++) {
      String name = columnNames.get(i);
      String typeName = type.getColumnType(i).getDisplayName();
      columns.add(new DataConsumer.Column(i, name, 1111, typeName, null, 0, 0, catalog, schema, tableName));
    }

    return columns;
  }

  /**
   * Example: "select a.id, b.id" names two columns "id"; because both have table aliases they
   * become a.id and b.id.
   */
  public static @NotNull List<String> getUnambiguousColumnNames(final @NotNull Project project, final @NotNull DatabaseDialectEx dialect, @NotNull SqlTableType type) {
    List<String> columnNames = getColumnNames(type);
    Set<String> duplicates = getDuplicateNames(columnNames);
    makeUnambiguousColumnNames(project, dialect, type, columnNames, duplicates);
    return columnNames;
  }

  /**
   * Only the part's columns are renamed, but duplicates are found across the full type. A name
   * that is unique in the part is still qualified if it repeats in the full result.
   */
  public static @NotNull List<String> getUnambiguousColumnNames(
    final @NotNull Project project,
    final @NotNull DatabaseDialectEx dialect,
    final @NotNull SqlTableType partType,
    final @NotNull SqlTableType fullType
  ) {
    List<String> partColumnNames = getColumnNames(partType);
    final List<String> fullColumnNames = getColumnNames(fullType);
    Set<String> duplicates = getDuplicateNames(fullColumnNames);
    makeUnambiguousColumnNames(project, dialect, partType, partColumnNames, duplicates);
    return partColumnNames;
  }

  /**
   * Rewrites the list in place. Each entry is replaced by the text the builder produces for it. A
   * duplicate without a table alias is left as a plain column reference.
   */
  private static void makeUnambiguousColumnNames(
    @NotNull final Project project,
    final @NotNull DatabaseDialectEx dialect,
    @NotNull SqlTableType type,
    @NotNull List<String> columnNames,
    @NotNull Set<String> duplicates) {
    final DdlBuilder builder = new DdlBuilder(new StringBuilder()).configureBuilder(project).withDialect(dialect);
    for (int i = 0; i < columnNames.size(); i++) {
      final String name = columnNames.get(i);
      final String typeAlias = type.getColumnTypeAlias(i);
      if (duplicates.contains(name) && typeAlias != null) {
        builder.columnRef(typeAlias).symbol(".").columnRef(name);
      }
      else {
        builder.columnRef(name);
      }
      columnNames.set(i, builder.getStatement());
      // The builder is shared across iterations, so it must be cleared or each name would carry
      // the text of all earlier ones.
      builder.clear();
    }
  }

  private static List<String> getColumnNames(SqlTableType type) {
    List<String> columnNames = ContainerUtil.newArrayListWithCapacity(type.getColumnCount());
    for (int i = 0; i < type.getColumnCount(); i++) {
      // Unnamed columns become empty strings, so two or more unnamed columns are reported as
      // duplicates of "".
      columnNames.add(StringUtil.notNullize(type.getColumnName(i)));
    }
    return columnNames;
  }

  private static Set<String> getDuplicateNames(List<String> names) {
    // Both sets ignore case: "ID" and "id" count as the same name. The set that is returned
    // ignores case too, so the contains check made by the caller ignores case as well.
    Set<String> duplicates = ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE);
    Set<String> distinctNames = ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (String name : names) {
      // A name goes into the duplicates only from its second occurrence on; each duplicate is held
      // once however often it repeats.
      if (!distinctNames.add(name)) duplicates.add(name);
    }
    return duplicates;
  }

  public static @NotNull List<PsiElement> resolveToColumnList(@NotNull SqlReferenceExpression ref) {
    String text = StringUtil.notNullize(ref.getText());

    // A bare or qualified star expands to every column element of the reference's table type. A
    // star whose type is not a table type gives an empty list.
    if ("*".equals(text) || text.endsWith(".*")) {
      SqlTableType type = ObjectUtils.tryCast(ref.getSqlType(), SqlTableType.class);
      if (type == null) return Collections.emptyList();
      List<PsiElement> res = ContainerUtil.newArrayListWithCapacity(type.getColumnCount());
      for (int i = 0; i < type.getColumnCount(); i++) {
        res.add(type.getColumnElement(i));
      }
      return res;
    }

    // Any other reference yields its single resolve target, or nothing if it does not resolve.
    PsiElement resolve = ref.getReference().resolve();
    return resolve == null ? Collections.emptyList() : Collections.singletonList(resolve);
  }

  public static @Nullable SqlResultSetExpression parseQuery(@NotNull Project project,
                                                            final @NotNull SqlLanguageDialect language,
                                                            final @NotNull String queryText,
                                                            SqlReader sqlReader) {
    SqlPsiFacade psiFacade = SqlPsiFacade.getInstance(project);
    // A caller's reader can be reused; otherwise a new one is made. Either way the PSI is
    // read-only.
    PsiElement sql = (sqlReader != null ? sqlReader : psiFacade.createSqlReader()).getReadOnlyPsi(language, queryText);
    SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.psiTraverser().withRoot(sql);
    SqlResultSetExpression queryExpression = traverser.filter(SqlResultSetExpression.class).first();
    // The first result-set expression must start at offset zero, so the text as a whole is a
    // query. Example: in "insert into t select ..." the select starts later, so the result is
    // null.
    if (queryExpression != null && queryExpression.getTextRange().getStartOffset() == 0) {
      SqlSelectIntoClause selectIntoClause = traverser.filter(SqlSelectIntoClause.class).first();
      if (selectIntoClause != null) return null; // SELECT ... INTO
      return queryExpression;
    }
    return null;
  }


  public static @Nullable SqlTableType parseQueryType(@NotNull Project project,
                                                      final @NotNull SqlLanguageDialect dialect,
                                                      @Nullable DbElement context,
                                                      final @NotNull String queryText,
                                                      @Nullable SqlReader sqlReader) {
    SqlResultSetExpression sql = parseQuery(project, dialect, queryText, sqlReader);
    // Text that is not a plain query has no result type.
    if (sql == null) return null;

    if (context != null) {
      // resolve against the context's data source and namespace
      sql.getContainingFile().putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, context.getDataSource());
      DasNamespace namespace = ObjectUtils.tryCast(context, DasNamespace.class);
      // A context that is not a namespace sets the search path to null while keeping its data
      // source.
      sql.getContainingFile().putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, namespace != null ? Collections.singletonList(namespace) : null);
    }

    SqlType sqlType = sql.getSqlType();
    return sqlType instanceof SqlTableType ? (SqlTableType)sqlType : null;
  }


  public static boolean isResultEditable(@Nullable DataRequest request, DasTable detectedTable) {
    // Only query requests can be edited; a non-console query request is always treated as
    // editable.
    if (!(request instanceof DataRequest.QueryRequest)) return false;
    if (!(request instanceof ConsoleDataRequest)) return true;

    Object resultType = ((ConsoleDataRequest)request).resultType;
    if (!(resultType instanceof SqlTableType)) return false;

    SqlTableType type = (SqlTableType)resultType;
    PsiElement element = type.getTypeElement();
    // A resolved table type element is used as is; an unresolved reference falls back to the table
    // that detectTable found.
    DasTable table = element instanceof DasTable ? (DasTable)element :
                     element instanceof SqlReferenceExpression ? detectedTable :
                     null;

    // Tables with no columns, and objects that are not data tables (by kind), make the result
    // read-only.
    if (table == null || !DasUtil.getColumns(table).iterator().hasNext()) return false;

    return DbImplUtil.isDataTable(table.getKind());
  }

  public static @Nullable IntrospectionScopeUpdater getScopeUpdater(@NotNull SyntaxTraverser<PsiElement> s,
                                                                    @Nullable ObjectPath ns,
                                                                    @NotNull DasModel model) {
    IntrospectionScopeUpdater res = null;
    // Schema changes are filed under the current database, taken from the namespace path when one
    // is given and from the model otherwise.
    ObjectName db = ns != null ? getCurrentDatabase(ns) : getCurrentDatabase(model);

    // Descent is limited to ALTER statements, where renames appear as synonym definitions. A
    // database rename moves a top-level entry; a schema rename moves an entry under the current
    // database.
    for (SqlSynonymDefinition statement : s.expand(Conditions.instanceOf(SqlAlterStatement.class)).filter(SqlSynonymDefinition.class)) {
      ObjectKind kind = statement.getKind();
      if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) continue;

      SqlNameElement newName = statement.getNameElement();
      SqlNameElement oldName = statement.getTargetReference();
      if (newName == null || oldName == null) continue;
      // The updater is created only when a relevant statement is found, so a script with no
      // database or schema statements returns null.
      if (res == null) res = new IntrospectionScopeUpdater();

      ObjectName oldObjectName = new ObjectName(oldName.getName(), oldName.isQuotedIdentifier());
      ObjectName newObjectName = new ObjectName(newName.getName(), newName.isQuotedIdentifier());
      if (kind == ObjectKind.DATABASE) {
        res.toRemove(oldObjectName, null);
        res.toAdd(newObjectName, null);
      }
      else {
        res.toRemove(db, oldObjectName);
        res.toAdd(db, newObjectName);
      }
    }

    // Created databases are added at top level and created schemas under the current database;
    // statements without a name are skipped.
    for (SqlCreateStatement statement : s.filter(SqlCreateStatement.class)) {
      ObjectKind kind = statement.getKind();
      if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) continue;

      SqlNameElement element = statement.getNameElement();
      if (element == null) continue;
      if (res == null) res = new IntrospectionScopeUpdater();

      ObjectName objectName = new ObjectName(element.getName(), element.isQuotedIdentifier());
      if (kind == ObjectKind.DATABASE) {
        res.toAdd(objectName, null);
      }
      else {
        res.toAdd(db, objectName);
      }
    }

    // The kind of a drop comes from the target reference's element type, not the statement.
    // Dropped databases and schemas are recorded as removals.
    for (SqlDropStatement statement : s.filter(SqlDropStatement.class)) {
      SqlReferenceExpression expression = statement.getTargetExpression();
      if (expression == null) continue;
      ObjectKind kind = expression.getReferenceElementType().getTargetKind();
      if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) continue;
      if (res == null) res = new IntrospectionScopeUpdater();

      ObjectName objectName = new ObjectName(expression.getName(), expression.isQuotedIdentifier());
      if (kind == ObjectKind.DATABASE) {
        res.toRemove(objectName, null);
      }
      else {
        res.toRemove(db, objectName);
      }
    }
    return res;
  }

  private static @Nullable ObjectName getCurrentDatabase(@NotNull DasModel model) {
    // Uses the current root namespace, or the only root namespace when exactly one exists. With
    // none or several the current database is unknown and the result is null.
    DasNamespace cur = model.getCurrentRootNamespace();
    if (cur == null) {
      Iterator<DasNamespace> it = model.getModelRoots().filter(DasNamespace.class).iterator();
      if (!it.hasNext()) return null;
      cur = it.next();
      if (it.hasNext()) return null;
    }
    // Only a database counts; a schema root gives null. The name is made quoted so it keeps its
    // exact case.
    return cur.getKind() == ObjectKind.DATABASE ? ObjectName.quoted(cur.getName()) : null;
  }

  private static @Nullable ObjectName getCurrentDatabase(@NotNull ObjectPath ns) {
    // A database path uses its own name; otherwise the element before the last is used, e.g. a
    // schema path [db1, public] gives db1. A one-element path that is not a database passes null.
    return ObjectName.quoted(ns.kind == ObjectKind.DATABASE
                             ? ns.getName()
                             : ns.path.size() > 1 ? ns.path.get(ns.path.size() - 2) : null);
  }

  public static boolean isQuoted(@Nullable DasObject object) {
    // DbElement wrappers are unwrapped to their model delegate. A delegate that is not a model
    // object falls through to the last branch and returns true.
    if (object instanceof DbElement) {
      return isQuoted(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    else if (object instanceof SqlDefinition) {
      return ((SqlDefinition)object).isNameQuoted();
    }
    else if (object instanceof SqlNameElement) {
      return isQuoted((SqlNameElement)object);
    }
    else if (object instanceof BasicNamedElement) {
      // Model elements that did not come from a script count as quoted, so their names are used
      // exactly as introspected.
      return ((BasicNamedElement)object).isNameQuoted() || !((BasicNamedElement)object).isNameScripted();
    }
    else if (object instanceof DeObject) {
      // An edited object keeps its quoting only while its name is unchanged; after a rename it is
      // treated as not quoted.
      DasObject edited = ((DeObject)object).editedObject;
      boolean unmodified = edited != null && edited.getName().equals(object.getName());
      return unmodified && isQuoted(edited);
    }
    else {
      return true;
    }
  }

  public static boolean isSqlObject(@Nullable DasObject object) {
    // SQL PSI elements and editor objects always count; model elements count only when their name
    // came from a script.
    if (object instanceof DbElement) {
      return isSqlObject(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    else if (object instanceof SqlElement) {
      return true;
    }
    else if (object instanceof DeObject) {
      return true;
    }
    else if (object instanceof BasicNamedElement) {
      return ((BasicNamedElement)object).isNameScripted();
    }
    else {
      return false;
    }
  }

  public static boolean isQuoted(@Nullable SqlNameElement element) {
    return element != null && element.isQuotedIdentifier();
  }

  @Nullable
  public static SqlElement getSqlElement(@Nullable DbElement element) {
    // Maps a model object to its SQL PSI through the SQL-file delegate of the element's data
    // source; anything else gives null.
    DasObject dasObject = element == null ? null : ObjectUtils.tryCast(element.getDelegate(), DasObject.class);
    if (dasObject == null) return null;
    return getSqlElement(element.getDataSource(), dasObject);
  }

  @Nullable
  public static SqlElement getSqlElement(@Nullable DbDataSource dataSource, @Nullable DasObject dasObject) {
    if (dataSource == null || dasObject == null) return null;
    SqlDataSource source = ObjectUtils.tryCast(dataSource.getDelegate(), SqlDataSource.class);
    return source == null ? null : source.fromModel(dasObject);
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DbElement element) {
    // Only DbDataSourceImpl data sources carry a dialect; elements of other data sources, or none,
    // get the generic dialect.
    DbDataSourceImpl dataSource = element == null ? null : ObjectUtils.tryCast(element.getDataSource(), DbDataSourceImpl.class);
    return dataSource == null ? getGenericDialect() : dataSource.getSqlDialect();
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {
    SqlLanguageDialect res = findSqlDialect(dialect);
    return res == null ? getGenericDialect() : res;
  }

  public static @Nullable SqlLanguageDialect findSqlDialect(@NotNull DatabaseDialect dialect) {
    // The unknown family maps straight to the generic dialect. Other dialects must match a
    // language's database dialect by identity; if none does, the result is null.
    if (dialect.getFamilyId() == DatabaseFamilyId.UNKNOWN) return getGenericDialect();
    for (SqlLanguageDialect language : getSqlDialects()) {
      if (language.getDatabaseDialect() == dialect) return language;
    }
    return null;
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable LocalDataSource dataSource) {
    SqlLanguageDialect dialect = findSqlDialect(dataSource);
    return dialect == null ? getGenericDialect() : dialect;
  }

  public static @Nullable SqlLanguageDialect findSqlDialect(@Nullable LocalDataSource dataSource) {
    if (dataSource == null) return null;
    String defaultDialect = dataSource.getDefaultDialect();
    // A dialect ID set on the data source wins. An empty ID, or one that finds no SQL dialect,
    // falls back to guessing from the connection settings.
    SqlLanguageDialect result = StringUtil.isEmpty(defaultDialect) ? null : findDialectById(defaultDialect);
    return result != null ? result : guessSqlDialect(dataSource);
  }

  public static @Nullable SqlLanguageDialect guessSqlDialect(@Nullable RawConnectionConfig connectionInfo) {
    // Guesses the database dialect from the connection config and then maps it to an SQL dialect;
    // either step can give null.
    DatabaseDialectEx dbDialect = connectionInfo == null ? null : DbImplUtil.guessDatabaseDialect(connectionInfo);
    return dbDialect == null ? null : findSqlDialect(dbDialect);
  }

  public static @NotNull SqlLanguageDialect getGenericDialect() {
    // ObjectUtils.notNull throws if the generic dialect is not registered; initSqlDialects reports
    // that ID as required.
    return ObjectUtils.notNull(findDialectById("GenericSQL"));
  }

  public static void ensureSqlDialectsLoaded() {
    // Using the class runs the static initializer first; the lookup after it also checks that the
    // generic dialect is present.
    getGenericDialect();
  }

  /**
   * Only parser definitions registered by the database plugin whose implementation class starts
   * with com.intellij.sql are instantiated.
   */
  private static void initSqlDialects() {
    IdeaPluginDescriptor plugin = PluginManager.getPlugin(DatabasePluginId.get());
    LanguageExtensionPoint[] extensions = Extensions.getExtensions(new ExtensionPointName<>("com.intellij.lang.parserDefinition"));
    Set<String> dialectIds = new HashSet<>();
    SqlCommonKeywords.class.getName();
    for(LanguageExtensionPoint parserDefinition : extensions) {
      if (parserDefinition.getPluginDescriptor() == plugin) {
        if (parserDefinition.implementationClass != null && StringUtil.startsWith(parserDefinition.implementationClass, "com.intellij.sql")) {
          // force classes loading
          try {
            // An ID is recorded only when its parser definition was created; failures are logged
            // and the loop goes on with the next one.
            parserDefinition.getInstance();
            dialectIds.add(parserDefinition.language);
          }
          catch (Exception e) {
            LOG.error(e);
          }
        }
      }
    }
    // Logs an error naming the loaded IDs if any of the five required dialects failed to load, but
    // does not throw.
    if (!dialectIds.containsAll(Arrays.asList("MySQL", "Oracle", "PostgreSQL", "SQLite", "GenericSQL"))) {
      LOG.error("Required SQL dialects not found among: " + dialectIds);
    }
  }
}
