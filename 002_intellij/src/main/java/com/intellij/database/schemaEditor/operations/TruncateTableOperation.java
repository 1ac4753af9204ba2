/*
 * Generates a statement that empties a table, either TRUNCATE TABLE or DELETE FROM depending on
 * the USE_DELETE option. It also declares that tables holding keys exported from this table must
 * be truncated as well, unless cascading is both offered and enabled. The public constructor
 * offers only USE_DELETE; subclasses pass their own option sets through the protected constructor.
 */
package com.intellij.database.schemaEditor.operations;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TruncateTableOperation extends ConfigurableDdlGenerator<DeTable> {
  /**
   * Named option values with defaults; in this class only USE_DELETE and CASCADE are read, and
   * IMMEDIATE is the only option that defaults to true.
   */
  public static final Option<Boolean> USE_DELETE = Option.create("Use delete", false);
  public static final Option<Boolean> RESTART_SEQUENCES = Option.create("Restart sequences", false);
  public static final Option<Boolean> DROP_STORAGE = Option.create("Drop storage", false);
  public static final Option<Boolean> PURGE_MATERIALIZED_VIEW_LOG = Option.create("Purge materialized view log", false);
  public static final Option<Boolean> CASCADE = Option.create("Cascade", false);
  public static final Option<Boolean> IGNORE_DELETE_TRIGGERS = Option.create("Ignore delete triggers", false);
  public static final Option<Boolean> IMMEDIATE = Option.create("Immediate", true);

  public TruncateTableOperation() {
    this(USE_DELETE);
  }

  /**
   * The passed options define what is configurable, and getDependencies honors CASCADE only when
   * it is in this list.
   */
  protected TruncateTableOperation(@NotNull Option<?> @NotNull ... options) {
    super(DasDdlOperations.TRUNCATE_TABLE, options);
  }

  @NotNull
  @Override
  public DdlBuilder generate(@NotNull DdlBuilder builder,
                             @NotNull DeTable object,
                             @Nullable UserDataHolder data,
                             @NotNull DdlBuildingContext context) {
    // Comparing with Boolean.TRUE means a missing or false value falls back to TRUNCATE.
    if (findOption(OPTION_VALUES.get(data), USE_DELETE) == Boolean.TRUE) {
      builder.keywords("DELETE", "FROM").space().qualifiedRef(object).newStatement();
    }
    else {
      builder.keywords("TRUNCATE", "TABLE").space().qualifiedRef(object).newStatement();
    }
    return builder;
  }

  @Override
  public @NotNull JBIterable<DdlOperationKey> getDependencies(@NotNull DeTable object, @Nullable UserDataHolder data) {
    // With the default constructor CASCADE is never offered, so the dependencies are always
    // computed.
    if (ArrayUtil.contains(CASCADE, getOptions()) && findOption(OPTION_VALUES.get(data), CASCADE) == Boolean.TRUE) {
      return JBIterable.empty();
    }
    else {
      // Each exported key whose table is a DeTable yields a TRUNCATE_TABLE dependency on that
      // table; other tables map to null and are filtered out.
      return JBIterable.from(object.model.getExportedKeys(object))
        .transform(key -> {
          DeTable table = ObjectUtils.tryCast(key.getTable(), DeTable.class);
          return table == null ? null : new DdlOperationKey(table, DasDdlOperations.TRUNCATE_TABLE);
        }).filter(Conditions.notNull());
    }
  }

  @Override
  public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
    // Narrows the base check to table objects.
    return super.isSupported(support, obj) && obj instanceof DeTable;
  }

  @Override
  public boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind) {
    // The light check uses only the object kind and skips the base class check.
    return kind == ObjectKind.TABLE;
  }
}
