/*
 * Holds the project and a list of request listeners, each removed again when its disposable goes.
 * Gives defaults that subclasses override: no mutator, no filtering, zero busy requests and a
 * cancel that does nothing. Subclasses call the three notify methods to pass errors, update counts
 * and request completion to every registered listener.
 */
package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the project and the request listeners; subclasses report through the notify methods.
 */
public abstract class GridDataHookUpBase<R, C> implements GridDataHookUp<R, C> {
  private final Project myProject;
  /**
   * Copy-on-write, so adding or removing a listener while a notification loop runs does not
   * disturb that loop.
   */
  private final List<RequestListener<R, C>> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  protected GridDataHookUpBase(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Nullable
  @Override
  public GridMutator<R, C> getMutator() {
    return null;
  }

  @Nullable
  @Override
  public GridFilteringModel getFilteringModel() {
    return null;
  }

  @Override
  public boolean isReadOnly() {
    // Follows getMutator, so a subclass that supplies a mutator becomes writable unless it
    // overrides this too.
    return getMutator() == null;
  }

  @Override
  public int getBusyCount() {
    return 0;
  }

  @Override
  public void cancelRequests() {
  }

  @Override
  public void addRequestListener(@NotNull RequestListener<R, C> listener, @NotNull Disposable disposable) {
    myListeners.add(listener);
    // Adding the same listener twice delivers each event to it twice, and each registration is
    // undone by its own disposable.
    Disposer.register(disposable, () -> myListeners.remove(listener));
  }

  /**
   * The message falls back to the throwable's message and then to its class name, so a listener
   * always gets text when something went wrong.
   */
  protected void notifyRequestError(@NotNull GridRequestSource<R, C> source, @Nullable String message, @Nullable Throwable th) {
    // Example: message "" with an exception whose getMessage() is null gives the exception's
    // simple class name. A non-empty message wins even when th is set, and with th null the
    // message goes out unchanged.
    String text = StringUtil.isNotEmpty(message) ? message :
                  th == null ? message :
                  StringUtil.notNullize(th.getMessage(), th.getClass().getSimpleName());
    for (RequestListener<R, C> listener : myListeners) {
      listener.error(source, text, th);
    }
  }

  protected void notifyUpdateCountReceived(@NotNull GridRequestSource<R, C> source, int count) {
    for (RequestListener<R, C> listener : myListeners) {
      listener.updateCountReceived(source, count);
    }
  }

  protected void notifyRequestFinished(@NotNull GridRequestSource<R, C> source, boolean success) {
    for (RequestListener<R, C> listener : myListeners) {
      listener.requestFinished(source, success);
    }
  }
}
