// Stand-in for the host's Spring plug-in: the Spring models of modules and files. The stand-in builds no context graph:
// a module's combined model holds the beans the registered CustomLocalComponentsDiscoverer extensions give for the
// configuration classes asked for, and an XML file's model holds the <bean>s of the file.
package com.intellij.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringManager {
  private final Project myProject;

  private SpringManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static SpringManager getInstance(@NotNull Project project) {
    return new SpringManager(project);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** All Spring contexts of the module as one model. */
  @NotNull
  public SpringModel getCombinedModel(@NotNull Module module) {
    // the beans of the module's Spring XML files
    SpringModel model = new SpringModel(module);
    com.intellij.psi.PsiManager psiManager = com.intellij.psi.PsiManager.getInstance(myProject);
    for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots()) {
      com.intellij.openapi.vfs.VfsUtilCore.visitChildrenRecursively(root, new com.intellij.openapi.vfs.VirtualFileVisitor<Object>() {
        @Override
        public boolean visitFile(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
          if (file.isDirectory() || !"xml".equals(file.getExtension())) return true;
          PsiFile psiFile = psiManager.findFile(file);
          CommonSpringModel fileModel = psiFile == null ? null : getSpringModelByFile(psiFile);
          if (fileModel == null) return true;
          model.getConfigFiles().add(psiFile);
          for (com.intellij.spring.model.CommonSpringBean bean : fileModel.getAllCommonBeans()) model.addBean(bean);
          return true;
        }
      });
    }
    return model;
  }

  /** The model of one configuration class. */
  @NotNull
  public LocalAnnotationModel getLocalSpringModel(@NotNull PsiClass configClass, @Nullable Module module) {
    return new LocalAnnotationModel(configClass, module);
  }

  /** The model of a Spring XML file: its beans; null for other files. */
  @Nullable
  public CommonSpringModel getSpringModelByFile(@NotNull PsiFile file) {
    if (!(file instanceof XmlFile)) return null;
    DomFileElement<Beans> root = DomManager.getDomManager(myProject).getFileElement((XmlFile)file, Beans.class);
    if (root == null) return null;
    SpringModel model = new SpringModel(ModuleUtilCore.findModuleForPsiElement(file));
    for (SpringBean bean : root.getRootElement().getBeans()) model.addBean(bean);
    return model;
  }

  /** What models of the module depend on, besides the given objects. */
  @NotNull
  public Object[] getModelsDependencies(@NotNull Module module, @NotNull Object... additional) {
    return ArrayUtil.append(additional, SpringModificationTrackersManager.getInstance(myProject).getOuterModelsModificationTracker());
  }
}
