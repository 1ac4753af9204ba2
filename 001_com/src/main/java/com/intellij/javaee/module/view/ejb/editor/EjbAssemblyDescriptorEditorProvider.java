/*
 * Supplies the assembly-descriptor tab of the bean editor, for bean virtual files whose element
 * has an XML-backed EjbBase implementation. createEditor wraps the bean in a stable DOM value,
 * builds seven reference sections over it, and hands them to a SectionTableView inside a
 * DomFileEditor. Four of these sections hide themselves when the descriptor version is older than
 * a given level. It reports weight 1, while the general-tab provider reports 0.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.references.EjbReferenceSection;
import com.intellij.javaee.module.view.ejb.references.EnvEntriesSection;
import com.intellij.javaee.module.view.ejb.references.MessageDestinationRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceEnvRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceRefSection;
import com.intellij.javaee.module.view.ejb.references.SectionTableView;
import com.intellij.javaee.module.view.ejb.references.ServiceRefSection;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class EjbAssemblyDescriptorEditorProvider extends PerspectiveFileEditorProvider {

  public boolean accept(@NotNull Project project, @NotNull final VirtualFile file) {
    // The bean must resolve and merge to an EjbBase; a bean that no longer resolves, or has no XML
    // implementation, gets no tab. EjbGeneralEditorProvider uses the same test.
    return file instanceof EjbAsVirtualFile && ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class) != null;
  }

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The lambda resolves the bean from the file rather than capturing the current instance, and
    // this one value is shared by every section and by the editor.
    final EjbBase ejb = DomManager.getDomManager(project).createStableValue(() ->
      ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class));
    EnvEntriesSection envEntriesSection = new EnvEntriesSection(ejb);
    EjbReferenceSection.EjbLocalRefSection ejbLocalRefSection = new EjbReferenceSection.EjbLocalRefSection(ejb) {
      @Override
      public boolean isVisible() {
        // Local EJB references show only for descriptors at version 2.0 or later; the version is
        // read on each isVisible call, so changing it in the descriptor changes what is shown.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
      }
    };

    EjbReferenceSection.EjbRefSection ejbRefSection = new EjbReferenceSection.EjbRefSection(ejb);
    ServiceRefSection serviceRefSection = new ServiceRefSection(ejb) {
      @Override
      public boolean isVisible() {
        // Service references need version 2.1 or later.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0;
      }
    };
    ResourceRefSection resourceRefSection = new ResourceRefSection(ejb);
    ResourceEnvRefSection resourceEnvRefSection = new ResourceEnvRefSection(ejb) {
      @Override
      public boolean isVisible() {
        // Resource environment references need version 2.0 or later.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
      }
    };
    MessageDestinationRefSection messageDestinationRefSection = new MessageDestinationRefSection(ejb) {
      @Override
      public boolean isVisible() {
        // Message destination references need version 2.1 or later.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0;
      }
    };
    // The table view is created through a supplier, and its sections appear in the order passed
    // here; the tab gets no icon.
    final DomFileEditor editor =
      DomFileEditor.createDomFileEditor(J2EEBundle.message("ejb.module.properties.assembly.descriptor.tab"), null, ejb,
                                         () -> new SectionTableView(project,
                                                                    "newEJBedit_assembly",
                                                                    envEntriesSection,
                                                                    ejbLocalRefSection,
                                                                    ejbRefSection,
                                                                    serviceRefSection,
                                                                    resourceRefSection,
                                                                    resourceEnvRefSection,
                                                                    messageDestinationRefSection));
    return editor;
  }

  public boolean isDumbAware() {
    // Returning false means the platform does not offer this editor while indices are being built.
    return false;
  }

  public double getWeight() {
    return 1;
  }
}
