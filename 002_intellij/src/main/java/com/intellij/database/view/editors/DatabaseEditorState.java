/*
 * Tracks, for the editors sharing one context, which editors have pending updates, and fires
 * validationTopic when the last of them becomes valid again.
 */
package com.intellij.database.view.editors;

import com.intellij.database.view.models.EditorModelBase;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DatabaseEditorState {
  public final DatabaseEditorContext context;

  /**
   * A set, so marking the same editor invalid twice still needs only one markValid to clear it.
   */
  private final Set<DatabaseEditorBase> myInvalidEditors = ContainerUtil.newHashSet();
  public final EventDispatcher<EditorModelBase.Listener> validationTopic = EventDispatcher.create(EditorModelBase.Listener.class);

  public DatabaseEditorState(@NotNull DatabaseEditorContext context) {
    this.context = context;
  }

  public void markInvalid(@NotNull DatabaseEditorBase editor) {
    myInvalidEditors.add(editor);
  }

  public void markValid(@NotNull DatabaseEditorBase editor) {
    // With nothing pending there is no transition, so no event fires.
    if (myInvalidEditors.isEmpty()) return;
    myInvalidEditors.remove(editor);
    // Fires only when the set becomes empty: with A and B pending, markValid(A) is silent and
    // markValid(B) fires; marking an editor that was never added leaves the set unchanged and
    // fires nothing.
    if (myInvalidEditors.isEmpty()) validationTopic.getMulticaster().changed();
  }

  public boolean areAllEditorsValid() {
    return myInvalidEditors.isEmpty();
  }
}
