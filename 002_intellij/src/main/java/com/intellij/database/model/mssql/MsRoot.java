/*
 * Models the root of the MS element tree. Its only child family is the databases. getFamilyKinds,
 * getFamilies and getDbChildren all refer to that single family. It exports one property, the
 * server type, and only when the server type is set to a known value.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.MsServerType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MsRoot extends BasicMultiDatabaseRoot {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends MsDatabase> getDatabases();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // The single DATABASE kind lines up with the single family returned by getFamilies.
    return Collections.singletonList(ObjectKind.DATABASE);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  @NotNull
  default MsServerType getServerType() {
    // UNKNOWN is the default, and exportProperties treats it as unset, so a root that keeps this
    // default exports nothing.
    return MsServerType.UNKNOWN;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    MsServerType serverType = getServerType();
    // The @NotNull annotation is not enforced at run time, so null is also checked; null and
    // UNKNOWN both skip the entry, which means the consumer gets at most one pair.
    if (!(serverType == null || serverType == MsServerType.UNKNOWN)) consumer.accept("ServerType", PropertyConverter.export(serverType));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Lists every name exportProperties can emit, even when the current value would be skipped.
    return Arrays.asList("ServerType");
  }
}
