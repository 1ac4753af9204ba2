// Stand-in for the host platform: RemoteProcessSupport (com.intellij.execution.rmi), starts helper processes and hands
// out their entry points. The stand-in starts no processes: it keeps the targets asked for, and acquiring fails.
package com.intellij.execution.rmi;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteProcessSupport<Target, EntryPoint, Parameters> {
  private final Class<EntryPoint> myValueClass;
  private final List<Pair<Target, Parameters>> myActive = new CopyOnWriteArrayList<>();

  public RemoteProcessSupport(@NotNull Class<EntryPoint> valueClass) {
    myValueClass = valueClass;
  }

  protected abstract void fireModificationCountChanged();

  protected abstract String getName(Target target);

  protected abstract RunProfileState getRunProfileState(Target target, Parameters configuration, Executor executor)
    throws ExecutionException;

  @NotNull
  public List<Pair<Target, Parameters>> getActiveConfigurations() {
    return new ArrayList<>(myActive);
  }

  @NotNull
  public List<Parameters> getActiveConfigurations(@NotNull Target target) {
    List<Parameters> result = new ArrayList<>();
    for (Pair<Target, Parameters> pair : myActive) {
      if (pair.first.equals(target)) result.add(pair.second);
    }
    return result;
  }

  /** The entry point of the process for the target; no process can be started here. */
  public EntryPoint acquire(@NotNull Target target, @NotNull Parameters configuration) throws Exception {
    throw new ExecutionException("Cannot start a " + myValueClass.getSimpleName() + " process for " + getName(target));
  }

  /** Stops the process of the target (all its processes for a null configuration). */
  @NotNull
  public Future<?> release(@NotNull Target target, @Nullable Parameters configuration) {
    boolean removed = myActive.removeIf(pair -> pair.first.equals(target) && (configuration == null || pair.second.equals(configuration)));
    if (removed) fireModificationCountChanged();
    return CompletableFuture.completedFuture(null);
  }

  public void stopAll() {
    stopAll(false);
  }

  public void stopAll(boolean wait) {
    if (myActive.isEmpty()) return;
    myActive.clear();
    fireModificationCountChanged();
  }
}
