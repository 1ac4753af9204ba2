// Stand-in for the host platform: TextEditorHighlightingPass (com.intellij.codeHighlighting), one pass of the
// background highlighting of an editor: it collects information, then applies it to the editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TextEditorHighlightingPass {
  public static final TextEditorHighlightingPass[] EMPTY_ARRAY = new TextEditorHighlightingPass[0];
  @NotNull protected final Project myProject;
  @Nullable protected final Document myDocument;
  private final boolean myRunIntentionPassAfter;
  private int myId;

  protected TextEditorHighlightingPass(@NotNull Project project, @Nullable Document document, boolean runIntentionPassAfter) {
    myProject = project;
    myDocument = document;
    myRunIntentionPassAfter = runIntentionPassAfter;
  }

  protected TextEditorHighlightingPass(@NotNull Project project, @Nullable Document document) {
    this(project, document, true);
  }

  public abstract void doCollectInformation(@NotNull ProgressIndicator progress);

  public abstract void doApplyInformationToEditor();

  /** Runs the pass at once: collects, then applies. */
  public final void collectInformation(@NotNull ProgressIndicator progress) {
    // Calls straight through, unlike the platform, which skips the work once the document has
    // changed or the project is disposed.
    doCollectInformation(progress);
  }

  public final void applyInformationToEditor() {
    // No check before applying either, where the platform skips stale passes.
    doApplyInformationToEditor();
  }

  @Nullable
  public EditorColorsScheme getColorsScheme() {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }

  public int getId() {
    return myId;
  }

  public void setId(int id) {
    myId = id;
  }

  public boolean isRunIntentionPassAfter() {
    return myRunIntentionPassAfter;
  }

  @Nullable
  public Document getDocument() {
    return myDocument;
  }
}
