/*
 * Keeps a static registry of dialect singletons, filled once in a fixed order by the static
 * initializer, and looks dialects up by family. getSupportedDialects hands out the registry list
 * itself, and findByFamily scans it in insertion order and returns the first dialect whose family
 * id matches.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDialects {
  /**
   * A mutable list returned as-is by getSupportedDialects, so changes made through that collection
   * alter the registry.
   */
  @NotNull private static final List<DatabaseDialectEx> ourDialects = ContainerUtil.newArrayList();

  static {
    ourDialects.add(PostgresDialect.INSTANCE);
    ourDialects.add(RedshiftDialect.INSTANCE);
    ourDialects.add(MysqlDialect.INSTANCE);
    ourDialects.add(HsqldbDialect.INSTANCE);
    ourDialects.add(H2Dialect.INSTANCE);
    ourDialects.add(OracleDialect.INSTANCE);
    ourDialects.add(DerbyDialect.INSTANCE);
    ourDialects.add(SybaseDialect.INSTANCE);
    ourDialects.add(MssqlDialect.INSTANCE);
    ourDialects.add(Db2Dialect.INSTANCE);
    ourDialects.add(SqliteDialect.INSTANCE);
    ourDialects.add(ExasolDialect.INSTANCE);
    // Added last, so any earlier dialect sharing its family id is found first by findByFamily.
    ourDialects.add(GenericDialect.INSTANCE);
  }

  @NotNull
  public static Collection<DatabaseDialectEx> getSupportedDialects() {
    return ourDialects;
  }

  @Nullable
  public static DatabaseDialectEx findByFamily(@Nullable final DatabaseFamilyId family) {
    // A null family returns null at once, without scanning.
    if (family == null) {
      return null;
    }

    for (DatabaseDialectEx dialectEx : ourDialects) {
      // Uses reference equality, so a match needs the very same DatabaseFamilyId instance.
      if (dialectEx.getFamilyId() == family) {
        return dialectEx;
      }
    }

    return null;
  }
}
