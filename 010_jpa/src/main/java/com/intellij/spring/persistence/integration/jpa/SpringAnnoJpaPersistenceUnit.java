/*
 * Exposes a Spring entity manager factory bean that is not XML-backed as a JPA persistence unit.
 * It never reports excluding unlisted classes and takes its packages from the inherited
 * packages-to-scan. It reports no data source name.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.ide.presentation.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiPackage;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.persistence.integration.SpringAnnoPersistencePackage;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(icon = "SpringApiIcons.SpringJavaConfig")
public class SpringAnnoJpaPersistenceUnit extends SpringAnnoPersistencePackage {
  public SpringAnnoJpaPersistenceUnit(SpringBeanPointer bean, final Module module) {
    super(bean, module);
  }

  /**
   * Returns a fixed read-only FALSE, whatever the bean's configuration says.
   */
  public GenericValue<Boolean> getExcludeUnlistedClasses(){
    return ReadOnlyGenericValue.getInstance(Boolean.FALSE);
  }

  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackages() {
    return getPackagesToScan();
  }

  @Nullable
  public GenericValue<String> getDataSourceName() {
    return null;
  }
}
