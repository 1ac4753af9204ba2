/*
 * Rebuilds a database model from a legacy XML stream. deserialize walks the sibling elements at
 * the reader's current level and hands each table, procedure or schema element to helpers. Those
 * helpers create or reuse schemas, tables, columns, keys, indexes, foreign keys, routines and
 * arguments through the naming families of their parents. Referenced column names of foreign keys
 * are collected in a map during the walk and resolved only after all elements are read, so a key
 * can point at a table read after it. A schemaDbMode flag is settled once per call and threaded
 * through schema lookup and foreign-key reference naming.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.JdbcParameterType;
import com.intellij.database.model.properties.JdbcProcedureType;
import com.intellij.database.model.properties.JdbcTableType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

import static com.intellij.database.model.ObjectKind.ARGUMENT;
import static com.intellij.database.model.ObjectKind.COLUMN;
import static com.intellij.database.model.ObjectKind.DATABASE;
import static com.intellij.database.model.ObjectKind.FOREIGN_KEY;
import static com.intellij.database.model.ObjectKind.INDEX;
import static com.intellij.database.model.ObjectKind.KEY;
import static com.intellij.database.model.ObjectKind.PACKAGE;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.TABLE;

/**
 * Stateless holder of static helpers; one deserialize call builds and returns one fresh model,
 * sharing nothing between calls.
 */
public class LegacyDeserializer {
  private static final String TABLE_ELEMENT_NAME = "table";
  private static final String COLUMN_ELEMENT_NAME = "column";
  private static final String PROCEDURE_ELEMENT_NAME = "procedure";
  private static final String PROCEDURE_PROTO_ELEMENT_NAME = "prototype";
  private static final String ARGUMENT_ELEMENT_NAME = "parameter";
  /**
   * Splits comma-separated column lists and ignores spaces around commas, so "id , name" becomes
   * ["id", "name"]; an empty string yields a single empty element, not an empty array.
   */
  private static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  /**
   * True when the scope covers every database (exactly "*") but not every schema. For example,
   * databases {"*"} with schemas {"public"} gives true, and databases {"*"} with schemas {"*"}
   * gives false.
   */
  private static boolean isSchemaBased(@NotNull IntrospectionScope scope) {
    Set<String> dbs = scope.databases();
    Set<String> schemas = scope.allSchemas();
    return dbs.size() == 1 && dbs.contains("*") && (schemas.size() != 1 || !schemas.contains("*"));
  }

  /**
   * The reader must already be positioned on the first child element, because its name is read
   * before any move. On return the reader is back at the parent level. intro and res are only
   * consulted when schema-as-database mode starts out on.
   */
  public static @NotNull BasicModModel deserialize(@NotNull HierarchicalStreamReader reader,
                                                   @NotNull ModelFactory modelFactory,
                                                   @NotNull DatabaseDialectEx dialect,
                                                   IntrospectionScope intro,
                                                   IntrospectionScope res) {
    Rdbms rdbms = DataSourceUiUtil.getRdbmsForIntrospection(dialect.getFamilyId());
    // A dialect family with no introspection mapping still gets a model, built for the unknown
    // RDBMS.
    if (rdbms == null) rdbms = UnknownDatabase.RDBMS;
    BasicModModel model = modelFactory.createModel(rdbms);
    boolean schemaDbMode = GenericIntrospectorLegacyModelUtils.isSchemaDbMode(model, dialect.getFamilyId());
    // a scope limited to particular schemas of any database turns schema-as-database mode off
    if (schemaDbMode && (isSchemaBased(intro) || isSchemaBased(res))) {
      schemaDbMode = false;
    }
    // Holds each foreign key's referenced column names until the whole stream is read, when the
    // referenced tables are sure to exist in the model.
    Map<BasicModForeignKey, List<String>> refCols = ContainerUtil.newHashMap();
    do {
      String nodeName = reader.getNodeName();
      if (TABLE_ELEMENT_NAME.equals(nodeName)) {
        deserializeTable(reader, model, schemaDbMode, refCols);
      } else if (PROCEDURE_ELEMENT_NAME.equals(nodeName)) {
        deserializeProcedure(reader, model, schemaDbMode);
      } else if ("schema".equals(nodeName)) {
        getOrCreateSchema(model, reader.getAttribute("catalog"), reader.getAttribute("name"), schemaDbMode);
      }
      // Each pass handles one element, climbs back to the parent, then descends into the next
      // sibling if there is one; element names other than the three handled are skipped without
      // error.
      reader.moveUp();
      if (reader.hasMoreChildren()) {
        reader.moveDown();
      } else {
        break;
      }
    }
    while (true);

    // Walks every node of the finished model tree. Keys with no recorded column list are left as
    // they are.
    for (BasicModForeignKey fkey : model.traverser().expand(Conditions.alwaysTrue()).filter(BasicModForeignKey.class)) {
      List<String> refColNames = refCols.get(fkey);
      if (refColNames == null) continue;

      GenericIntrospectorLegacyModelUtils.resolveKey(fkey, refColNames);
    }
    return model;
  }

  /**
   * Returns null when the target family creates something that is not a routine, so callers must
   * check the result.
   */
  private static @Nullable BasicModRoutine createRoutine(@NotNull ModNamingFamily<?> targetFamily,
                                                         String name,
                                                         DasRoutine.Kind kind,
                                                         String comment) {
    BasicModRoutine routine = ObjectUtils.tryCast(targetFamily.createNewOne(), BasicModRoutine.class);
    if (routine == null) return null;
    ((BasicModNamedElement)routine).setName(name);
    ((BasicModNamedElement)routine).setComment(comment);
    routine.setRoutineKind(kind);
    return routine;
  }

  /**
   * A missing type attribute counts as IN. When ret is set the direction is forced to RETURN
   * whatever the type says. A missing index attribute stores position -1.
   */
  private static void deserializeArgument(HierarchicalStreamReader xmlReader,
                                          @NotNull BasicModRoutine routine,
                                          boolean ret,
                                          int idx) {
    if (!ARGUMENT_ELEMENT_NAME.equals(xmlReader.getNodeName())) return;
    ModNamingFamily<BasicModArgument> arguments = GenericIntrospectorLegacyModelUtils.familyOf(routine, ARGUMENT);
    if (arguments == null) return;
    BasicModArgument arg = arguments.createNewOne();
    arg.setName(DbUtil.intern(xmlReader.getAttribute("name")));
    arg.setDataType(deserializeDataType(xmlReader));
    arg.setDefaultExpression(deserializeAttribute(xmlReader, "def"));
    arg.setComment(deserializeAttribute(xmlReader, "remarks"));
    DasArgument.Direction direction = JdbcParameterType.findByID(
      StringUtil.parseInt(xmlReader.getAttribute("type"), JdbcParameterType.IN.getID())
    ).getArgumentDirection();
    if (ret) {
      direction = DasArgument.Direction.RETURN;
    }
    arg.setArgumentDirection(direction);
    short pos = (short) StringUtil.parseInt(xmlReader.getAttribute("index"), -1);
    arg.setPosition(pos);
  }

  /**
   * When a length attribute exists, length becomes the precision and the precision attribute
   * becomes the scale. For example, length="10" precision="2" gives precision 10 and scale 2.
   * Otherwise the precision and scale attributes are read as named. Missing numbers become -1, and
   * a missing jdbcType becomes Types.OTHER.
   */
  private static @NotNull DataType deserializeDataType(HierarchicalStreamReader xmlReader) {
    String sqlType = DbUtil.intern(xmlReader.getAttribute("sqlType"));
    String lengthStr = xmlReader.getAttribute("length");
    int precision;
    int scale;
    if (lengthStr != null) {
      precision = StringUtil.parseInt(lengthStr, -1);
      scale = StringUtil.parseInt(
        xmlReader.getAttribute("precision"), -1
      );
    }
    else {
      precision = StringUtil.parseInt(
        xmlReader.getAttribute("precision"), -1
      );
      scale = StringUtil.parseInt(
        xmlReader.getAttribute("scale"), -1
      );
    }
    int jdbcType = StringUtil.parseInt(xmlReader.getAttribute("jdbcType"), Types.OTHER);
    return DataTypeFactory.of(
      null,
      DbUtil.intern(sqlType),
      precision,
      scale,
      null,
      null,
      false,
      false,
      jdbcType);
  }

  /**
   * Returns null if the element is not a procedure or no routine family is found. Each prototype
   * child creates a new routine through createNewOne, and the last one created is returned.
   */
  private static BasicModRoutine deserializeProcedure(HierarchicalStreamReader xmlReader,
                                                      @NotNull BasicModModel model,
                                                      boolean schemaDbMode) {
    if (!PROCEDURE_ELEMENT_NAME.equals(xmlReader.getNodeName())) return null;
    BasicModSchema schema = getOrCreateSchema(model, xmlReader.getAttribute("catalog"), xmlReader.getAttribute("schema"), schemaDbMode);
    String pkg = DbUtil.intern(xmlReader.getAttribute("package"), null);
    ModNamingFamily<?> targetFamily = null;
    // A non-empty package attribute puts the routine under that package, created on first use,
    // when the schema supports packages; otherwise, or if the package has no routine family, the
    // schema's own routines are used.
    if (!StringUtil.isEmpty(pkg)) {
      ModNamingFamily<?> pkgFamily = GenericIntrospectorLegacyModelUtils.familyOf(schema, PACKAGE);
      if (pkgFamily != null) {
        BasicModElement pkgObj = pkgFamily.createOrGet(pkg);
        targetFamily = GenericIntrospectorLegacyModelUtils.familyOf(pkgObj, ROUTINE);
      }
    }
    if (targetFamily == null) {
      targetFamily = GenericIntrospectorLegacyModelUtils.familyOf(schema, ROUTINE);
    }
    if (targetFamily == null) return null;
    String name = DbUtil.intern(xmlReader.getAttribute("name"));
    // A missing type attribute is parsed as 0 before the lookup.
    DasRoutine.Kind kind = JdbcProcedureType.findByID(
      StringUtil.parseInt(xmlReader.getAttribute("type"), 0)
    ).getKind();
    String comment = deserializeAttribute(xmlReader, "remarks");
    BasicModRoutine routine = null;
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (PROCEDURE_PROTO_ELEMENT_NAME.equals(nodeName)) {
        routine = createRoutine(targetFamily, name, kind, comment);
        if (routine != null) {
          // Only the first parameter element of a prototype with return="true" becomes the return
          // value; the flag is cleared after it.
          boolean hasReturn = "true".equals(xmlReader.getAttribute("return"));
          int idx = 0;
          while (xmlReader.hasMoreChildren()) {
            xmlReader.moveDown();
            if (ARGUMENT_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
              // idx counts only parameter elements, starting at 1, so other children of the
              // prototype do not shift it.
              idx++;
              deserializeArgument(xmlReader, routine, hasReturn, idx);
              if (hasReturn) {
                hasReturn = false;
              }
            }
            xmlReader.moveUp();
          }
          // After sorting, every argument's position is overwritten with 0, so the index attribute
          // read for each argument is not kept.
          ModNamingFamily<?> arguments = GenericIntrospectorLegacyModelUtils.familyOf(routine, ARGUMENT);
          if (arguments != null) {
            arguments.sort();
            for (BasicModArgument argument : JBIterable.from(arguments).filter(BasicModArgument.class)) {
              argument.setPosition((short)0);
            }
          }
        }
      }
      xmlReader.moveUp();
    }
    // A procedure with no prototype child still yields a routine, only without arguments.
    if (routine == null) {
      routine = createRoutine(targetFamily, name, kind, comment);
    }
    return routine;
  }

  /**
   * Null names become "" before lookup, so a missing catalog or schema still maps to one shared
   * nameless element.
   */
  private static @NotNull BasicModSchema getOrCreateSchema(@NotNull BasicModModel model,
                                                           String cat,
                                                           String schema,
                                                           boolean schemaDbMode) {
    BasicModSchema res;
    ModNamingFamily<?> root;
    // With a database family at the root, the catalog names a database, which is made visible, and
    // the schema is looked up inside it.
    if ((root = GenericIntrospectorLegacyModelUtils.familyOf((BasicModElement)model.getRoot(), DATABASE)) != null) {
      BasicModMateDatabase modCat = (BasicModMateDatabase)root.createOrGet(StringUtil.notNullize(DbUtil.intern(cat)));
      modCat.setVisible(true);
      res = (BasicModSchema)((BasicModDatabase)modCat).getSchemas().createOrGet(StringUtil.notNullize(DbUtil.intern(schema)));
    } else if ((root = GenericIntrospectorLegacyModelUtils.familyOf((BasicModElement)model.getRoot(), SCHEMA)) != null) {
      // Without a database family, schema-as-database mode keys the schema by catalog; for
      // example, cat "shop" with no schema gives schema "shop".
      res = (BasicModSchema)root.createOrGet(StringUtil.notNullize(DbUtil.intern(schemaDbMode ? cat : schema)));
    } else {
      // A root with neither family cannot hold schemas, so the model factory and this code
      // disagree.
      throw new AssertionError("Root has no database or schema family");
    }
    res.setVisible(true);
    return res;
  }

  /**
   * The type attribute picks the object kind. If the schema has no family for that kind, the plain
   * table family is used, and an element that is not table-like is skipped. createOrGet reuses a
   * table that appears twice.
   */
  private static void deserializeTable(HierarchicalStreamReader xmlReader,
                                       @NotNull BasicModModel model,
                                       boolean schemaDbMode,
                                       Map<BasicModForeignKey, List<String>> refCols) {
    if (!TABLE_ELEMENT_NAME.equals(xmlReader.getNodeName())) return;
    BasicModSchema schema = getOrCreateSchema(model, xmlReader.getAttribute("catalog"), xmlReader.getAttribute("schema"), schemaDbMode);
    String name = DbUtil.intern(xmlReader.getAttribute("name"));
    JdbcTableType tableType = JdbcTableType.findByName(xmlReader.getAttribute("type"));
    ModNamingFamily<?> tables = GenericIntrospectorLegacyModelUtils.familyOf(schema, tableType.getKind());
    if (tables == null) tables = GenericIntrospectorLegacyModelUtils.familyOf(schema, TABLE);
    if (tables == null) return;
    BasicModLikeTable table = ObjectUtils.tryCast(tables.createOrGet(name), BasicModLikeTable.class);
    if (table == null) return;
    ((BasicModNamedElement)table).setComment(deserializeAttribute(xmlReader, "remarks"));
    short count = 0;
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (COLUMN_ELEMENT_NAME.equals(nodeName)) {
        BasicModColumn column = deserializeColumn(xmlReader, table);
        // A missing autoIncrement attribute parses as false, so only an explicit "true" marks the
        // column as an identity.
        if (column != null && Boolean.parseBoolean(xmlReader.getAttribute("autoIncrement"))) {
          column.setSequenceIdentity(GenericIntrospectorLegacyModelUtils.SEQUENCE_IDENTITY);
        }
      }
      else if ("primary-key".equals(nodeName)) {
        // A primary key is read as an ordinary key and then flagged primary.
        BasicModKey key = deserializeKey(xmlReader, table);
        if (key != null) {
          key.setPrimary(true);
        }
      }
      else if ("foreign-key".equals(nodeName)) {
        deserializeFk(xmlReader, table, schemaDbMode, refCols);
      }
      else if ("index".equals(nodeName)) {
        deserializeIndex(xmlReader, table);
      }
      xmlReader.moveUp();
    }
  }

  private static @Nullable BasicModKey deserializeKey(HierarchicalStreamReader xmlReader,
                                                      @NotNull BasicModLikeTable table) {
    ModNamingFamily<BasicModKey> keys = GenericIntrospectorLegacyModelUtils.familyOf(table, KEY);
    if (keys == null) return null;
    // Keys are looked up by name, so two key elements with the same name merge into one object.
    BasicModKey key = keys.createOrGet(DbUtil.intern(xmlReader.getAttribute("name")));
    deserializeConstraint(xmlReader, key);
    return key;
  }

  private static @Nullable BasicModIndex deserializeIndex(HierarchicalStreamReader xmlReader,
                                                          @NotNull BasicModLikeTable table) {
    ModNamingFamily<BasicModIndex> indices = GenericIntrospectorLegacyModelUtils.familyOf(table, INDEX);
    if (indices == null) return null;
    BasicModIndex index = indices.createOrGet(DbUtil.intern(xmlReader.getAttribute("name")));
    // Boolean.valueOf of a missing attribute yields false.
    index.setUnique(Boolean.valueOf(xmlReader.getAttribute("unique")));
    // A missing columns attribute gives one empty column name.
    index.setColNames(COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("columns"))));
    return index;
  }

  private static void deserializeConstraint(HierarchicalStreamReader xmlReader, @NotNull BasicModConstraint constraint) {
    constraint.setColNames(COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("columns"))));
  }

  /**
   * The referenced schema is stored only when it differs from the name of the table's own parent,
   * so references within the same schema leave it unset.
   */
  private static @Nullable BasicModForeignKey deserializeFk(HierarchicalStreamReader xmlReader,
                                                            BasicModLikeTable table,
                                                            boolean schemaDbMode,
                                                            Map<BasicModForeignKey, List<String>> refCols) {
    ModNamingFamily<BasicModForeignKey> foreignKeys = GenericIntrospectorLegacyModelUtils.familyOf(table, FOREIGN_KEY);
    if (foreignKeys == null) return null;
    BasicModForeignKey fk = foreignKeys.createOrGet(DbUtil.intern(xmlReader.getAttribute("name")));
    deserializeConstraint(xmlReader, fk);
    String tTab = DbUtil.intern(xmlReader.getAttribute("ref-table"));
    String tSchema = DbUtil.intern(xmlReader.getAttribute("ref-schema"));
    String tCat = DbUtil.intern(xmlReader.getAttribute("ref-catalog"));
    fk.setRefTableName(StringUtil.nullize(tTab));
    // In schema-as-database mode the referenced catalog names the schema, matching how
    // getOrCreateSchema keyed it.
    String refSchema = StringUtil.nullize(schemaDbMode ? tCat : tSchema);
    if (!Comparing.equal(refSchema, DasUtil.getName(table.getDbParent()))) {
      fk.setRefSchemaName(refSchema);
    }

    List<String> refColNames = Arrays.asList(COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("ref-columns"))));
    fk.setRefColNames(refColNames);
    // The same list is kept for the key-resolution pass in deserialize.
    refCols.put(fk, refColNames);
    Rdbms rdbms = table.getModel().getRdbms();
    // Rules are stored as ordinals into RuleAction.values(). A missing or out-of-range value maps
    // to null before conversion to the dialect's cascade rule.
    int updateRuleOrd = StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("update-rule")), -1);
    fk.setOnUpdate(GenericIntrospectorLegacyModelUtils.asCascadeRule(itemAt(updateRuleOrd, DasForeignKey.RuleAction.values()), rdbms));
    int deleteRuleOrd = StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("delete-rule")), -1);
    fk.setOnDelete(GenericIntrospectorLegacyModelUtils.asCascadeRule(itemAt(deleteRuleOrd, DasForeignKey.RuleAction.values()), rdbms));
    // A missing or out-of-range deferrability falls back to NOT_DEFERRABLE.
    DasForeignKey.Deferrability deferrability =
      itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("deferrability")), -1), DasForeignKey.Deferrability.values());
    if (deferrability == null) {
      deferrability = DasForeignKey.Deferrability.NOT_DEFERRABLE;
    }
    // INITIALLY_DEFERRED sets both flags, and NOT_DEFERRABLE clears both; any other value is
    // deferrable but not initially deferred.
    fk.setDeferrable(deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE);
    fk.setInitiallyDeferred(deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED);
    return fk;
  }

  private static @Nullable BasicModColumn deserializeColumn(HierarchicalStreamReader xmlReader,
                                                            BasicModLikeTable table) {
    ModNamingFamily<BasicModColumn> columns = GenericIntrospectorLegacyModelUtils.familyOf(table, COLUMN);
    if (columns == null) return null;
    BasicModColumn column = columns.createOrGet(DbUtil.intern(xmlReader.getAttribute("name")));
    column.setDataType(deserializeDataType(xmlReader));
    // A missing nullable attribute parses as false, so such a column is marked NOT NULL.
    column.setNotNull(!Boolean.parseBoolean(xmlReader.getAttribute("nullable")));
    column.setDefaultExpression(deserializeAttribute(xmlReader, "def"));
    column.setComment(deserializeAttribute(xmlReader, "remarks"));
    return column;
  }

  /**
   * Remarks and defaults are stored Base64-encoded. The value is decoded and read as UTF-8, so
   * "YWJj" yields "abc". A missing attribute gives null, and malformed Base64 makes the decoder
   * throw IllegalArgumentException.
   */
  static @Nullable String deserializeAttribute(@NotNull HierarchicalStreamReader xmlReader, String name) {
    String value = xmlReader.getAttribute(name);
    if (value != null) {
      return DbUtil.intern(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
    }
    return null;
  }

  /**
   * Maps an ordinal to its enum constant. Negative or too-large ordinals give null; for example,
   * -1 or 5 against three values.
   */
  private static <E> @Nullable E itemAt(int ordinal, E[] values) {
    return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
  }
}
