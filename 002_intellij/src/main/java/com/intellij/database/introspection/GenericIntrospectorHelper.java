/*
 * Builds an in-memory database model from JDBC metadata records wrapped by
 * DatabaseMetaDataWrapper: schemas, databases, tables, columns, keys, indexes, foreign keys,
 * routines, arguments and user-defined types. The constructor fixes the database family and the
 * schema-as-database mode, and these two values steer name mapping and vendor-specific rules in
 * every later call. Each create method looks up the parent's naming family for an object kind,
 * returns quietly when that family is absent, and uses createOrGet so repeated introspection
 * reuses existing elements. Grouping iterators supply a header row followed by its column rows,
 * and each group is handed to a per-object builder. Routines are told apart by their JDBC specific
 * name, kept in myProcSpecNames, and RoutineMap indexes them by a key built from that name and the
 * package.
 */
package com.intellij.database.introspection;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper;
import com.intellij.database.introspection.jdbcMetadataWrappers.MetaDataUtil;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.JdbcTableType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.DatabaseMetaData;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

/**
 * Common processing of the raw metadata
 */
class GenericIntrospectorHelper {
  /**
   * Target of every create call; setCasing also writes to its root.
   */
  private final BasicModModel myModel;
  /**
   * Never null, because UNKNOWN replaces a failed lookup, so the family checks below need no null
   * test.
   */
  private final DatabaseFamilyId myFamilyId;
  /**
   * When true, a model schema stands for the JDBC-level database: getDatabase returns the schema
   * itself, and the wrapper's database field supplies the schema's name.
   */
  private final boolean mySchemaDbMode;
  /**
   * Maps each routine element to its JDBC specific name; written by getOrCreateRoutineBySpecName
   * and read by getSpecName, so overloads sharing a name stay separate.
   */
  private final Map<BasicModElement, String> myProcSpecNames = ContainerUtil.newHashMap();

  public GenericIntrospectorHelper(@NotNull BasicModModel model, @NotNull Rdbms rdbms) {
    myModel = model;
    // The family ID picks the surrogate-name patterns, the cascade mapping and the default-value
    // fixing used below.
    myFamilyId = ObjectUtils.chooseNotNull(GenericIntrospectorLegacyModelUtils.findFamily(rdbms), DatabaseFamilyId.UNKNOWN);
    mySchemaDbMode = GenericIntrospectorLegacyModelUtils.isSchemaDbMode(myModel, myFamilyId);
  }

  @NotNull
  public BasicModModel getModel() {
    return myModel;
  }

  @Nullable
  public BasicModNamespace getDatabase(@NotNull BasicModSchema schema) {
    if (mySchemaDbMode) return schema;
    final DasObject parent = schema.getDbParent();
    return parent != null && parent.getKind() == ObjectKind.DATABASE
           ? (BasicModNamespace)parent
           : null;
  }

  @NotNull
  public DatabaseMetaDataWrapper.Schema asSchema(@NotNull BasicModSchema schema) {
    final BasicModNamespace database = getDatabase(schema);
    final String databaseName = database == null ? null : database.getName();
    return mySchemaDbMode
           ? new DatabaseMetaDataWrapper.Schema(StringUtil.notNullize(databaseName),
                                                StringUtil.nullize(schema.getName()))
           : new DatabaseMetaDataWrapper.Schema(schema.getName(), databaseName);
  }

  @NotNull
  public DatabaseMetaDataWrapper.Table asTable(@NotNull BasicModLikeTable table) {
    final BasicElement parent = table.getDbParent();
    assert parent != null : "The table " + table.getName() + " has no parent";
    return new DatabaseMetaDataWrapper.Table(asSchema((BasicModSchema)parent), table.getName());
  }

  public void createTable(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Table table) {
    // The JDBC table type string picks the object kind; if the schema has no family for that kind
    // the element is filed as a TABLE, and if that family is absent too the record is dropped.
    final ObjectKind kind = JdbcTableType.findByName(table.type).getKind();
    ModNamingFamily<?> tables = GenericIntrospectorLegacyModelUtils.familyOf(schema, kind);
    if (tables == null) tables = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.TABLE);
    if (tables == null) return;
    final BasicModNamedElement res = tables.createOrGet(table.name);
    // An empty comment is stored as null.
    res.setComment(StringUtil.nullize(table.comment));
  }

  /**
   * Each loop step reads one key header and passes it on with groupIt, an iterator over only that
   * key's column rows.
   */
  public void createKeys(@NotNull BasicModLikeTable table, @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn> keyIt) {
    final DatabaseMetaDataWrapper.TableKey storedKey = new DatabaseMetaDataWrapper.TableKey(asTable(table), null);
    for (DatabaseMetaDataWrapper.TableKey key : JBIterable.once(keyIt)) {
      storedKey.assign(key);
      createKey(table, key, keyIt.groupIt());
    }
  }

  public void createKey(@NotNull BasicModLikeTable table, @NotNull DatabaseMetaDataWrapper.TableKey key, @NotNull Iterator<DatabaseMetaDataWrapper.TableKeyColumn> keyColumnIt) {
    final ModNamingFamily<BasicModKey> keys = GenericIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.KEY);
    if (keys == null) return;
    // A null key name becomes the empty string.
    final BasicModKey res = keys.createOrGet(StringUtil.notNullize(key.name));
    // The TreeMap orders columns by their position, so rows that arrive as (2,"b"),(1,"a") still
    // give ["a","b"]; a repeated position keeps the last name.
    final SortedMap<Short, String> columns = ContainerUtil.newTreeMap();
    res.setPrimary(key.primary);
    for (DatabaseMetaDataWrapper.TableKeyColumn col : JBIterable.once(keyColumnIt)) {
      columns.put(col.position, col.name);
    }
    res.setColNames(ArrayUtil.toStringArray(columns.values()));
    res.setNameSurrogate(isSurrogate(key));
  }


  /**
   * The routine goes under its package when getRealPackage yields one, otherwise directly under
   * the schema.
   */
  public void createRoutine(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Routine routine) {
    final String pkg = getRealPackage(routine);
    final BasicModElement parent = pkg == null ? schema : getOrCreatePackage(schema, pkg);
    final ModNamingFamily<?> routines = GenericIntrospectorLegacyModelUtils.familyOf(parent, ObjectKind.ROUTINE);
    if (routines == null) return;
    // Matching on both the name and the specific name lets overloads of the same routine become
    // separate elements.
    final BasicModNamedElement procedure = getOrCreateRoutineBySpecName(routines, routine.name, routine.specificName);
    if (procedure instanceof BasicModArrangedElement) {
      ((BasicModArrangedElement)procedure).setPosition(routine.number);
    }
    ((BasicModRoutine)procedure).setRoutineKind(routine.kind);
    procedure.setComment(StringUtil.nullize(routine.comment));
  }

  public void createType(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.Type type, @NotNull ObjectKind kind) {
    // needed only asserts; outside unit-test mode a missing family just skips the type.
    final ModNamingFamily<?> types = needed(GenericIntrospectorLegacyModelUtils.familyOf(schema, kind));
    if (types == null) return;
    types.createOrGet(StringUtil.notNullize(type.name));
  }

  public void createUserDefinedType(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.UserDefinedType userDefinedType) {
    // The first user-defined type family present wins, tried in this order: object, table, alias,
    // collection.
    ModNamingFamily<?> userDefinedTypes = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.OBJECT_TYPE);
    if (userDefinedTypes == null) userDefinedTypes = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.TABLE_TYPE);
    if (userDefinedTypes == null) userDefinedTypes = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.ALIAS_TYPE);
    if (userDefinedTypes == null) userDefinedTypes = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.COLLECTION_TYPE);
    // The return value is ignored here because the family is null-checked on the next line.
    needed(userDefinedTypes);
    if (userDefinedTypes == null || noNeedToShow(schema, userDefinedType)) return;

    final BasicModNamedElement res = userDefinedTypes.createOrGet(StringUtil.notNullize(userDefinedType.name));
    res.setComment(StringUtil.nullize(userDefinedType.comment));
  }

  /**
   * A null type is allowed so a failed lookup can be passed straight in; the iterator is then left
   * unread.
   */
  public void createUserDefinedTypeAttributes(@Nullable BasicModElement userDefinedType, @NotNull Iterator<DatabaseMetaDataWrapper.UserDefinedTypeAttribute> attrIt) {
    if (userDefinedType == null) return;
    final ModNamingFamily<?> attrs = needed(GenericIntrospectorLegacyModelUtils.familyOf(userDefinedType, ObjectKind.OBJECT_ATTRIBUTE));
    if (attrs == null) return;
    for (DatabaseMetaDataWrapper.UserDefinedTypeAttribute attr : JBIterable.once(attrIt)) {
      createUserDefinedTypeAttribute(attrs, attr);
    }
  }

  public void createUserDefinedTypeAttribute(@NotNull ModNamingFamily<?> attrs, @NotNull DatabaseMetaDataWrapper.UserDefinedTypeAttribute attr) {
    final BasicModNamedElement attribute = attrs.createOrGet(StringUtil.notNullize(attr.name));
    attribute.setComment(StringUtil.nullize(attr.comment));
    if (attribute instanceof BasicModArrangedElement) {
      ((BasicModArrangedElement)attribute).setPosition((short)attr.position);
    }
    final BasicModTypedElement typed = ObjectUtils.tryCast(attribute, BasicModTypedElement.class);
    // Typing, nullability and the default apply only when the family creates typed elements.
    if (typed != null) {
      typed.setDataType(makeDataType(StringUtil.notNullize(attr.typeName), attr.length, attr.scale, attr.type));
      typed.setNotNull(!attr.nullable);
      // The raw default is passed through family-specific fixing together with the element it
      // belongs to.
      typed.setDefaultExpression(GenericIntrospectorLegacyModelUtils.fixDefaultValue(myFamilyId, typed, attr.def));
    }
  }

  /**
   * True for a null name, for a name already used by a table-like object in the schema, or for a
   * sequence name when a sequence family exists, so such types are not added twice.
   */
  private static boolean noNeedToShow(@NotNull BasicModSchema schema, @NotNull DatabaseMetaDataWrapper.UserDefinedType userDefinedType) {
    final ModNamingFamily<? extends BasicModElement> seqs = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.SEQUENCE);
    return userDefinedType.name == null ||
           schema.getLikeTable(userDefinedType.name) != null ||
           seqs != null && seqs.get(userDefinedType.name) != null;
  }

  public void createColumns(@Nullable BasicModLikeTable table, @NotNull Iterator<DatabaseMetaDataWrapper.TableColumn> columnIt) {
    // A null table returns without reading the iterator.
    if (table == null) return;
    for (DatabaseMetaDataWrapper.TableColumn column : JBIterable.once(columnIt)) {
      createColumn(table, column);
    }
  }

  public void createColumn(@NotNull BasicModLikeTable table, @NotNull DatabaseMetaDataWrapper.TableColumn col) {
    final ModNamingFamily<BasicModColumn> columns = needed(GenericIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.COLUMN));
    if (columns == null) return;
    final String typeName = StringUtil.notNullize(col.typeName);
    final int length = col.length;
    final int scale = col.scale;
    final int jdbcType = col.type;
    final DataType dataType = makeDataType(typeName, length, scale, jdbcType);
    final BasicModColumn column = columns.createOrGet(StringUtil.notNullize(col.name));
    // The column position is narrowed to short as well.
    column.setPosition((short)col.position);
    column.setDataType(dataType);
    column.setNotNull(!col.nullable);
    column.setDefaultExpression(GenericIntrospectorLegacyModelUtils.fixDefaultValue(myFamilyId, column, col.def));
    column.setComment(StringUtil.nullize(col.comment));
    // Only auto-increment columns get the identity marker; other columns are left as they are.
    if (col.autoIncrement) {
      column.setSequenceIdentity(GenericIntrospectorLegacyModelUtils.SEQUENCE_IDENTITY);
    }
  }

  public void createSchema(@NotNull DatabaseMetaDataWrapper.Schema schema) {
    // When the root has a database family, the schema is created inside the database named by the
    // record (null becomes the empty string), and the return keeps it from also being created at
    // root level.
    final BasicModDatabase db = createDatabase(schema.database);
    if (db != null) {
      db.getSchemas().createOrGet(schema.schema);
      return;
    }
    final ModNamingFamily<?> schemaFamily = GenericIntrospectorLegacyModelUtils.familyOf((BasicModElement)myModel.getRoot(),
                                                                                         ObjectKind.SCHEMA);
    if (schemaFamily == null) return;
    // Without databases, schema-db mode names the root-level schema after the record's database
    // field, otherwise after its schema field.
    final String name = mySchemaDbMode ? StringUtil.notNullize(schema.database) : schema.schema;
    schemaFamily.createOrGet(name);
  }

  @Nullable
  public BasicModDatabase createDatabase(@Nullable String database) {
    final ModNamingFamily<?> dbFamily = GenericIntrospectorLegacyModelUtils.familyOf((BasicModElement)myModel.getRoot(), ObjectKind.DATABASE);
    return dbFamily == null ? null : (BasicModDatabase)dbFamily.createOrGet(StringUtil.notNullize(database));
  }

  public void createIndices(@NotNull BasicModLikeTable table, @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn> indexColumnIt) {
    final BasicElement parent = table.getDbParent();
    assert parent != null : "Table " + table.getName() + " has no parent";
    // A placeholder header with an empty name; assign refreshes it from each header, and it is
    // this refreshed copy that createIndex receives.
    final DatabaseMetaDataWrapper.TableIndex storedIdx =
      new DatabaseMetaDataWrapper.TableIndex(
        new DatabaseMetaDataWrapper.Table(asSchema((BasicModSchema)parent), table.getName()), "");
    for (DatabaseMetaDataWrapper.TableIndex idx : JBIterable.once(indexColumnIt)) {
      storedIdx.assign(idx);
      createIndex(table, storedIdx, indexColumnIt.groupIt());
    }
  }

  /**
   * Collects columns in position order and the descending ones in arrival order, then stores them
   * on the index, which may be dropped again at the end.
   */
  private void createIndex(@NotNull BasicModLikeTable table, @NotNull DatabaseMetaDataWrapper.TableIndex idx, @NotNull Iterator<DatabaseMetaDataWrapper.TableIndexColumn> columnIt) {
    final ModNamingFamily<BasicModIndex> indices = GenericIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.INDEX);
    if (indices == null) return;
    final SortedMap<Short, String> columns = ContainerUtil.newTreeMap();
    final Set<String> rev = ContainerUtil.newLinkedHashSet();
    for (DatabaseMetaDataWrapper.TableIndexColumn column : JBIterable.once(columnIt)) {
      columns.put(column.position, column.name);
      // Only DESCENDING columns are recorded as reversed; ascending or unknown sorting leaves them
      // out.
      if (column.sorting == DasIndex.Sorting.DESCENDING) rev.add(column.name);
    }
    final BasicModIndex index = indices.createOrGet(StringUtil.notNullize(idx.name));
    // nonUnique is inverted into the unique flag.
    index.setUnique(!idx.nonUnique);
    index.setColNames(ContainerUtil.newArrayList(columns.values()));
    index.setReverseColNames(rev);
    index.setNameSurrogate(isSurrogate(idx));
    // drop the index if it has the same columns as a key without its own underlying index, or as a foreign key
    final List<String> names = index.getColNames();
    // The comparison is List.equals, so it depends on order: ["a","b"] does not match ["b","a"].
    // Only the first matching key is checked.
    final BasicKey key = JBIterable.from(table.getKeys()).filter(o -> o.getColNames().equals(names)).first();
    if (key != null && key.getUnderlyingIndexName() == null) {
      index.drop();
    }
    else {
      for (BasicForeignKey foreignKey : table.getForeignKeys()) {
        if (foreignKey.getColNames().equals(names)) {
          index.drop();
          return;
        }
      }
    }
  }

  public void createForeignKeys(@NotNull BasicModLikeTable table,
                                @NotNull ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey,
                                DatabaseMetaDataWrapper.TableFKeyColumn> fkColumnIt) {
    // Placeholder values with empty schema and table names, overwritten by assign from each
    // header.
    final DatabaseMetaDataWrapper.TableFKey storedFkey =
      new DatabaseMetaDataWrapper.TableFKey(
        new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""),
        new DatabaseMetaDataWrapper.Table(new DatabaseMetaDataWrapper.Schema("", null), ""), "");
    for (DatabaseMetaDataWrapper.TableFKey key : JBIterable.once(fkColumnIt)) {
      storedFkey.assign(key);
      // Each foreign key is built from its own column group; storedFkey is refreshed from the
      // header and passed on, so the key built always sees the current group's values.
      createForeignKey(table, storedFkey, fkColumnIt.groupIt());
    }
  }

  public void createForeignKey(@NotNull BasicModLikeTable table, @NotNull DatabaseMetaDataWrapper.TableFKey key, @NotNull Iterator<DatabaseMetaDataWrapper.TableFKeyColumn> columnIt) {
    final ModNamingFamily<BasicModForeignKey> foreignKeys = GenericIntrospectorLegacyModelUtils.familyOf(table, ObjectKind.FOREIGN_KEY);
    if (foreignKeys == null) return;
    final BasicModForeignKey foreignKey = foreignKeys.createOrGet(StringUtil.notNullize(key.name));
    // The JDBC update and delete rule codes map through getCascadeRuleFromJdbcCode, where only
    // Postgres keeps RESTRICT distinct.
    foreignKey.setOnUpdate(getCascadeRuleFromJdbcCode(key.updateRule, myFamilyId.isPostgres()));
    foreignKey.setOnDelete(getCascadeRuleFromJdbcCode(key.deleteRule, myFamilyId.isPostgres()));
    final DasForeignKey.Deferrability deferrability = JdbcUtil.getDeferrability(key.deferrability);
    // Any value other than NOT_DEFERRABLE counts as deferrable; only INITIALLY_DEFERRED sets the
    // initially-deferred flag.
    foreignKey.setDeferrable(deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE);
    foreignKey.setInitiallyDeferred(deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED);

    // The (source, target) pairs are sorted by position so the two lists line up by index: rows
    // (2,b→y),(1,a→x) give [a,b] and [x,y].
    final SortedMap<Short, Pair<String, String>> columns = ContainerUtil.newTreeMap();
    for (DatabaseMetaDataWrapper.TableFKeyColumn column : JBIterable.once(columnIt)) {
      columns.put(column.position, Pair.create(column.name, column.targetName));
    }
    final List<String> sCols = ContainerUtil.newArrayList();
    final List<String> tCols = ContainerUtil.newArrayList();
    for (Pair<String, String> column : columns.values()) {
      sCols.add(column.first);
      tCols.add(column.second);
    }
    // The referenced schema comes from the target's database field in schema-db mode and from its
    // schema field otherwise; an empty value becomes null.
    foreignKey.setRefSchemaName(StringUtil.nullize(mySchemaDbMode ? key.targetTable.schema.database : key.targetTable.schema.schema));
    foreignKey.setRefTableName(key.targetTable.name);
    foreignKey.setRefColNames(tCols);
    foreignKey.setColNames(sCols);
    // The name counts as a surrogate if the header already says so or the name matches a family
    // pattern.
    foreignKey.setNameSurrogate(key.surrogateName || isSurrogate(key));
    // Runs last, after the target table and columns have been set on the foreign key.
    GenericIntrospectorLegacyModelUtils.resolveKey(foreignKey, tCols);
  }

  private static CascadeRule getCascadeRuleFromJdbcCode(final short code, boolean isPostgres) {
    // CASCADE, SET DEFAULT and SET NULL map directly; RESTRICT stays restrict only for Postgres
    // and becomes no_action elsewhere; every other code, NO ACTION included, gives no_action.
    if (code == DatabaseMetaData.importedKeyCascade) {
      return CascadeRule.cascade;
    }
    if (code == DatabaseMetaData.importedKeySetDefault) {
      return CascadeRule.set_default;
    }
    if (code == DatabaseMetaData.importedKeySetNull) {
      return CascadeRule.set_null;
    }
    if (code == DatabaseMetaData.importedKeyRestrict) {
      return isPostgres ? CascadeRule.restrict : CascadeRule.no_action;
    }
    return CascadeRule.no_action;
  }

  public void createArguments(@Nullable BasicModRoutine procedure, @NotNull Iterator<DatabaseMetaDataWrapper.RoutineArgument> argumentIt) {
    // A null routine returns without reading the iterator.
    if (procedure == null) return;
    for (DatabaseMetaDataWrapper.RoutineArgument argument : JBIterable.once(argumentIt)) {
      createArgument(procedure, argument);
    }
  }

  public void createArgument(@NotNull BasicModRoutine procedure, @NotNull DatabaseMetaDataWrapper.RoutineArgument arg) {
    final BasicModArgument argument;
    // A RETURN argument goes into the routine's single return slot, named NO_NAME when unnamed;
    // other arguments go into the ARGUMENT family by name (null becomes empty) and get their
    // direction.
    if (arg.direction == DasArgument.Direction.RETURN) {
      argument = procedure.createOrGetReturnArgument();
      argument.setName(StringUtil.notNullize(arg.name, ModelConsts.NO_NAME));
    }
    else {
      final ModNamingFamily<BasicModArgument> arguments = GenericIntrospectorLegacyModelUtils.familyOf(procedure, ObjectKind.ARGUMENT);
      if (arguments == null) return;
      argument = arguments.createOrGet(StringUtil.notNullize(arg.name));
      argument.setArgumentDirection(arg.direction);
    }
    argument.setDataType(makeDataType(StringUtil.notNullize(arg.typeName), arg.length, arg.scale, arg.type));
    // The default is stored as given, unlike columns and attributes, whose defaults go through
    // fixDefaultValue.
    argument.setDefaultExpression(arg.def);
    argument.setPosition((short)arg.position);
    argument.setNotNull(!arg.nullable);
  }

  @NotNull
  private static DataType makeDataType(String name, int size, int scale, int jdbcType) {
    return DataTypeFactory.of(null, name, size, scale, null, null, false, false, jdbcType);
  }

  public void setCasing(@Nullable Casing casing) {
    final BasicRoot root = myModel.getRoot();
    // A null casing, or a root that is not a BasicModRoot, leaves the model's casing unchanged.
    if (casing != null && root instanceof BasicModRoot) {
      ((BasicModRoot)root).setDefaultCasing(casing);
    }
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableIndex index) {
    // On DB2 an index whose qualifier is SYSIBM counts as a surrogate whatever its name.
    return isSurrogate(StringUtil.notNullize(index.name), ObjectKind.INDEX) ||
           myFamilyId.isDb2() && "SYSIBM".equalsIgnoreCase(index.qualifier);
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableKey key) {
    return isSurrogate(StringUtil.notNullize(key.name), ObjectKind.KEY);
  }

  private boolean isSurrogate(@NotNull DatabaseMetaDataWrapper.TableFKey key) {
    return isSurrogate(StringUtil.notNullize(key.name), ObjectKind.FOREIGN_KEY);
  }

  /**
   * Checks vendor-generated name patterns for the current family. The HSQLDB, H2 and Microsoft
   * branches return directly; the others return true only on a match and otherwise fall through to
   * false. Examples: Derby "SQL" followed by exactly 15 digits, Sybase names ending in an
   * underscore and at least five digits such as "pk_12345", and MySQL "PRIMARY" for indexes and
   * keys only. The SQLite prefix applies to every kind.
   */
  private boolean isSurrogate(@NotNull String safeName, @NotNull ObjectKind kind) {
    if (myFamilyId.isSqlite() && safeName.startsWith("sqlite_autoindex_")) {
      return true;
    }
    if (myFamilyId.isHsqldb()) {
      return kind == ObjectKind.INDEX && safeName.startsWith("SYS_IDX") ||
             kind == ObjectKind.KEY && safeName.startsWith("SYS_PK") ||
             kind == ObjectKind.FOREIGN_KEY && safeName.startsWith("SYS_FK");
    }
    if (myFamilyId.isH2()) {
      return kind == ObjectKind.INDEX && (safeName.startsWith("PRIMARY_KEY_") || safeName.startsWith("CONSTRAINT_INDEX_")) ||
             (kind == ObjectKind.KEY || kind == ObjectKind.FOREIGN_KEY) && safeName.startsWith("CONSTRAINT_");
    }
    if (myFamilyId.isDerby() && safeName.matches("SQL\\d{15}")) {
      return true;
    }
    if (myFamilyId.isSybase() && safeName.matches("^.*_\\d{5,}$")) {
      return true;
    }
    if (myFamilyId.isOracle() && safeName.startsWith("SYS_")) {
      return true;
    }
    if (myFamilyId.isMicrosoft()) {
      return kind == ObjectKind.INDEX && safeName.startsWith("PK__") ||
             kind == ObjectKind.KEY && safeName.startsWith("PK__") ||
             kind == ObjectKind.FOREIGN_KEY && safeName.startsWith("FK__");
    }
    if (myFamilyId.isMysql() && safeName.equals("PRIMARY") && (kind == ObjectKind.INDEX || kind == ObjectKind.KEY)) {
      return true;
    }
    return false;
  }

  @Nullable
  private String getRealPackage(@NotNull DatabaseMetaDataWrapper.Routine routine) {
    // A Sybase procedure with no package is filed under a package named after itself, so procedure
    // "p" lives in package "p".
    if (routine.pkg == null && myFamilyId.isSybase() && routine.kind == DasRoutine.Kind.PROCEDURE) {
      return routine.name;
    }
    return routine.pkg;
  }

  @Nullable
  private static BasicModElement getOrCreatePackage(@NotNull BasicModSchema schema, @NotNull String cat) {
    final ModNamingFamily<?> packages = GenericIntrospectorLegacyModelUtils.familyOf(schema, ObjectKind.PACKAGE);
    return packages == null ? null : packages.createOrGet(cat);
  }

  @NotNull
  public String getProcName(@NotNull DatabaseMetaDataWrapper.Routine routine) {
    return MetaDataUtil.getProcName(routine.specificName, getRealPackage(routine));
  }

  @NotNull
  public String getSpecName(@NotNull BasicModRoutine routine) {
    return ContainerUtil.getOrElse(myProcSpecNames, routine, routine.getName());
  }

  @NotNull
  private <T extends BasicModNamedElement> T getOrCreateRoutineBySpecName(@NotNull ModNamingFamily<T> f, @NotNull String name, @NotNull String specName) {
    T res = f.find(o -> o != null && name.equals(o.getName()) && specName.equals(myProcSpecNames.get(o)));
    if (res == null) {
      res = f.find(o -> o != null && name.equals(o.getName()) && myProcSpecNames.get(o) == null);
      if (res != null) myProcSpecNames.put(res, specName);
    }
    // Only elements that are found are reset from pending sync; new ones are created fresh.
    if (res != null) res.resetSyncPending();
    else {
      // A fresh element is made rather than a name lookup, so it cannot land on a same-name
      // routine already bound to another specific name.
      res = f.createNewOne();
      res.setName(name);
      myProcSpecNames.put(res, specName);
    }
    return res;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  @NotNull
  public RoutineMap createRoutineMap() {
    return new RoutineMap();
  }

  public boolean isSchemaDbMode() {
    return mySchemaDbMode;
  }

  /**
   * Returns its argument unchanged; with assertions on, a null fails when there is no application
   * or in unit-test mode.
   */
  private static <T> T needed(T t) {
    Application application = ApplicationManager.getApplication();
    assert t != null || application != null && !application.isUnitTestMode() : "Missing needed family";
    return t;
  }

  /**
   * An inner class, because its keys rely on the helper's getSpecName, getProcName and family;
   * keys have the form MetaDataUtil.getProcName(specific name, package), and a later put with the
   * same key replaces the entry.
   */
  public class RoutineMap {
    private final Map<String, BasicModRoutine> name2Routine = ContainerUtil.newHashMap();

    @Nullable
    public DasRoutine.Kind guessType(DatabaseMetaDataWrapper.Routine r) {
      // The first attempt uses the record's package as given; for Sybase a miss is retried with
      // the routine's name as package, which matches where getRealPackage placed procedures that
      // had no package.
      BasicModRoutine routine = name2Routine.get(MetaDataUtil.getProcName(r.specificName, r.pkg));
      // sybase specific
      if (routine == null && getFamilyId().isSybase()) {
        routine = name2Routine.get(MetaDataUtil.getProcName(r.specificName, r.name));
      }
      // NONE is returned when no entry matches.
      return routine == null ? DasRoutine.Kind.NONE : routine.getRoutineKind();
    }

    @Nullable
    public BasicModRoutine get(DatabaseMetaDataWrapper.Routine r) {
      // getProcName applies getRealPackage, so the key matches the one put stores for the same
      // routine.
      return name2Routine.get(getProcName(r));
    }

    public void put(@NotNull BasicModRoutine routine) {
      name2Routine.put(MetaDataUtil.getProcName(getSpecName(routine), getPackage(routine)), routine);
    }

    @Nullable
    private String getPackage(BasicModRoutine routine) {
      final DasObject parent = routine.getDbParent();
      // The package name comes from the routine's parent only when that parent is a PACKAGE,
      // otherwise null, as getRealPackage would give.
      return parent != null && parent.getKind() == ObjectKind.PACKAGE ? parent.getName() : null;
    }
  }
}
