package com.intellij.database.schemaEditor.operations;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared catalogue of DDL operation kinds and helpers that build operation keys for the DDL graph;
 * only static members, never instantiated.
 */
public abstract class DasDdlOperations {
  /**
   * Operations built with a name only have no generic parent kind, unlike those passed
   * DdlOperation.DROP, CREATE, ALTER or RENAME.
   */
  public static final DdlOperation RECOMPILE = new DdlOperation("recompile");
  public static final DdlOperation UNABLE = new DdlOperation("unable");

  public static final DdlOperation DROP_TABLE = new DdlOperation("drop-table", DdlOperation.DROP);
  public static final DdlOperation CREATE_TABLE = new DdlOperation("create-table", DdlOperation.CREATE);
  public static final DdlOperation DROP_COLUMN = new DdlOperation("drop-column", DdlOperation.DROP);
  public static final DdlOperation CREATE_COLUMN = new DdlOperation("create-column", DdlOperation.CREATE);
  public static final DdlOperation DROP_INDEX = new DdlOperation("drop-index", DdlOperation.DROP);
  public static final DdlOperation CREATE_INDEX = new DdlOperation("create-index", DdlOperation.CREATE);

  public static final DdlOperation DROP_DATABASE = new DdlOperation("drop-database", DdlOperation.DROP);
  public static final DdlOperation CREATE_DATABASE = new DdlOperation("create-database", DdlOperation.CREATE);
  public static final DdlOperation ALTER_DATABASE = new DdlOperation("alter-database", DdlOperation.ALTER);
  public static final DdlOperation RENAME_DATABASE = new DdlOperation("rename-database", DdlOperation.RENAME);

  public static final DdlOperation DROP_SCHEMA = new DdlOperation("drop-schema", DdlOperation.DROP);
  public static final DdlOperation CREATE_SCHEMA = new DdlOperation("create-schema", DdlOperation.CREATE);
  public static final DdlOperation ALTER_SCHEMA = new DdlOperation("alter-schema", DdlOperation.ALTER);
  public static final DdlOperation RENAME_SCHEMA = new DdlOperation("rename-schema", DdlOperation.RENAME);

  public static final DdlOperation DROP_PRIMARY_KEY = new DdlOperation("drop-primary-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_PRIMARY_KEY = new DdlOperation("create-primary-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_ALT_KEY = new DdlOperation("drop-alt-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_ALT_KEY = new DdlOperation("create-alt-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_CONSTRAINT = new DdlOperation("drop-constraint", DdlOperation.DROP);
  public static final DdlOperation CREATE_CONSTRAINT = new DdlOperation("create-constraint", DdlOperation.CREATE);
  public static final DdlOperation DROP_FOREIGN_KEY = new DdlOperation("drop-foreign-key", DdlOperation.DROP);
  public static final DdlOperation CREATE_FOREIGN_KEY = new DdlOperation("create-foreign-key", DdlOperation.CREATE);
  public static final DdlOperation DROP_TRIGGER = new DdlOperation("drop-trigger", DdlOperation.DROP);

  public static final DdlOperation ALTER_COLUMN = new DdlOperation("alter-column", DdlOperation.ALTER);
  public static final DdlOperation ALTER_TABLE_KEY = new DdlOperation("alter-table-key", DdlOperation.ALTER);
  public static final DdlOperation ALTER_CONSTRAINT = new DdlOperation("alter-constraint", DdlOperation.ALTER);
  public static final DdlOperation ALTER_INDEX = new DdlOperation("alter-index", DdlOperation.ALTER);
  public static final DdlOperation ALTER_FOREIGN_KEY = new DdlOperation("alter-foreign-key", DdlOperation.ALTER);
  public static final DdlOperation ALTER_TABLE = new DdlOperation("alter-table", DdlOperation.ALTER);
  public static final DdlOperation RENAME_TABLE = new DdlOperation("rename-table", DdlOperation.RENAME);
  public static final DdlOperation RENAME_VIEW = new DdlOperation("rename-view", DdlOperation.RENAME);
  public static final DdlOperation REORDER_COLUMNS = new DdlOperation("reorder-columns");
  public static final DdlOperation ALTER_ROUTINE = new DdlOperation("alter-routine", DdlOperation.ALTER);
  public static final DdlOperation ALTER_VIEW = new DdlOperation("alter-view", DdlOperation.ALTER);
  public static final DdlOperation RENAME_ROUTINE = new DdlOperation("rename-routine", DdlOperation.RENAME);
  public static final DdlOperation TRUNCATE_TABLE = new DdlOperation("truncate-table");
  public static final DdlOperation REFRESH = new DdlOperation("refresh");
  /**
   * The second argument here is REFRESH rather than a generic kind, so this operation sits under
   * the plain refresh operation.
   */
  public static final DdlOperation REFRESH_MATERIALIZED_VIEW = new DdlOperation("refresh-materialized-view", REFRESH);

  /**
   * The cast throws ClassCastException for any object that is not a DeTableKey, so apply this only
   * to table keys.
   */
  public static final Condition<DeObject> PRIMARY_KEY_CONDITION = object -> ((DeTableKey)object).isPrimary();
  /**
   * Negates the primary-key test, so it carries the same cast and the same DeTableKey-only
   * precondition.
   */
  public static final Condition<DeObject> ALT_KEY_CONDITION = Conditions.not(PRIMARY_KEY_CONDITION);

  /**
   * Returns the same holder it was given so that calls can be chained while storing several keys.
   */
  @NotNull
  public static <T> UserDataHolder set(@NotNull UserDataHolder data, @NotNull Key<T> key, T value) {
    key.set(data, value);
    return data;
  }

  @NotNull
  public static DeObject getAlterFrom(@NotNull DeObject das, @Nullable UserDataHolder data) {
    return ObjectUtils.chooseNotNull(DdlGraph.ALTER_FROM.get(data), das);
  }

  @NotNull
  public static DeObject getAlterTo(@NotNull DeObject das, @Nullable UserDataHolder data) {
    return ObjectUtils.chooseNotNull(DdlGraph.ALTER_TO.get(data), das);
  }

  /**
   * Looks up the data the builder keeps for this key and resolves against the key's own target.
   */
  @NotNull
  public static DeObject getAlterFrom(@NotNull DdlOperationKey key, @NotNull DdlGraphBuilder builder) {
    return getAlterFrom(key.target, builder.getData(key));
  }

  @NotNull
  public static DeObject getAlterTo(@NotNull DdlOperationKey key, @NotNull DdlGraphBuilder builder) {
    return getAlterTo(key.target, builder.getData(key));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectCreateKeys(@Nullable DeObject das) {
    return DdlGraph.notNullize(das == null ? null : new DdlOperationKey(das, DdlOperation.CREATE));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectDropKeys(@Nullable DeObject das) {
    return DdlGraph.notNullize(das == null ? null : new DdlOperationKey(das, DdlOperation.DROP));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectPreRenameKeys(@Nullable DeObject das) {
    return das == null ? JBIterable.empty() : JBIterable.of(new DdlOperationKey(das, DdlOperation.RENAME));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectPostRenameKeys(@Nullable DeObject das) {
    return das == null ? JBIterable.empty() : JBIterable.of(new DdlOperationKey(das, DdlOperation.POST_RENAME));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectRenameNCreateKeys(@Nullable DeObject das) {
    return getObjectCreateKeys(das).append(getObjectPostRenameKeys(das));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectRenameNDropKeys(@Nullable DeObject das) {
    return getObjectDropKeys(das).append(getObjectPreRenameKeys(das));
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsRenameNCreateKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectRenameNCreateKeys);
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsCreateKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectCreateKeys);
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsRenameNDropKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectRenameNDropKeys);
  }

  @NotNull
  public static JBIterable<DdlOperationKey> getObjectsDropKeys(@NotNull Iterable<? extends DeObject> objects) {
    return JBIterable.from(objects).flatten(DasDdlOperations::getObjectDropKeys);
  }
}
