// Stand-in for the host's Spring plug-in: the Spring models of modules and files. The stand-in builds no context graph:
// a module's combined model holds the <bean>s of its Spring XML files and the beans of the local models of its
// @Configuration classes and of the annotations on them (with a @ComponentScan, also the components the registered
// extenders find in the module), and an XML file's model holds the <bean>s of the file.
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

import java.util.List;

public class SpringManager {
  private final Project myProject;

  private SpringManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static SpringManager getInstance(@NotNull Project project) {
    // Unlike the platform, which keeps one manager per project and caches its models, each call
    // here makes a new manager, and every model is rebuilt on each request.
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
    // the module's configuration classes, and the annotations they carry (e.g. @EnableXxx) as models they import
    com.intellij.psi.search.GlobalSearchScope scope = com.intellij.psi.search.GlobalSearchScope.moduleScope(module);
    for (PsiClass config : com.intellij.psi.search.searches.AnnotatedElementsSearch.findAnnotatedClasses(
           myProject, "org.springframework.context.annotation.Configuration", null, scope)) {
      model.getConfigFiles().add(config.getContainingFile());
      List<PsiClass> models = new java.util.ArrayList<>(List.of(config));
      for (com.intellij.psi.PsiAnnotation annotation : config.getModifierList().getAnnotations()) {
        com.intellij.psi.PsiJavaCodeReferenceElement name = annotation.getNameReferenceElement();
        if (name != null && name.resolve() instanceof PsiClass) models.add((PsiClass)name.resolve());
      }
      for (PsiClass local : models) {
        for (com.intellij.spring.model.CommonSpringBean bean : getLocalSpringModel(local, module).getAllCommonBeans()) model.addBean(bean);
      }
      if (com.intellij.codeInsight.AnnotationUtil.isAnnotated(config, "org.springframework.context.annotation.ComponentScan", false)) {
        model.addComponentScan(config);
        for (com.intellij.spring.model.custom.ComponentScanExtender extender : com.intellij.spring.model.custom.ComponentScanExtender.EP_NAME.getExtensionList()) {
          for (com.intellij.spring.model.CommonSpringBean bean : extender.getComponents(scope, myProject)) model.addBean(bean);
        }
      }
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
