// Stand-in for the host platform: writes equals(Object) and hashCode() of a class over the chosen fields (through
// java.util.Objects; the host's templates are not here).
package com.intellij.codeInsight.generation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.util.IncorrectOperationException;

public class GenerateEqualsHelper {
  private final Project myProject;
  private final PsiClass myClass;
  private final PsiField[] myEqualsFields;
  private final PsiField[] myHashCodeFields;

  /**
   * The nonNullFields and useInstanceofToCheckParameterType arguments are ignored in this stub,
   * unlike the platform's helper, which uses them to drop null checks and to choose instanceof
   * over getClass().
   */
  public GenerateEqualsHelper(Project project, PsiClass aClass, PsiField[] equalsFields, PsiField[] hashCodeFields,
                              PsiField[] nonNullFields, boolean useInstanceofToCheckParameterType) {
    myProject = project;
    myClass = aClass;
    myEqualsFields = equalsFields;
    myHashCodeFields = hashCodeFields;
  }

  public void executeWithDefaultTemplateWhenNotApplicable() throws IncorrectOperationException {
    StringBuilder equals = new StringBuilder("public boolean equals(Object o) {\nif (this == o) return true;\n")
      .append("if (o == null || getClass() != o.getClass()) return false;\n")
      .append(myClass.getName()).append(" that = (").append(myClass.getName()).append(") o;\nreturn true");
    for (PsiField field : myEqualsFields) {
      equals.append(" && java.util.Objects.equals(").append(field.getName()).append(", that.").append(field.getName()).append(")");
    }
    StringBuilder hashCode = new StringBuilder("public int hashCode() {\nreturn java.util.Objects.hash(");
    for (int i = 0; i < myHashCodeFields.length; i++) hashCode.append(i > 0 ? ", " : "").append(myHashCodeFields[i].getName());
    PsiElementFactory factory = JavaPsiFacade.getInstance(myProject).getElementFactory();
    myClass.add(factory.createMethodFromText(equals.append(";\n}").toString(), myClass));
    myClass.add(factory.createMethodFromText(hashCode.append(");\n}").toString(), myClass));
  }
}
