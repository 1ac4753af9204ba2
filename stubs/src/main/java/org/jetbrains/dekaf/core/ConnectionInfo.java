// Stand-in for the host platform: dekaf's facts about an open connection (names and versions).
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Version;

import java.io.Serializable;

public final class ConnectionInfo implements Serializable {
  @Nullable public final String databaseName;
  @Nullable public final String schemaName;
  @Nullable public final String userName;
  @NotNull public final Version serverVersion;
  @NotNull public final Version driverVersion;

  public ConnectionInfo(@Nullable String databaseName, @Nullable String schemaName, @Nullable String userName,
                        @NotNull Version serverVersion, @NotNull Version driverVersion) {
    this.databaseName = databaseName;
    this.schemaName = schemaName;
    this.userName = userName;
    this.serverVersion = serverVersion;
    this.driverVersion = driverVersion;
  }

  @Override
  public String toString() {
    return "database " + databaseName + ", schema " + schemaName + ", user " + userName +
           ", server " + serverVersion + ", driver " + driverVersion;
  }
}
