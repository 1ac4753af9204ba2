/*
 * Builds a throwaway project on disk with one class carrying the JPA auditing annotation and one
 * plain class, opens it, and asks the Spring manager for each class's local model. The beans of
 * both models are collected as class:beanName entries and compared in a single assertion. This
 * checks that the annotated class gets the listener bean and that the plain class gets none.
 */
package com.intellij.spring.data.jpa.model.jam;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.SpringManager;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBean;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Implicit beans in the Spring model: a configuration class with @EnableJpaAuditing gets the auditing beans whose
 * classes the libraries hold (the mapping context factory is not on the class path here, so it is left out).
 */
public class AuditingBeansTest {
  @Test
  public void auditingAddsItsListenerBean() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // Each run uses a fresh temporary directory, and both classes go into one file in the default
    // package, so findClass works with the simple name.
    File dir = Files.createTempDirectory("auditing").toFile();
    Files.write(new File(dir, "Config.java").toPath(), ("@org.springframework.data.jpa.repository.config.EnableJpaAuditing class Config {}\n" +
                                                        "class Plain {}").getBytes(StandardCharsets.UTF_8));
    Project project = ProjectManager.getInstance().openProject(dir.getPath());
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    SpringManager spring = SpringManager.getInstance(project);
    List<String> beans = new ArrayList<>();
    for (String name : new String[]{"Config", "Plain"}) {
      PsiClass config = facade.findClass(name, GlobalSearchScope.allScope(project));
      // The first module of the opened project is used, and the cast expects every bean in these
      // models to be implicit.
      for (CommonSpringBean bean : spring.getLocalSpringModel(config, ModuleManager.getInstance(project).getModules()[0]).getAllCommonBeans()) {
        beans.add(name + ":" + ((SpringImplicitBean)bean).getBeanName());
      }
    }
    // There is a single entry, because Plain contributes no beans.
    assertEquals("[Config:auditingEntityListener]", beans.toString());
  }
}
