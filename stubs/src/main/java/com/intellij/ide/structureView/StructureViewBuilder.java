// Stand-in for the host platform: creates the structure view of an editor.
package com.intellij.ide.structureView;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface StructureViewBuilder {
  @NotNull
  StructureView createStructureView(FileEditor fileEditor, @NotNull Project project);
}
