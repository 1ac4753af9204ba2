/*
 * Leaf finder panel listing the methods of one repository class, with documentation for the
 * selected method on the right. getRepositoryMethods both feeds this list and lets
 * SpringRepositoriesPanel decide whether a bean has children. It honours the inherited-members
 * setting, drops constructors and methods declared in java.lang.Object, and sorts by name.
 * Inherited methods render in gray, followed by an arrow and the declaring class name.
 */
package com.intellij.spring.data.commons.view.panels;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.psi.util.PsiFormatUtilBase;
import com.intellij.spring.data.commons.view.SpringRepositoriesViewSettings;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.UIUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringRepositoryMethodPanel extends FinderRecursivePanel<PsiMethod> {
  private final PsiClass myPsiClass;
  private SpringRepositoriesPanel myPanel;
  private DocumentationComponent myDocumentationComponent;

  public SpringRepositoryMethodPanel(@NotNull SpringRepositoriesPanel panel,
                                     @NotNull PsiClass psiClass) {
    // Passing the repositories panel to super links this column after it in the finder chain; the
    // reference is also kept to look up the project.
    super(panel);
    myPanel = panel;
    myPsiClass = psiClass;
  }

  @Nullable
  @Override
  protected JComponent createRightComponent(PsiMethod method) {
    return getDocumentationComponent(method);
  }

  public DocumentationComponent getDocumentationComponent(PsiElement element) {
    DocumentationManager documentationManager = DocumentationManager.getInstance(myPanel.getProject());

    // Created lazily once and disposed with this panel; each selection only refetches the
    // documentation into it.
    if (myDocumentationComponent == null) {
      myDocumentationComponent = new DocumentationComponent(documentationManager);
      Disposer.register(this, myDocumentationComponent);
    }

    documentationManager.fetchDocInfo(element, myDocumentationComponent);
    return myDocumentationComponent;
  }

  @Override
  protected void doCustomizeCellRenderer(SimpleColoredComponent coloredComponent, JList list, PsiMethod method, int index, boolean selected, boolean hasFocus) {
    coloredComponent.clear();

    coloredComponent.setIcon(getItemIcon(method));

    PsiClass containingClass = method.getContainingClass();
    // With inherited members hidden, only methods declared in myPsiClass are listed, so this is
    // true only when inherited methods are shown.
    boolean inheritedMethod = !myPsiClass.equals(containingClass);

    String signature = getMethodSignature(method);
    coloredComponent.append(signature, inheritedMethod ? SimpleTextAttributes.GRAY_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
    if (inheritedMethod && containingClass != null) {
      String name = containingClass.getName();
      if (StringUtil.isNotEmpty(name)) {
        // A method inherited from an interface named Base renders its signature in gray, then a
        // gray arrow and "Base"; an unnamed containing class adds nothing.
        coloredComponent.append(UIUtil.rightArrow() + name, SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
    }
  }

  public static String getMethodSignature(PsiMethod psiMethod) {
    // Produces the method name, its parameter list and its return type placed after them. The
    // final SHOW_TYPE argument formats each parameter by type only, without parameter names.
    int flags = PsiFormatUtilBase.SHOW_NAME |
                PsiFormatUtilBase.SHOW_TYPE |
                PsiFormatUtilBase.TYPE_AFTER |
                PsiFormatUtilBase.SHOW_PARAMETERS;

    // Invalid methods format as an empty string instead of being passed to the formatter.
    return psiMethod.isValid() ? PsiFormatUtil.formatMethod(psiMethod, PsiSubstitutor.EMPTY, flags, PsiFormatUtilBase.SHOW_TYPE) : "";
  }

  @NotNull
  @Override
  protected List<PsiMethod> getListItems() {
    return getRepositoryMethods(myPsiClass);
  }

  public static List<PsiMethod> getRepositoryMethods(@NotNull PsiClass psiClass) {
    boolean showAllMethods = SpringRepositoriesViewSettings.getInstance(psiClass.getProject()).isShowAllRepositoryMethods();
    // getAllMethods includes methods from supertypes; getMethods returns only those declared in
    // the class itself.
    PsiMethod[] methods = showAllMethods ? psiClass.getAllMethods() : psiClass.getMethods();
    return Arrays.stream(methods)
                 .filter(getMethodFilter())
                 .sorted(Comparator.comparing(PsiMethod::getName))
                 .collect(Collectors.toList());
  }

  @NotNull
  private static Predicate<PsiMethod> getMethodFilter() {
    Predicate method = (Predicate<PsiMethod>)psiMethod -> {
      // Constructors are dropped. A method with no containing class or one declared in
      // java.lang.Object, such as equals or hashCode, is also dropped.
      if (psiMethod.isConstructor()) return false;

      PsiClass aClass = psiMethod.getContainingClass();
      return aClass != null && !CommonClassNames.JAVA_LANG_OBJECT.equals(aClass.getQualifiedName());
    };

    return method;
  }

  @Nullable
  @Override
  protected Icon getItemIcon(PsiMethod libraryClassPsiElement) {
    return libraryClassPsiElement.isValid() ? libraryClassPsiElement.getIcon(0) : null;
  }

  @Override
  protected boolean hasChildren(PsiMethod libraryClassPsiElement) {
    // Methods are the last column, so nothing opens to their right.
    return false;
  }

  @NotNull
  @Override
  protected String getItemText(PsiMethod libraryClassPsiElement) {
    return libraryClassPsiElement.isValid() ? getMethodSignature(libraryClassPsiElement) : "";
  }

}
