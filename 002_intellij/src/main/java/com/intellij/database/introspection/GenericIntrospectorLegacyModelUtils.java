package com.intellij.database.introspection;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.db2.Db2;
import com.intellij.database.model.derby.Derby;
import com.intellij.database.model.exasol.Exasol;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.hsql.HsqlDB;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Redshift;
import org.jetbrains.dekaf.Sqlite;
import org.jetbrains.dekaf.Sybase;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public class GenericIntrospectorLegacyModelUtils {
  private static final Map<Rdbms, DatabaseFamilyId> FAMILIES =
    ContainerUtil.<Rdbms, DatabaseFamilyId>immutableMapBuilder()
      .put(Db2.RDBMS, DatabaseFamilyId.DB2)
      .put(Derby.RDBMS, DatabaseFamilyId.DERBY)
      .put(H2db.RDBMS, DatabaseFamilyId.H2)
      .put(HsqlDB.RDBMS, DatabaseFamilyId.HSQLDB)
      .put(Mssql.RDBMS, DatabaseFamilyId.MSSQL)
      .put(Mysql.RDBMS, DatabaseFamilyId.MYSQL)
      .put(Oracle.RDBMS, DatabaseFamilyId.ORACLE)
      .put(Postgres.RDBMS, DatabaseFamilyId.POSTGRES)
      .put(Redshift.RDBMS, DatabaseFamilyId.REDSHIFT)
      .put(Sqlite.RDBMS, DatabaseFamilyId.SQLITE)
      .put(Sybase.RDBMS, DatabaseFamilyId.SYBASE)
      .put(Exasol.RDBMS, DatabaseFamilyId.EXASOL)
      .put(UnknownDatabase.RDBMS, DatabaseFamilyId.UNKNOWN)
      .build();

  public static final SequenceIdentity SEQUENCE_IDENTITY = SequenceIdentity.of(1L, null, 1L, null);

  @Nullable
  public static Rdbms findRdbms(DatabaseFamilyId family) {
    for (Map.Entry<Rdbms, DatabaseFamilyId> entry : FAMILIES.entrySet()) {
      if (entry.getValue() == family) return entry.getKey();
    }
    return null;
  }

  @Nullable
  public static DatabaseFamilyId findFamily(Rdbms rdbms) {
    return FAMILIES.get(rdbms);
  }

  @Nullable
  public static Pair<String, Short> fixProcedureName(@Nullable String schema, @NotNull DatabaseFamilyId familyId, @Nullable String name) {
    short pos = 0;

    if (familyId.isSybase() &&
        name != null &&
        schema != null &&
        name.startsWith(schema) && name.length() > schema.length() + 1 && name.charAt(schema.length()) == '.') {
      name = name.substring(schema.length() + 1);
    }

    // Transact-SQL procedure names may carry a ";number" suffix
    if (familyId.isTransactSql() && name != null) {
      int idx = name.indexOf(';');
      int tmpPos;
      if (idx > -1 && (tmpPos = StringUtil.parseInt(name.substring(idx + 1), -1)) >= 0) {
        name = name.substring(0, idx);
        pos = (short)tmpPos;
      }
    }

    return name == null ? null : Pair.create(name, pos);
  }

  @Nullable
  public static String fixDefaultValue(@NotNull DatabaseFamilyId familyId, @NotNull BasicTypedElement column, @Nullable String defaultValue) {
    if (defaultValue == null) return null;
    int reportedJdbc = column.getDataType().jdbcType;
    int jdbc = reportedJdbc == Types.OTHER || reportedJdbc == Types.NULL
               ? JdbcUtil.guessJdbcTypeByName(column.getDataType().typeName)
               : reportedJdbc;
    switch (jdbc) {
      case Types.CHAR:
      case Types.CLOB:
      case Types.VARCHAR:
      case Types.NCHAR:
      case Types.NCLOB:
      case Types.NVARCHAR:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        if (familyId.isOracle()) {
          return defaultValue;
        }
        else if (familyId.isPostgres()) {
          int dotIndex = defaultValue.indexOf("::");
          if (dotIndex == -1) {
            return defaultValue;
          }
          else if (defaultValue.startsWith("('") && dotIndex > 4) {
            return defaultValue;
          }
          else if (defaultValue.startsWith("''") && defaultValue.endsWith("'")) {
            return defaultValue.substring(1, dotIndex);
          }
          else {
            return defaultValue.substring(0, dotIndex);
          }
        }
        else if (jdbc == Types.TIMESTAMP || jdbc == Types.DATE || jdbc == Types.TIME) {
          if (defaultValue.length() > 0 && Character.isLetter(defaultValue.charAt(0))) {
            return defaultValue;
          }
        }
        if (!StringUtil.startsWithChar(defaultValue, '\'')) {
          return '\'' + defaultValue + '\'';
        }
        break;
      case Types.BIT:
        if (defaultValue.contains("\u0000")) return "0";
        if (defaultValue.contains("\u0001")) return "1";
      default:
        break;
    }
    return defaultValue;
  }

  @SuppressWarnings("unchecked")
  public static <T extends BasicModNamedElement> ModNamingFamily<T> familyOf(@Nullable BasicModElement element, @NotNull ObjectKind kind) {
    ModFamily<?> res = element == null ? null : element.familyOf(kind);
    return res instanceof ModNamingFamily<?> ? (ModNamingFamily<T>)res : null;
  }

  public static void resolveKey(@NotNull BasicModForeignKey fkey, @NotNull List<String> refColNames) {
    if (refColNames.isEmpty()) return;
    BasicLikeTable table = fkey.getRefTable();
    if (table == null) return;
    for (BasicKey key : JBIterable.from(table.familyOf(ObjectKind.KEY)).filter(BasicKey.class)) {
      if (refColNames.equals(key.getColNames())) {
        fkey.setRefKeyName(key.getName());
      }
    }
  }

  public static CascadeRule asCascadeRule(DasForeignKey.RuleAction ac, Rdbms rdbms) {
    if (ac == DasForeignKey.RuleAction.CASCADE) return CascadeRule.cascade;
    if (ac == DasForeignKey.RuleAction.NO_ACTION) return CascadeRule.no_action;
    if (ac == DasForeignKey.RuleAction.RESTRICT) return CascadeRule.restrict;
    if (ac == DasForeignKey.RuleAction.SET_DEFAULT) return CascadeRule.set_default;
    if (ac == DasForeignKey.RuleAction.SET_NULL) return CascadeRule.set_null;
    return rdbms == Sqlite.RDBMS ? CascadeRule.no_action : CascadeRule.restrict;
  }

  public static boolean isSchemaDbMode(BasicModModel model, DatabaseFamilyId family) {
    return model.getRoot().familyOf(ObjectKind.DATABASE) == null && family.isMysql();
  }
}
