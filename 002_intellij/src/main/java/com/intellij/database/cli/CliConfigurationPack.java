/*
 * Groups one or more CLI configurations under a string key, with four shared packs for MySQL and
 * PostgreSQL dump and restore; the PostgreSQL restore pack holds two configurations. A pack is
 * fixed once built: filtered returns a new pack with the same key that keeps only the
 * configurations whose objects preparer accepts the given database elements. Callers can check
 * isEmpty or isSingleConfiguration on that result before calling first.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.dump.mysql.MysqldumpConfiguration;
import com.intellij.database.cli.dump.pg.PgDumpConfiguration;
import com.intellij.database.cli.restore.mysql.MysqlConfiguration;
import com.intellij.database.cli.restore.pg.PgRestoreConfiguration;
import com.intellij.database.cli.restore.pg.PsqlConfiguration;
import com.intellij.database.psi.DbElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CliConfigurationPack {
  public static final CliConfigurationPack MYSQL_DUMP = new CliConfigurationPack("MYSQL_DUMP_CLI_PACK", MysqldumpConfiguration.INSTANCE);
  public static final CliConfigurationPack PG_DUMP = new CliConfigurationPack("PG_DUMP_CLI_PACK", PgDumpConfiguration.INSTANCE);

  public static final CliConfigurationPack MYSQL_RESTORE = new CliConfigurationPack("MYSQL_RESTORE_CLI_PACK", MysqlConfiguration.INSTANCE);
  public static final CliConfigurationPack PG_RESTORE = new CliConfigurationPack("PG_RESTORE_CLI_PACK",
                                                                                 PgRestoreConfiguration.INSTANCE, PsqlConfiguration.INSTANCE);

  private final Collection<CliConfiguration> myConfigurations;
  private final String myKey;

  /**
   * The varargs array is turned into a list in the given order, so first returns the configuration
   * passed first.
   */
  public CliConfigurationPack(@NotNull String key, @NotNull CliConfiguration @NotNull ... configurations) {
    myConfigurations = ContainerUtil.list(configurations);
    myKey = key;
  }

  @NotNull
  public Collection<CliConfiguration> getConfigurations() {
    return myConfigurations;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  @NotNull
  public CliConfiguration first() {
    // ObjectUtils.notNull fails when the pack has no configurations, as a filtered pack can have,
    // so callers should check isEmpty before calling this.
    return ObjectUtils.notNull(ContainerUtil.getFirstItem(myConfigurations));
  }

  @NotNull
  public CliConfigurationPack filtered(@NotNull Collection<DbElement> elements) {
    // Each configuration's preparer runs on the whole element collection, and only a valid result
    // keeps it; the remaining configurations keep their original order.
    List<CliConfiguration> filtered = ContainerUtil.filter(myConfigurations,
                                                           configuration -> configuration.getObjectsPreparer()
                                                             .prepare(elements).isValid());
    // The key is carried over unchanged, so a filtered pack still reports the same key as its
    // source.
    return new CliConfigurationPack(myKey, ContainerUtil.toArray(filtered, CliConfiguration[]::new));
  }

  public boolean isEmpty() {
    return myConfigurations.size() == 0;
  }

  public boolean isSingleConfiguration() {
    return myConfigurations.size() == 1;
  }
}
