package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Generates at the caret a finder method in the home or local home interface of a CMP 2.x entity bean
 * ({@code <component interface> findBy...(...) throws javax.ejb.FinderException}), or an abstract select method in its bean
 * class ({@code public abstract java.util.Collection ejbSelectBy...(...) throws javax.ejb.FinderException}). The name and
 * parameters are template variables; the method goes after the member at the caret.
 */
public class GenerateEJBFinderOrSelectorMethodHandler implements CodeInsightActionHandler {
  @NonNls private static final String FINDER_EXCEPTION = "javax.ejb.FinderException";

  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    // Not strict, so a caret on the class's own tokens still finds the class.
    PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
    if (aClass == null) return;
    // The method goes after the member at the caret, else at the caret.
    PsiMember member = PsiTreeUtil.getParentOfType(element, PsiMember.class);
    // Only a member directly inside aClass moves the caret. A member of an inner class, or the
    // class itself, leaves the caret where it is, so the method lands in the class whose roles are
    // used below.
    if (member != null && member != aClass && PsiTreeUtil.getParentOfType(member, PsiClass.class) == aClass) {
      editor.getCaretModel().moveToOffset(member.getTextRange().getEndOffset());
    }
    // The first role that yields a method start decides. Roles yielding null are skipped: a home
    // whose bean has no home, or one whose component interface doesn't resolve.
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      String text = getMethodStart(role);
      if (text == null) continue;
      // Any role reaching here other than the bean class is a home or a local home, so it gets a
      // finder.
      boolean finder = role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS;
      Template template = TemplateManager.getInstance(project).createTemplate("", "");
      template.setToReformat(true);
      // The leading newline puts the method on its own line after the end of the member at the
      // caret.
      template.addTextSegment("\n" + text);
      // The name is preset and stays editable. The same holds for the parameters, which start
      // empty.
      template.addVariable("name", new ConstantNode(finder ? "findBy" : "ejbSelectBy"), true);
      template.addTextSegment("(");
      template.addVariable("parameters", new ConstantNode(""), true);
      template.addTextSegment(") throws " + FINDER_EXCEPTION + ";\n");
      // The caret ends after the semicolon and newline once the variables are filled.
      template.addEndVariable();
      TemplateManager.getInstance(project).startTemplate(editor, template);
      return;
    }
  }

  /** The method text up to its name: the finder returns the component interface its home creates. */
  private static String getMethodStart(EjbClassRole role) {
    EjbClassRoleEnum type = role.getType();
    if (type == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) return "public abstract java.util.Collection ";
    if (!(role.getEnterpriseBean() instanceof EjbWithHome)) return null;
    EjbWithHome bean = (EjbWithHome)role.getEnterpriseBean();
    // A home returns the remote interface and a local home the local interface. Any other role
    // gets null and so no method.
    PsiClass component = type == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE ? bean.getRemote().getValue()
                         : type == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE ? bean.getLocal().getValue() : null;
    return component == null ? null : component.getQualifiedName() + " ";
  }

  /**
   * invoke is not wrapped in a write action; the text goes in through the template.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
