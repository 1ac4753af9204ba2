package com.intellij.javaee.module.view.ejb;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiReferenceList;
import com.intellij.util.IncorrectOperationException;

/**
 * Shapes the classes made for an EJB.
 */
public class CreateEjbUtil {
  private CreateEjbUtil() {
  }

  /** Adds the interface to the class's implements list, unless the class already lists it. */
  public static void implementClass(PsiClass aClass, String interfaceName) throws IncorrectOperationException {
    final PsiReferenceList implementsList = aClass.getImplementsList();
    // A class without an implements list gets nothing added.
    if (implementsList == null) return;
    for (PsiClassType type : implementsList.getReferencedTypes()) {
      // Compared by canonical text, so interfaceName must be fully qualified, e.g.
      // "java.io.Serializable", to be recognised.
      if (interfaceName.equals(type.getCanonicalText())) return;
    }
    final PsiElementFactory factory = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory();
    // The type is resolved in the class's scope, and the reference is added to the implements
    // list.
    implementsList.add(factory.createReferenceElementByType(factory.createTypeByFQClassName(interfaceName, aClass.getResolveScope())));
  }
}
