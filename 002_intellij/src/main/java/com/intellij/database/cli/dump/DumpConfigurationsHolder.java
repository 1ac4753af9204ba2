/*
 * Picks the dump configuration pack for a database family. Each constant pairs a family test with
 * a pack, and of() returns the pack of the first constant whose test passes.
 */
package com.intellij.database.cli.dump;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.openapi.util.Condition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum DumpConfigurationsHolder {
  POSTGRES(id -> id.isPostgres(), CliConfigurationPack.PG_DUMP),
  MYSQL(id -> id.isMysql(), CliConfigurationPack.MYSQL_DUMP);

  private final Condition<DatabaseFamilyId> myCondition;
  private final CliConfigurationPack myPack;

  DumpConfigurationsHolder(final @NotNull Condition<DatabaseFamilyId> condition,
                           final @NotNull CliConfigurationPack pack) {

    myCondition = condition;
    myPack = pack;
  }

  public static @Nullable CliConfigurationPack of(final @NotNull DatabaseFamilyId id) {
    // Constants are tried in declaration order, so POSTGRES is checked before MYSQL. A family that
    // passes neither test gets null.
    for (DumpConfigurationsHolder factory : values()) {
      if (factory.myCondition.value(id)) return factory.myPack;
    }

    return null;
  }
}
