/*
 * Supplies the general tab of the bean editor, accepting the same files as the assembly-descriptor
 * provider: bean files whose element merges to an XML EjbBase. createEditor wraps the bean in a
 * stable DOM value and shows EjbGeneralViewlets for it in a DomFileEditor with the large
 * entity-bean icon. Its weight is 0, against 1 for the assembly-descriptor tab.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.ejbLevel.viewlets.EjbGeneralViewlets;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class EjbGeneralEditorProvider extends PerspectiveFileEditorProvider {


  public boolean accept(@NotNull Project project, @NotNull final VirtualFile file) {
    return file instanceof EjbAsVirtualFile && ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class) != null;
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The lambda resolves the bean from the file each time it is evaluated, so the editor and the
    // viewlets share one value that is not bound to a single bean instance.
    final EjbBase ejb = DomManager.getDomManager(project).createStableValue(() ->
      ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class));
    final DomFileEditor editor =
      DomFileEditor.createDomFileEditor(J2EEBundle.message("ejb.module.properties.general.tab"), AllIcons.Javaee.EntityBeanBig, ejb, () -> new EjbGeneralViewlets(project, ejb));
    return editor;
  }

  public double getWeight() {
    return 0;
  }

}
