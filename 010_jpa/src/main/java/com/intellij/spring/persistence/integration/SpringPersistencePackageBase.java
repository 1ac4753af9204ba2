/*
 * Adapts a Spring entity manager factory bean to the persistence model's unit interface, and the
 * same object also serves as the unit's model helper. Its identity comes from the bean pointer and
 * the module: equality, hashing and validity all rest on these two. The name, XML tag, identifying
 * element and containing file are read from the bean on each call. Subclasses supply the scanned
 * packages, which they can build from names through toPackages, while the mapping files,
 * listeners, jars and classes are always empty lists.
 */
package com.intellij.spring.persistence.integration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A persistence unit configured by a Spring entity manager factory bean: named after the bean, with
 * the packages it scans; it lists no mapping files, classes or jars of its own.
 */
public abstract class SpringPersistencePackageBase extends UserDataHolderBase implements PersistencePackage, PersistenceUnitModelHelper {
  /**
   * Pointer to the factory bean; the unit's name, file and validity are all derived from it.
   */
  private final SpringBeanPointer myBeanPointer;
  private final Module myModule;

  protected SpringPersistencePackageBase(@NotNull SpringBeanPointer beanPointer, @NotNull Module module) {
    myBeanPointer = beanPointer;
    myModule = module;
  }

  @NotNull
  public SpringBeanPointer getBeanPointer() {
    return myBeanPointer;
  }

  /**
   * The bean's name, or the name of its class when it has none.
   */
  public GenericValue<String> getName() {
    // A null or empty bean name falls back to the simple name of the bean class, and if the class
    // is also unknown, the returned value wraps null.
    String name = myBeanPointer.getName();
    if (StringUtil.isEmpty(name)) {
      PsiClass beanClass = myBeanPointer.getBeanClass();
      name = beanClass == null ? null : beanClass.getName();
    }
    return ReadOnlyGenericValue.getInstance(name);
  }

  /**
   * Returns this, so model-helper queries are answered by the unit itself.
   */
  public PersistenceUnitModelHelper getModelHelper() {
    return this;
  }

  /**
   * The packages named by the bean's packagesToScan, as found in the module; unknown packages keep
   * their name with no package.
   */
  @NotNull
  protected List<GenericValue<PsiPackage>> toPackages(@NotNull Collection<String> packageNames) {
    List<GenericValue<PsiPackage>> result = new ArrayList<>();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(myModule.getProject());
    for (String name : packageNames) {
      // Blank names are skipped and others are trimmed, so ' com.app ' is looked up as com.app and
      // is kept under that text even when no package is found.
      if (StringUtil.isEmptyOrSpaces(name)) continue;
      result.add(ReadOnlyGenericValue.getInstance(facade.findPackage(name.trim()), name.trim()));
    }
    return result;
  }

  @NotNull
  public abstract List<? extends GenericValue<PsiPackage>> getPackagesToScan();

  public boolean isValid() {
    // A unit becomes invalid once its module is disposed or once the bean pointer is no longer
    // valid.
    return !myModule.isDisposed() && myBeanPointer.isValid();
  }

  @Nullable
  public XmlTag getXmlTag() {
    PsiElement element = myBeanPointer.getPsiElement();
    // Only an element that is an XML tag yields a tag, so a bean declared by a method yields null
    // here.
    return element instanceof XmlTag ? (XmlTag)element : null;
  }

  public PsiManager getPsiManager() {
    return PsiManager.getInstance(myModule.getProject());
  }

  @NotNull
  public Module getModule() {
    return myModule;
  }

  @Nullable
  public PsiElement getIdentifyingPsiElement() {
    return myBeanPointer.getPsiElement();
  }

  @Nullable
  public PsiFile getContainingFile() {
    PsiElement element = myBeanPointer.getPsiElement();
    return element == null ? null : element.getContainingFile();
  }

  public Collection<Object> getCacheDependencies() {
    PsiFile file = getContainingFile();
    // Caches built from this unit depend on the file that declares the bean, or on nothing when
    // the bean has no element.
    return file == null ? Collections.emptyList() : Collections.singletonList(file);
  }

  @Nullable
  public PersistenceMappings getAdditionalMapping() {
    return null;
  }

  @NotNull
  public <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(Class<V> aClass) {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends GenericValue<PsiFile>> getJarFiles() {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends GenericValue<PsiClass>> getClasses() {
    return Collections.emptyList();
  }

  @Override
  public boolean equals(Object o) {
    // Requires an exact class match rather than instanceof, so two different subclasses over the
    // same bean and module are still unequal.
    return o != null && o.getClass() == getClass() && ((SpringPersistencePackageBase)o).myBeanPointer.equals(myBeanPointer)
           && ((SpringPersistencePackageBase)o).myModule.equals(myModule);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, which keeps hashing consistent with
    // equality.
    return Objects.hash(myBeanPointer, myModule);
  }

  @Override
  public String toString() {
    // Calls getName, so the text follows the bean-name fallback and can end in null when neither a
    // name nor a class is known.
    return getClass().getSimpleName() + ":" + getName().getValue();
  }
}
