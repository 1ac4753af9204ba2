// Stand-in for the host platform: RemoteProcessSupport (com.intellij.execution.rmi), starts helper processes and hands
// out their entry points. The stand-in starts no processes: it runs the main class of the target's Java run state inside
// this JVM (class path added through a class loader; of the VM parameters only -Dname=value ones are applied, as system
// properties while the main runs), takes the entry point the main
// hands to RemoteServer.start and gives it out as the local interface (RemoteUtil.castToLocal).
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
  private final java.util.Map<Pair<Target, Parameters>, EntryPoint> myEntryPoints = new java.util.concurrent.ConcurrentHashMap<>();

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

  /** The entry point of the process for the target, started (in this JVM) on first use. */
  public synchronized EntryPoint acquire(@NotNull Target target, @NotNull Parameters configuration) throws Exception {
    Pair<Target, Parameters> key = Pair.create(target, configuration);
    EntryPoint running = myEntryPoints.get(key);
    if (running != null) return running;
    RunProfileState state = getRunProfileState(target, configuration, com.intellij.execution.executors.DefaultRunExecutor.getRunExecutorInstance());
    if (!(state instanceof com.intellij.execution.configurations.JavaCommandLineState)) {
      throw new ExecutionException("Cannot start a " + myValueClass.getSimpleName() + " process for " + getName(target));
    }
    com.intellij.execution.configurations.JavaParameters params = ((com.intellij.execution.configurations.JavaCommandLineState)state).getJavaParameters();
    List<java.net.URL> urls = new ArrayList<>();
    for (String path : params.getClassPath().getPathList()) urls.add(new java.io.File(path).toURI().toURL());
    ClassLoader loader = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), getClass().getClassLoader());
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    java.rmi.Remote entryPoint;
    try {
      thread.setContextClassLoader(loader);
      java.util.Map<String, String> previousProperties = new java.util.HashMap<>();
      for (String parameter : params.getVMParametersList().getList()) {
        int eq = parameter.indexOf('=');
        if (!parameter.startsWith("-D") || eq < 0) continue;
        String name = parameter.substring(2, eq);
        previousProperties.put(name, System.setProperty(name, parameter.substring(eq + 1)));
      }
      try {
        Class.forName(params.getMainClass(), true, loader).getMethod("main", String[].class)
          .invoke(null, (Object)params.getProgramParametersList().getArray());
      }
      finally {
        previousProperties.forEach((name, value) -> {
          if (value == null) System.clearProperty(name);
          else System.setProperty(name, value);
        });
      }
      // Unlike a real helper process, main must call RemoteServer.start on this thread before it
      // returns, or no entry point is found.
      entryPoint = RemoteServer.ourStarted.get();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw new ExecutionException(getName(target) + ": " + e.getCause(), e.getCause());
    }
    finally {
      RemoteServer.ourStarted.remove();
      thread.setContextClassLoader(previous);
    }
    if (entryPoint == null) throw new ExecutionException(params.getMainClass() + " offered no entry point for " + getName(target));
    EntryPoint result = RemoteUtil.castToLocal(entryPoint, myValueClass);
    myEntryPoints.put(key, result);
    myActive.add(key);
    fireModificationCountChanged();
    return result;
  }

  /** Stops the process of the target (all its processes for a null configuration). */
  @NotNull
  public Future<?> release(@NotNull Target target, @Nullable Parameters configuration) {
    // The platform also stops the process here. This stub only forgets the entry point, so the
    // returned future is already done.
    myEntryPoints.keySet().removeIf(pair -> pair.first.equals(target) && (configuration == null || pair.second.equals(configuration)));
    boolean removed = myActive.removeIf(pair -> pair.first.equals(target) && (configuration == null || pair.second.equals(configuration)));
    if (removed) fireModificationCountChanged();
    return CompletableFuture.completedFuture(null);
  }

  public void stopAll() {
    stopAll(false);
  }

  /**
   * The wait flag is ignored, and nothing is stopped: entries are only forgotten.
   */
  public void stopAll(boolean wait) {
    if (myActive.isEmpty()) return;
    myEntryPoints.clear();
    myActive.clear();
    fireModificationCountChanged();
  }
}
