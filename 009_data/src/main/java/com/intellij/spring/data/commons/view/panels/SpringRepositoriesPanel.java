/*
 * Finder panel listing repository bean pointers, taken from either every module of the project or
 * the single module given by a parent module panel. Items are gathered per module through
 * SpringRepositoriesView.getRepositoryPointers, merged into a set and sorted by display text.
 * Selecting a bean opens a SpringRepositoryMethodPanel when the bean has methods; otherwise it
 * shows the class documentation in a reused DocumentationComponent. The edit action navigates to
 * the bean's PSI element. Invalid pointers render as "<invalid>" with no icon.
 */
package com.intellij.spring.data.commons.view.panels;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.spring.SpringPresentationProvider;
import com.intellij.spring.data.commons.view.SpringRepositoriesView;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.JamPsiClassSpringBean;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringRepositoriesPanel extends FinderRecursivePanel<SpringBeanPointer> {

  private final Module[] myModules;
  private DocumentationComponent myDocumentationComponent;

  public SpringRepositoriesPanel(Project project) {
    super(project, "SpringRepository");

    // The module array is captured once, so modules added later appear only in a newly created
    // panel.
    myModules = ModuleManager.getInstance(project).getModules();
  }

  public SpringRepositoriesPanel(FinderRecursivePanel<Module> parent, @NotNull Module module) {
    super(parent);
    // Used as the child of a module panel, restricting the search to that one module.
    myModules = new Module[]{module};
  }

  @NotNull
  @Override
  protected List<SpringBeanPointer> getListItems() {
    // The set merges results across modules. A bean visible from modules A and B through
    // dependency scopes is listed once, not twice.
    Set<SpringBeanPointer> allModulePointers = ContainerUtil.newHashSet();
    for (Module module : myModules) {
      Set<SpringBeanPointer> pointers = SpringRepositoriesView.getRepositoryPointers(module);
      ContainerUtil.addAllNotNull(allModulePointers, pointers);
    }

    List<SpringBeanPointer> pointers = new ArrayList<SpringBeanPointer>(allModulePointers);
    // Sorting uses the same text as the list, so invalid pointers sort together under "<invalid>".
    Collections.sort(pointers, Comparator.comparing(this::getItemText));
    return pointers;
  }

  @NotNull
  @Override
  protected String getItemText(SpringBeanPointer springBeanPointer) {
    return springBeanPointer.isValid() ? SpringPresentationProvider.getSpringBeanName(springBeanPointer) : "<invalid>";
  }

  @Nullable
  @Override
  protected Icon getItemIcon(SpringBeanPointer springBeanPointer) {
    if (!springBeanPointer.isValid()) {
      return null;
    }

    CommonSpringBean bean = springBeanPointer.getSpringBean();
    // Class-based JAM beans use the PSI class's own icon with the read-status flag; every other
    // bean uses the Spring bean icon.
    return bean instanceof JamPsiClassSpringBean
           ? ((JamPsiClassSpringBean) bean).getPsiElement().getIcon(Iconable.ICON_FLAG_READ_STATUS)
           : springBeanPointer.isValid() ? SpringPresentationProvider.getSpringIcon(springBeanPointer) : null;
  }

  @Override
  protected boolean hasChildren(SpringBeanPointer springBeanPointer) {
    // A bean has children only if its class has listable methods, which depends on the
    // inherited-members setting.
    return hasRepositoryMethods(springBeanPointer);
  }

  private static boolean hasRepositoryMethods(SpringBeanPointer springBeanPointer) {
    PsiClass psiClass = springBeanPointer.getBeanClass();
    return psiClass != null && SpringRepositoryMethodPanel.getRepositoryMethods(psiClass).size() > 0;
  }

  @Nullable
  @Override
  protected VirtualFile getContainingFile(SpringBeanPointer springBeanPointer) {
    return springBeanPointer.isValid() ? springBeanPointer.getContainingFile().getVirtualFile() : null;
  }

  /**
   * Always reports the action as handled; a missing selection or a null PSI element simply does
   * nothing.
   */
  protected boolean performEditAction() {
    SpringBeanPointer springBeanPointer = getSelectedValue();
    if (springBeanPointer != null) {
      PsiElement navigationElement = springBeanPointer.getPsiElement();
      if (navigationElement != null) {
        NavigationUtil.activateFileWithPsiElement(navigationElement);
      }
    }
    return true;
  }

  @Override
  protected void doCustomizeCellRenderer(SimpleColoredComponent comp, JList list, SpringBeanPointer value, int index, boolean selected, boolean hasFocus) {
    // Invalid pointers return before clear(), leaving the default rendering in place.
    if (!value.isValid()) {
      return;
    }

    comp.clear();
    comp.setIcon(getItemIcon(value));
    PsiClass beanClass = value.getBeanClass();
    CommonSpringBean bean = value.getSpringBean();
    // For a JAM class bean named org.example.UserRepository, the cell shows "UserRepository"
    // followed by " (org.example)" in gray.
    if (beanClass != null && bean instanceof JamPsiClassSpringBean && beanClass.getQualifiedName() != null) {
      String qualifiedName = beanClass.getQualifiedName();
      comp.append(StringUtilRt.getShortName(qualifiedName));
      if (StringUtil.isNotEmpty(qualifiedName)) {
        comp.append(" (" + StringUtil.getPackageName(qualifiedName) + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
    }
    else {
      // Other beans show their bean name plus the containing file name in gray.
      comp.append(getItemText(value));
      comp.append(" (" + value.getContainingFile().getName() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
  }

  @Nullable
  @Override
  protected JComponent createRightComponent(SpringBeanPointer springBeanPointer) {
    final PsiClass beanClass = springBeanPointer.getBeanClass();
    // With no bean class, the base panel's default right component is used.
    if (beanClass == null) return super.createRightComponent(springBeanPointer);

    // A class with listable methods opens the method column; otherwise its documentation is shown
    // directly.
    return hasRepositoryMethods(springBeanPointer) ? new SpringRepositoryMethodPanel(this, beanClass) : getDocumentationComponent(beanClass);
  }

  public DocumentationComponent getDocumentationComponent(PsiElement element) {
    DocumentationManager documentationManager = DocumentationManager.getInstance(getProject());

    // The component is created once, registered for disposal with this panel, and refilled for
    // each element, so repeated selections reuse one instance.
    if (myDocumentationComponent == null) {
      myDocumentationComponent = new DocumentationComponent(documentationManager);
      Disposer.register(this, myDocumentationComponent);
    }

    documentationManager.fetchDocInfo(element, myDocumentationComponent);
    return myDocumentationComponent;
  }
}
