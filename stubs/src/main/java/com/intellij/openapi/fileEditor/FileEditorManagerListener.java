// Stand-in for the host platform: FileEditorManagerListener (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

/**
 * Listener on the FILE_EDITOR_MANAGER topic; its open and close callbacks do nothing unless
 * overridden.
 */
public interface FileEditorManagerListener extends java.util.EventListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = Topic.create("file editor events", FileEditorManagerListener.class);

  default void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
  }

  default void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
  }
}
