// Stand-in for the host platform: BulkFileListener (com.intellij.openapi.vfs.newvfs).
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Both event callbacks default to doing nothing.
 */
public interface BulkFileListener {
  default void before(@NotNull List<? extends VFileEvent> events) {
  }

  default void after(@NotNull List<? extends VFileEvent> events) {
  }
}
