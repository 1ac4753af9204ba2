/*
 * Base class for a generator that handles one DdlOperation for a DeObject subtype. addToBuilder
 * registers a key for the object and this operation in a DdlGraphBuilder, together with the keys
 * it implements, its dependencies and its dependants. removeFromBuilder removes the same key and
 * edges. Subclasses fill in the hooks getImplemented, getDependencies, getDependants and generate,
 * whose defaults are empty or leave the builder unchanged. Support checks default to the kind-only
 * isSupportedLight.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DdlOperationGenerator<T extends DeObject> {
  @NotNull
  protected final Logger myLogger;
  @NotNull
  private final DdlOperation myOperation;

  public DdlOperationGenerator(@NotNull DdlOperation operation) {
    myLogger = Logger.getInstance(getClass());
    myOperation = operation;
  }

  @NotNull
  public DdlOperation getOperation() {
    return myOperation;
  }

  /**
   * Defaults to the kind-only check; override when the answer depends on the object itself.
   */
  public boolean isSupported(@NotNull DdlOperation.DdlOperationSupport support, @NotNull DeObject obj) {
    return isSupportedLight(support, obj.getKind());
  }

  public abstract boolean isSupportedLight(@NotNull DdlOperation.DdlOperationSupport support, @NotNull ObjectKind kind);

  @NotNull
  public JBIterable<DdlOperationKey> getImplemented(@NotNull T object, @Nullable UserDataHolder data) {
    return JBIterable.empty();
  }

  @NotNull
  public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T das, @Nullable UserDataHolder data) {
    return addSelfToBuilder(generator, builder, das, data);
  }

  /**
   * The isScheduled guard makes repeated calls for the same object and operation add nothing,
   * including no new dependencies. The calls chain on the builder: the operation is added first,
   * then edges with op first and its dependencies second, then edges with each dependant first and
   * op second.
   */
  @NotNull
  protected DdlGenerator addSelfToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T das, @Nullable UserDataHolder data) {
    DdlOperationKey op = new DdlOperationKey(das, getOperation());
    if (!builder.isScheduled(op)) {
      builder
        .addOperation(op, data, getImplemented(das, data))
        .addDependencies(op, getDependencies(das, data))
        .addDependencies(getDependants(das, data), op);
    }
    return generator;
  }

  @NotNull
  public DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull T das, @Nullable UserDataHolder data) {
    DdlOperationKey op = new DdlOperationKey(das, getOperation());
    builder
      .removeOperation(op)
      .removeDependencies(op, getDependencies(das, data))
      .removeDependencies(getDependants(das, data), op);
    return generator;
  }

  @NotNull
  public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull T object, @Nullable UserDataHolder data, @NotNull DdlBuildingContext context) {
    return builder;
  }

  @NotNull
  public JBIterable<DdlOperationKey> getDependencies(@NotNull T object, @Nullable UserDataHolder data) {
    return JBIterable.empty();
  }

  @NotNull
  public JBIterable<DdlOperationKey> getDependants(@NotNull T object, @Nullable UserDataHolder data) {
    return JBIterable.empty();
  }
}
