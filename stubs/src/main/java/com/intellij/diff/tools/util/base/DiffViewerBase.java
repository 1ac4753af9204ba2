// Stand-in for the host platform: the base of diff viewers: init, rediff and dispose. The diff is computed and
// applied at once on the calling thread.
package com.intellij.diff.tools.util.base;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiffViewerBase implements FrameDiffTool.DiffViewer, DataProvider {
  protected static final Logger LOG = Logger.getInstance(DiffViewerBase.class);

  @Nullable protected final Project myProject;
  @NotNull protected final DiffContext myContext;
  @NotNull protected final DiffRequest myRequest;
  private boolean myDisposed;

  public DiffViewerBase(@NotNull DiffContext context, @NotNull DiffRequest request) {
    myProject = context.getProject();
    myContext = context;
    myRequest = request;
  }

  @Override
  public void init() {
    onInit();
    rediff();
  }

  @Override
  public final void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    onDispose();
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public final void rediff() {
    if (myDisposed) return;
    // This stub computes on the calling thread with no timer, so it never calls onSlowRediff; the
    // platform computes in the background and calls it when that takes long.
    ProgressIndicator indicator = new EmptyProgressIndicator();
    Runnable apply;
    try {
      apply = performRediff(indicator);
    }
    catch (ProcessCanceledException e) {
      return;
    }
    apply.run();
  }

  protected void onInit() {
  }

  protected void onDispose() {
  }

  /** Called when computing the diff takes long. */
  protected void onSlowRediff() {
  }

  /** Computes the diff; the returned runnable shows it. */
  @NotNull
  protected abstract Runnable performRediff(@NotNull ProgressIndicator indicator);

  @Nullable
  @Override
  public Object getData(@NotNull String dataId) {
    return null;
  }
}
