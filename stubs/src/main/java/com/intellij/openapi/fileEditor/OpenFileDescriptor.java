// Stand-in for the host platform: a place in a file to open an editor at. With no editors in the stand-in,
// navigating records the place as the current one (getCurrent()).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenFileDescriptor implements Navigatable {
  /** Asked of a component's data provider: the editor to navigate in instead of opening the file. */
  public static final com.intellij.openapi.actionSystem.DataKey<com.intellij.openapi.editor.Editor> NAVIGATE_IN_EDITOR =
    com.intellij.openapi.actionSystem.DataKey.create("NAVIGATE_IN_EDITOR");
  private static volatile OpenFileDescriptor ourCurrent;
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myOffset;

  public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int offset) {
    myProject = project;
    myFile = file;
    myOffset = offset;
  }

  public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file) {
    this(project, file, -1);
  }

  /** Where the last navigation went, or null. */
  @Nullable
  public static OpenFileDescriptor getCurrent() {
    return ourCurrent;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  public int getOffset() {
    return myOffset;
  }

  @Override
  public void navigate(boolean requestFocus) {
    if (!canNavigate()) throw new IllegalStateException("Cannot navigate to " + this);
    // Recorded in a static field rather than opening an editor as the platform does.
    ourCurrent = this;
    // a file opens in the editor a registered provider makes for it (e.g. a table's data)
    FileEditorManager.getInstance(myProject).openInProvidedEditor(myFile, requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return myFile.isValid();
  }

  @Override
  public boolean canNavigateToSource() {
    return canNavigate();
  }

  @Override
  public String toString() {
    return myFile.getPath() + ":" + myOffset;
  }

  /** Opens the file in an editor and moves there; false when no editor could be opened. */
  /** Moves the caret of the editor to the descriptor's offset. */
  public void navigateIn(@NotNull com.intellij.openapi.editor.Editor e) {
    e.getCaretModel().moveToOffset(Math.max(0, Math.min(getOffset(), e.getDocument().getTextLength())));
  }

  public boolean navigateInEditor(@NotNull Project project, boolean requestFocus) {
    return !FileEditorManager.getInstance(project).openEditor(this, requestFocus).isEmpty();
  }
}
