/*
 * Registers a frame diff tool that compares database table data, leaving both the applicability
 * check and viewer creation to TableDiffViewer. TableDiffContent wraps a hook-up handle for a
 * project and holds the resolved hook-up only while at least one assignment is outstanding. The
 * first assignment acquires the hook-up from the project's GridDataHookUpManager, and the matching
 * last unassignment disposes the reference, which drops it. Before the first acquire and after the
 * final release, getHookUp returns null.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.contents.DiffContentBase;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableDiffTool implements FrameDiffTool {
  @NotNull
  @Override
  public String getName() {
    return "Data Diff Viewer";
  }

  @Override
  public boolean canShow(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return TableDiffViewer.canShowRequest(context, request);
  }

  @NotNull
  @Override
  public DiffViewer createComponent(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return new TableDiffViewer(context, request);
  }

  public static class TableDiffContent extends DiffContentBase {
    private final MyCountedRef myRef;

    public TableDiffContent(@NotNull GridDataHookUpManager.HookUpHandle hookUpHandle, @NotNull Project project) {
      myRef = new MyCountedRef(hookUpHandle, project);
    }

    @Nullable
    public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getHookUp() {
      return myRef.getLocked();
    }

    @Nullable
    @Override
    public FileType getContentType() {
      // Table data has no file type, so no content type is reported.
      return null;
    }

    @Override
    public void onAssigned(boolean assigned) {
      if (assigned) {
        myRef.acquire();
      }
      else {
        myRef.release();
      }
    }

    /**
     * A reference count for one hook-up handle. It passes itself as the Disposable argument when
     * it asks the manager to acquire the hook-up.
     */
    private static class MyCountedRef implements Disposable {
      private int myCounter;
      private GridDataHookUp<DataConsumer.Row, DataConsumer.Column> myLocked;
      private final GridDataHookUpManager.HookUpHandle myHandle;
      private final Project myProject;

      public MyCountedRef(@NotNull GridDataHookUpManager.HookUpHandle handle, @NotNull Project project) {
        myCounter = 0;
        myProject = project;
        myHandle = handle;
      }

      public void acquire() {
        // Only the step from 0 to 1 asks the manager for the hook-up; any later acquire just
        // raises the count.
        if (myCounter == 0) {
          GridDataHookUpManager manager = GridDataHookUpManager.getInstance(myProject);
          myLocked = manager.acquire(myHandle, this);
        }
        myCounter++;
      }

      public void release() {
        // Each release must match an earlier acquire. When the count falls back to zero the
        // reference is disposed, which clears the hook-up so getLocked returns null.
        myCounter--;
        if (myCounter == 0) {
          Disposer.dispose(this);
        }
      }

      @Override
      public void dispose() {
        myLocked = null;
      }

      @Nullable
      public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getLocked() {
        return myLocked;
      }
    }
  }
}
