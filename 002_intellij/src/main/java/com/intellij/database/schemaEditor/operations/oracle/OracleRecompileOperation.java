/*
 * Generates Oracle ALTER statements that recompile an object, adding DEBUG when the user chose it.
 * keyword() turns the object kind into the word after ALTER and also decides support: the full
 * check passes only when a keyword exists, while the light check looks at the kind alone. The
 * DEBUG choice comes from the operation data under OPTION_VALUES.
 */
package com.intellij.database.schemaEditor.operations.oracle;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle ALTER … COMPILE for views, routines, packages, triggers and object types, optionally with
 * debug information.
 */
public class OracleRecompileOperation extends ConfigurableDdlGenerator<DeObject> {
  /**
   * The default false makes Option.create take Boolean as the value class.
   */
  public static final Option<Boolean> DEBUG = Option.create("Compile for debugging", false);

  public OracleRecompileOperation() {
    super(OracleRecompileOperationStuff.ORACLE_RECOMPILE_OPERATION, DEBUG);
  }

  /** Whether Oracle can recompile an object of this kind. */
  public static boolean isSupported(@NotNull DasObject object) {
    return keyword(object) != null;
  }

  @Nullable
  private static String keyword(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    // Views, triggers and packages use the kind's own code, upper-cased, as the keyword.
    if (kind == ObjectKind.VIEW || kind == ObjectKind.TRIGGER || kind == ObjectKind.PACKAGE) return kind.code().toUpperCase();
    if (kind == ObjectKind.OBJECT_TYPE) return "TYPE";
    if (kind == ObjectKind.ROUTINE) {
      // FUNCTION only for a DasRoutine of function kind; any other routine object compiles as
      // PROCEDURE.
      return object instanceof DasRoutine && ((DasRoutine)object).getRoutineKind() == DasRoutine.Kind.FUNCTION ? "FUNCTION" : "PROCEDURE";
    }
    // Null marks kinds that cannot be recompiled here, which isSupported relies on.
    return null;
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeObject object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    builder.keywords("ALTER", keyword(object)).space().qualifiedRef(object).space().keywords("COMPILE");
    // When no value for DEBUG is found, findOption gives null and DEBUG is left out.
    if (findOption(OPTION_VALUES.get(data), DEBUG) == Boolean.TRUE) builder.space().keywords("DEBUG");
    return builder.newStatement();
  }

  @Override
  public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
    // Both the base check and a non-null keyword are needed, so a table, for one, never gets this
    // operation.
    return super.isSupported(support, obj) && isSupported(obj);
  }

  @Override
  public boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind) {
    // Accepts every routine; the choice between FUNCTION and PROCEDURE is made only when
    // generating.
    return kind == ObjectKind.VIEW || kind == ObjectKind.TRIGGER || kind == ObjectKind.PACKAGE ||
           kind == ObjectKind.OBJECT_TYPE || kind == ObjectKind.ROUTINE;
  }
}
