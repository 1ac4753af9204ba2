/*
 * Generates a PostgreSQL REFRESH MATERIALIZED VIEW statement, adding an optional data clause
 * chosen from the user's option value. The generator reports itself supported only for
 * materialized views, and the single option it passes to the superclass is the one generate reads
 * back.
 */
package com.intellij.database.schemaEditor.operations.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgRefreshMaterializedViewOperation extends ConfigurableDdlGenerator<DeObject> {
  /**
   * Named option read back in generate to choose between WITH NO DATA and WITH DATA.
   */
  public static final Option<Boolean> WITH_NO_DATA = Option.create("With no data", false);

  public PgRefreshMaterializedViewOperation() {
    super(DasDdlOperations.REFRESH_MATERIALIZED_VIEW, WITH_NO_DATA);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeObject object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    final Boolean noData = findOption(OPTION_VALUES.get(data), WITH_NO_DATA);
    builder
      .keywords("REFRESH", "MATERIALIZED", "VIEW").space().qualifiedRef(object);

    // There are three outcomes: true appends WITH NO DATA, false appends WITH DATA, and an unset
    // option (null) appends nothing after the view name.
    if (noData == Boolean.TRUE) {
      builder.space().keywords("WITH", "NO", "DATA");
    }
    else if (noData == Boolean.FALSE) {
      builder.space().keywords("WITH", "DATA");
    }

    return builder.newStatement();
  }

  @Override
  public boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind) {
    // Support depends on object kind alone and ignores the support argument, so every kind other
    // than a materialized view is rejected.
    return kind == ObjectKind.MAT_VIEW;
  }
}
