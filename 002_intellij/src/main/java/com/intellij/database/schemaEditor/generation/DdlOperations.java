/*
 * Keeps a registry of DDL operation generators, keyed by the operation each generator reports. It
 * answers support queries by handing them to the registered generator, with this registry passed
 * in as the support context. SchemaState declares get, add, remove and alter over schema objects.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DdlOperations implements DdlOperation.DdlOperationSupport {
  private final Map<DdlOperation, DdlOperationGenerator<? extends DeObject>> myGenerators;

  public DdlOperations() {
    myGenerators = ContainerUtil.newHashMap();
  }

  public void add(@NotNull DdlOperationGenerator<? extends DeObject> gen) {
    // A second generator for the same operation replaces the first one.
    myGenerators.put(gen.getOperation(), gen);
  }

  @Nullable
  public <De extends DeObject> DdlOperationGenerator<De> get(@NotNull DdlOperation op) {
    // This is an unchecked cast, so the caller picks De; the result is null when nothing is
    // registered for op.
    return (DdlOperationGenerator<De>)myGenerators.get(op);
  }

  @Override
  public boolean isSupported(@NotNull DdlOperation op, @NotNull DeObject das) {
    DdlOperationGenerator<DeObject> generator = get(op);
    // An operation with no registered generator is reported as unsupported instead of failing.
    return generator != null && generator.isSupported(this, das);
  }

  @Override
  public boolean isSupportedLight(@NotNull DdlOperation op, @NotNull ObjectKind kind) {
    DdlOperationGenerator<DeObject> generator = get(op);
    return generator != null && generator.isSupportedLight(this, kind);
  }

  public interface SchemaState {
    @NotNull
    <De extends DeObject> De get(@NotNull De o, boolean forWrite);

    void remove(@NotNull DeObject o_);

    @NotNull
    <De extends DeObject> De add(@NotNull De o);

    <De extends DeObject> void alter(@NotNull De from, @NotNull De to);
  }
}
