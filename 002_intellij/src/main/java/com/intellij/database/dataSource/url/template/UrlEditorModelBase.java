package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A URL editor model that is edited from two sides, the URL text and the parameter values. Edits
 * only record which side changed (the state); commit brings the other side in step and, when
 * something changed, tells the listeners.
 */
public abstract class UrlEditorModelBase extends StatelessParametersHolder.StatelessParametersHolderDelegate {
  public enum State {VALID, URL_CHANGED, PARAMS_CHANGED}

  public interface StateChangeListener {
    /** @param arg what the committer passed to commit */
    void stateChanged(@Nullable Object arg);
  }

  /**
   * Copy-on-write, so a listener may be added or removed while the list is being notified.
   */
  private final List<StateChangeListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private State myState = State.VALID;

  @NotNull
  public State getState() {
    return myState;
  }

  /** The latest edit decides which side is synced on commit. */
  protected void invalidate(@NotNull State state) {
    // Overwrites the earlier state: after a parameter edit followed by a URL edit, commit syncs
    // from the URL.
    myState = state;
  }

  /** Ends a commit: the model is in step again; listeners hear of it when something changed. */
  protected boolean validate(boolean changed, @Nullable Object params) {
    // The state returns to VALID whether or not anything changed.
    myState = State.VALID;
    if (changed) {
      for (StateChangeListener listener : myListeners) {
        listener.stateChanged(params);
      }
    }
    return changed;
  }

  public void addListener(@NotNull StateChangeListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    // The listener is dropped when the parent is disposed.
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  @Nullable
  public abstract String getParameter(@NotNull String name);
}
