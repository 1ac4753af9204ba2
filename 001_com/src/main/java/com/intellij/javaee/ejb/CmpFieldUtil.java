/*
 * Static helpers that create or update container-managed persistence fields on an entity bean, and
 * that check whether the bean's local or remote interface already declares an accessor for a
 * field. Create and update both resolve the type name to a type in the bean's project, hand the
 * work to CmpFieldUpdater, and return whatever its performChange yields.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NonNls;

public class CmpFieldUtil {
  /**
   * Primitive and wrapper type names offered for a field; DEFAULT_TYPE indexes into this array.
   */
  @NonNls
  public static final String[] PREDEFINED_TYPES = new String[] {"char", "short", "byte", "int", "long",
          "float", "double", "boolean",
          "java.lang.String", "java.lang.Character", "java.lang.Short", "java.lang.Byte", "java.lang.Integer",
          "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Boolean"};

  /**
   * Index 8 counts past the eight primitives (char at 0 through boolean at 7), so it selects
   * "java.lang.String".
   */
  public static final int DEFAULT_TYPE = 8;


  /**
   * Shortcut with no description: getter and setter go on the local interface only if the bean
   * names one, and likewise for the remote interface; the created field is not returned.
   */
  public static void createCmpField(EntityBean entityBean, String name, String type, boolean isPk, EjbUserResponse userResponse) {
    final boolean hasRemote = entityBean.getRemote().getValue() != null;
    final boolean hasLocal = entityBean.getLocal().getValue() != null;
    createCmpField(entityBean, name, null, type, isPk, hasLocal, hasLocal, hasRemote, hasRemote, userResponse);
  }

  public static CmpField createCmpField(EntityBean entityBean, String name, final String description, String type, boolean isPk,
                                        boolean addLocalGetter, boolean addLocalSetter, boolean addRemoteGetter, boolean addRemoteSetter,
                                        EjbUserResponse userResponse) {
    CmpFieldUpdater updater = new CmpFieldUpdater(entityBean, description, name, CmpFieldUpdater.findType(type, entityBean.getManager().getProject()), isPk, addLocalGetter, addLocalSetter, addRemoteGetter, addRemoteSetter, userResponse);
    return updater.performChange();
  }

  /**
   * Takes the accessor flags in getter, getter, setter, setter order, unlike createCmpField, and
   * passes them to setGenerateAccessors in that same order.
   */
  public static CmpField updateCmpField(EntityBean entityBean, CmpField field, String name, final String description, String type,
                                        boolean addLocalGetter, boolean addRemoteGetter, boolean addLocalSetter, boolean addRemoteSetter,
                                        boolean isPk, EjbUserResponse userResponse) {
    CmpFieldUpdater updater = new CmpFieldUpdater(field, userResponse);
    updater.setNewType(CmpFieldUpdater.findType(type, entityBean.getManager().getProject()));
    updater.setNewName(name);
    updater.setDescription(description);
    updater.setPk(isPk);
    updater.setGenerateAccessors(addLocalGetter, addRemoteGetter, addLocalSetter, addRemoteSetter);
    return updater.performChange();
  }


  /**
   * Each has* check looks up the accessor on the bean's remote or local interface by the field's
   * name and resolved type, and reports whether one was found.
   */
  public static boolean hasRemoteSetter(CmpField cmpField) {
    return EjbUtil.findSetter(cmpField.getEntityBean().getRemote().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

  public static boolean hasRemoteGetter(CmpField cmpField) {
    return EjbUtil.findGetter(cmpField.getEntityBean().getRemote().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

  public static boolean hasLocalSetter(CmpField cmpField) {
    return EjbUtil.findSetter(cmpField.getEntityBean().getLocal().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

  public static boolean hasLocalGetter(CmpField cmpField) {
    return EjbUtil.findGetter(cmpField.getEntityBean().getLocal().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

}
