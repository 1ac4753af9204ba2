/*
 * Turns the container-managed entity beans of a module into JPA entity source files.
 * isAvailableOnDataContext offers the generator only when the context holds a persistence facet
 * whose module has at least one such bean. beforeGenerate stores that facet, and generate needs
 * it: without it, generate returns no files. generate gathers the beans again through
 * getCmpEntityBeans, builds each class text with generateEntityText and writes it under the first
 * source root through DatabaseSchemaImporter. clone is a shallow copy, so a clone shares the
 * stored facet.
 */
package com.intellij.jpa.generation;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.openapi.roots.ModuleRootManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Generates annotated entity classes from the CMP entity beans of the EJB facets of the persistence facet's module: one
 * class per bean (named by its EJB name with the generation settings' prefix and suffix, in the bean class's package),
 * one field per CMP field typed as its abstract getter returns, {@code @Id} on the primary key field.
 */
public class EjbImporter implements JpaMappingGenerator, Cloneable {
  /**
   * Set by beforeGenerate and read by generate; it stays null until then, or when the context held
   * no persistence facet.
   */
  private PersistenceFacet myFacet;

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    return facet != null && !getCmpEntityBeans(facet.getModule()).isEmpty();
  }

  @Override
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    return myFacet != null;
  }

  /** The entity beans with container-managed persistence of the module's EJB facets. */
  @NotNull
  public static List<EntityBean> getCmpEntityBeans(@NotNull Module module) {
    List<EntityBean> result = new ArrayList<>();
    for (EjbFacet ejbFacet : EjbFacet.getInstances(module)) {
      // A facet whose merged root or bean set is null adds nothing instead of failing.
      EnterpriseBeanSet beans = ejbFacet.getMergedRoot() == null ? null : ejbFacet.getMergedRoot().getEnterpriseBeans();
      if (beans == null) continue;
      for (EntityBean bean : beans.getEntities()) {
        // Only beans whose persistence type is CONTAINER are kept; every other persistence type is
        // left out.
        if (bean.getPersistenceType().getValue() == PersistenceType.CONTAINER) result.add(bean);
      }
    }
    return result;
  }

  @Override
  public VirtualFile[] generate() {
    // Covers generate being called before beforeGenerate, or after it found no facet.
    if (myFacet == null) return VirtualFile.EMPTY_ARRAY;
    VirtualFile[] sourceRoots = ModuleRootManager.getInstance(myFacet.getModule()).getSourceRoots();
    // Classes are written only under the first source root, so a module with no source roots gets
    // no files.
    if (sourceRoots.length == 0) return VirtualFile.EMPTY_ARRAY;
    GenerationSettings settings = GenerationSettings.getInstance();
    List<VirtualFile> result = new ArrayList<>();
    for (EntityBean bean : getCmpEntityBeans(myFacet.getModule())) {
      String ejbName = bean.getEjbName().getValue();
      // The class name is derived from the EJB name, so a bean without one is skipped.
      if (StringUtil.isEmpty(ejbName)) continue;
      PsiClass beanClass = bean.getEjbClass().getValue();
      // For example, a bean class "com.acme.OrderBean" gives package "com.acme". With no bean
      // class or no qualified name, the package is "" and the file goes directly into the source
      // root.
      String packageName = beanClass == null || beanClass.getQualifiedName() == null ? "" : StringUtil.getPackageName(beanClass.getQualifiedName());
      String className = DatabaseSchemaImporter.getEntityClassName(ejbName, settings);
      // Package dots become directories: "com.acme" gives <root>/com/acme.
      File directory = new File(sourceRoots[0].getPath(), packageName.replace('.', File.separatorChar));
      VirtualFile file = DatabaseSchemaImporter.writeClass(directory, className, generateEntityText(bean, className, packageName));
      // writeClass may return null, and such beans are left out of the returned files.
      if (file != null) result.add(file);
    }
    return result.toArray(VirtualFile.EMPTY_ARRAY);
  }

  @NotNull
  public static String generateEntityText(@NotNull EntityBean bean, @NotNull String className, @NotNull String packageName) {
    PsiClass beanClass = bean.getEjbClass().getValue();
    // The primary key field, compared with equals below, decides which field gets @Id.
    CmpField primaryKey = bean.getPrimkeyField().getValue();
    StringBuilder text = new StringBuilder();
    // An empty package writes no package statement, which leaves the class in the default package.
    if (!packageName.isEmpty()) text.append("package ").append(packageName).append(";\n\n");
    // The entity name keeps the bare EJB name, while the class name carries the settings' prefix
    // and suffix.
    text.append("@javax.persistence.Entity(name = \"").append(bean.getEjbName().getValue()).append("\")\n");
    text.append("public class ").append(className).append(" {\n");
    for (CmpField field : bean.getCmpFields()) {
      String name = field.getFieldName().getValue();
      if (StringUtil.isEmpty(name)) continue;
      // The field type comes from a non-static getter of the field's property, searched in
      // superclasses as well. Without a getter or a return type, the field becomes
      // java.lang.Object.
      PsiMethod getter = PropertyUtil.findPropertyGetter(beanClass, name, false, true);
      PsiType type = getter == null ? null : getter.getReturnType();
      text.append("  ");
      // The annotation goes on its own line and the two-space indent is repeated for the field.
      if (field.equals(primaryKey)) text.append("@javax.persistence.Id\n  ");
      text.append("private ").append(type == null ? "java.lang.Object" : type.getCanonicalText()).append(' ').append(name).append(";\n\n");
    }
    text.append("}\n");
    return text.toString();
  }

  @Override
  public String getTitle() {
    return "By EJB CMP Entity Beans";
  }

  @Override
  public EjbImporter clone() {
    try {
      return (EjbImporter)super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Not reachable, because the class implements Cloneable.
      throw new AssertionError(e);
    }
  }
}
