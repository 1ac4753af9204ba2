/*
 * Maps a database family to the command-line configuration pack used to restore it. Each constant
 * pairs a family predicate with a pack, and the lookup returns the first pack whose predicate
 * accepts the id, or null when none does.
 */
package com.intellij.database.cli.restore;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.openapi.util.Condition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum RestoreConfigurationsHolder {
  POSTGRES(id -> id.isPostgres(), CliConfigurationPack.PG_RESTORE),
  MYSQL(id -> id.isMysql(), CliConfigurationPack.MYSQL_RESTORE);

  private final Condition<DatabaseFamilyId> myCondition;
  private final CliConfigurationPack myPack;

  RestoreConfigurationsHolder(@NotNull Condition<DatabaseFamilyId> condition, @NotNull CliConfigurationPack pack) {
    myCondition = condition;
    myPack = pack;
  }

  @Nullable
  public static CliConfigurationPack of(@NotNull DatabaseFamilyId id) {
    // Constants are tested in declaration order, so a family matching both predicates would get
    // the PostgreSQL pack.
    for (RestoreConfigurationsHolder factory : RestoreConfigurationsHolder.values()) {
      if (factory.myCondition.value(id)) {
        return factory.myPack;
      }
    }
    return null;
  }
}
