/*
 * Modifiable root of a SQL Server model, holding a family of databases and a server type. The
 * database family is its only child family and also supplies its tree children. importProperties
 * sets the server type from a string map.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.MsServerType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface MsModRoot extends MsRoot, BasicModMultiDatabaseRoot {
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModDatabase> getDatabases();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Databases are the single family under the root, and getDbChildren iterates that same family,
    // so the two views agree.
    return Collections.singletonList(getDatabases());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  void setServerType(@NotNull MsServerType serverType);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Only the ServerType key is read; if it is absent the current server type is kept, and any
    // other key is ignored.
    String serverType = properties.get("ServerType");
    if (serverType != null) {
      setServerType(PropertyConverter.importMsServerType(serverType));
    }
  }
}
