/*
 * Static helpers shared by the database tooling: comparing and hashing grid cell values; building
 * SELECT, COUNT and WHERE SQL through DdlBuilder and the dialects; running JDBC queries and
 * joining their text results; loading object definitions through a ConnectionProvider; resolving
 * data sources, dialects, drivers and virtual files for elements; and storing strings as VFS
 * attributes. The view, routine, package and sequence loaders follow one order: check dialect
 * support, acquire the provider, fetch text with concatStringResults, rewrite it per database
 * family, and release the provider in finally. The routine loader first tries the dialect's own
 * loader. SELECT queries get their WHERE text from a BiConsumer<String, DdlBuilder> handed to the
 * dialect's sqlSelectAll, and the WHERE composers at the end of the class write into it. The only
 * shared state is static constants and a VFS-backed string enumerator used by the attribute read
 * and write pair.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.DisplayHtmlValuesExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.extractors.ObjectFormatter.ImageInfo;
import com.intellij.database.extractors.ObjectFormatter.TextInfo;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.JdbcNativeUtil;
import com.intellij.database.remote.jdbc.LobInfo.ClobInfo;
import com.intellij.database.remote.jdbc.LobInfo.FileBlobInfo;
import com.intellij.database.remote.jdbc.LobInfo.FileClobInfo;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionId;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.encoding.EncodingManager;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.openapi.vfs.newvfs.persistent.VfsDependentEnum;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.TIntArrayList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.rmi.ConnectException;
import java.rmi.UnmarshalException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

import static com.google.common.collect.Iterables.isEmpty;
import static com.intellij.codeInsight.documentation.DocumentationComponent.COLOR_KEY;
import static com.intellij.database.console.JdbcEngine.getUpdateCountSafe;
import static com.intellij.database.dataSource.DataSourceUiUtil.LOG;
import static com.intellij.database.extractors.ExtractorsUtil.extract;
import static com.intellij.database.run.ReservedCellValue.COMPUTED;
import static com.intellij.database.run.ReservedCellValue.DEFAULT;
import static com.intellij.database.run.ReservedCellValue.GENERATED;
import static com.intellij.database.run.ReservedCellValue.NULL;
import static com.intellij.database.settings.DatabaseSettings.getSettings;
import static com.intellij.database.util.DasUtil.byKind;
import static com.intellij.database.util.DasUtil.dasParents;
import static com.intellij.database.util.DasUtil.getPrimaryKey;
import static com.intellij.database.util.DbSqlUtil.getAppropriateDataSources;
import static com.intellij.database.util.DbSqlUtil.getSqlDialect;
import static com.intellij.database.util.DbUIUtil.invokeLaterIfNeeded;
import static com.intellij.database.view.DatabaseDialogsHelper.createDdlBuilder;
import static com.intellij.database.view.DbNodeDescriptor.arrow;
import static com.intellij.execution.rmi.RemoteUtil.castToRemoteNotNull;
import static com.intellij.execution.rmi.RemoteUtil.handleRemoteResult;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.openapi.util.text.StringUtil.startsWith;
import static com.intellij.openapi.vfs.VfsUtilCore.virtualToIoFile;
import static com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.getTopLevelFile;
import static com.intellij.psi.util.PsiUtilCore.getVirtualFile;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_ALTER;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_CREATE;
import static com.intellij.util.ExceptionUtil.findCause;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.addAll;
import static com.intellij.util.containers.ContainerUtil.filter;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;
import static com.intellij.util.containers.ContainerUtil.immutableList;
import static com.intellij.util.containers.ContainerUtil.map2Array;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newArrayListWithCapacity;
import static com.intellij.util.containers.ContainerUtil.newLinkedHashMap;
import static com.intellij.util.containers.ContainerUtil.newSmartList;
import static com.intellij.util.containers.JBIterable.from;
import static com.intellij.util.containers.JBIterable.of;

public class DbImplUtil {
  /**
   * Page size meaning no row limit. isPageSizeUnlimited treats any value below 1 as unlimited, so
   * both this -1 and 0 select every row.
   */
  private static final int UNLIMITED_PAGE_SIZE = -1;

  /**
   * Filter used by getDataSourcesForExec. It delegates to canConnectTo(DbElement), so elements
   * without a LocalDataSource delegate, a URL, driver files or a driver class are dropped.
   */
  public static final Condition<DbElement> CAN_CONNECT_TO = element -> canConnectTo(element);

  /**
   * Escape character that escapeSql writes into LIKE patterns and that the ESCAPE '#' clauses of
   * composeWhereItem and composeWhereItemWithParameters name. The three places must stay in step.
   */
  private static final char ESCAPE_CHAR = '#';

  /**
   * Converter for executeAndGetResult that reads column 1 of every remaining row as a string, in
   * row order. An empty result set yields an empty list, and SQL NULL cells become null entries.
   */
  public static final ThrowableConvertor<ResultSet, List<String>, SQLException> RS_AS_STRING_LIST = rs -> {
    ArrayList<String> res = newArrayList();
    while (rs.next()) {
      res.add(rs.getString(1));
    }
    return res;
  };

  /**
   * Marker that makeRowId stores in a Column's table fields. isRowId compares it by reference, so
   * only columns built through makeRowId carry it.
   */
  private static final String ROW_ID = "ROW_ID";
  /**
   * Persistent string-to-int enumerator behind writeVFSAttribute and readVFSAttribute. Each
   * attribute stores only the integer id of its string, and the id is mapped back to the string on
   * reading.
   */
  private static final VfsDependentEnum<String> myDialectAndDataSourcesEnumerator =
    new VfsDependentEnum<>("sql_dialects_and_data_sources", EnumeratorStringDescriptor.INSTANCE, 1);

  private DbImplUtil() {
  }

  /**
   * Equality for grid cell values that tolerates differing Java representations. Each helper
   * answers YES, NO or UNSURE, the next helper is asked only while the answer is UNSURE, and
   * UNSURE at the end means not equal. Example: Integer 1 and Long 1 fail simpleEquals, but
   * numberEquals finds both their long and double values equal, so they are equal. 1.5 and Long 1
   * share long value 1 but differ as doubles, so they are not.
   */
  public static boolean valuesEqual(Object v1, Object v2) {
    // convert NULLs to null
    if (v1 == ReservedCellValue.NULL) v1 = null;
    if (v2 == ReservedCellValue.NULL) v2 = null;

    ThreeState result = simpleEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = numberEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = arrayEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = clobEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = ThreeState.NO;

    return result.toBoolean();
  }

  /**
   * Hash that agrees with valuesEqual. Numbers hash on both their long and double values, so
   * Integer 1 and Long 1 get the same hash. Byte and char arrays hash by content. A ClobInfo
   * hashes like its data string, matching clobEquals, which lets a clob equal a plain String.
   */
  public static int valueHashCode(Object v) {
    if (v == ReservedCellValue.NULL) v = null;

    if (v instanceof Number) {
      Number n = (Number)v;
      return Long.valueOf(n.longValue()).hashCode() * 31 + Double.valueOf(n.doubleValue()).hashCode();
    }
    if (v instanceof byte[]) return Arrays.hashCode((byte[])v);
    if (v instanceof char[]) return Arrays.hashCode((char[])v);
    if (v instanceof ClobInfo) return Comparing.hashcode(((ClobInfo)v).data);
    return Comparing.hashcode(v);
  }

  /**
   * First stage. Plain equality can only prove a match, never a mismatch, so it returns UNSURE
   * instead of NO and leaves the decision to the type-specific stages.
   */
  private static ThreeState simpleEquals(Object v1, Object v2) {
    return Comparing.equal(v1, v2) ? ThreeState.YES : ThreeState.UNSURE;
  }

  /**
   * Numbers of any Number subtype are compared by both their long and double views. The doubles
   * catch a fractional difference and the longs catch precision lost by large longs as doubles.
   * Two NaN values count as equal, which == alone would not give. Non-numbers leave the answer
   * UNSURE.
   */
  private static ThreeState numberEquals(Object v1, Object v2) {
    Number n1 = tryCast(v1, Number.class);
    Number n2 = tryCast(v2, Number.class);
    if (n1 != null && n2 != null) {
      long l1 = n1.longValue();
      long l2 = n2.longValue();
      double d1 = n1.doubleValue();
      double d2 = n2.doubleValue();
      return ThreeState.fromBoolean(l1 == l2 && (d1 == d2 || Double.isNaN(d1) && Double.isNaN(d2)));
    }
    return ThreeState.UNSURE;
  }

  /**
   * Only pairs of the same array class are considered. Byte and char arrays compare by content,
   * while other array types stay UNSURE and so end as not equal in valuesEqual.
   */
  private static ThreeState arrayEquals(Object v1, Object v2) {
    if (v1 == null || v2 == null || v1.getClass() != v2.getClass() || !v1.getClass().isArray()) return ThreeState.UNSURE;
    return v1 instanceof byte[] ? ThreeState.fromBoolean(Arrays.equals((byte[])v1, (byte[])v2)) :
           v1 instanceof char[] ? ThreeState.fromBoolean(Arrays.equals((char[])v1, (char[])v2)) :
           ThreeState.UNSURE;
  }

  /**
   * A clob equals another clob or a String only when the clob data is complete. A truncated clob
   * holds only a prefix of the real value, so any pair with one gives NO. Pairs with no ClobInfo
   * stay UNSURE.
   */
  private static ThreeState clobEquals(Object v1, Object v2) {
    ClobInfo info1 = tryCast(v1, ClobInfo.class);
    ClobInfo info2 = tryCast(v2, ClobInfo.class);
    return info1 != null && info2 != null ? ThreeState.fromBoolean(!info2.isTruncated() && clobStringEquals(info1, info2.data)) :
           info1 != null && v2 instanceof String ? ThreeState.fromBoolean(clobStringEquals(info1, (String)v2)) :
           info2 != null && v1 instanceof String ? ThreeState.fromBoolean(clobStringEquals(info2, (String)v1)) :
           ThreeState.UNSURE;
  }

  /**
   * A truncated lob never matches. A complete lob matches s when its data equals s, and null data
   * matches a null s.
   */
  private static boolean clobStringEquals(@NotNull ClobInfo lob, @Nullable String s) {
    return !lob.isTruncated() && Comparing.equal(lob.data, s);
  }

  /**
   * Maps a model object to its PSI element in the given data source. The cast requires dataSource
   * to be a DbDataSourceImpl. Either argument null gives null.
   */
  @Nullable
  public static DbElement findElement(@Nullable DbDataSource dataSource, @Nullable DasObject object) {
    return dataSource == null || object == null ? null : ((DbDataSourceImpl)dataSource).findElement(object);
  }

  /**
   * Builder for SQL that is executed. References are schema-qualified and identifiers are quoted.
   */
  public static DdlBuilder createBuilderForExec(@NotNull DatabaseDialectEx dialect) {
    return new DdlBuilder().withDialect(dialect).qualifyReferences(true).quoteIdentifiers(true);
  }

  /**
   * Variant for SQL that the UI shows and executes. Qualification stays on but quoting is switched
   * off. When the object has a DbDataSource parent, the builder takes that data source's
   * identifier casing through withCasingFor.
   */
  public static DdlBuilder createBuilderForUIExec(@NotNull DatabaseDialectEx dialect, @Nullable DasObject object) {
    DdlBuilder builder = createBuilderForExec(dialect).quoteIdentifiers(false);
    DbElement element = getDbElement(object);
    return element != null ? builder.withCasingFor(element) : builder;
  }

  /**
   * Every public overload funnels into one private version. This one selects all rows, with no
   * row-id column and no WHERE clause.
   */
  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable,
                                                @NotNull DatabaseDialectEx dialect,
                                                @Nullable DatabaseSystem system) {
    return createSelectAllQuery(databaseTable, dialect, system, false, UNLIMITED_PAGE_SIZE);
  }

  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable,
                                                @NotNull DatabaseDialectEx dialect,
                                                @Nullable DatabaseSystem system,
                                                int rows) {
    return createSelectAllQuery(databaseTable, dialect, system, false, rows);
  }

  /**
   * appendRowId is passed unchanged to the dialect's sqlSelectAll. Empty name and value lists mean
   * no WHERE clause.
   */
  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable,
                                                @NotNull DatabaseDialectEx dialect,
                                                @Nullable DatabaseSystem system,
                                                boolean appendRowId,
                                                int rows) {
    return createSelectAllQuery(databaseTable, dialect, system, appendRowId, rows, Collections.emptyList(), Collections.emptyList());
  }

  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable,
                                                @NotNull DatabaseDialectEx dialect,
                                                @Nullable DatabaseSystem system,
                                                int rows,
                                                @NotNull Iterable<String> columnNames,
                                                @NotNull Iterable<?> values) {
    return createSelectAllQuery(databaseTable, dialect, system, false, rows, columnNames, values);
  }

  /**
   * When column names are given, a BiConsumer is built that writes ' WHERE ' and then name/value
   * conditions joined by AND, qualified with the table alias it receives. With no names the
   * consumer is null and the dialect gets no WHERE writer. Names and values are paired by
   * position, and the extra entries of the longer list are ignored.
   */
  private static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable,
                                                 @NotNull DatabaseDialectEx dialect,
                                                 @Nullable DatabaseSystem system,
                                                 boolean appendRowId,
                                                 int rows,
                                                 @NotNull Iterable<String> columnNames,
                                                 @NotNull Iterable<?> values) {
    DdlBuilder builder = createBuilderForUIExec(dialect, databaseTable);

    BiConsumer<String, DdlBuilder> appendWhereClause = isEmpty(columnNames) ? null : (tableNameAlias, ddlBuilder) -> {
      ddlBuilder.space().keyword("WHERE").space();
      composeWhereCondition(ddlBuilder, columnNames, values, tableNameAlias, dialect);
    };
    return createSelectAllQuery(builder, databaseTable, dialect, system, appendWhereClause, appendRowId, rows);
  }

  /**
   * Returns the object's DbDataSource parent as a DbElement, which createBuilderForUIExec uses for
   * casing. Returns null when there is no such parent.
   */
  @Nullable
  private static DbElement getDbElement(@Nullable DasObject object) {
    return (DbElement)DasUtil.getParentOfClass(object, DbDataSource.class, false);
  }

  /**
   * Builds a parameterized SELECT into the caller's builder and returns the values to bind, in
   * placeholder order. Each condition writes zero, one or two '?' markers, and the list repeats
   * that condition's ColumnQueryData once per marker, so list index i binds parameter i+1. The
   * list is filled while the WHERE writer runs.
   */
  @NotNull
  public static List<ColumnQueryData> createSelectAllQueryWithParameters(@NotNull DdlBuilder builder, @NotNull DasTable table,
                                                                         @NotNull DatabaseDialectEx dialect, @Nullable DatabaseSystem system,
                                                                         @NotNull List<ColumnQueryData> datas, int rows) {
    // With no conditions the query is built into the caller's builder without a WHERE clause, and
    // the method returns an empty parameter list.
    if (datas.isEmpty()) {
      createSelectAllQuery(builder, table, dialect, system, null, false, rows);
      return immutableList();
    }
    List<ColumnQueryData> newData = newArrayList();
    BiConsumer<String, DdlBuilder> appendWhereClauseFunction = (tableNameAlias, ddlBuilder) -> {
      ddlBuilder.space().keyword("WHERE").space();
      newData.addAll(composeWhereConditionWithParameters(ddlBuilder, datas, tableNameAlias, dialect));
    };
    createSelectAllQuery(builder, table, dialect, system, appendWhereClauseFunction, false, rows);
    return newData;
  }

  @NotNull
  private static DdlBuilder createSelectAllQuery(@NotNull DdlBuilder builder, @NotNull DasTable dasTable,
                                                 @NotNull DatabaseDialectEx dialect, @Nullable DatabaseSystem system,
                                                 @Nullable BiConsumer<String, DdlBuilder> appendWhereClause,
                                                 boolean appendRowId,
                                                 int rows) {
    return dialect.sqlSelectAll(builder, dasTable, system, appendWhereClause, null, appendRowId, rows);
  }

  /**
   * Returns alias if no identifier in the parsed query uses it. Otherwise it returns the first
   * unused name among alias1, alias2 and so on. Example: alias 't' with identifiers t and t1
   * present tries t, then t1, then returns t2. When the query does not parse, alias is returned as
   * is.
   */
  @NotNull
  public static String findFreeAlias(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @NotNull String query, @NotNull String alias) {
    SqlResultSetExpression expression = DbSqlUtil.parseQuery(project, getSqlDialect(dialect), query, null);
    if (expression == null) return alias;
    Set<String> names = SyntaxTraverser.psiTraverser(expression).filter(SqlIdentifier.class).transform(e -> e.getName()).toSet();
    String result = alias;
    // The loop body is empty. The update clause builds each candidate, with i starting at 1.
    for (int i = 1; names.contains(result); result = alias + i++);
    return result;
  }

  /**
   * Creates SELECT COUNT query for the given query text
   *
   * @param project       current project
   * @param dialect       database dialect for query
   * @param queryText     original text to be count, or null
   * @param dataSource    optional data source to make case sensitivity fix, or null
   * @return query text or null if query parse error occurred
   */
  @Nullable
  public static String createSelectCountQuery(@NotNull Project project,
                                              @NotNull DatabaseDialectEx dialect,
                                              @Nullable String queryText,
                                              @Nullable DbDataSource dataSource) {
    return createSelectCountQuery(project, dialect, queryText, dataSource, "t");
  }

  /**
   * Creates SELECT COUNT query for the given query text
   *
   * @param project       current project
   * @param dialect       database dialect for query
   * @param queryText     original text to be count, or null
   * @param dataSource    optional data source to make case sensitivity fix, or null
   * @param alias         alias for the subquery (if any)
   * @return query text or null if query parse error occurred
   */
  @Nullable
  public static String createSelectCountQuery(@NotNull Project project,
                                              @NotNull DatabaseDialectEx dialect,
                                              @Nullable String queryText,
                                              @Nullable DbDataSource dataSource,
                                              @NotNull String alias) {
    // One trailing semicolon is removed before parsing, and the trimmed text is kept in queryText.
    // The optimized path copies slices of queryText at offsets from this parse, and the wrapped
    // path embeds the text inside parentheses. Null text becomes an empty string.
    SqlResultSetExpression e = DbSqlUtil.parseQuery(project, getSqlDialect(dialect), queryText = queryText == null ? "" : StringUtil.trimEnd(queryText, ";"), null);
    if (e == null) return null;
    // A WITH query is unwrapped to its main query only for the optimization test. Its CTE text
    // stays in queryText, because the expression offsets count from the start of the whole text.
    SqlQueryExpression query = e instanceof SqlWithQueryExpression ? tryCast(((SqlWithQueryExpression)e).getExpression(), SqlQueryExpression.class) :
                               e instanceof SqlQueryExpression ? (SqlQueryExpression)e : null;
    DdlBuilder builder = createBuilderForUIExec(dialect, dataSource);
    // Optimized form: 'SELECT a, b FROM t WHERE x = 1' becomes 'SELECT COUNT(*) FROM t WHERE x =
    // 1'. Otherwise the result is 'SELECT COUNT(*) FROM (' + query + ') t' with the default alias.
    if (query == null || !buildOptimizedCountQuery(builder, query, queryText)) {
      appendWrappedQueryTail(countQueryHead(builder).symbol("("), e, queryText, alias);
    }
    return builder.getStatement();
  }

  /**
   * Wraps a query as 'SELECT * FROM (query) alias' using the exec builder. Returns null when the
   * text does not parse.
   */
  @Nullable
  public static DdlBuilder wrapSelectQuery(@NotNull Project project,
                                           @NotNull DatabaseDialectEx dialect,
                                           @NotNull String query,
                                           @NotNull String alias) {
    SqlResultSetExpression expression = DbSqlUtil.parseQuery(project, getSqlDialect(dialect), query, null);
    if (expression == null) return null;
    DdlBuilder builder = createBuilderForExec(dialect);
    builder.keyword("SELECT").space().symbol("*").space().keyword("FROM").space().symbol("(");
    return appendWrappedQueryTail(builder, expression, query, alias);
  }

  /**
   * Appends the inner query, then ') alias'. For the isMicrosoft family, every select-list
   * expression that is neither already aliased nor a plain reference gets a generated alias _1, _2
   * and so on after it, in text order, so every column of the derived table has a name. All SELECT
   * clauses are scanned, nested ones included. Example: 'SELECT a, b + 1, max(c) FROM t' becomes
   * 'SELECT a, b + 1 _1, max(c) _2 FROM t'.
   */
  @NotNull
  private static DdlBuilder appendWrappedQueryTail(@NotNull DdlBuilder head,
                                                   @NotNull SqlResultSetExpression e,
                                                   @NotNull String query, @NotNull String alias) {
    boolean subqueryIsBuilt = false;
    boolean needSelectTargetAliases = head.getDialect().getFamilyId().isMicrosoft();
    if (needSelectTargetAliases) {
      TIntArrayList endOffsets = new TIntArrayList();
      for (SqlSelectClause selectClause : SyntaxTraverser.psiTraverser(e).filter(SqlSelectClause.class)) {
        for (SqlExpression expression : selectClause.getExpressions()) {
          if (!(expression instanceof SqlAsExpression) && !(expression instanceof SqlReferenceExpression)) {
            endOffsets.add(expression.getTextRange().getEndOffset());
          }
        }
      }
      // The copy loop needs ascending offsets. It slices query from the previous insertion point
      // to the next one and appends an alias after each slice.
      endOffsets.sort();
      int prevIdx = 0, count = 0;
      for (int i = 0, len = endOffsets.size(); i < len; i++) {
        int offset = endOffsets.get(i);
        head.plain(query.substring(prevIdx, offset));
        head.space().columnRef("_" + ++count);
        prevIdx = offset;
      }
      // Copies whatever follows the last insertion point. With no points, this is the whole text.
      head.plain(e.getText().substring(prevIdx));
      subqueryIsBuilt = true;
    }
    if (!subqueryIsBuilt) {
      head.plain(query);
    }
    return head.symbol(")").space().alias(alias);
  }

  @NotNull
  private static DdlBuilder countQueryHead(@NotNull DdlBuilder builder) {
    // Writes 'SELECT COUNT(*) FROM ' with a trailing space. Callers add the row source after it.
    return builder.keyword("SELECT").space().keyword("COUNT").symbol("(").symbol("*").symbol(")")
      .space().keyword("FROM").space();
  }

  /**
   * Replaces the select list with COUNT(*) when the query has no DISTINCT, grouping or function calls in it.
   */
  private static boolean buildOptimizedCountQuery(@NotNull DdlBuilder builder, @NotNull SqlQueryExpression query, @NotNull String queryText) {
    SqlSelectClause selectClause = query.getSelectClause();
    if (selectClause == null) return false;
    for (SqlSelectOption option : selectClause.getOptions()) {
      // DISTINCT, or any option carrying its own clause, changes which rows are counted. The plain
      // COUNT(*) rewrite is then refused and the caller falls back to wrapping.
      if (option.getOptionName().startsWith("DISTINCT") || option.getClause() != null) return false;
    }
    SqlTableExpression tableExp = query.getTableExpression();
    // A missing FROM part, or grouping through GROUP BY or HAVING, also refuses the rewrite. With
    // grouping, COUNT(*) would give one count per group instead of the row count.
    if (tableExp == null || tableExp.getHavingClause() != null || tableExp.getGroupByClause() != null) return false;
    List<SqlExpression> expressions = selectClause.getExpressions();
    // Any function call in the select list refuses it, since an aggregate such as max(x) makes the
    // query return one row whatever the table holds.
    for (SqlExpression e : expressions) {
      if (!SyntaxTraverser.psiTraverser().withRoot(e)
        .preOrderDfsTraversal().filter(SqlFunctionCallExpression.class).isEmpty()) return false;
    }
    SqlExpression firstExpression = getFirstItem(expressions);
    SqlExpression lastExpression = getLastItem(expressions);
    // An empty select list has no text range to replace, so this also returns false.
    if (firstExpression == null || lastExpression == null) return false;
    int expressionsStartOffset = firstExpression.getTextRange().getStartOffset();
    int expressionsEndOffset = lastExpression.getTextRange().getEndOffset();
    // Clears the builder and puts COUNT(*) in place of the text from the first select expression
    // to the last. Everything before and after is kept verbatim.
    builder.clear().plain(queryText.substring(0, expressionsStartOffset))
      .keyword("COUNT").symbol("(").symbol("*").symbol(")")
      .plain(queryText.substring(expressionsEndOffset));
    return true;
  }

  /**
   * Renders a whole result set as text through the extractor, with an empty title and no row
   * limit.
   */
  @NotNull
  public static String resultSetToString(ResultSet rs, DatabaseDialectEx dialect, DataExtractor extractor) throws Exception {
    return resultSetToString("", rs, Integer.MAX_VALUE, dialect, extractor, CharOut.Util.newSink()).toString();
  }

  /**
   * Fetches up to size rows through the remote result set, with LOBs capped at the configured
   * maximum length. It numbers them from 1 and writes them with the extractor. title is a format
   * string that receives the row count, so 'Rows: %d' gives 'Rows: 3'. An empty result writes
   * nothing, not even the title.
   */
  public static CharOut resultSetToString(String title,
                                          ResultSet rs,
                                          int size,
                                          DatabaseDialectEx dialect,
                                          DataExtractor extractor,
                                          CharOut out) throws Exception {
    DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(rs, dialect);
    RemoteResultSet remoteResultSet = castToRemoteNotNull(rs, RemoteResultSet.class);
    List<Object[]> objects = remoteResultSet.getObjects(getRdbms(dialect), size, getSettings().getMaxLobLength());
    @SuppressWarnings("unchecked")
    List<Object[]> data = handleRemoteResult(objects, List.class, extractor);
    List<DataConsumer.Row> rows = new ArrayList<>(data.size());
    if (data.isEmpty()) return out;
    for (int i = 0; i < data.size(); i++) {
      rows.add(DataConsumer.Row.create(i + 1, data.get(i)));
    }
    out.append(String.format(title, data.size()));
    extract(out, dialect, false, Arrays.asList(columns), extractor, rows);
    return out;
  }

  /**
   * A DbDataSource is returned as is. Any other DatabaseSystem is looked up by its unique id,
   * which may give null.
   */
  @Nullable
  public static DbDataSource getDbDataSource(@NotNull Project project, @NotNull DatabaseSystem database) {
    return database instanceof DbDataSource
           ? (DbDataSource)database
           : DbPsiFacade.getInstance(project).findDataSource(database.getUniqueId());
  }

  /**
   * Connected means the element's delegate is a LocalDataSource with at least one active driver
   * configuration.
   */
  public static boolean isConnected(@NotNull DbElement element) {
    Object delegate = element.getDelegate();
    Project project = element.getProject();
    return delegate instanceof LocalDataSource && isConnected(project, (LocalDataSource)delegate);
  }

  public static boolean isConnected(@NotNull Project project, @NotNull LocalDataSource delegate) {
    return !JdbcDriverManager.getDriverManager(project).getActiveConfigurations(delegate).isEmpty();
  }

  // simple check without project

  public static boolean canConnectTo(@Nullable DbElement element) {
    // Only elements whose data source delegates to a LocalDataSource can qualify. Null elements
    // and other delegates give false.
    Object ds = element == null ? null : element.getDataSource().getDelegate();
    return ds instanceof LocalDataSource && canConnectTo((LocalDataSource)ds);
  }

  public static boolean isInLocalDataSource(@Nullable DbElement element) {
    Object ds = element == null ? null : element.getDataSource().getDelegate();
    return ds instanceof LocalDataSource;
  }

  /**
   * Driver files are the data source's classpath elements. None means no driver jar is configured.
   */
  public static boolean hasDriverFiles(@NotNull LocalDataSource dataSource) {
    return !dataSource.getClasspathElements().isEmpty();
  }

  /**
   * All three must hold: a non-blank URL, at least one driver file and a non-blank driver class
   * name. No connection is attempted.
   */
  public static boolean canConnectTo(@NotNull LocalDataSource dataSource) {
    return !StringUtil.isEmptyOrSpaces(dataSource.getUrl()) &&
           hasDriverFiles(dataSource) &&
           !StringUtil.isEmptyOrSpaces(dataSource.getDriverClass());
  }

  /**
   * Adds to canConnectTo two checks: the element is writable, and no DataImporter is busy with it.
   */
  public static boolean canConnectToAndModify(@Nullable DbElement element) {
    return element != null && element.isWritable() && canConnectTo(element) && !DataImporter.isBusy(element);
  }

  @Nullable
  @Deprecated
  public static Connection getConnection(@NotNull DbElement element) throws Exception {
    GuardedRef<DatabaseConnection> connection = getDatabaseConnection(element);
    return connection == null ? null : connection.get().getJdbcConnection();
  }

  @Nullable
  @Deprecated
  public static GuardedRef<DatabaseConnection> getDatabaseConnection(@NotNull DbElement element) throws Exception {
    Object ds = element.getDataSource().getDelegate();
    if (!(ds instanceof LocalDataSource)) return null;

    GuardedRef<DatabaseConnection> connection = DatabaseConnectionManager.getInstance().build(element.getProject(), (LocalDataSource)ds)
      .setDestination(ObjectPath.of(element)).create();
    if (connection != null) {
      JdbcUtil.setCatalogSafe(connection.get().getJdbcConnection(), DasUtil.getCatalog(element));
    }
    return connection;
  }

  /**
   * The remote JDBC process counts as down in two cases: a ConnectException appears anywhere in
   * the cause chain, or an UnmarshalException's direct cause is an EOFException, which means the
   * reply stream ended early.
   */
  public static boolean isRemoteProcessDown(@NotNull Throwable e) {
    if (findCause(e, ConnectException.class) != null) return true;
    UnmarshalException unmarshal = findCause(e, UnmarshalException.class);
    return unmarshal != null && unmarshal.getCause() instanceof EOFException;
  }

  /**
   * Binds value at parameter idx of a remote prepared statement. The value first goes through
   * prepareValue for the dialect's family. The column's Java class, type name and JDBC type travel
   * with it in a ColumnInfo, and needsEscaping is passed through.
   */
  public static void setStatementParameter(@NotNull PreparedStatement statement,
                                           @NotNull ColumnDescriptor column, @Nullable Object value,
                                           @NotNull DatabaseDialect dialect, boolean needsEscaping, int idx) throws Exception {
    RemotePreparedStatement remoteStatement = castToRemoteNotNull(statement, RemotePreparedStatement.class);
    ColumnInfo info = new ColumnInfo(column.getJavaClassName(), column.getTypeName(), column.getType(), idx);
    remoteStatement.setObject(prepareValue(dialect.getFamilyId(), value), getRdbms(dialect), info, needsEscaping, idx);
  }

  @NotNull
  public static Rdbms getRdbms(@NotNull DatabaseDialect dialect) {
    return getRdbms(dialect.getFamilyId());
  }

  /**
   * Falls back to the unknown-database Rdbms when the family has no introspection mapping, so the
   * result is never null.
   */
  @NotNull
  public static Rdbms getRdbms(@NotNull DatabaseFamilyId id) {
    Rdbms rdbms = DataSourceUiUtil.getRdbmsForIntrospection(id);
    return rdbms == null ? UnknownDatabase.RDBMS : rdbms;
  }

  /**
   * Reverse mapping from Rdbms to family. Returns DatabaseFamilyId.UNKNOWN when no family matches.
   */
  @NotNull
  public static DatabaseFamilyId getFamily(@NotNull Rdbms rdbms) {
    DatabaseFamilyId familyId = GenericIntrospectorLegacyModelUtils.findFamily(rdbms);
    return ObjectUtils.chooseNotNull(familyId, DatabaseFamilyId.UNKNOWN);
  }

  @Nullable
  public static Object prepareValue(@NotNull DatabaseFamilyId family, @Nullable Object value) {
    return value == null || value == ReservedCellValue.NULL ? null :
           value instanceof JdbcInjectable ? ((JdbcInjectable)value).injection(family) :
           value instanceof ImageInfo ? ((ImageInfo)value).bytes :
           value instanceof TextInfo ? ((TextInfo)value).bytes :
           value instanceof BitString ? ((BitString)value).getBytes() : value;
  }

  /**
   * Decides by the JDBC type guessed for the column. Only the four binary types accept file
   * content as a blob.
   */
  public static boolean canInsertBlob(@NotNull Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == Types.BINARY ||
           type == Types.BLOB ||
           type == Types.LONGVARBINARY ||
           type == Types.VARBINARY;
  }

  /**
   * Character, long character, national character and XML types accept file text as a clob.
   */
  public static boolean canInsertClob(@NotNull Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == Types.CLOB ||
           type == Types.NCLOB ||
           type == Types.LONGVARCHAR ||
           type == Types.LONGNVARCHAR ||
           type == Types.NCHAR ||
           type == Types.CHAR ||
           type == Types.VARCHAR ||
           type == Types.NVARCHAR ||
           type == Types.SQLXML;
  }

  @Nullable
  public static FileClobInfo clobFromFile(@NotNull VirtualFile virtualFile) {
    Charset encoding = EncodingManager.getInstance().getEncoding(virtualFile, true);
    String charset = encoding == null ? null : encoding.name();
    File file = virtualToIoFile(virtualFile);
    return new FileClobInfo(file, charset);
  }

  @NotNull
  public static FileBlobInfo blobFromFile(@NotNull VirtualFile virtualFile) {
     return new FileBlobInfo(virtualToIoFile(virtualFile));
  }

  /**
   * Writes up to rows rows of the query result into sb as HTML. Any failure is appended to sb as a
   * message instead of being thrown.
   */
  public static void tryLoadFirstNRows(DatabaseConnection connection, String query, StringBuilder sb, int rows) {
    try {
      tryLoadFirstNRows("", connection, query, CharOut.Util.newSink(sb), rows);
    }
    catch (Exception e) {
      exceptionToHtml(e, "Unable to load table data", sb);
    }
  }

  /**
   * A null connection writes nothing. The statement is closed in finally, which also ends its
   * result set. Values are rendered with GenericDialect whatever the real database is.
   */
  public static void tryLoadFirstNRows(String title,
                                       DatabaseConnection connection,
                                       String query,
                                       CharOut sb,
                                       int rows) throws Exception {
    if (connection == null) {
      return;
    }
    Statement statement = null;
    try {
      statement = connection.createStatement();
      ResultSet resultSet = statement.executeQuery(query);
      // Values are first converted with objectToObject, so an image arrives as ImageInfo. It is
      // then rebuilt with its format, width, height and size but null bytes before the normal
      // formatting.
      ObjectFormatter converter = new ObjectFormatter() {
        @Nullable
        @Override
        public String objectToString(@Nullable Object o, Column column, DatabaseDialect dialect, boolean forDisplay) {
          Object converted = objectToObject(o, column);

          // don't keep images bytes to reduce memory use
          if (converted instanceof ImageInfo) {
            ImageInfo info = (ImageInfo)converted;
            converted = new ImageInfo(info.format, info.width, info.height, info.size, null);
          }

          return super.objectToString(converted, column, dialect, forDisplay);
        }
      };
      // HTML extractor using the documentation colour. Each cell is read from its original row and
      // column and cut to 50 characters plus '...' when longer, so a 120-character value shows its
      // first 50. The text then goes through escapeChars.
      HtmlValuesExtractor extractor = new DisplayHtmlValuesExtractor(COLOR_KEY.getDefaultColor(), converter) {
        @Override
        protected String getValueAsString(@NotNull Row row, @NotNull Column column, @NotNull DatabaseDialect dialect, boolean forDisplay) {
          String unescaped = super.getValueAsString(getOriginalRow(row, column), getOriginalColumn(row, column), dialect, forDisplay, false);
          return escapeChars(unescaped == null || unescaped.length() <= 50 ? unescaped : unescaped.substring(0, 50) + "...");
        }
      };
      resultSetToString(title, resultSet, rows, GenericDialect.INSTANCE, extractor, sb);
    } finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }


  /**
   * Appends the label, a colon and a line break, then the exception's toString inside a code
   * element. Returns the same builder for chaining.
   */
  public static StringBuilder exceptionToHtml(Exception e, String str, StringBuilder sb) {
    sb.append(str).append(":<br>");
    sb.append("<code>").append(e).append("</code><br>");
    return sb;
  }

  /**
   * Appends a view definition to sb. Only text appended after initialLength is rewritten, so
   * earlier content of sb is untouched. isMysql and isPostgres families replace the fetched body
   * with a full CREATE VIEW built by the dialect. isDerby prepends a DROP VIEW. isMicrosoft turns
   * the first CREATE into ALTER. isSybase prepends a DROP VIEW followed by GO. isH2 inserts OR
   * REPLACE after CREATE.
   */
  public static void tryLoadViewDefinition(ConnectionProvider provider, @NotNull DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // Unsupported dialects return before the provider is acquired, so no connection is taken.
    if (!dialect.supportsViewDefinition()) return;

    try {
      if (!provider.acquire()) return;
      DatabaseFamilyId familyId = dialect.getFamilyId();
      Pair<String,ConcatenationProps> query = dialect.sqlViewDefinition(element);
      int initialLength=sb.length();
      // Column index 0 means every column of each row is concatenated, using the separators the
      // dialect returned with the query.
      concatStringResults(provider.getConnection(), dialect, 0, query.first, sb, query.second);
      if (sb.length()>initialLength) {
        if (familyId.isMysql() || familyId.isPostgres()) {
          DdlBuilder builder = createDdlBuilder(element, false);
          // sqlCreateView receives the fetched body and builds the complete statement, which then
          // replaces the fetched text in place.
          String fullDefinition = dialect.sqlCreateView(builder, element, sb.substring(initialLength), "").getStatement();
          sb.setLength(initialLength);
          sb.append(fullDefinition);
        }
        else if (familyId.isDerby()) {
          DdlBuilder builder = createDdlBuilder(element, false);
          sb.insert(initialLength, dialect.sqlDropView(builder, element, true).getStatement() + ";\n");
        }
        else if (familyId.isMicrosoft()) {
          replaceTokenInDefinition(element, sb, dialect, SqlCreateViewStatement.class, SQL_CREATE, SQL_ALTER);
        }
        else if (familyId.isSybase()) {
          DdlBuilder builder = createDdlBuilder(element, false);
          sb.insert(initialLength, dialect.sqlDropView(builder, element, true).newLine().keyword("GO").getStatement() + "\n");
        }
        else if (familyId.isH2()) {
          // Expects the fetched text to start with the 7 characters 'CREATE '. 'CREATE VIEW v AS
          // ...' becomes 'CREATE OR REPLACE VIEW v AS ...'.
          sb.insert(initialLength + "CREATE ".length(), "OR REPLACE ");
        }
      }
    } finally {
      // release runs on every exit from the try block, including the early return and a failed
      // query.
      provider.release();
    }
  }

  @Nullable
  public static DasNamespace getSearchPathObjectForSwitch(@NotNull DatabaseDialectEx dialect, @Nullable DasObject dasObject) {
    if (dasObject == null) return null;
    DasNamespace object = getSearchPathObject(dialect, dasObject);

    if (!dialect.getFamilyId().isPostgres()) return object;

    if (dasObject.getKind() == ObjectKind.DATABASE) return tryCast(dasObject, DasNamespace.class);
    if (object != null && object.getKind() == ObjectKind.SCHEMA) return tryCast(object.getDbParent(), DasNamespace.class);
    return object;
  }

  @Nullable
  public static DasNamespace getSearchPathObjectForSwitch(@Nullable DbElement element) {
    return element == null ? null : getSearchPathObjectForSwitch(getDatabaseDialect(element), element);
  }

  @Nullable
  public static DasNamespace getSearchPathObject(@NotNull DatabaseDialectEx dialect, @Nullable DasObject dasObject) {
    if (dialect.getFamilyId().isSqlite()) {
      return tryCast(DasUtil.getSchemaObject(dasObject), DasNamespace.class);
    }
    else {
      ObjectKind kind = dialect.getSearchPathObjectKind();
      return kind == null ? null : dasParents(dasObject).filter(DasNamespace.class).find(byKind(kind));
    }
  }

  @Nullable
  public static DasNamespace getSearchPathObject(@Nullable DbElement element) {
    return element == null ? null : getSearchPathObject(getDatabaseDialect(element), element);
  }

  /**
   * Ends the current statement. The isTransactSql family first gets a line with 'go', the batch
   * separator of those scripts.
   */
  public static DdlBuilder endStatement(@NotNull DdlBuilder builder) {
    if (builder.getDialect().getFamilyId().isTransactSql()) {
      builder.newLine().keyword("go").newStatement();
    }
    else {
      builder.newStatement();
    }
    return builder;
  }

  /**
   * Appends a routine definition. The dialect's own loader goes first and wins when it returns
   * text. If it throws, the error is dropped only when the generic definition query is supported,
   * and rethrown otherwise, so a dialect with neither path reports its failure.
   */
  public static void tryLoadProcedureDefinition(@NotNull ConnectionProvider provider, @NotNull DbRoutine element, @NotNull StringBuilder sb)
    throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);

    try {
      if (!provider.acquire()) return;

      try {
        String fromDialect = dialect.tryToLoadProcedureDefinition(element, provider.getConnection());
        if (StringUtil.isNotEmpty(fromDialect)) {
          sb.append(fromDialect);
          return;
        }
      }
      catch (Exception e) {
        if (!dialect.supportsProcedureDefinition()) throw e;
      }
      // Reached when the dialect's own loader gave empty text or failed. Without the generic query
      // there is nothing more to try.
      if (!dialect.supportsProcedureDefinition()) return;
      DatabaseFamilyId familyId = dialect.getFamilyId();

      Pair<String,ConcatenationProps> query = dialect.sqlProcedureDefinition(element);
      // Column 0 joins every column of each row. The text goes into a fresh builder, not sb, so
      // prefixes can be inserted at index 0.
      StringBuilder definition =
          concatStringResults(provider.getConnection(), dialect, query.first, 0, new StringBuilder(), query.second);

      // Blank text appends nothing. Otherwise a family prefix is added: isOracle gets 'create or
      // replace ', isDb2 a DROP statement followed by ';' and a newline, isMicrosoft has its first
      // CREATE turned into ALTER, and isSybase gets a 'drop function|procedure <qualified name>'
      // line followed by 'go'.
      if (!StringUtil.isEmptyOrSpaces(definition.toString())) {
        DdlBuilder builder = createDdlBuilder(element, false);
        if (familyId.isOracle()) {
          definition.insert(0, builder.keywords("create", "or", "replace").space().getStatement());
        }
        else if (familyId.isDb2()) {
          definition.insert(0, dialect.sqlDropProcedure(builder, element).getStatement() + ";\n");
        }
        else if (familyId.isMicrosoft()) {
          replaceTokenInDefinition(element, definition, dialect, SqlCreateStatement.class, SQL_CREATE, SQL_ALTER);
        }
        else if (familyId.isSybase()) {
          // The drop keyword follows the definition: 'function' when the trimmed text starts with
          // 'create function' in any letter case, 'procedure' otherwise.
          builder.keyword("drop").space()
            .keyword(StringUtil.startsWithIgnoreCase(definition.toString().trim(), "create function") ? "function" : "procedure")
            .space();
          dialect.qualifiedIdentifier(builder, element.getName(), element, element);
          builder.newLine();
          builder.keyword("go").newLine();
          definition.insert(0, builder.getStatement());
        }
        // After trimming, the isTransactSql family gets a closing newline and 'go'. Other families
        // get ';' unless the text already ends with one.
        String trim = definition.toString().trim();
        sb.append(trim);
        if (familyId.isTransactSql()) {
          sb.append(createDdlBuilder(element, false).clear().newLine().keyword("go").getStatement());
        }
        else if (!trim.endsWith(";")) {
          sb.append(";");
        }
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * Replaces one keyword token in sb while keeping its letter case. sb is parsed as read-only PSI,
   * so token offsets equal sb offsets. Tokens are skipped until the first node of defClazz, and
   * from there the first token of type fromToken is taken. Example: 'create view v as ...' becomes
   * 'alter view v as ...', and 'CREATE' becomes 'ALTER'. When Case.forString cannot tell the case,
   * the replacement text is used as given. Nothing changes when no such token exists.
   */
  private static void replaceTokenInDefinition(@NotNull DbElement element,
                                               @NotNull StringBuilder sb,
                                               @NotNull DatabaseDialectEx dialect,
                                               @NotNull Class<? extends SqlDefinition> defClazz,
                                               @NotNull SqlTokenType fromToken,
                                               @NotNull SqlTokenType toToken) {
    SqlFile psi = SqlPsiFacade.getInstance(element.getProject()).createSqlReader().getReadOnlyPsi(getSqlDialect(dialect), sb);
    SyntaxTraverser<PsiElement> st = SyntaxTraverser.psiTraverser(psi);
    PsiElement keyword =
        st.traverse().skipWhile(Conditions.notInstanceOf(defClazz)).filter(Conditions.compose(st.api.TO_TYPE, Conditions.equalTo(fromToken))).first();
    if (keyword != null) {
      TextRange r = st.api.rangeOf(keyword);
      int startOffset = r.getStartOffset();
      int endOffset = r.getEndOffset();
      String replacement = notNull(Case.forString(sb.substring(startOffset, endOffset)), Case.EXACT).apply(toToken.toString());
      sb.replace(startOffset, endOffset, replacement);
    }
  }

  /**
   * A null table is not a data table. Otherwise its kind decides.
   */
  public static boolean isDataTable(@Nullable DasTable info) {
    if (info == null) return false;
    return isDataTable(info.getKind());
  }

  /**
   * Data kinds are tables, virtual tables, views and materialized views. isEditableTable narrows
   * this to the first two.
   */
  public static boolean isDataTable(@Nullable ObjectKind kind) {
    return kind == ObjectKind.TABLE || kind == ObjectKind.VIRTUAL_TABLE ||
           kind == ObjectKind.VIEW  || kind == ObjectKind.MAT_VIEW;
  }

  public static boolean isEditableTable(@Nullable ObjectKind kind) {
    return kind == ObjectKind.TABLE || kind == ObjectKind.VIRTUAL_TABLE;
  }

  /**
   * Only a DbDataSourceImpl carries a dialect. Any other data source gets GenericDialect, so the
   * result is never null.
   */
  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DbElement element) {
    DbDataSource dataSource = element.getDataSource();

    return dataSource instanceof DbDataSourceImpl ? ((DbDataSourceImpl)dataSource).getDatabaseDialect() : GenericDialect.INSTANCE;
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull JdbcConsole console) {
    return getDatabaseDialect(console.getDataSource());
  }

  /**
   * Never null: returns GenericDialect when no supported dialect fits the connection.
   */
  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull RawConnectionConfig connectionInfo) {
    return notNull(guessDatabaseDialect(connectionInfo), GenericDialect.INSTANCE);
  }

  /**
   * A DatabaseSystem is classified through forDataSource and any other config through
   * forConnection. Then the family decides the dialect.
   */
  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@Nullable RawConnectionConfig connectionInfo) {
    DatabaseFamilyId familyId =
      connectionInfo instanceof DatabaseSystem ? DatabaseFamilyId.forDataSource((DatabaseSystem)connectionInfo)
                                               : DatabaseFamilyId.forConnection(connectionInfo);
    return guessDatabaseDialect(familyId);
  }

  /**
   * UNKNOWN gives null. Every family for which isMysql holds is collapsed to MYSQL before the
   * search, so those variants share one dialect. The first supported dialect with exactly that
   * family id wins.
   */
  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@NotNull DatabaseFamilyId familyId) {
    if (familyId == DatabaseFamilyId.UNKNOWN) return null;
    if (familyId.isMysql()) familyId = DatabaseFamilyId.MYSQL;
    for (DatabaseDialectEx dialect : DatabaseDialects.getSupportedDialects()) {
      if (dialect.getFamilyId() == familyId) return dialect;
    }
    return null;
  }

  /**
   * False only when the data source is recognized as an isMysql family and is marked read-only. An
   * unrecognized dialect counts as supporting switching.
   */
  public static boolean supportsDynamicSchemaSwitching(@NotNull LocalDataSource dataSource) {
    DatabaseDialectEx dialect = guessDatabaseDialect(dataSource);
    return dialect == null || !dialect.getFamilyId().isMysql() || !dataSource.isReadOnly();
  }

  /**
   * Appends a package spec (spec true) or body definition. When the fetched text begins with
   * 'package' or 'PACKAGE', 'CREATE OR REPLACE ' is prefixed in the letter case of the first seven
   * characters. A mixed-case start such as 'Package' does not qualify. Example: 'package body p is
   * ...' becomes 'create or replace package body p is ...'.
   */
  public static void tryLoadPackageDefinition(ConnectionProvider provider, @NotNull DbPackage element, boolean spec, StringBuilder sb)
    throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsPackageDefinition()) return;

    try {
      if (!provider.acquire()) return;
      Pair<String, ConcatenationProps> query =
        spec ? dialect.sqlPackageDefinition(element) : dialect.sqlPackageBodyDefinition(element);
      StringBuilder def = concatStringResults(provider.getConnection(), dialect, query.first, 0, new StringBuilder(), query.second);
      Case caseMode = notNull(Case.forString(def.substring(0, Math.min(def.length(), "package".length()))), Case.EXACT);
      if (startsWith(def, "package") || startsWith(def, "PACKAGE")) {
        def.insert(0, caseMode.apply("CREATE OR REPLACE "));
      }
      sb.append(def);
    }
    finally {
      provider.release();
    }
  }

  /**
   * The DROP SEQUENCE line is built before the connection is acquired. It is appended to sb only
   * together with the fetched definition, so an early return leaves sb unchanged. The result is
   * the drop line ending in ';', a newline, then the definition.
   */
  public static void tryLoadSequenceDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsSequenceDefinition()) return;

    StringBuilder builder = new StringBuilder();
    String drop = dialect.sqlDropSequence(createDdlBuilder(element, false), element, false).getStatement() + ";\n";
    builder.append(drop);

    try {
      if (!provider.acquire()) return;

      Pair<String, ConcatenationProps> query = dialect.sqlSequenceDefinition(element);
      concatStringResults(provider.getConnection(), dialect, query.first, 0, builder, query.second);
      sb.append(builder);
    }
    finally {
      provider.release();
    }
  }

  /**
   * Delegates entirely to the dialect's loader. Blank results are not appended.
   */
  public static void tryLoadTableDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableDefinition()) return;

    try {
      if (!provider.acquire()) return;
      String sql = dialect.tryToLoadTableDefinition(element, provider.getConnection());
      if (!StringUtil.isEmptyOrSpaces(sql)) {
        sb.append(sql);
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * Returns an empty map when the dialect lacks table info or the provider cannot be acquired.
   */
  public static Map<String, Object> tryLoadTableInfo(ConnectionProvider provider, DbTable element) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableInfo()) return Collections.emptyMap();

    try {
      if (!provider.acquire()) return Collections.emptyMap();
      return dialect.tryToLoadTableInfo(element, provider.getConnection());
    }
    finally {
      provider.release();
    }
  }

  /**
   * Gated on supportsTableDefinition, the same flag as for tables. An empty result is skipped, but
   * text made only of spaces is appended.
   */
  public static void tryLoadSynonymDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableDefinition()) return;

    try {
      if (!provider.acquire()) return;
      String sql = dialect.tryToLoadSynonymDefinition(element, provider.getConnection());
      if (!StringUtil.isEmpty(sql)) {
        sb.append(sql);
      }
    }
    finally {
      provider.release();
    }
  }

  @Nullable
  public static String getCustomTypeShortDescription(@Nullable Object delegate) {
    if (delegate instanceof DasTypedObject) {
      DataType type = ((DasTypedObject)delegate).getDataType();
      if (type != DataType.UNKNOWN) {
        return arrow() + " " + type.toString();
      }
    }
    else if (delegate instanceof DasTable) {
      JBIterable<String> names = DasUtil.getColumns((DasTable)delegate).transform(DasUtil.TO_NAME);
      if (!names.isEmpty()) {
        return "(" + join(names, ", ") + ')';
      }
    }
    return null;
  }

  /**
   * Two kinds of files belong to the database: source-storage files recognized by DbSrcUtils, and
   * DatabaseElementVirtualFileImpl instances. findDataSource, findElement and getKind below handle
   * the same two kinds in the same order.
   */
  public static boolean isDatabaseVirtualFile(@Nullable VirtualFile file) {
    if (file == null) return false;
    return DbSrcUtils.isDbSrcFile(file) || file instanceof DatabaseElementVirtualFileImpl;
  }

  @Nullable
  public static DbDataSource findDataSource(@NotNull Project project, @Nullable VirtualFile file) {
    if (DbSrcUtils.isDbSrcFile(file)) {
      return DbPsiFacade.getInstance(project).findDataSource(DbSrcUtils.getDataSource(file));
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      DatabaseElementVirtualFileImpl dbFile = (DatabaseElementVirtualFileImpl)file;
      return dbFile.findDataSource();
    }
    return null;
  }

  @Nullable
  public static DbElement findElement(@NotNull Project project, @Nullable VirtualFile file) {
    if (DbSrcUtils.isDbSrcFile(file)) {
      // The element is found from the file path, accepting any DbElement.
      return DbSrcUtils.findDbElement(project, file.getPath(), DbElement.class, true);
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      return ((DatabaseElementVirtualFileImpl)file).findElement();
    }
    return null;
  }

  @Nullable
  public static ObjectKind getKind(@NotNull VirtualFile file) {
    if (DbSrcUtils.isDbSrcFile(file)) {
      return ObjectKind.ourKinds.get(DbSrcUtils.getKind(file.getPath()));
    }
    if (file instanceof DatabaseElementVirtualFileImpl) {
      return ((DatabaseElementVirtualFileImpl)file).getObjectKind();
    }
    return null;
  }

  @Nullable
  public static VirtualFile findSourceVirtualFile(@NotNull DbElement o, boolean refresh) {
    ObjectKind kind = o.getKind();
    VirtualFile file = findVirtualFileInSourceStorage(o, false, refresh);
    if (file != null) {
      return file;
    }
    else if (kind != ObjectKind.NONE &&
             kind != ObjectKind.DATABASE &&
             kind != ObjectKind.SCHEMA) {
      if (isDataTable(kind)) {
        return DatabaseElementVirtualFileImpl.findFile(o, true);
      }
      return o.getVirtualFile();
    }
    return null;
  }

  @Nullable
  public static VirtualFile findVirtualFileInSourceStorage(@Nullable DbElement o,
                                                           boolean original,
                                                           boolean refresh) {
    Object delegate = o != null ? o.getDelegate() : null;
    if (delegate instanceof BasicSourceAware) {
      DbSrcPath srcPath = DbSrcPath.of(o);
      VirtualFile vf = DbSrcUtils.findDbSrcFile(o.getDataSource(), srcPath, refresh);
      if (vf != null) {
        return original ? DbSrcFileSystem.getInstance().getBaseFile(vf, false) : vf;
      }
    }
    return null;
  }

  @Nullable
  public static String loadDefinitionFromStorage(@Nullable DbElement o) {
    VirtualFile file = findVirtualFileInSourceStorage(o, true, false);
    if (file == null) return null;
    try {
      return VfsUtilCore.loadText(file);
    }
    catch (IOException e) {
      return null;
    }
  }

  @Nullable
  public static String getSearchPath(@NotNull SearchPath to, @NotNull LocalDataSource dataSource, @NotNull DatabaseDialectEx dialect) {
    String setSchemaSql = dialect.sqlSetSearchPath(to);
    ObjectPath current = to.getCurrent();
    if (setSchemaSql == null && current.path.size() > 1 && current.kind == ObjectKind.SCHEMA) {
      return dialect.sqlSetSearchPath(SearchPath.of(new ObjectPath(ObjectKind.DATABASE, current.path.subList(0, current.path.size() - 1))));
    }
    else {
      return setSchemaSql;
    }
  }

  @NotNull
  public static <T extends ColumnDescriptor> List<T> getWhereClauseColumns(@Nullable DasTable table, @NotNull List<T> descriptors,
                                                                           @NotNull DatabaseDialect dialect) {
    DasTableKey primaryKey = table == null ? null : getPrimaryKey(table);
    List<T> result = ContainerUtil.newArrayListWithCapacity(descriptors.size());
    if (primaryKey != null) {
      Set<String> set = ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE);
      addAll(set, primaryKey.getColumnsRef().names());
      result.addAll(filter(descriptors, descriptor -> set.contains(descriptor.getName())));
    }
    if (!result.isEmpty()) {
      return result;
    }
    result.addAll(filter(descriptors, descriptor -> isSuitable(descriptor, dialect)));
    return result;
  }

  /**
   * True only on Windows, and only for drivers identified by one of two ids or one of two driver
   * class names.
   */
  public static boolean supportsDomainAuth(@Nullable DatabaseDriver driver) {
    return SystemInfo.isWindows && driver != null &&
           ("sqlserver.ms".equals(driver.getId()) || "sqlserver.jtds".equals(driver.getId()) ||
            "com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(driver.getDriverClass()) ||
            "net.sourceforge.jtds.jdbc.Driver".equals(driver.getDriverClass()));
  }

  /**
   * How concatStringResults joins text cells. rowSep goes between rows and colSep between the
   * non-null values of a row. lTrim and rTrim trim each value before it is appended.
   */
  public static class ConcatenationProps {
    public String rowSep;
    public String colSep;
    public boolean lTrim;
    public boolean rTrim;

    public ConcatenationProps(String rowSep, String colSep, boolean lTrim, boolean rTrim) {
      this.rowSep = rowSep;
      this.colSep = colSep;
      this.lTrim = lTrim;
      this.rTrim = rTrim;
    }

    @Override
    public String toString() {
      return "ConcatenationProps{" +
             "rowSep='" + rowSep + '\'' +
             ", colSep='" + colSep + '\'' +
             ", lTrim=" + lTrim +
             ", rTrim=" + rTrim +
             '}';
    }

    /**
     * LINES puts one row per line with columns separated by a space. TIGHT joins values with no
     * separator.
     */
    public static final ConcatenationProps LINES    = new ConcatenationProps("\n", " ", false, false);
    public static final ConcatenationProps TIGHT    = new ConcatenationProps("", "", false, false);

    /**
     * Another name for LINES, not a separate setting.
     */
    public static final ConcatenationProps NO_CONCAT = LINES;
  }

  /**
   * Runs the query into a new builder and trims the whole text at both ends.
   */
  public static String concatStringResults(DatabaseConnection connection,
                                           DatabaseDialectEx dialect,
                                           String query,
                                           int forcedColumn,
                                           ConcatenationProps props) throws SQLException {
    return concatStringResults(connection, dialect, query, forcedColumn, new StringBuilder(), props).toString().trim();
  }

  /**
   * Same as the overload below, but with the column index before the query. The int and String
   * positions are swapped, so a call must match the overload it means.
   */
  public static StringBuilder concatStringResults(DatabaseConnection connection,
                                                  DatabaseDialectEx dialect,
                                                  int forcedColumn,
                                                  String query,
                                                  StringBuilder sb,
                                                  ConcatenationProps props) throws SQLException {
    return concatStringResults(connection, dialect, query, forcedColumn, sb, props);
  }

  /**
   * Executes query and appends the text of every result set it produces to sb, following the JDBC
   * multiple-results protocol. After each result, getMoreResults tells whether the next one is a
   * result set, and the loop ends when it is not and the update count is -1. Update counts
   * themselves are skipped. Each result set is closed after reading, and the statement in finally.
   */
  public static StringBuilder concatStringResults(DatabaseConnection connection,
                                                  DatabaseDialectEx dialect,
                                                  String query,
                                                  int forcedColumn,
                                                  StringBuilder sb,
                                                  ConcatenationProps props) throws SQLException {
    Statement statement = connection.createStatement();
    try {
      ResultSet rs = statement.executeQuery(query);
      boolean resultSetHere = rs != null;
      int updateCount = resultSetHere ? -1 : getUpdateCountSafe(statement);
      while (resultSetHere || updateCount != -1) {
        // Only the first result set comes from executeQuery. Later ones are fetched here, after rs
        // was reset to null.
        if (resultSetHere && rs == null) {
          rs = statement.getResultSet();
        }
        if (rs != null) {
          try {
            concatStringResults(rs, dialect, forcedColumn, sb, props);
          }
          finally {
            JdbcUtil.closeResultSetSafe(rs);
          }
        }
        // Reset so that the next pass fetches the next result set from the statement instead of
        // reusing this closed one.
        rs = null;
        resultSetHere = statement.getMoreResults();
        updateCount = getUpdateCountSafe(statement);
      }
      return sb;
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  /**
   * Appends the rows of one result set. forcedColumn above 0 reads only that column, and 0 or less
   * reads columns 1 to columnCount. Values that are neither CharSequence nor Clob, SQL NULL
   * included, are skipped. Example with LINES, rows ('a', 'b') and ('c', null): 'a b\nc'.
   */
  protected static void concatStringResults(ResultSet rs,
                                            DatabaseDialect dialect,
                                            int forcedColumn,
                                            StringBuilder sb,
                                            ConcatenationProps props) throws SQLException {
    DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(rs, dialect);
    int columnCount = columns.length;
    // start marks where this call began, so no row separator is written before the first text this
    // call appends.
    int start = sb.length();

    while (rs.next()) {
      if (start != sb.length()) {
        sb.append(props.rowSep);
      }
      int rowStart = sb.length();
      for (int i = forcedColumn > 0 ? forcedColumn : 1; i <= (forcedColumn > 0 ? forcedColumn : columnCount); ++i) {
        CharSequence s = extractString(rs.getObject(i));
        if (s != null) {
          if (props.lTrim) {
            s = StringUtil.trimLeading(s);
          }
          if (props.rTrim) {
            s = StringUtil.trimTrailing(s);
          }

          // colSep is written only after text already in this row, so a skipped value leaves no
          // doubled or leading separator.
          if (rowStart != sb.length()) {
            sb.append(props.colSep);
          }

          sb.append(s);
        }
      }
    }
    // Only trailing space characters are removed after the last row, not newlines or tabs.
    int trimmedLen = sb.length();
    while (trimmedLen != 0 && sb.charAt(trimmedLen - 1) == ' ') {
      --trimmedLen;
    }

    sb.setLength(trimmedLen);
  }

  @Nullable
  private static CharSequence extractString(@Nullable Object object) throws SQLException {
    if (object instanceof CharSequence) {
      return (CharSequence)object;
    }
    if (object instanceof Clob) {
      Clob clob = (Clob)object;
      return clob.getSubString(1L, (int)clob.length());
    }
    return null;
  }

  /**
   * Runs a query and hands the open result set to the converter. The result set and statement are
   * closed afterwards, even when the converter throws, so the converter must read everything it
   * needs before returning.
   */
  public static <T> T executeAndGetResult(DatabaseConnection connection, String query,
                                          ThrowableConvertor<ResultSet, T, SQLException> result) throws SQLException {
    Statement statement = null;
    ResultSet rs = null;
    try {
      statement = connection.createStatement();
      rs = statement.executeQuery(query);
      return result.convert(rs);
    }
    finally {
      JdbcUtil.closeResultSetSafe(rs);
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  /**
   * Reads the integer in column 1 of the first row, as a COUNT query returns it. A query without
   * rows raises AssertionError.
   */
  public static int getCount(@NotNull DatabaseConnection connection, @NotNull String query) throws SQLException {
    return executeAndGetResult(connection, query, result -> {
      if (!result.next()) {
        throw new AssertionError("Incorrect count query!");
      }
      else {
        return result.getInt(1);
      }
    });
  }

  /**
   * Returns the driver's update count and closes the statement in every case.
   */
  public static int executeUpdate(@NotNull DatabaseConnection connection, @NotNull String sql) throws SQLException {
    Statement statement = connection.createStatement();
    try {
      return statement.executeUpdate(sql);
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  /**
   * Reads only the first row into a map. With columnSelection empty, the whole row map is
   * returned. Otherwise the arguments are pairs of source key and result key, and only pairs whose
   * source value is non-null are kept, in argument order. Example: ('OWNER', 'owner', 'NAME',
   * 'name') on the row {OWNER=x, NAME=null} gives {owner=x}. No row gives an empty map.
   */
  public static Map<String, Object> resultRowAsMap(DatabaseConnection connection, String query, String... columnSelection) throws SQLException {
    Map<String, Object> result = Collections.emptyMap();
    Statement statement = null;
    ResultSet rs = null;
    try {
      statement = connection.createStatement();
      rs = statement.executeQuery(query);
      if (rs.next()) {
        result = JdbcUtil.resultSetRowToMapSafe(rs);
        if (columnSelection.length > 0 && !result.isEmpty()) {
          assert columnSelection.length % 2 == 0;
          LinkedHashMap<String, Object> map = newLinkedHashMap();
          for (int i = 0; i < columnSelection.length; i+=2) {
            Object o = result.get(columnSelection[i]);
            if (o != null) {
              map.put(columnSelection[i + 1], o);
            }
          }
          result = map;
        }
      }
    }
    finally {
      JdbcUtil.closeResultSetSafe(rs);
      JdbcUtil.closeStatementSafe(statement);
    }
    return result;
  }

  @Nullable
  public static DbDataSource getForcedDataSource(@Nullable PsiFile psiFile) {
    VirtualFile virtualFile = psiFile == null ? null : psiFile.getViewProvider().getVirtualFile();
    if (virtualFile instanceof VirtualFileWindow) {
      virtualFile = getVirtualFile(getTopLevelFile(psiFile));
    }
    VirtualFileSystem fileSystem = virtualFile == null ? null : virtualFile.getFileSystem();
    DbDataSource element;
    if (virtualFile == null) {
      element = null;
    }
    else if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      element = ((DatabaseElementVirtualFileImpl)virtualFile).findDataSource();
    }
    else if (DbConsoleRootType.isConsoleFile(virtualFile)) {
      element = DbConsoleRootType.getDataSource(psiFile.getProject(), virtualFile);
    }
    else if (fileSystem instanceof DbSrcFileSystem) {
      String dataSourceId = DbSrcUtils.getDataSource(virtualFile);
      element = dataSourceId == null ? null : DbPsiFacade.getInstance(psiFile.getProject()).findDataSource(dataSourceId);
    }
    else {
      JdbcConsole console = JdbcConsoleProvider.getAttachedConsole(psiFile.getProject(), virtualFile);
      element = console == null ? DatabaseDataKeys.DATA_SOURCE_KEY.get(psiFile)
                                : getDbDataSource(console.getProject(), console.getDataSource());
      // Only in unit test mode, a key set on the virtual file is also used, and it is returned
      // without the validity check.
      if (element == null && ApplicationManager.getApplication().isUnitTestMode()) {
        return DatabaseDataKeys.DATA_SOURCE_KEY.get(virtualFile);
      }
    }
    return element == null || !element.isValid() ? null : element;
  }

  @NotNull
  public static JBIterable<DbDataSource> getDataSourcesForExec(@NotNull PsiFile file, boolean ignoreForced, boolean matchingOnly) {
    DbDataSource forced = ignoreForced ? null : getForcedDataSource(file);
    JBIterable<DbDataSource> result = forced != null ? of(forced) : getAppropriateDataSources(file, false, matchingOnly);
    return result.filter(CAN_CONNECT_TO);
  }

  /**
   * Joins one condition per column with AND, pairing columns and values by index, so values must
   * be at least as long as columns. LIKE is considered only for columns whose Java class is
   * java.lang.String.
   */
  public static DdlBuilder composeWhereCondition(@NotNull DdlBuilder builder,
                                                 @NotNull List<Column> columns,
                                                 @NotNull List<Object> values,
                                                 @NotNull DatabaseDialect dialect,
                                                 @Nullable String tableAlias) {
    for (int i = 0; i < columns.size(); i++) {
      if (i > 0) builder.space().keyword("AND").space();
      Column column = columns.get(i);
      boolean useLike = "java.lang.String".equals(column.clazz);
      composeWhereItem(builder, column.name, values.get(i), useLike, tableAlias, dialect);
    }
    return builder;
  }

  /**
   * Stops at the end of the shorter iterable. LIKE is allowed for every pair, and composeWhereItem
   * still applies it only to String values.
   */
  public static DdlBuilder composeWhereCondition(DdlBuilder builder,
                                                 Iterable<String> names,
                                                 Iterable<?> values,
                                                 String alias,
                                                 DatabaseDialect dialect) {
    boolean first = true;
    Iterator<String> it1 = names.iterator();
    Iterator<?> it2 = values.iterator();
    while (it1.hasNext() && it2.hasNext()) {
      if (first) first = false;
      else builder.space().keyword("AND").space();
      composeWhereItem(builder, it1.next(), it2.next(), true, alias, dialect);
    }
    return builder;
  }

  /**
   * Writes one condition. null becomes IS NULL. A String uses LIKE when allowed and supported by
   * the dialect, and '=' otherwise. Other values are written through toString without quotes.
   * Strings are escaped for LIKE by escapeSql, then their single quotes are doubled. Example
   * outside isSqlite: the value 50%' with LIKE gives LIKE '50#%''' ESCAPE '#'.
   */
  public static DdlBuilder composeWhereItem(@NotNull DdlBuilder builder,
                                            String columnName, Object value,
                                            boolean useLike,
                                            String alias, @NotNull DatabaseDialect dialect) {
    if (alias != null) builder.alias(alias).symbol(".");
    builder.identifier(columnName).space();
    if (value == null) {
      builder.keywords("IS", "NULL");
    }
    else {
      boolean isString = value instanceof String;
      useLike = useLike && isString && supportsLike(dialect);
      if (useLike) builder.keyword("LIKE");
      else builder.symbol("=");
      String literal = isString ? escapeSql((String)value, useLike, dialect) : value.toString();
      builder.space().literal(isString ? "'" + literal.replace("'", "''") + "'" : literal);
      // ESCAPE is written only when the escaped literal actually contains '#', so plain patterns
      // go without it.
      if (useLike && literal.indexOf(ESCAPE_CHAR) > -1) {
        builder.space().keyword("ESCAPE").space().plain("'#'");
      }
    }
    return builder;
  }

  /**
   * Looks up LIKE support by the dialect's Rdbms.
   */
  private static boolean supportsLike(@NotNull DatabaseDialect dialect) {
    return JdbcNativeUtil.supportsLike(getRdbms(dialect));
  }

  /**
   * @param datas parameters for where condition
   * @param alias table alias
   *
   * @return list of query parameters
   */
  @NotNull
  public static List<ColumnQueryData> composeWhereConditionWithParameters(@NotNull DdlBuilder builder,
                                                                          @NotNull Iterable<ColumnQueryData> datas,
                                                                          @Nullable String alias,
                                                                          @NotNull DatabaseDialect dialect) {
    // Each ColumnQueryData gets one condition. A null object gives IS NULL with no placeholder,
    // anything else gives one placeholder. The data is added once per placeholder, so the list
    // lines up with the '?' markers. UNSURE nullability never arises here.
    List<ColumnQueryData> parameters = newArrayList();
    boolean first = true;
    for (ColumnQueryData data : datas) {
      if (first) first = false;
      else builder.space().keyword("AND").space();
      ThreeState nullability = data.getObject() == null ? ThreeState.YES : ThreeState.NO;
      int placeholdersAdded = composeWhereItemWithParameters(builder, data.getColumn(), nullability, alias, dialect);
      parameters.addAll(Collections.nCopies(placeholdersAdded, data));
    }
    return parameters;
  }

  /**
   * Writes one condition with '?' markers and returns how many it wrote. YES gives 'col IS NULL'
   * and 0. NO gives 'col = ?' and 1, or 'col LIKE ? ESCAPE '#'' for String columns when LIKE is
   * supported. UNSURE wraps the condition as '(col = ? OR (col IS NULL AND ? IS NULL))' and
   * returns 2, so binding the same value twice matches both a value and NULL.
   */
  public static int composeWhereItemWithParameters(@NotNull DdlBuilder builder,
                                                   @NotNull Column column,
                                                   @NotNull ThreeState nullability,
                                                   @Nullable String alias,
                                                   @NotNull DatabaseDialect dialect) {
    if (nullability == ThreeState.UNSURE) builder.symbol("(");

    // A row-id column name is written as plain text, without alias or quoting.
    if (isRowId(column)) {
      builder.plain(column.name);
    }
    else {
      if (alias != null) builder.alias(alias).symbol(".");
      builder.identifier(column.name);
    }

    builder.space();
    if (nullability == ThreeState.YES) {
      builder.keywords("IS", "NULL");
      return 0;
    }
    else {
      boolean useLike = supportsLike(dialect) && "java.lang.String".equals(column.clazz);
      if (useLike) builder.keyword("LIKE");
      else builder.symbol("=");
      builder.space().symbol("?");
      // The bound value is unknown here, so the ESCAPE clause is always added for LIKE.
      if (useLike) {
        builder.space().keyword("ESCAPE").space().plain("'#'");
      }
    }

    if (nullability == ThreeState.UNSURE) {
      builder.space().keyword("OR").space().symbol("(");
      if (alias != null) builder.alias(alias).symbol(".");
      builder.identifier(column.name).space()
              .keywords("IS", "NULL", "AND").space().symbol("?").space()
              .keywords("IS", "NULL");
      builder.symbol(")");
      builder.symbol(")");
      return 2;
    }

    return 1;
  }

  /**
   * null becomes an empty string, and single quotes are doubled for a SQL literal, so it's becomes
   * it''s.
   */
  public static String escapeStr(String value) {
    return StringUtil.notNullize(value).replace("'", "''");
  }

  /**
   * Escapes LIKE wildcards with '#': '%', '_' and '#' itself each get a '#' in front, and for the
   * isMysql family so does the backslash. Example: a_b% becomes a#_b#%. The value is returned
   * unchanged when escaping is off, the family is isSqlite, or the value is not a String.
   */
  public static <T> T escapeSql(T value, boolean needsEscaping, @NotNull DatabaseDialect dialect) {
    if (!needsEscaping) return value;
    DatabaseFamilyId familyId = dialect.getFamilyId();
    if (familyId.isSqlite()) return value;
    if (!(value instanceof String)) return value;
    String s = (String)value;
    String[] unescapedChars = familyId.isMysql() ? new String[]{"%", "_", "\\", String.valueOf(ESCAPE_CHAR)} :
                              /*general*/          new String[]{"%", "_", String.valueOf(ESCAPE_CHAR)};
    String[] escapedChars = map2Array(unescapedChars, String.class, unescapedChar -> ESCAPE_CHAR + unescapedChar);
    //noinspection unchecked
    return (T)StringUtil.replace(s, unescapedChars, escapedChars);
  }

  public static boolean isRowId(Column column) {
    return ROW_ID == column.table;
  }

  /**
   * Copy of the column whose three trailing table-related fields hold the ROW_ID marker and whose
   * two numeric fields are -1. isRowId detects the copy by that shared marker instance.
   */
  public static Column makeRowId(Column column) {
    return new Column(column.columnNum, column.name, column.type, column.typeName, column.clazz, -1, -1, ROW_ID, ROW_ID, ROW_ID);
  }

  /**
   * An SQL file type is a language file type whose default extension is 'sql'.
   */
  public static boolean isSqlFileType(FileType fileType) {
    return fileType instanceof LanguageFileType && "sql".equals(fileType.getDefaultExtension());
  }

  public static boolean isPageSizeUnlimited(int pageSize) {
    return pageSize < 1;
  }

  /**
   * Only files with a persistent id can hold attributes, so other files give false. IO errors are
   * logged and give false.
   */
  public static boolean writeVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute, @Nullable String value) {
    if (!(file instanceof VirtualFileWithId)) return false;
    try {
      return writeVFSAttribute(file, attribute, value);
    }
    catch (IOException ex) {
      LOG.warn(ex);
      return false;
    }
  }

  /**
   * Other files and IO errors give null.
   */
  @Nullable
  public static String readVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute) {
    if (!(file instanceof VirtualFileWithId)) return null;
    try {
      return readVFSAttribute(file,  attribute);
    }
    catch (IOException ex) {
      return null;
    }
  }

  /**
   * Returns false without writing when the stored value already equals value. null is stored as
   * the enumerator id of the empty string, and readVFSAttribute turns an empty string back into
   * null, so null and empty strings are stored alike.
   */
  public static boolean writeVFSAttribute(@NotNull VirtualFile fileOrDir, @NotNull FileAttribute attribute, @Nullable String value) throws IOException {
    String oldValue = readVFSAttribute(fileOrDir, attribute);
    if (Comparing.equal(oldValue, value)) return false;

    DataOutputStream oStream = attribute.writeAttribute(fileOrDir);
    DataInputOutputUtil.writeINT(oStream, myDialectAndDataSourcesEnumerator.getId(StringUtil.notNullize(value)));
    oStream.close();
    return true;
  }

  /**
   * Returns null when the attribute was never written for the file. Otherwise the stored id is
   * read and mapped back to its string.
   */
  @Nullable
  public static String readVFSAttribute(VirtualFile fileOrDir, FileAttribute attribute) throws IOException {
    DataInputStream iStream = attribute.readAttribute(fileOrDir);
    if (iStream != null) {
      try {
        return StringUtil.nullize(myDialectAndDataSourcesEnumerator.getById(DataInputOutputUtil.readINT(iStream)));
      } finally {
        iStream.close();
      }
    }
    return null;
  }

  public static boolean isAuthRequired(@NotNull LocalDataSource info) {
    return info.isAuthRequired();
  }

  /**
   * Fills a combo box with the top-level SQL dialects, plus a leading null entry when allowNull is
   * true. The null entry shows as '<default>'. SQL dialects show the icon of their database
   * dialect, and other languages the icon of their file type.
   */
  public static void initLanguageComboBox(JComboBox comboBox, boolean allowNull) {
    ArrayList<Language> langs = new ArrayList<>();
    if (allowNull) langs.add(null);
    langs.addAll(DbSqlUtil.getTopLevelSqlDialects());
    comboBox.setModel(new CollectionComboBoxModel(langs));
    comboBox.setEditable(false);
    comboBox.setRenderer(new ListCellRendererWrapper<Language>() {
      @Override
      public void customize(JList list, Language language, int index, boolean selected, boolean hasFocus) {
        if (language == null) {
          setText("<default>");
          setIcon(null);
        }
        else {
          if (language instanceof SqlLanguageDialect) {
            setIcon(((SqlLanguageDialect) language).getDatabaseDialect().getIcon());
          } else {
            FileType fileType = language.getAssociatedFileType();
            setIcon(fileType == null ? null : fileType.getIcon());
          }
          setText(language.getDisplayName());
        }
      }
    });
  }

  /**
   * Matches drivers by exact driver class. A single match wins. Several matches are narrowed by
   * URL, and if none accepts the URL the first class match is returned. Several URL matches go to
   * disambiguate. No class match gives null.
   */
  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull RawConnectionConfig info) {
    Collection<? extends DatabaseDriver> allDrivers = DatabaseDriverManager.getInstance().getDrivers();
    List<DatabaseDriver> matchedDrivers = newSmartList();
    for (DatabaseDriver driver : allDrivers) {
      if (Comparing.equal(info.getDriverClass(), driver.getDriverClass())) {
        matchedDrivers.add(driver);
      }
    }

    if (matchedDrivers.isEmpty()) { // no match
      return null;
    }
    if (matchedDrivers.size() == 1) { // single match
      return matchedDrivers.get(0);
    }

    // multiple match
    String url = StringUtil.notNullize(info.getUrl());
    List<DatabaseDriver> filteredDrivers = newArrayListWithCapacity(matchedDrivers.size());
    for (DatabaseDriver driver : matchedDrivers) {
      if (driver.matchesUrl(url)) {
        filteredDrivers.add(driver);
      }
    }

    // no match, hard case, don't know what to do
    if (filteredDrivers.isEmpty()) return matchedDrivers.get(0);

    // single match
    if (filteredDrivers.size() == 1) return filteredDrivers.get(0);

    // multiple match
    return disambiguate(url, from(filteredDrivers));
  }

  /**
   * Each branch lists the preferred drivers first and then all drivers, so first() picks a
   * preferred driver when one exists and the first driver otherwise. The result is null only for
   * an empty list. URLs with one of the two host fragments prefer drivers whose id or name
   * mentions 'azure' or 'redshift'. Other URLs prefer drivers that mention neither.
   */
  @Nullable
  public static DatabaseDriver disambiguate(@NotNull String url, @NotNull JBIterable<DatabaseDriver> drivers) {
    if (StringUtil.containsIgnoreCase(url, "database.windows.net")) {
      return drivers
        .filter(driver -> likelyAzureDriver(driver))
        .append(drivers)
        .first();
    }
    if (StringUtil.containsIgnoreCase(url, "redshift.amazonaws.com")) {
      return drivers
        .filter(driver -> likelyRedshiftDriver(driver))
        .append(drivers)
        .first();
    }
    // does not look like azure or redshift, avoid both
    return drivers
      .filter(driver -> !likelyAzureDriver(driver) && !likelyRedshiftDriver(driver))
      .append(drivers)
      .first();
  }

  /**
   * A driver matches when its id or name contains the text in any letter case.
   */
  private static boolean likelyRedshiftDriver(DatabaseDriver driver) {
    return StringUtil.containsIgnoreCase(driver.getId(), "redshift") || StringUtil.containsIgnoreCase(driver.getName(), "redshift");
  }

  private static boolean likelyAzureDriver(DatabaseDriver driver) {
    return StringUtil.containsIgnoreCase(driver.getId(), "azure") || StringUtil.containsIgnoreCase(driver.getName(), "azure");
  }

  /**
   * Follows DbElement delegates to the underlying model object and returns it when it is a
   * BasicElement.
   */
  @Nullable
  public static BasicElement getMaybeBasicElement(@Nullable DasObject o) {
    Object delegate = unwrap(o);
    return delegate instanceof BasicElement ? (BasicElement)delegate : null;
  }

  /**
   * Returns null when the data source is not local. unwrapDS raises AssertionError for unexpected
   * delegate types.
   */
  @Nullable
  public static LocalDataSource getMaybeLocalDataSource(@Nullable DatabaseSystem info) {
    DatabaseSystem dataSource = unwrapDS(info);
    return dataSource instanceof LocalDataSource ? (LocalDataSource)dataSource : null;
  }

  /**
   * Like getMaybeLocalDataSource, but a non-local or null data source raises AssertionError
   * carrying the argument.
   */
  @NotNull
  public static LocalDataSource getLocalDataSource(@Nullable DatabaseSystem info) {
    DatabaseSystem dataSource = unwrapDS(info);
    if (dataSource instanceof LocalDataSource) return (LocalDataSource)dataSource;
    throw new AssertionError(info);
  }

  /**
   * Completes the promise through invokeLaterIfNeeded. done sets a null result. Otherwise the
   * promise gets an error with reason, or 'not done' when reason is blank. A null promise is
   * ignored.
   */
  public static void setActionCallbackDone(@Nullable AsyncPromise<Void> callback, boolean done, @Nullable String reason) {
    if (callback == null) return;
    invokeLaterIfNeeded(() -> {
      if (done) {
        callback.setResult(null);
      }
      else {
        callback.setError(isEmptyOrSpaces(reason) ? "not done" : reason);
      }
    });
  }

  public static void setActionCallbackDone(@Nullable AsyncPromise<Void> callback, boolean done) {
    setActionCallbackDone(callback, done, null);
  }

  @NotNull
  public static EnumSet<ReservedCellValue> getSpecialValues(@Nullable DasColumn databaseColumn) {
    if (databaseColumn == null) return EnumSet.of(NULL);
    EnumSet<ReservedCellValue> result = EnumSet.noneOf(ReservedCellValue.class);
    if (DasUtil.isAutoGenerated(databaseColumn)) result.add(GENERATED);
    if (DasUtil.isComputed(databaseColumn)) result.add(COMPUTED);
    if (!databaseColumn.isNotNull()) result.add(NULL);
    if (databaseColumn.getDefault() != null) result.add(DEFAULT);
    return result;
  }

  /**
   * Decided from the column's type name and the dialect's Rdbms.
   */
  public static boolean isZonedTimestampColumn(@NotNull ColumnDescriptor column, @NotNull DatabaseDialect dialect) {
    return JdbcNativeUtil.isZonedTimestampColumn(column.getTypeName(), getRdbms(dialect));
  }

  public static boolean isZonedTimeColumn(@NotNull ColumnDescriptor column, @NotNull DatabaseDialect dialect) {
    return JdbcNativeUtil.isZonedTimeColumn(column.getTypeName(), getRdbms(dialect));
  }

  /**
   * A DbDataSource is replaced by its delegate. The result must be null, a LocalDataSource or a
   * SqlDataSource, and anything else raises AssertionError.
   */
  @Nullable
  public static DatabaseSystem unwrapDS(@Nullable DatabaseSystem database) {
    Object o = database instanceof DbDataSource ? ((DbDataSource)database).getDelegate() : database;
    if (o == null || o instanceof LocalDataSource || o instanceof SqlDataSource) return (DatabaseSystem)o;
    throw new AssertionError(database);
  }

  /**
   * Follows the delegate chain while the current object is a DbElement and returns the first
   * object that is not one. If a delegate in the chain is null, the original argument is returned.
   */
  @Contract("null -> null")
  public static Object unwrap(@Nullable DasObject object) {
    Object tmp = object;
    while (tmp != null) {
      if (!(tmp instanceof DbElement)) return tmp;
      tmp = ((DbElement)tmp).getDelegate();
    }
    return object;
  }

  /**
   * Automatic schema switching is off only for the isPostgres family. A null dialect keeps it on.
   */
  public static boolean autoSwitchSchema(@Nullable DatabaseDialect dialect) {
    return dialect == null || !dialect.getFamilyId().isPostgres();
  }

  /**
   * Path to switch to automatically. Families with automatic switching get the path as given. For
   * isPostgres, a database path is kept and a schema path of at least two segments is cut to its
   * database, so [db, public] becomes [db]. Anything else gives null.
   */
  @Nullable
  public static SearchPath getAutoSwitchPath(@Nullable DatabaseDialect dialect, @Nullable SearchPath path) {
    if (autoSwitchSchema(dialect)) return path;
    // dialect is not null here, because a null dialect already returned above.
    if (path != null && dialect.getFamilyId().isPostgres()) {
      ObjectPath current = path.getCurrent();
      if (current.kind == ObjectKind.DATABASE) return path;
      int sz = current.path.size();
      if (current.kind == ObjectKind.SCHEMA && sz > 1)
        return SearchPath.of(new ObjectPath(ObjectKind.DATABASE, current.path.subList(0, sz - 1)));
    }
    return null;
  }

  /**
   * Runs the action inside a write session of the model's source storage when the model is a
   * BasicModModel backed by DbSrcModelStorage. The session is closed when the action ends, also on
   * exceptions. Any other model, or null, runs the action directly.
   */
  public static void performSrcOperation(@Nullable DasModel model, @Nullable TransactionId transactionId, @NotNull Runnable runnable) {
    BasicModModel basicModel = tryCast(model, BasicModModel.class);
    DbSrcModelStorage storage = basicModel == null ? null : tryCast(basicModel.getTextStorage(), DbSrcModelStorage.class);
    if (storage == null) {
      runnable.run();
      return;
    }
    try (GuardedRef session = storage.startWriteSession(basicModel, transactionId)) {
      runnable.run();
    }
  }

  /**
   * Kinds of user-defined types: object, collection, alias and table types.
   */
  public static boolean isTypeKind(@Nullable ObjectKind kind) {
    return kind == ObjectKind.OBJECT_TYPE ||
           kind == ObjectKind.COLLECTION_TYPE ||
           kind == ObjectKind.ALIAS_TYPE ||
           kind == ObjectKind.TABLE_TYPE;
  }

  /**
   * Columns allowed in an equality WHERE clause. LOB types are excluded, as are 'xml' typed
   * columns in the isMicrosoft family and SQLXML columns in the isPostgres or isOracle family.
   */
  private static boolean isSuitable(@NotNull ColumnDescriptor descriptor, @NotNull DatabaseDialect dialect) {
    int type = descriptor.getType();
    return type != Types.BLOB &&
           type != Types.CLOB &&
           type != Types.NCLOB &&
           !(equalsIgnoreCase(descriptor.getTypeName(), "xml") && dialect.getFamilyId().isMicrosoft()) &&
           !(type == Types.SQLXML && (dialect.getFamilyId().isPostgres() || dialect.getFamilyId().isOracle()));
  }
}
