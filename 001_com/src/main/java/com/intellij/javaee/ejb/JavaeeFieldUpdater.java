package com.intellij.javaee.ejb;

import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.Nullable;

/**
 * Changes a persistent field of an entity bean from its old name and type to new ones: the field's descriptor element
 * comes from the factory (a new one is added there, an existing one handed back), and the accessors of the bean's classes
 * follow the field.
 */
public abstract class JavaeeFieldUpdater<T extends DomElement> {
  /** Hands back an existing field. */
  public interface Dom<T> extends Factory<T> {
    /**
     * The existing element that create() hands back; it never makes a new one.
     */
    T getDom();

    default T create() {
      return getDom();
    }
  }

  private final Factory<T> myFactory;
  private final EntityBean myParent;
  private final String myOldName;
  private final PsiType myOldType;
  private String myNewName;
  private PsiType myNewType;
  private String myDescription;

  /** A field left as it is: the new name and type start as the old ones. */
  protected JavaeeFieldUpdater(Factory<T> factory, EntityBean parent, String name, String description, PsiType type) {
    this(factory, parent, name, description, type, name, type);
  }

  /**
   * Mind the order: old name, description, new type, new name, old type.
   */
  protected JavaeeFieldUpdater(Factory<T> factory, EntityBean parent, @Nullable String oldName, String description,
                               @Nullable PsiType newType, String newName, @Nullable PsiType oldType) {
    myFactory = factory;
    myParent = parent;
    myOldName = oldName;
    myDescription = description;
    myNewType = newType;
    myNewName = newName;
    myOldType = oldType;
  }

  public Factory<T> getFactory() {
    return myFactory;
  }

  public EntityBean getParent() {
    return myParent;
  }

  @Nullable
  public String getOldName() {
    return myOldName;
  }

  public String getNewName() {
    return myNewName;
  }

  public void setNewName(String newName) {
    myNewName = newName;
  }

  /** The text of the new type, null when it is unknown. */
  @Nullable
  public String getNewType() {
    return myNewType == null ? null : myNewType.getCanonicalText();
  }

  public void setNewType(@Nullable PsiType newType) {
    myNewType = newType;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  /** The type named by the text in the project, null for no text or text that names no type. */
  @Nullable
  public static PsiType findType(@Nullable String typeName, Project project) {
    if (StringUtil.isEmptyOrSpaces(typeName)) return null;
    try {
      return JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText(typeName.trim(), null);
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  /**
   * The getter of the old field in the class (its own methods only) becomes the getter of the new field; without one, a
   * getter is added. With generate false the old getter is removed. Remote interface methods throw RemoteException.
   */
  protected void updateGetter(@Nullable PsiClass aClass, boolean remote, boolean generate) throws IncorrectOperationException {
    if (aClass == null) return;
    final PsiMethod old = myOldName == null ? null : EjbUtil.findGetter(aClass, myOldName, myOldType, false);
    // For new name "name" of type String this is "java.lang.String name()" with the getter name
    // PropertyUtil suggests. It is null, and the getter is deleted, whenever the new name or type
    // is unknown.
    final String signature = myNewName == null || myNewType == null ? null :
                             myNewType.getCanonicalText() + " " + PropertyUtil.suggestGetterName(myNewName, myNewType) + "()";
    // With generate false the signature is dropped, which removes the old getter instead of
    // renaming it.
    updateAccessor(aClass, old, generate ? signature : null, remote);
  }

  protected void updateSetter(@Nullable PsiClass aClass, boolean remote, boolean generate) throws IncorrectOperationException {
    if (aClass == null) return;
    final PsiMethod old = myOldName == null ? null : EjbUtil.findSetter(aClass, myOldName, myOldType, false);
    // For "name" of type String: "void " + suggested setter name + "(java.lang.String name)"; the
    // parameter takes the field's name.
    final String signature = myNewName == null || myNewType == null ? null :
                             "void " + PropertyUtil.suggestSetterName(myNewName) + "(" + myNewType.getCanonicalText() + " " + myNewName + ")";
    updateAccessor(aClass, old, generate ? signature : null, remote);
  }

  /**
   * Replaces the old accessor by one of the signature, keeping its modifiers, throws list and body; a new one is abstract
   * in a class and a plain declaration in an interface.
   */
  private static void updateAccessor(PsiClass aClass, @Nullable PsiMethod old, @Nullable String signature, boolean remote)
    throws IncorrectOperationException {
    // No signature means removal; with no old accessor nothing changes.
    if (signature == null) {
      if (old != null) old.delete();
      return;
    }
    final String text;
    if (old != null) {
      // The old method keeps its own throws list, so remote only affects accessors created from
      // scratch.
      final String throwsList = old.getThrowsList().getText();
      text = old.getModifierList().getText() + " " + signature + (throwsList.isEmpty() ? "" : " " + throwsList) +
             (old.getBody() == null ? ";" : " " + old.getBody().getText());
      // If the rebuilt text equals the old method, the PSI is left untouched.
      if (text.equals(old.getText())) return;
      // The replacement is appended at the end of the class, not at the old method's place.
      old.delete();
    }
    else {
      // A new class accessor is public abstract with no body; a remote one declares
      // RemoteException.
      text = (aClass.isInterface() ? "" : "public abstract ") + signature + (remote ? " throws java.rmi.RemoteException" : "") + ";";
    }
    aClass.add(JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createMethodFromText(text, aClass));
  }

  /** Removes the class's own field of that name, if it has one. */
  protected static void deleteField(PsiClass aClass, @Nullable String name) throws IncorrectOperationException {
    if (name == null) return;
    // Only fields declared in the class itself are found, not inherited ones.
    final PsiField field = aClass.findFieldByName(name, false);
    if (field != null) field.delete();
  }

  /** Removes the class's own methods of that name whose parameters have the given types. */
  protected static void deleteMethod(PsiClass aClass, String name, PsiType... parameterTypes) throws IncorrectOperationException {
    for (PsiMethod method : aClass.findMethodsByName(name, false)) {
      final PsiParameter[] parameters = method.getParameterList().getParameters();
      if (parameters.length != parameterTypes.length) continue;
      boolean same = true;
      for (int i = 0; i < parameters.length && same; i++) {
        same = parameters[i].getType().getCanonicalText().equals(parameterTypes[i].getCanonicalText());
      }
      if (same) method.delete();
    }
  }
}
