/*
 * Writes the WithUserDetails annotation and an annotated test class to a temporary project, then
 * opens the project. It then asks the semantic service for the class-level and method-level
 * elements under their JAM keys. The checks cover an explicit user and bean name on the class, the
 * annotation's default user on a method that sets no value, and the absence of any element on an
 * unannotated method.
 */
package com.intellij.spring.security.model.jam.testing;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemService;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * @WithUserDetails support: the registered SEM contributor gives test classes and methods carrying the annotation their
 * user (the default one when no name is given) and the user details service bean.
 */
public class WithUserDetailsTest {
  @Test
  public void annotatedTestsRunAsTheirUser() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    File dir = Files.createTempDirectory("withuser").toFile();
    File anno = new File(dir, "src/org/springframework/security/test/context/support/WithUserDetails.java");
    anno.getParentFile().mkdirs();
    // The declared defaults matter: value defaults to "user", and the bean name defaults to an
    // empty string.
    Files.write(anno.toPath(), ("package org.springframework.security.test.context.support; public @interface WithUserDetails " +
                                "{ String value() default \"user\"; String userDetailsServiceBeanName() default \"\"; }").getBytes(StandardCharsets.UTF_8));
    // The class sets both attributes explicitly, asDefault carries the annotation with no
    // attributes, plain carries none, and the constructor is ignored.
    Files.write(new File(dir, "src/AccountTest.java").toPath(),
                ("import org.springframework.security.test.context.support.WithUserDetails;\n" +
                 "@WithUserDetails(value = \"admin\", userDetailsServiceBeanName = \"users\")\n" +
                 "public class AccountTest { @WithUserDetails void asDefault() {} void plain() {} AccountTest() {} }").getBytes(StandardCharsets.UTF_8));
    Project project = ProjectManager.getInstance().openProject(dir.getPath());
    PsiClass test = JavaPsiFacade.getInstance(project).findClass("AccountTest", GlobalSearchScope.allScope(project));
    SemService sem = SemService.getSemService(project);

    // The class element reads its user name and bean name straight from the attributes written on
    // AccountTest.
    SpringSecurityJamWithUserDetailsForClass onClass = sem.getSemElement(SpringSecurityJamWithUserDetailsForClass.JAM_KEY, test);
    assertEquals("admin", onClass.getUserName());
    assertEquals("users", onClass.getUserDetailsServiceBeanName());
    // asDefault sets no value, so the user name comes from the annotation's default "user", not
    // from the class-level "admin".
    assertEquals("user", sem.getSemElement(SpringSecurityJamWithUserDetailsForMethod.JAM_KEY, test.findMethodsByName("asDefault", false)[0]).getUserName());
    // Without the annotation, the method gets no semantic element at all.
    assertNull(sem.getSemElement(SpringSecurityJamWithUserDetailsForMethod.JAM_KEY, test.findMethodsByName("plain", false)[0]));
  }
}
