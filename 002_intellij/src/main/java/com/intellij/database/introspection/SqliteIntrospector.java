/*
 * Reads an SQLite database's catalog through dekaf transactions and mirrors it into the editable
 * IDE model. Schemas and collations go at the root; each schema then gets its tables, virtual
 * tables, views, columns, indices, foreign keys, keys, checks and triggers. Catalog query rows
 * supply names and most attributes. The stored CREATE text of each object is parsed with the
 * SQLite dialect to recover what the rows lack, such as constraint names, deferrability, column
 * collations, autoincrement, index conditions and trigger timing. Each per-schema pass runs in a
 * fixed order because later steps look up elements that earlier steps created, and each refresh
 * reuses elements already in the model.
 */
package com.intellij.database.introspection;

import com.intellij.database.introspection.SqliteIntroQueries.*;
import com.intellij.database.introspection.SqliteIntroQueries.ForeignKeyInfo;
import com.intellij.database.model.DasForeignKey.Deferrability;
import com.intellij.database.model.DasForeignKey.RuleAction;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PerObjectVersion;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.sqlite.SqliteModCheck;
import com.intellij.database.model.sqlite.SqliteModCollation;
import com.intellij.database.model.sqlite.SqliteModForeignKey;
import com.intellij.database.model.sqlite.SqliteModIndex;
import com.intellij.database.model.sqlite.SqliteModKey;
import com.intellij.database.model.sqlite.SqliteModLikeColumn;
import com.intellij.database.model.sqlite.SqliteModLikeTable;
import com.intellij.database.model.sqlite.SqliteModModel;
import com.intellij.database.model.sqlite.SqliteModRoot;
import com.intellij.database.model.sqlite.SqliteModSchema;
import com.intellij.database.model.sqlite.SqliteModTable;
import com.intellij.database.model.sqlite.SqliteModTableColumn;
import com.intellij.database.model.sqlite.SqliteModTrigger;
import com.intellij.database.model.sqlite.SqliteModView;
import com.intellij.database.model.sqlite.SqliteModVirtualTable;
import com.intellij.database.model.sqlite.SqliteSchema;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.script.SqlReader;
import com.intellij.sql.util.SqlTokenRegistry;

import gnu.trove.TIntObjectHashMap;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Sqlite;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransaction;
import org.jetbrains.dekaf.exceptions.DBException;

import static com.intellij.database.introspection.BaseIntrospectionFunctions.toCompositeText;
import static com.intellij.database.introspection.SqliteIntroQueries.QUERIES;
import static com.intellij.database.introspection.SqliteIntroQueries.quote;
import static com.intellij.database.scripting.CompositeText.Kind.ORIGINAL_TEXT;
import static com.intellij.openapi.util.Comparing.strEqual;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.openapi.util.text.StringUtil.repeat;
import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.util.ObjectUtils.assertNotNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newArrayListWithCapacity;
import static com.intellij.util.containers.ContainerUtil.newHashSet;
import static com.intellij.util.containers.ContainerUtil.newLinkedHashSet;

/**
 * Single-database introspector for SQLite. The SQL reader and dialect held in its fields are
 * shared by every parse of stored CREATE text done in the nested retriever.
 */
public class SqliteIntrospector extends BaseSingleDatabaseIntrospector<SqliteModModel, SqliteModRoot, SqliteSchema, SqliteModSchema> {

  /**
   * Receives warnings for failed per-object queries, parse failures and foreign keys that could
   * not be matched.
   */
  private static final Logger LOG = Logger.getInstance(SqliteIntrospector.class);


  /**
   * Obtained from the default project's SQL facade, so parsing does not depend on any open
   * project; getStatement reuses it for every object source.
   */
  private final SqlReader myReader;
  /**
   * Looked up by the id "SQLite" and wrapped in assertNotNull, so a missing dialect is caught when
   * the introspector is constructed rather than at the first parse.
   */
  private final SqlLanguageDialect myLanguage;

  protected SqliteIntrospector() {
    super(Sqlite.RDBMS, SqliteModModel.class, SqliteModRoot.class, SqliteModSchema.class);

    myReader = SqlPsiFacade.getInstance(ProjectManager.getInstance().getDefaultProject()).createSqlReader();
    myLanguage = assertNotNull((SqlLanguageDialect)Language.findLanguageByID("SQLite"));
  }

  /**
   * Collations are loaded once for the whole run, before any schema, because column and index
   * collations are later matched against the root collation list by fixName. Each schema gets its
   * own retriever, run inside handleErrors with a label that names the schema.
   */
  @Override
  protected void introspectSchemasAuto(@NotNull final DBTransaction tran, @NotNull List<? extends SqliteSchema> schemas) {
    retrieveCollations(tran);
    for (final SqliteSchema schema : schemas) {
      handleErrors("Introspect schema " + schema.getName(), () -> {
        SqliteSchemaRetriever retriever = new SqliteSchemaRetriever(tran, schema);
        retriever.init();
        retriever.process();
        return null;
      });
    }
  }

  /**
   * Refreshes only the schema list, using a transaction the caller already holds; the rows are
   * applied exactly as in retrieveAndApplySchemas.
   */
  @Override
  protected void introspectNamespacesInTran(@NotNull DBTransaction tran) {
    List<SchemaInfo> schemaInfos = tran.query(QUERIES.listSchemas).run();
    applySchemas(schemaInfos);
  }

  /**
   * Rebuilds the root collation family from the listCollations rows. Existing collations are
   * marked pending, each returned name is created or reused, and pending ones are then removed
   * before the family is sorted. Only names are stored.
   */
  private void retrieveCollations(@NotNull DBTransaction tran) {
    updateDetails("introspecting collations");
    final List<CollationInfo> collationInfos = tran.query(QUERIES.listCollations).run();
    getModel().modify(SqliteModRoot.class, r -> {
      final ModNamingFamily<? extends SqliteModCollation> collations = r.getCollations();
      collations.markChildrenAsSyncPending();
      for (CollationInfo info : collationInfos) {
        collations.createOrGet(info.name);
      }
      collations.removeSyncPendingChildren();
      collations.sort();
    });
  }

  /**
   * Opens its own transaction through the database facade, unlike introspectNamespacesInTran, and
   * applies the rows after that transaction has returned.
   */
  @Override
  public void retrieveAndApplySchemas() {
    List<SchemaInfo> schemaInfos = assertNotNull(getDbFacade()).inTransaction(new InTransaction<List<SchemaInfo>>() {
      @Override
      public List<SchemaInfo> run(@NotNull DBTransaction tran) {
        return tran.query(QUERIES.listSchemas).run();
      }
    });
    applySchemas(schemaInfos);
  }

  /**
   * Brings the model's schema family in line with the listed schema names. The current and visible
   * flags are set only when the family had no children before this call, so choices made after the
   * first load are not overwritten. On that first load "main" becomes current and visible, "temp"
   * becomes visible but not current, and other schemas keep their defaults.
   */
  private void applySchemas(final List<SchemaInfo> schemaInfos) {
    getModel().modify(r -> {
      updateStatus("introspecting schemas", "");
      final ModNamingFamily<? extends SqliteModSchema> schemas = r.getSchemas();
      boolean wasEmpty = schemas.isEmpty();
      schemas.markChildrenAsSyncPending();
      for (SchemaInfo schemaInfo : schemaInfos) {
        SqliteModSchema schema = schemas.createOrGet(schemaInfo.name);
        boolean main = isMain(schemaInfo.name);
        boolean temp = isTemp(schemaInfo.name);
        if (wasEmpty && (main || temp)) {
          schema.setCurrent(main);
          schema.setVisible(true);
        }
      }
      schemas.removeSyncPendingChildren();
    });

  }

  private static boolean isMain(String name) {
    return "main".equals(name);
  }

  private static boolean isTemp(String name) {
    return "temp".equals(name);
  }

  /**
   * Maps a master-table type and rootpage to an object kind. A "table" row with rootpage 0 is a
   * virtual table: ("table", 0) gives VIRTUAL_TABLE and ("table", 5) gives TABLE. Unknown types
   * give null. rootpage is unboxed for the comparison, so it must be non-null on "table" rows.
   */
  private static ObjectKind getKind(String type, Integer rootpage) {
    return "table".equals(type)
           ? rootpage == 0 ? ObjectKind.VIRTUAL_TABLE : ObjectKind.TABLE : "view".equals(type)
                                                                            ? ObjectKind.VIEW : "index".equals(type)
                                                                                                ? ObjectKind.INDEX : "trigger".equals(type)
                                                                                                                     ? ObjectKind.TRIGGER
                                                                                                                     : null;
  }

  /**
   * Returns the model's spelling of a name found case-insensitively in the family, or the name
   * unchanged when it is absent or null. For example, "ID" from a query becomes "id" when the
   * model column is spelled that way.
   */
  private static String fixName(String name, @NotNull Family<?> src) {
    BasicElement object = findObject(name, src);
    return object == null ? name : object.getName();
  }

  /**
   * Rewrites the list in place with fixName applied to each entry, so callers pass a mutable list.
   */
  private static void fixNames(List<String> names, @NotNull Family<?> src) {
    for (int i = 0; i < names.size(); i++) {
      names.set(i, fixName(names.get(i), src));
    }
  }

  /**
   * Linear case-insensitive scan in which the first match wins; a null name gives null without
   * scanning.
   */
  private static <T extends BasicElement> T findObject(String name, @NotNull Family<T> src) {
    if (name == null) return null;
    for (T element : src) {
      if (name.equalsIgnoreCase(element.getName())) return element;
    }
    return null;
  }

  /**
   * Looks only at the direct children of parent, not at deeper descendants. Returns the first
   * child of the given element type, or null when parent is null.
   */
  @Nullable
  private static PsiElement findChild(@Nullable PsiElement parent, @NotNull IElementType type) {
    if (parent == null) return null;
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (getElementType(child) == type) return child;
    }
    return null;
  }


  /**
   * Per-schema worker running in INCREMENT mode on one schema's model subtree. It keeps the
   * SCHEMA, TABLE and INDEX values in the shared query parameters, so every per-table or per-index
   * query reads whichever value was set last.
   */
  private class SqliteSchemaRetriever extends SchemaRetriever {

    public SqliteSchemaRetriever(@NotNull DBTransaction transaction, @NotNull SqliteSchema schema) {
      super(transaction, schema, IntrospectionMode.INCREMENT);
    }

    /**
     * SCHEMA is stored quoted, so the schema name can be placed directly into query text. It is
     * put before the base parameters are prepared.
     */
    @Override
    protected void prepareParameters() {
      queryParameters.put("SCHEMA", quote(getSchema().getName()));
      super.prepareParameters();
    }

    /**
     * Order matters. Columns need the tables and views created by the first step, and index and
     * foreign-key column names are fixed against those columns. The source pass then matches
     * parsed keys, foreign keys and indices against what the earlier steps stored.
     */
    @Override
    protected void retrieveMainContent() {
      updateStatus(String.format("introspecting schema %s", getSchema().getName()), "");
      retrieveTablesAndViews();
      retrieveColumns();
      retrieveIndicesAndForeignKeys();
      retrieveSourcesAndExtras();
    }

    /**
     * The temp schema reads its own master query. The master catalog table is created or reused
     * explicitly and flagged as a system table; its name depends on whether the schema is temp.
     * Index and trigger rows are ignored here. Tables and virtual tables get the temporary flag
     * from the schema name, while views get no such flag.
     */
    private void retrieveTablesAndViews() {
      updateDetails("introspecting tables and views");
      final boolean temp = isTemp(getSchema().getName());
      List<MajorInfo> majorInfos = performQuery(temp ? QUERIES.retrieveTempMajors : QUERIES.retrieveMajors);

      getModel().modify(getSchema(), SqliteModSchema.class, s -> s.getModel().writeSources(() -> {
        s.getTables().markChildrenAsSyncPending();
        s.getVirtualTables().markChildrenAsSyncPending();
        s.getViews().markChildrenAsSyncPending();
        SqliteModTable master = s.getTables().createOrGet(temp ? "sqlite_temp_master" : "sqlite_master");
        master.setSystem(true);
        for (MajorInfo majorInfo : majorInfos) {
          ObjectKind kind = getKind(majorInfo.type, majorInfo.rootpage);
          if (kind == ObjectKind.TABLE) {
            SqliteModTable table = s.getTables().createOrGet(majorInfo.name);
            String name = majorInfo.name;
            table.setSystem(isSystem(name, temp));
            table.setTemporary(temp);
          }
          else if (kind == ObjectKind.VIRTUAL_TABLE) {
            SqliteModVirtualTable table = s.getVirtualTables().createOrGet(majorInfo.name);
            table.setTemporary(temp);
          }
          else if (kind == ObjectKind.VIEW) {
            s.getViews().createOrGet(majorInfo.name);
          }
        }
        s.getTables().removeSyncPendingChildren();
        s.getTables().sort();
        s.getVirtualTables().removeSyncPendingChildren();
        s.getVirtualTables().sort();
        s.getViews().removeSyncPendingChildren();
        s.getViews().sort();
      }));
    }

    /**
     * Only the table named sqlite_sequence is reported as system here; no other name qualifies.
     */
    private boolean isSystem(String name, boolean temp) {
      return "sqlite_sequence".equals(name);
    }

    /**
     * Visits regular tables and views only, so virtual tables get no column refresh in this pass.
     */
    private void retrieveColumns() {
      getModel().modify(getSchema(), SqliteModSchema.class, s -> s.getModel().writeSources(() -> {
        for (SqliteModLikeTable table : s.getTables()) {
          retrieveColumns(table);
        }
        for (SqliteModLikeTable table : s.getViews()) {
          retrieveColumns(table);
        }
      }));
    }

    /**
     * Only regular tables are visited; views and virtual tables get no indices or foreign keys.
     */
    private void retrieveIndicesAndForeignKeys() {
      getModel().modify(getSchema(), SqliteModSchema.class, s -> s.getModel().writeSources(() -> {
        for (SqliteModTable table : s.getTables()) {
          retrieveIndicesAndForeignKeys(table);
        }
      }));
    }

    /**
     * TABLE must be set before the index, index-column and foreign-key queries, which all read it.
     * Indices are refreshed first so that the column loop walks the freshly synchronized family.
     */
    private void retrieveIndicesAndForeignKeys(@NotNull SqliteModTable table) {
      getQueryParameters().put("TABLE", quote(table.getName()));
      retrieveIndices(table);
      for (SqliteModIndex index : table.getIndices()) {
        retrieveIndexColumns(index);
      }
      retrieveForeignKeys(table);
    }

    /**
     * Rows are sorted by seqno so positions follow the index definition, and only rows with key ==
     * 1 become columns. A row with a null name gets a placeholder made of hashes and a counter:
     * with no real name starting with "#", two such rows become "#1" and "#2". desc == 1 marks a
     * column as descending. Each kept column adds one collation entry, which is empty when the
     * reported collation is null.
     */
    private void retrieveIndexColumns(@NotNull SqliteModIndex index) {
      updateDetails(String.format("introspecting columns of index %s", index.getName()));
      getQueryParameters().put("INDEX", quote(index.getName()));
      try {
        final List<IndexColumnInfo> indexColumnInfos = performQuery(QUERIES.listIndexColumns);
        indexColumnInfos.sort((o1, o2) -> Comparing.compare(o1.seqno, o2.seqno));

        List<String> cols = newArrayListWithCapacity(indexColumnInfos.size());
        List<String> collations = newArrayListWithCapacity(indexColumnInfos.size());
        Set<String> rev = newLinkedHashSet();
        int cnt = 1;
        String prefix = null;
        for (IndexColumnInfo info : indexColumnInfos) {
          if (info.key != 1) continue;
          final String name;
          if (info.name != null) {
            name = fixName(info.name, index.getTable().getColumns());
          }
          else {
            // The prefix is computed lazily and only once, so indices without nameless columns
            // never scan for it.
            if (prefix == null) prefix = findPlaceholderPrefix(indexColumnInfos);
            name = prefix + cnt++;
          }
          cols.add(name);
          if (info.desc == 1) {
            rev.add(name);
          }
          // The collation is spelled as in the root collation list loaded by retrieveCollations;
          // names missing from that list are kept as reported.
          collations.add(notNullize(fixName(info.coll, getModel().getRoot().getCollations())));
        }
        index.setColNames(cols);
        index.setReverseColNames(rev);
        index.setColumnCollations(collations);
      }
      catch (DBException e) {
        LOG.warn(String.format("Failed to retrieve columns of index %s", index.getName()), e);
      }
    }

    /**
     * Returns one more "#" than the longest run of leading "#" in any real column name, so a
     * placeholder never equals a real name. Example: names "a" and "#x" give a longest run of 1,
     * so the prefix is "##" and the placeholders are "##1", "##2".
     */
    private String findPlaceholderPrefix(List<IndexColumnInfo> indexColumnInfos) {
      int num = 0;
      for (IndexColumnInfo info : indexColumnInfos) {
        if (info.name == null) continue;
        int cnt = 0;
        for (; cnt < info.name.length() && info.name.charAt(cnt) == '#'; cnt++);
        if (num < cnt) num = cnt;
      }
      return repeat("#", num + 1);
    }

    /**
     * Uses listIndices for the TABLE set by the caller. An index is unique when unique == 1, and
     * names starting with sqlite_autoindex_ are flagged as name surrogates. The pending removal
     * and the sort run even when the query fails, because they sit outside the try block.
     */
    private void retrieveIndices(@NotNull SqliteModTable table) {
      updateDetails(String.format("introspecting indices of %s", table.getName()));
      final ModNamingFamily<? extends SqliteModIndex> indices = table.getIndices();
      indices.markChildrenAsSyncPending();
      try {
        List<IndexInfo> indexInfos = performQuery(QUERIES.listIndices);
        for (IndexInfo indexInfo : indexInfos) {
          SqliteModIndex index = indices.createOrGet(indexInfo.name);
          index.setUnique(indexInfo.unique == 1);
          index.setNameSurrogate(index.getName().startsWith("sqlite_autoindex_"));
        }
      }
      catch (DBException e) {
        LOG.warn(String.format("Failed to retrieve indices of %s", table.getName()), e);
      }
      indices.removeSyncPendingChildren();
      indices.sort();
    }

    /**
     * Query rows arrive one per column pair and are grouped by id; each group is ordered by seq to
     * form parallel from/to column lists. The rules and the referenced table come from the group's
     * first row. An existing foreign key that matches fully and is not yet claimed is reused;
     * otherwise a new unnamed one is created. The visited set keeps two identical groups from
     * reusing the same model element.
     */
    private void retrieveForeignKeys(@NotNull final SqliteModTable table) {
      updateDetails(String.format("introspecting foreign keys of %s", table.getName()));
      final ModNamingFamily<? extends SqliteModForeignKey> foreignKeys = table.getForeignKeys();
      foreignKeys.markChildrenAsSyncPending();
      try {
        List<ForeignKeyInfo> foreignKeyInfos = performQuery(QUERIES.listForeignKeys);

        // A hash map keyed by the constraint id; groups are visited in the map's own order, not in
        // id order.
        TIntObjectHashMap<List<ForeignKeyInfo>> groups = new TIntObjectHashMap<>();

        for (ForeignKeyInfo foreignKeyInfo : foreignKeyInfos) {
          List<ForeignKeyInfo> list = groups.get(foreignKeyInfo.id);
          if (list == null) groups.put(foreignKeyInfo.id, list = newArrayList());
          list.add(foreignKeyInfo);
        }

        final Set<SqliteModForeignKey> visited = newHashSet();
        groups.forEachValue(list -> {
          list.sort((o1, o2) -> Comparing.compare(o1.seq, o2.seq));
          List<String> from = newArrayListWithCapacity(list.size());
          List<String> to = newArrayListWithCapacity(list.size());
          for (ForeignKeyInfo fk : list) {
            from.add(fk.from);
            to.add(fk.to);
          }
          ForeignKeyInfo foreignKeyInfo = list.get(0);
          CascadeRule onDelete = toCascadeRule(foreignKeyInfo.on_delete);
          CascadeRule onUpdate = toCascadeRule(foreignKeyInfo.on_update);
          // The referenced table name is fixed against the schema's table family, so its case
          // matches the model.
          String fixedRefName = fixName(foreignKeyInfo.table, table.getParentFamily());
          SqliteModForeignKey foreignKey = findFk(foreignKeys, fixedRefName, from, to, onDelete, onUpdate, visited, true);
          if (foreignKey == null) {
            // A new key gets only catalog facts here; its name and deferrability are filled later
            // by fillForeignKey from the parsed source.
            foreignKey = foreignKeys.createNewOne();
            foreignKey.setRefTableName(fixedRefName);
            foreignKey.setColNames(from);
            foreignKey.setRefColNames(to);
            foreignKey.setOnDelete(onDelete);
            foreignKey.setOnUpdate(onUpdate);
          }
          else {
            // Clears the pending mark set at the start, so the reused key survives the removal at
            // the end.
            foreignKey.resetSyncPending();
          }
          visited.add(foreignKey);
          return true;
        });
      }
      catch (DBException e) {
        LOG.warn(String.format("Failed to retrieve foreign keys of %s", table.getName()), e);
      }
      foreignKeys.removeSyncPendingChildren();
    }

    /**
     * Returns the first key in the family that is not in ignore and passes fkMatches. The full
     * flag decides whether the delete and update rules must match too.
     */
    private SqliteModForeignKey findFk(Family<? extends SqliteModForeignKey> fks,
                                       @Nullable String refTable,
                                       @NotNull final List<String> cols,
                                       @NotNull final List<String> refCols,
                                       @NotNull final CascadeRule onDelete,
                                       @NotNull final CascadeRule onUpdate,
                                       @NotNull final Set<SqliteModForeignKey> ignore,
                                       final boolean full) {
      return fks.find(fk -> {
        if (ignore.contains(fk)) return false;
        if (!fkMatches(fk, refTable, cols, refCols, onDelete, onUpdate, full)) return false;
        return true;
      });
    }

    /**
     * The referenced table and column names compare case-insensitively, and column lists must
     * agree position by position with equal length. With full false only the names are compared,
     * which fillForeignKey uses as its second, looser step.
     */
    private boolean fkMatches(final SqliteModForeignKey fk,
                              @Nullable final String refTable,
                              @NotNull final List<String> cols,
                              @NotNull final List<String> refCols,
                              @NotNull final CascadeRule onDelete,
                              @NotNull final CascadeRule onUpdate,
                              final boolean full) {
      if (!strEqual(fk.getRefTableName(), refTable, false)) return false;
      if (!equalInsensitive(fk.getColNames(), cols)) return false;
      if (!equalInsensitive(fk.getRefColNames(), refCols)) return false;
      if (full && !Comparing.equal(fk.getOnDelete(), onDelete)) return false;
      if (full && !Comparing.equal(fk.getOnUpdate(), onUpdate)) return false;
      return true;
    }

    /**
     * A key matches when its columns agree case-insensitively in order and it has the same primary
     * flag, so a PRIMARY KEY and a UNIQUE key on the same columns stay distinct.
     */
    private boolean keyMatches(final SqliteModKey key, @NotNull final List<String> cols, final boolean primary) {
      if (!equalInsensitive(key.getColNames(), cols)) return false;
      if (primary != key.isPrimary()) return false;
      return true;
    }

    /**
     * Order-sensitive comparison: ["a","b"] matches ["A","B"] but not ["B","A"].
     */
    private boolean equalInsensitive(@NotNull List<String> a, @NotNull List<String> b) {
      if (a.size() != b.size()) return false;
      for (int i = 0; i < a.size(); i++) {
        if (!strEqual(a.get(i), b.get(i), false)) return false;
      }
      return true;
    }

    /**
     * Columns are addressed by position cid + 1, so cid 0 fills slot 1, and a column renamed in
     * the database updates the element at the same position. An empty type becomes UNKNOWN. A
     * view's invalid flag is cleared first and set again only when the query fails with a message
     * containing "no such table"; other failures are logged. Pending removal runs on both paths.
     */
    private void retrieveColumns(@NotNull SqliteModLikeTable table) {
      getQueryParameters().put("TABLE", quote(table.getName()));
      updateDetails(String.format("introspecting columns of %s", table.getName()));
      ModPositioningNamingFamily<? extends SqliteModLikeColumn> columns = table.getColumns();
      columns.markChildrenAsSyncPending();
      try {
        if (table instanceof SqliteModView) {
          ((SqliteModView)table).setInvalid(false);
        }
        List<ColumnInfo> columnInfos = performQuery(QUERIES.listColumns);
        for (ColumnInfo columnInfo : columnInfos) {
          // cid is zero-based while positions start at 1; the cast to short limits the usable
          // range of positions.
          SqliteModLikeColumn column = columns.createOrGetAt((short)(columnInfo.cid + 1));
          column.setName(columnInfo.name);
          column.setDataType(isEmpty(columnInfo.type) ? DataType.UNKNOWN : DataTypeFactory.of(columnInfo.type));
          column.setNotNull(columnInfo.notnull == 1);
          column.setDefaultExpression(columnInfo.dflt_value);
        }
      }
      catch (DBException e) {
        String msg = e.getMessage();
        if (msg != null && msg.contains("no such table")) {
          if (table instanceof SqliteModView) {
            ((SqliteModView)table).setInvalid(true);
          }
        }
        else {
          LOG.warn(String.format("Failed to retrieve columns of %s", table.getName()), e);
        }
      }
      columns.removeSyncPendingChildren();
    }

    /**
     * Triggers of every table and view are marked pending before the source rows are walked, so
     * triggers missing from the sources can be removed at the end. Each row goes, by its kind, to
     * the fill method for the table named in tbl_name. Rows whose table is not in the model are
     * skipped. cleanupIndices runs last because it needs the keys from fillTable and the index
     * columns from fillIndex.
     */
    private void retrieveSourcesAndExtras() {
      List<SourceInfo> sourceInfos = performQuery(isTemp(getSchema().getName()) ? QUERIES.retrieveTempSources : QUERIES.retrieveSources);

      getModel().modify(getSchema(), SqliteModSchema.class, s -> s.getModel().writeSources(() -> {
        for (SqliteModTable t : s.getTables()) {
          t.getTriggers().markChildrenAsSyncPending();
        }
        for (SqliteModView t : s.getViews()) {
          t.getTriggers().markChildrenAsSyncPending();
        }
        for (SourceInfo sourceInfo : sourceInfos) {
          updateDetails(String.format("introspecting sources of %s %s", sourceInfo.type, sourceInfo.name));
          // Looks the row up by tbl_name, the table an index or trigger belongs to; for tables and
          // views this is the object itself.
          SqliteModLikeTable table = s.getLikeTable(sourceInfo.tbl_name);
          if (table == null) continue;
          ObjectKind kind = getKind(sourceInfo.type, sourceInfo.rootpage);
          if (kind == ObjectKind.TRIGGER) {
            fillTrigger(sourceInfo, table);
          }
          else if (kind == ObjectKind.INDEX) {
            fillIndex(sourceInfo, table);
          }
          else if (kind == ObjectKind.TABLE) {
            fillTable(sourceInfo, table);
          }
          else if (kind == ObjectKind.VIRTUAL_TABLE) {
            fillVirtualTable(sourceInfo, table);
          }
          else if (kind == ObjectKind.VIEW) {
            fillView(sourceInfo, table);
          }
        }
        for (SqliteModTable t : s.getTables()) {
          t.getTriggers().removeSyncPendingChildren();
          t.getTriggers().sort();
          t.getForeignKeys().sort();
          t.getIndices().sort();
          cleanupIndices(t);
        }
        for (SqliteModView t : s.getViews()) {
          t.getTriggers().removeSyncPendingChildren();
          t.getTriggers().sort();
        }
      }));
    }

    /**
     * Links each key to the index that best covers its columns, or to none. It then blanks
     * per-column index collations that only repeat the column's own collation, with binary as the
     * default. Example: index column "name" with collation "BINARY" on a column with no collation
     * becomes "", while "NOCASE" on that column stays. Entries past the end of the column list are
     * compared against binary.
     */
    private void cleanupIndices(SqliteModTable t) {
      for (SqliteModKey key : t.getKeys()) {
        List<String> cols = key.getColNames();
        SqliteModIndex index = findAutoIndexByCols(t, cols);
        key.setUnderlyingIndexName(index == null ? null : index.getName());
      }
      Family<? extends SqliteModTableColumn> columns = t.getColumns();
      for (SqliteModIndex index : t.getIndices()) {
        List<String> cols = index.getColNames();
        List<String> collations = index.getColumnCollations();
        List<String> newCollations = null;
        for (int i = 0; i < collations.size(); i++) {
          String collation = collations.get(i);
          SqliteModTableColumn column = i < cols.size() ? findObject(cols.get(i), columns) : null;
          String columnCollation = column == null ? null : column.getCollation();
          if (columnCollation == null) columnCollation = "binary";
          if (columnCollation.equalsIgnoreCase(collation)) {
            // The copy is made only once something changes, so an index is written back only when
            // at least one collation was blanked.
            if (newCollations == null) newCollations = newArrayList(collations);
            newCollations.set(i, "");
          }
        }
        if (newCollations != null) index.setColumnCollations(newCollations);
      }
    }

    /**
     * Picks the index with the longest matching leading run of the key's columns. Auto indices are
     * scanned first, and a later index replaces the best one only with a strictly higher grade, so
     * an auto index wins a tie. Example: key (a,b) scores 2 on an autoindex over (a,b) and 2 on a
     * user index over (a,b,c), so the autoindex is chosen. Returns null when no index matches the
     * first column.
     */
    private SqliteModIndex findAutoIndexByCols(SqliteModTable t, List<String> cols) {
      SqliteModIndex res = null;
      int grade = 0;
      for (int i = 0; i < 2; i++) {
        for (SqliteModIndex index : t.getIndices()) {
          // first pass looks at auto indices only, second pass at the others
          if (i == 0 == !index.getName().startsWith("sqlite_autoindex_")) {
            continue;
          }
          int g = indexGrade(cols, index.getColNames());
          if (g > grade) {
            grade = g;
            res = index;
          }
        }
      }
      return res;
    }

    /**
     * Counts how many leading columns agree case-insensitively, and a key longer than the index
     * scores 0. Example: key (a,b) scores 1 against index (a,c,d) and 0 against index (a).
     */
    private int indexGrade(@NotNull List<String> keyCol, @NotNull List<String> idxCol) {
      if (keyCol.size() > idxCol.size()) return 0;
      for (int i = 0; i < keyCol.size(); i++) {
        if (!strEqual(keyCol.get(i), idxCol.get(i), false)) return i;
      }
      return keyCol.size();
    }

    /**
     * Stores the view's CREATE text as original text; a null sql clears the stored source.
     */
    private void fillView(SourceInfo info, SqliteModLikeTable tbl) {
      SqliteModView view = tryCast(tbl, SqliteModView.class);
      if (view == null) return;

      final String text = info.sql;
      if (text != null) {
        view.setSourceText(toCompositeText(info.sql, ORIGINAL_TEXT));
      }
      else {
        view.setSourceText(null);
      }
    }

    /**
     * Parses the stored CREATE TABLE text to fill what the catalog rows lack: keys, checks, column
     * collations, autoincrement, foreign-key names and deferrability, and WITHOUT ROWID. Keys and
     * checks are re-derived entirely from the parse, between their pending marks and the removal.
     * When the text is null or fails to parse, defs is null, so only the WITHOUT ROWID flag, the
     * pending removal and the sorting run.
     */
    private void fillTable(SourceInfo info, SqliteModLikeTable tbl) {
      final SqliteModTable table = tryCast(tbl, SqliteModTable.class);
      if (table == null) return;
      table.getKeys().markChildrenAsSyncPending();
      table.getChecks().markChildrenAsSyncPending();

      SqlCreateTableStatement stmt = getStatement(info.sql, SqlCreateTableStatement.class);
      SqlDefinition[] defs = PsiTreeUtil.getChildrenOfType(stmt, SqlDefinition.class);
      if (defs != null) {
        for (SqliteModTableColumn column : table.getColumns()) {
          // Autoincrement is cleared on every column first; fillColumn sets it again only where
          // the clause is present.
          column.setSequenceIdentity(null);
        }
        // Collects both table-level and inline foreign keys and applies them after every column
        // and key, so they are matched against final column names.
        List<SqlForeignKeyDefinition> foreignKeys = newArrayList();
        for (SqlDefinition def : defs) {
          if (def instanceof SqlColumnDefinition) {
            fillColumn(table, (SqlColumnDefinition)def, foreignKeys);
          }
          else if (def instanceof SqlForeignKeyDefinition) {
            foreignKeys.add((SqlForeignKeyDefinition)def);
          }
          else if (def instanceof SqlTableKeyDefinition) {
            fillTableKey(table, (SqlTableKeyDefinition)def);
          }
          else if (def instanceof SqlConstraintDefinition) {
            fillConstraint(table, (SqlConstraintDefinition)def);
          }
        }
        // Named foreign keys go first, and the stable sort keeps source order inside each group.
        // Name matches therefore claim their model element before unnamed definitions take matches
        // by columns.
        foreignKeys.sort((o1, o2) -> StringUtil.isEmpty(o1.getName())
                                     ? (StringUtil.isEmpty(o2.getName()) ? 0 : 1)
                                     : (StringUtil.isEmpty(o2.getName()) ? -1 : 0));
        final Set<SqliteModForeignKey> visited = newHashSet();
        for (SqlForeignKeyDefinition def : foreignKeys) {
          fillForeignKey(table, def, visited);
        }
      }
      // findChild checks only direct children of the statement, and a null statement gives false.
      table.setWithoutRowId(findChild(stmt, LazyData.SQL_WITHOUT_ROWID_CLAUSE) != null);
      table.getKeys().removeSyncPendingChildren();
      table.getKeys().sort();
      table.getChecks().removeSyncPendingChildren();
      table.getChecks().sort();
    }

    /**
     * The module name is the first reference inside the first clause of the statement, and the
     * text of each clause nested in that clause becomes one argument, kept verbatim. If there are
     * no nested clauses the arguments become an empty list; if the text does not parse, the module
     * is set to null.
     */
    private void fillVirtualTable(SourceInfo info, SqliteModLikeTable tbl) {
      SqliteModVirtualTable table = tryCast(tbl, SqliteModVirtualTable.class);
      if (table == null) return;

      SqlCreateStatement stmt = getStatement(info.sql, SqlCreateStatement.class);
      SqlClause moduleClause = PsiTreeUtil.getChildOfType(stmt, SqlClause.class);
      SqlReferenceExpression moduleRef = PsiTreeUtil.getChildOfType(moduleClause, SqlReferenceExpression.class);
      table.setModule(moduleRef == null ? null : moduleRef.getName());
      final SqlClause[] moduleArguments = PsiTreeUtil.getChildrenOfType(moduleClause, SqlClause.class);
      if (moduleArguments != null) {
        List<String> args = newArrayList();
        for (SqlClause argument : moduleArguments) {
          args.add(argument.getText());
        }
        table.setArguments(args);
      }
      else {
        table.setArguments(Collections.emptyList());
      }
      table.setModule(moduleRef == null ? null : moduleRef.getName());
    }

    /**
     * Only CHECK constraints are stored. A named check is looked up by name. An unnamed one reuses
     * a still-pending check with no real name and the same predicate text, or else a new check is
     * created. Because only pending checks can be reused, two identical unnamed checks map to two
     * separate elements.
     */
    private void fillConstraint(SqliteModTable table, SqlConstraintDefinition def) {
      if (def.getConstraintType() != SqlConstraintDefinition.Type.CHECK) return;
      String name = StringUtil.nullize(def.getName());
      SqlExpression expr = def.getConstraintParameter(SqlConstraintDefinition.EXPRESSION);
      final String exprText = expr == null ? null : expr.getText();
      SqliteModCheck check;
      if (name != null) {
        check = table.getChecks().createOrGet(name);
      }
      else {
        check = table.getChecks().find(c -> c.isSyncPending() && c.getRealName() == null && Comparing.equal(exprText, c.getPredicate()));
        if (check == null) {
          check = table.getChecks().createNewOne();
        }
        else {
          check.resetSyncPending();
        }
      }
      check.setPredicate(exprText);
      // ABORT and an absent ON CONFLICT clause are both stored as null; see getConflictResolution.
      check.setOnConflict(getConflictResolution(def));
    }

    /**
     * Column names come from the key definition and are rewritten to the model's spelling. A named
     * key is looked up by name. An unnamed one reuses a pending, unnamed key with the same ordered
     * columns and primary flag, so repeated runs keep the same element. The primary flag, columns
     * and ON CONFLICT action are then rewritten in every case.
     */
    private void fillTableKey(SqliteModTable table, SqlTableKeyDefinition def) {
      String name = StringUtil.nullize(def.getName());
      List<String> cols = newArrayList(def.getColumnsRef().names());
      fixNames(cols, table.getColumns());
      boolean primary = def.isPrimary();
      SqliteModKey key;
      if (name != null) {
        key = table.getKeys().createOrGet(name);
      }
      else {
        key = table.getKeys().find(k -> k.isSyncPending() && k.getRealName() == null && keyMatches(k, cols, primary));
        if (key == null) {
          key = table.getKeys().createNewOne();
        }
        else {
          key.resetSyncPending();
        }
      }
      key.setPrimary(primary);
      key.setColNames(cols);
      key.setOnConflict(getConflictResolution(def));
    }

    /**
     * Matches a parsed foreign key to one that retrieveForeignKeys built from the catalog, then
     * copies over only what the catalog lacks: the real name and deferrability. Step 0 requires
     * the rules to match; step 1 compares names only and logs a partial match. A key found by name
     * is tried first, then a search by referenced table and columns, skipping keys already claimed
     * in visited. Definitions with no match are logged and skipped.
     */
    private void fillForeignKey(SqliteModTable table, SqlForeignKeyDefinition def, Set<SqliteModForeignKey> visited) {
      String name = StringUtil.nullize(def.getName());
      SqliteModForeignKey matchedByName = name == null ? null : table.getForeignKeys().get(name, false);
      if (visited.contains(matchedByName)) {
        matchedByName = null;
      }
      // The referenced table is found case-insensitively; when it is missing, matching uses the
      // name as written and the referenced column names keep their source spelling.
      SqliteModTable refTable = findObject(def.getRefTableName(), table.getParentFamily());
      List<String> refCols = newArrayList(def.getRefColumns().names());
      List<String> cols = newArrayList(def.getColumnsRef().names());
      if (refTable != null) fixNames(refCols, refTable.getColumns());
      fixNames(cols, table.getColumns());
      CascadeRule onUpdate = toCascadeRule(def.getUpdateRule());
      CascadeRule onDelete = toCascadeRule(def.getDeleteRule());
      Deferrability deferrability = def.getDeferrability();
      SqliteModForeignKey target = null;
      for (int step = 0; step < 2 && target == null; step++) {
        if (matchedByName != null && fkMatches(matchedByName, name, cols, refCols, onDelete, onUpdate, step == 0)) {
          target = matchedByName;
        }
        else {
          SqliteModForeignKey foreignKey =
            findFk(table.getForeignKeys(), refTable == null ? def.getRefTableName() : refTable.getName(), cols, refCols, onDelete, onUpdate,
                   visited, step == 0);
          if (foreignKey != null) {
            target = foreignKey;
          }
        }
        if (step == 1 && target != null) {
          LOG.warn("Partial match: " + def.getNameElement() +
                   " sql: " + onUpdate + ", " + onDelete + " db: " + target.getOnUpdate() + ", " + target.getOnDelete());
        }
      }
      if (target == null) {
        LOG.warn("Unmatched FK: " + def.getName());
        return;
      }
      // Only INITIALLY_DEFERRED sets both flags to true; any other deferrability value, or none,
      // sets both to false.
      boolean deferred = deferrability == Deferrability.INITIALLY_DEFERRED;
      target.setDeferrable(deferred);
      target.setInitiallyDeferred(deferred);
      // Claimed keys go into visited so later definitions in the same table cannot take the same
      // model element.
      visited.add(target);
      target.setRealName(name);
    }

    /**
     * Handles constraints written inline on one column definition. Inline foreign keys are queued
     * with the table-level ones, inline key definitions become table keys, and COLLATE and the NOT
     * NULL conflict action go onto the matching model column. Every constraint is also passed to
     * fillConstraint for CHECK handling. The column is found case-insensitively; when none
     * matches, collation and autoincrement are left alone but keys and checks are still filled.
     */
    private void fillColumn(SqliteModTable table, SqlColumnDefinition columnDef, List<SqlForeignKeyDefinition> foreignKeys) {
      SqlDefinition[] defs = PsiTreeUtil.getChildrenOfType(columnDef, SqlDefinition.class);
      String name = columnDef.getName();
      SqliteModTableColumn column = table.getColumns().find(c -> c.getName().equalsIgnoreCase(name));
      String collationName = null;
      if (defs != null) {
        for (SqlDefinition def : defs) {
          if (def instanceof SqlForeignKeyDefinition) {
            foreignKeys.add((SqlForeignKeyDefinition)def);
          }
          else if (def instanceof SqlTableKeyDefinition) {
            fillTableKey(table, (SqlTableKeyDefinition)def);
          }
          else if (def instanceof SqlConstraintDefinition) {
            SqlConstraintDefinition constraint = (SqlConstraintDefinition)def;
            SqlConstraintDefinition.Type type = constraint.getConstraintType();
            if (column != null) {
              if (type == SqlConstraintDefinition.Type.COLLATE) {
                SqlExpression collationRef = constraint.getConstraintParameter(SqlConstraintDefinition.EXPRESSION);
                collationName = collationRef == null ? null : collationRef.getText();
              }
              else if (type == SqlConstraintDefinition.Type.NULLABLE) {
                column.setOnNullConflict(getConflictResolution(def));
              }
            }
            fillConstraint(table, constraint);
          }
        }
      }
      if (column != null) {
        // binary is stored as null, the same value the catalog path treats as the default, and
        // other names take their spelling from the root collation list.
        if ("binary".equalsIgnoreCase(collationName)) collationName = null;
        column.setCollation(fixName(collationName, getModel().getRoot().getCollations()));
        // The shared SEQUENCE_IDENTITY is set only when the column definition has the clause type
        // held in LazyData.SQL_AUTOINCREMENT_CLAUSE as a direct child.
        column.setSequenceIdentity(findChild(columnDef, LazyData.SQL_AUTOINCREMENT_CLAUSE) == null ? null : SEQUENCE_IDENTITY);
      }
    }

    /**
     * Refines an index with its CREATE INDEX text. The WHERE expression becomes the index
     * condition, and entries that are not plain column references take their source text in place
     * of the placeholders from retrieveIndexColumns. Descending marks follow position. Example:
     * catalog names ["a","#1"] with "#1" descending and text (a, lower(b) DESC) give
     * ["a","lower(b)"] with "lower(b)" descending. A null sql leaves the columns unchanged and
     * sets the condition to null.
     */
    private void fillIndex(SourceInfo info, SqliteModLikeTable tbl) {
      final SqliteModTable table = tryCast(tbl, SqliteModTable.class);
      if (table == null) return;
      // createOrGet also adds an index that the catalog query did not list for this table.
      SqliteModIndex index = table.getIndices().createOrGet(info.name);
      SqlCreateIndexStatement stmt = getStatement(info.sql, SqlCreateIndexStatement.class);
      SqlWhereClause where = PsiTreeUtil.getChildOfType(stmt, SqlWhereClause.class);
      SqlExpression whereExpr = PsiTreeUtil.getChildOfType(where, SqlExpression.class);
      index.setCondition(whereExpr == null ? null : whereExpr.getText());
      SqlReferenceExpression tableRef = stmt == null ? null : stmt.getTableReference();
      SqlTableColumnsList columnsList = tableRef == null ? null : tryCast(tableRef.getParent(), SqlTableColumnsList.class);
      SqlReferenceList columns = columnsList == null ? null : columnsList.getColumnsReferenceList();
      final SqlExpression[] columnExprs = PsiTreeUtil.getChildrenOfType(columns, SqlExpression.class);
      if (columnExprs != null) {
        final List<String> names = index.getColNames();
        // A count mismatch is only logged. Positions past the end of the catalog list fall back to
        // the expression text and are never descending.
        if (columnExprs.length != names.size()) {
          LOG.warn("Index columns mismatch `" + join(names, ", ") + "` and `" + columns.getText());
        }
        final Set<String> rev = index.getReverseColNames();
        List<String> newNames = newArrayListWithCapacity(columnExprs.length);
        Set<String> newRev = newLinkedHashSet();
        for (int i = 0; i < columnExprs.length; i++) {
          final SqlExpression expr = columnExprs[i];
          final boolean curRev = i < names.size() && rev.contains(names.get(i));
          if (expr instanceof SqlReferenceExpression && i < names.size()) {
            // Plain column references keep the catalog's name at the same position, in the model's
            // spelling, rather than the text as written.
            newNames.add(fixName(names.get(i), tbl.getColumns()));
          }
          else {
            newNames.add(expr.getText());
          }
          if (curRev) {
            newRev.add(newNames.get(newNames.size() - 1));
          }
        }
        index.setColNames(newNames);
        index.setReverseColNames(newRev);
      }
    }

    /**
     * Stores the trigger source, then reads timing, event and column list by walking the clauses
     * after the trigger name, skipping whitespace and comments. If the first clause starts with an
     * event word, that is the event; otherwise its first word is read as timing and the event
     * comes from the next clause. Example: a name followed by AFTER, then UPDATE OF a, b, gives
     * AFTER_ROW, UPDATE and columns [a, b].
     */
    private void fillTrigger(@NotNull SourceInfo info, @NotNull SqliteModLikeTable tbl) {
      final SqliteModTrigger trigger = tbl.getTriggers().createOrGet(info.name);
      final String sourceText = info.sql;
      if (sourceText != null) {
        trigger.setSourceText(toCompositeText(sourceText, ORIGINAL_TEXT));
      }
      else {
        trigger.setSourceText(null);
      }
      SqlCreateTriggerStatement stmt = getStatement(info.sql, SqlCreateTriggerStatement.class);
      TrigTurn turn = null;
      TrigEvent event = null;
      List<String> cols = null;
      SqlNameElement name = stmt == null ? null : stmt.getNameElement();
      PsiElement afterName = skipUnsignificant(name == null ? null : name.getNextSibling());
      if (afterName instanceof SqlClause) {
        PsiElement el = skipUnsignificant(afterName.getFirstChild());
        if (el != null) {
          String text = el.getText();
          event = getEvent(text);
          if (event == null) {
            turn = getTurn(text);
            PsiElement nextClause = skipUnsignificant(afterName.getNextSibling());
            if (nextClause instanceof SqlClause) {
              PsiElement nextEl = skipUnsignificant(nextClause.getFirstChild());
              if (nextEl != null) {
                text = nextEl.getText();
                event = getEvent(text);
                cols = getColumns(nextClause);
              }
            }
          }
          else {
            cols = getColumns(afterName);
          }
        }
      }
      // Timing defaults to BEFORE_ROW when no timing word was found or the word was not
      // recognized.
      turn = turn == null ? TrigTurn.BEFORE_ROW : turn;

      SqlWhenClause when = PsiTreeUtil.getChildOfType(stmt, SqlWhenClause.class);
      SqlExpression whenExpr = PsiTreeUtil.getChildOfType(when, SqlExpression.class);
      trigger.setCondition(whenExpr == null ? null : whenExpr.getText());

      trigger.setTurn(turn);
      // A trigger always gets at most one event here, and an empty set when no event word was
      // recognized.
      trigger.setColNames(cols == null ? Collections.emptyList() : cols);
      trigger.setEvents(event == null ? Collections.emptySet() : Collections.singleton(event));
    }

    /**
     * Collects the names of reference expressions that are direct children of the clause; returns
     * null when there are none.
     */
    @Nullable
    private List<String> getColumns(@NotNull PsiElement el) {
      final SqlReferenceExpression[] cols = PsiTreeUtil.getChildrenOfType(el, SqlReferenceExpression.class);
      if (cols == null) return null;
      List<String> names = newArrayList();
      for (SqlReferenceExpression col : cols) {
        names.add(col.getName());
      }
      return names;
    }

    @Nullable
    private TrigEvent getEvent(@NotNull String text) {
      if (text.equalsIgnoreCase("insert")) return TrigEvent.INSERT;
      else if (text.equalsIgnoreCase("delete")) return TrigEvent.DELETE;
      else if (text.equalsIgnoreCase("update")) return TrigEvent.UPDATE;
      return null;
    }

    /**
     * "instead" is matched as the first word of INSTEAD OF, the only word that getTurn sees.
     */
    @Nullable
    private TrigTurn getTurn(@NotNull String text) {
      if (text.equalsIgnoreCase("before")) return TrigTurn.BEFORE_ROW;
      else if (text.equalsIgnoreCase("after")) return TrigTurn.AFTER_ROW;
      else if (text.equalsIgnoreCase("instead")) return TrigTurn.INSTEAD_OF;
      return null;
    }

    /**
     * Parses the text read-only in the SQLite dialect and returns the first statement of the
     * requested class, or null. The traversal descends through non-statement nodes without
     * yielding them, so only outermost statements are candidates. Any exception is logged, as an
     * error too in unit-test mode, and gives null; every caller treats null as nothing to read.
     */
    @Nullable
    private <T extends SqlStatement> T getStatement(@Nullable String sql, @NotNull Class<T> clazz) {
      if (sql == null) return null;
      try {
        return (SyntaxTraverser.psiTraverser(myReader.getReadOnlyPsi(myLanguage, sql))).expandAndSkip(e -> !(e instanceof SqlStatement))
          .filter(clazz)
          .first();
      }
      catch (Exception e) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          LOG.error(e);
        }
        LOG.warn("Failed to parse sources", e);
        return null;
      }
    }

    /**
     * Moves forward over siblings that are whitespace or comments and returns the first other
     * element, or null at the end.
     */
    @Nullable
    private PsiElement skipUnsignificant(@Nullable PsiElement el) {
      while (el instanceof PsiWhiteSpace || el instanceof PsiComment) {
        el = el.getNextSibling();
      }
      return el;
    }
  }

  /**
   * Holder class, so the token registry lookups run only when one of these element types is first
   * used. Each lookup is asserted non-null.
   */
  private static class LazyData {
    public static final IElementType SQL_AUTOINCREMENT_CLAUSE =
      assertNotNull(SqlTokenRegistry.findCompositeType("SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE"));
    public static final IElementType SQL_WITHOUT_ROWID_CLAUSE =
      assertNotNull(SqlTokenRegistry.findCompositeType("SQLITE_WITHOUT_ROWID_CLAUSE"));
    public static final IElementType SQL_CONFLICT_CLAUSE =
      assertNotNull(SqlTokenRegistry.findCompositeType("SQLITE_CONFLICT_CLAUSE"));
  }

  /**
   * Finds the ON CONFLICT clause among the direct children, takes the text of its deepest last
   * leaf and compares it case-insensitively with each algorithm's toString. ABORT and any unknown
   * word give null, so null stands for SQLite's default. Example: a clause ending in REPLACE gives
   * REPLACE when that value exists in the enum.
   */
  @Nullable
  private static SqliteOnConflictAlgorithm getConflictResolution(@Nullable PsiElement def) {
    PsiElement onConflict = findChild(def, LazyData.SQL_CONFLICT_CLAUSE);
    if (onConflict == null) return null;
    PsiElement how = PsiTreeUtil.getDeepestLast(onConflict);
    String text = how.getText();
    for (SqliteOnConflictAlgorithm algo : SqliteOnConflictAlgorithm.values()) {
      if (algo.toString().equalsIgnoreCase(text)) {
        return algo == SqliteOnConflictAlgorithm.ABORT ? null : algo;
      }
    }
    return null;
  }

  /**
   * Converts catalog rule text, compared case-insensitively. null, "no action" and any unknown
   * text give no_action; for example, "SET NULL" gives set_null.
   */
  private static CascadeRule toCascadeRule(String rule) {
    if (rule == null || rule.equalsIgnoreCase("no action")) {
      return CascadeRule.no_action;
    }
    if (rule.equalsIgnoreCase("restrict")) {
      return CascadeRule.restrict;
    }
    if (rule.equalsIgnoreCase("set null")) {
      return CascadeRule.set_null;
    }
    if (rule.equalsIgnoreCase("set default")) {
      return CascadeRule.set_default;
    }
    if (rule.equalsIgnoreCase("cascade")) {
      return CascadeRule.cascade;
    }
    return CascadeRule.no_action;
  }

  /**
   * Converts a rule parsed from source. null, and any value other than the four listed, gives
   * no_action, so catalog and parsed rules compare equal in fkMatches.
   */
  @NotNull
  private static CascadeRule toCascadeRule(@Nullable RuleAction rule) {
    if (rule == null) return CascadeRule.no_action;
    switch (rule) {
      case RESTRICT:
        return CascadeRule.restrict;
      case SET_NULL:
        return CascadeRule.set_null;
      case SET_DEFAULT:
        return CascadeRule.set_default;
      case CASCADE:
        return CascadeRule.cascade;
    }
    return CascadeRule.no_action;
  }

  /**
   * One shared instance assigned to every column that has an autoincrement clause.
   */
  private static final SequenceIdentity SEQUENCE_IDENTITY = SequenceIdentity.of(1L, null, 1L, null);

  public static final PerObjectVersion VERSION = new PerObjectVersion();
}
