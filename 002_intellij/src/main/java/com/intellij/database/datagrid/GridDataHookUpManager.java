/*
 * Hands out grid hook-ups for a project. Table hook-ups are counted per file. On first use,
 * acquire creates one with its own request broker, then raises the holder count and ties a release
 * to the caller's disposable. The last release removes the entry and disposes the hook-up. The
 * create methods instead build a fresh console hook-up on each call, owned by the given parent.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out grid hook-ups. A table file's hook-up is shared by everyone who holds it and disposed
 * when the last holder's disposable goes.
 */
public class GridDataHookUpManager {
  private final Project myProject;
  /**
   * One entry per file handle, read and changed only inside the synchronized acquire and release.
   */
  private final Map<HookUpHandle, Entry> myShared = new HashMap<>();

  public GridDataHookUpManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static GridDataHookUpManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GridDataHookUpManager.class);
  }

  @NotNull
  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getHookUp(@NotNull VirtualFile file, @NotNull Disposable parent) {
    // Handles compare by file, so two calls for the same file return the same hook-up.
    return acquire(new HookUpHandle(file), parent);
  }

  @NotNull
  public synchronized GridDataHookUp<DataConsumer.Row, DataConsumer.Column> acquire(@NotNull HookUpHandle handle, @NotNull Disposable parent) {
    Entry entry = myShared.get(handle);
    if (entry == null) {
      SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, "Table " + handle.getFile().getName());
      entry = new Entry(new DatabaseTableGridDataHookUp(myProject, handle.getFile(), broker));
      myShared.put(handle, entry);
    }
    entry.holders++;
    // An effectively final copy for the lambda, since entry is reassigned above.
    Entry held = entry;
    // Each acquire registers its own release, so a parent that acquires twice also releases twice.
    // Example: two editors open the same table and holders goes to 1, then 2. Closing one drops it
    // to 1 and nothing is disposed; closing the other drops it to 0.
    Disposer.register(parent, () -> release(handle, held));
    return entry.hookUp;
  }

  private synchronized void release(@NotNull HookUpHandle handle, @NotNull Entry entry) {
    if (--entry.holders > 0) return;
    // Removed before disposing, so a later acquire for this file builds a new hook-up and broker
    // rather than returning the disposed one.
    myShared.remove(handle);
    Disposer.dispose(entry.hookUp);
  }

  /**
   * A hook-up for results sent over the given bus (a console's), disposed with the parent.
   */
  @NotNull
  public DatabaseGridDataHookUp createDatabaseHookUp(@NotNull DataBus.Consuming messageBus, @NotNull Disposable parent) {
    DatabaseGridDataHookUp hookUp = new DatabaseGridDataHookUp(myProject, messageBus);
    Disposer.register(parent, hookUp);
    return hookUp;
  }

  /**
   * A read-only hook-up for the results of a JPA console (object query results have no table to
   * write back to), disposed with the parent.
   */
  @NotNull
  public DataBusGridDataHookUp createJpaHookUp(@NotNull DataBus.Consuming messageBus, @NotNull Disposable parent) {
    // Only isReadOnly is overridden here.
    DataBusGridDataHookUp hookUp = new DataBusGridDataHookUp(myProject, messageBus) {
      @Override
      public boolean isReadOnly() {
        return true;
      }
    };
    Disposer.register(parent, hookUp);
    return hookUp;
  }

  /**
   * A read-only hook-up that pages through the given query.
   */
  @NotNull
  public DatabaseGridDataHookUp createReadOnlyDatabaseHookUp(@NotNull DataBus.Consuming messageBus,
                                                            @NotNull Disposable parent,
                                                            @NotNull String query) {
    DatabaseGridDataHookUp hookUp = new DatabaseGridDataHookUp(myProject, messageBus) {
      @Override
      public boolean isReadOnly() {
        return true;
      }

      @NotNull
      @Override
      protected DatabaseLoader createLoader() {
        return new DatabaseLoader() {
          @Override
          protected boolean canUpdateQueryText() {
            return true;
          }

          // The limit argument is not used; every load sends the same query text.
          @Override
          protected String createQueryText(Integer limit) {
            return query;
          }
        };
      }
    };
    Disposer.register(parent, hookUp);
    return hookUp;
  }

  /**
   * Names the data of one file; equal handles share a hook-up.
   */
  public static final class HookUpHandle {
    private final VirtualFile myFile;

    public HookUpHandle(@NotNull VirtualFile file) {
      myFile = file;
    }

    @NotNull
    public VirtualFile getFile() {
      return myFile;
    }

    @Override
    public boolean equals(Object o) {
      // Equality and hash code both come from the file alone, which is what makes handles usable
      // as keys of myShared.
      return o instanceof HookUpHandle && ((HookUpHandle)o).myFile.equals(myFile);
    }

    @Override
    public int hashCode() {
      return myFile.hashCode();
    }
  }

  private static final class Entry {
    final DatabaseTableGridDataHookUp hookUp;
    /**
     * Count of acquires not yet released; the entry is dropped when it reaches zero.
     */
    int holders;

    Entry(@NotNull DatabaseTableGridDataHookUp hookUp) {
      this.hookUp = hookUp;
    }
  }
}
