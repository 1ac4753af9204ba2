/*
 * Declares, as abstract methods with no fields or shared state, the operations a database dialect
 * adds on top of DatabaseDialect and CasingProvider. Most methods take a DdlBuilder plus model
 * objects such as tables, columns, keys, routines, sequences or namespaces, and return a
 * DdlBuilder, so one call's result can be handed to the next. The sql...Definition methods build a
 * definition string paired with DbImplUtil.ConcatenationProps from a model object alone. The
 * tryToLoad methods read definitions, table info, database lists or a search path through a
 * DatabaseConnection and may throw. Boolean supports... and has... methods report optional
 * capabilities, and a nested VersionParser turns a version string into a Version.
 */
package com.intellij.database.dialects;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Version;
import com.intellij.util.Consumer;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no method bodies, so every behaviour comes from a subclass. Because it also implements
 * CasingProvider, any dialect instance can be passed where a CasingProvider is expected.
 */
public abstract class DatabaseDialectEx implements DatabaseDialect, CasingProvider {
  /**
   * The contract tells static analysis that a non-null catalog-form name yields a non-null
   * script-form name and null yields null, so callers may pass a null name straight through.
   */
  @Contract("!null->!null; null->null")
  public abstract String convertNameCatalogFormToScriptForm(String nameInCatalogFormat);

  @NotNull
  public abstract SchemaEditor getSchemaEditor();

  @NotNull
  public abstract MetaModel getMetaModel();

  /**
   * The parent qualifier may be null while origin must be given, so an identifier can be written
   * for an object that has no enclosing object to qualify it with.
   */
  @NotNull
  public abstract DdlBuilder qualifiedIdentifier(DdlBuilder builder,
                                                 @NotNull String identifier,
                                                 @Nullable DasObject parent,
                                                 @NotNull DasObject origin);

  /**
   * Declares UnsupportedOperationException, so code generating a column drop must be ready for a
   * dialect that cannot express one.
   */
  @NotNull
  public abstract DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException;

  /**
   * The whole DasModel is passed along with the table, so an implementation can look at other
   * objects in the model and not only the table being dropped.
   */
  @NotNull
  public abstract DdlBuilder sqlDropTable(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          boolean cascade,
                                          boolean ifExists,
                                          @NotNull DasModel model);

  @NotNull
  public abstract DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey key);

  @NotNull
  public abstract DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder builder,
                                                      @NotNull DasColumn srcColumn,
                                                      @NotNull DasColumn destColumn,
                                                      boolean defCommented);

  @NotNull
  public abstract DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey tableKey);

  /**
   * The foreign key object may be null while the name is required, so a constraint can be dropped
   * by name alone when no model object exists for it.
   */
  @NotNull
  public abstract DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder builder,
                                               @NotNull DasTable table,
                                               @Nullable DasForeignKey foreignKey,
                                               @NotNull String name);

  /**
   * Takes a list of tables in one call; keys may be null, and withKeys is a separate flag, so
   * callers pass both even when they supply no key set.
   */
  @NotNull
  public abstract DdlBuilder sqlCreateTable(@NotNull DdlBuilder builder,
                                            @NotNull List<? extends DasTable> tables,
                                            boolean withKeys,
                                            @Nullable Set<? extends DasForeignKey> keys);

  @NotNull
  public abstract DdlBuilder sqlCreateSchema(@NotNull DdlBuilder builder, @NotNull DasNamespace schema);

  @NotNull
  public abstract DdlBuilder sqlCreateDatabase(@NotNull DdlBuilder builder, @NotNull DasNamespace database);

  @NotNull
  public abstract DdlBuilder sqlRenameSchema(@NotNull DdlBuilder builder,
                                             @NotNull DasNamespace schema,
                                             @NotNull String target);

  @NotNull
  public abstract DdlBuilder sqlRenameDatabase(@NotNull DdlBuilder builder,
                                               @NotNull DasNamespace database,
                                               @NotNull String target);

  @NotNull
  public abstract DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey key, boolean comment);

  @NotNull
  public abstract DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean skipType);

  @NotNull
  public abstract DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine);

  @NotNull
  public abstract DdlBuilder sqlDefinePrototype(DdlBuilder builder,
                                                DasRoutine originRoutine,
                                                boolean withoutDefault,
                                                boolean coloredArgs);

  @NotNull
  public abstract DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder,
                                            @NotNull DasTable table,
                                            @NotNull String newName);

  @NotNull
  public abstract DdlBuilder sqlCreateView(@NotNull DdlBuilder builder,
                                           @NotNull DasTable table,
                                           @NotNull String definitionPrefix,
                                           @NotNull String nameComment);

  @NotNull
  public abstract DdlBuilder sqlRenameView(@NotNull DdlBuilder builder,
                                           @NotNull DasTable view,
                                           @NotNull String newName);

  @NotNull
  public abstract DdlBuilder sqlDropView(@NotNull DdlBuilder builder,
                                         @NotNull DasTable table,
                                         boolean ifExists);

  @NotNull
  public abstract DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine);

  @NotNull
  public abstract DdlBuilder sqlDropTrigger(@NotNull DdlBuilder builder, @NotNull DasTrigger trigger);

  @NotNull
  public abstract DdlBuilder sqlDropRule(@NotNull DdlBuilder builder, @NotNull DasTableChild rule);

  @NotNull
  public abstract DdlBuilder sqlDropSchema(@NotNull DdlBuilder builder, @NotNull DasNamespace namespace);

  @NotNull
  public abstract DdlBuilder sqlDropDatabase(@NotNull DdlBuilder builder, @NotNull DasNamespace namespace);

  @NotNull
  public abstract DdlBuilder sqlDropPackage(@NotNull DdlBuilder builder, @NotNull DasSchemaChild objekt);

  @NotNull
  public abstract DdlBuilder sqlDropCluster(@NotNull DdlBuilder builder, @NotNull DasCluster cluster);

  @NotNull
  public abstract DdlBuilder sqlDropSynonym(@NotNull DdlBuilder builder, @NotNull DasSynonym synonym);

  @NotNull
  public abstract DdlBuilder sqlDropMaterializedView(@NotNull DdlBuilder builder, @NotNull DasTable materializedView);

  @NotNull
  public abstract DdlBuilder sqlDropOperator(@NotNull DdlBuilder builder, @NotNull DasOperator operator);

  @NotNull
  public abstract DdlBuilder sqlDropType(@NotNull DdlBuilder builder, @NotNull DasUserDefinedType type);

  /**
   * Columns, predicate and tablespace arrive as ready-made, non-null strings, so the caller
   * formats them and passes a string even when it has no predicate or tablespace.
   */
  @NotNull
  public abstract DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                            @NotNull DasIndex index,
                                            @NotNull String columns,
                                            @NotNull String predicate,
                                            @NotNull String tablespace);

  /**
   * As with sqlDropForeignKey, the index object may be null and the required name identifies what
   * to drop; ifExists is passed through as a flag.
   */
  @NotNull
  public abstract DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          @Nullable DasIndex index,
                                          @NotNull String name,
                                          boolean ifExists);

  /**
   * Every sequence setting is a non-null String, so the caller formats the numbers;
   * sqlAlterSequence takes the same parameter list, so one prepared set of values can serve both.
   */
  @NotNull
  public abstract DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder,
                                               @NotNull DasTable sequence,
                                               @NotNull String startWith,
                                               @NotNull String increment,
                                               @NotNull String cache,
                                               @NotNull String min,
                                               @NotNull String max,
                                               boolean cycled);

  @NotNull
  public abstract DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder, @NotNull DasTable sequence,
                                              @NotNull String startWith,
                                              @NotNull String increment,
                                              @NotNull String cache,
                                              @NotNull String min,
                                              @NotNull String max,
                                              boolean cycled);

  @NotNull
  public abstract DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence);

  @NotNull
  public abstract DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder,
                                             @NotNull DasObject parent,
                                             boolean ifExists);

  @NotNull
  public abstract DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey element, boolean disclaimer, boolean semicolon);

  @NotNull
  public abstract DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder,
                                                    @NotNull DasTable sourceTable,
                                                    @Nullable DasObject parent,
                                                    @NotNull String name,
                                                    @NotNull List<DasColumn> columns);

  @NotNull
  public abstract DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column);

  @NotNull
  public abstract DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull String columnType);

  @NotNull
  public abstract DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject qualifier, @NotNull String constraintName);

  @NotNull
  public abstract DdlBuilder sqlInsertInto(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull List<String> columnList, @NotNull List<String> tupleList);

  /**
   * alias and columns are callbacks that receive a DdlBuilder, letting the caller write the alias
   * and column text itself; both may be null, as may aliasApi.
   */
  @NotNull
  public abstract DdlBuilder sqlSelectAll(@NotNull DdlBuilder builder,
                                          @NotNull DasTable table,
                                          @Nullable DatabaseSystem aliasApi,
                                          @Nullable BiConsumer<String,DdlBuilder> alias,
                                          @Nullable Consumer<DdlBuilder> columns,
                                          boolean withRowId,
                                          int limit);

  /**
   * Same shape as sqlSelectAll plus a required columns2 list of DasColumn objects, next to the
   * optional columns callback.
   */
  @NotNull
  public abstract DdlBuilder sqlSelectColumns(@NotNull DdlBuilder builder,
                                              @NotNull DasTable table,
                                              @Nullable DatabaseSystem aliasApi,
                                              @Nullable BiConsumer<String,DdlBuilder> alias,
                                              @Nullable Consumer<DdlBuilder> columns,
                                              @NotNull List<DasColumn> columns2,
                                              boolean withRowId,
                                              int limit);
  /**
   * The target system may be null, so implementations must give an answer without one.
   */
  public abstract boolean hasRowId(@Nullable DatabaseSystem targetApi);

  @NotNull
  public abstract DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn col, @NotNull Set<DasColumn.Attribute> attrs);

  /**
   * Returns a pair of the definition text and its DbImplUtil.ConcatenationProps. Unlike the
   * tryToLoad methods it takes no connection, so the result comes from the model object only.
   */
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject obj);

  @NotNull
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject obj);

  public abstract boolean supportsLoadDatabaseList();

  /**
   * Reads through a live DatabaseConnection and declares a plain Exception, so callers must handle
   * any failure; supportsLoadDatabaseList is the matching capability query.
   */
  @NotNull
  public abstract List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws Exception;

  /**
   * parseVersion may return null, so callers must handle a version string that yields no Version.
   */
  public static interface VersionParser {
    @Nullable
    Version parseVersion(@NotNull String versionString);
  }

  @NotNull
  public abstract String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception;

  /**
   * Unlike tryToLoadTableDefinition, takes a DbTable rather than a DasTable and returns a map from
   * String keys to untyped values.
   */
  @NotNull
  public abstract Map<String, Object> tryToLoadTableInfo(@NotNull DbTable table, @NotNull DatabaseConnection connection) throws Exception;

  /**
   * supportsSearchPath, getSearchPathObjectKind, tryToLoadSearchPath, sqlSetSearchPath and
   * sqlResetSearchPath form the search-path group; the object kind may be null.
   */
  public abstract boolean supportsSearchPath();

  @Nullable
  public abstract ObjectKind getSearchPathObjectKind();

  /**
   * Declares only SQLException, narrower than the plain Exception of the other tryToLoad methods.
   */
  public abstract SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem api, @NotNull DatabaseConnection connection) throws SQLException;

  public abstract String sqlSetSearchPath(@NotNull SearchPath path);

  /**
   * May return null, so callers must check before executing the returned text.
   */
  @Nullable
  public abstract String sqlResetSearchPath();

  @NotNull
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine obj);

  @NotNull
  public abstract DdlBuilder sqlDefinePrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey key);

  @NotNull
  public abstract String tryToLoadProcedureDefinition(@NotNull DasRoutine routine, @NotNull DatabaseConnection connection) throws Exception;

  @NotNull
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject obj);

  @NotNull
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject obj);

  @NotNull
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject obj);

  @NotNull
  public abstract Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject obj);

  @NotNull
  public abstract String tryToLoadSynonymDefinition(DasTable synonym, DatabaseConnection connection) throws Exception;

  /**
   * Both explain methods take the same analyze flag and may throw UnsupportedOperationException or
   * IllegalArgumentException. sqlPostExplainPlan takes no statement text.
   */
  @NotNull
  public abstract DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String sql, boolean analyze) throws UnsupportedOperationException, IllegalArgumentException;

  @NotNull
  public abstract DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder builder, boolean analyze) throws UnsupportedOperationException, IllegalArgumentException;

  /**
   * These flags take no arguments, so each answer depends on the dialect alone.
   */
  public abstract boolean supportsInlineAddPrimaryKey();

  public abstract boolean supportsInsertDefaultValues();

  public abstract boolean supportsInsertDefaultIntoAutoVal();

  public abstract DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder builder, @NotNull DasObject dasObject);

  /**
   * May return null, so version parsing is optional per dialect and callers must check before
   * calling parseVersion.
   */
  @Nullable
  public abstract VersionParser getVersionParser();
}
