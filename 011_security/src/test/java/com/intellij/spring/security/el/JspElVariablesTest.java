/*
 * Writes a project to a temporary directory with one Spring Security type and a JSP page. It opens
 * that project and wraps the page in a file class that is parsed as XML but is typed as a JspFile.
 * Every registered EL variables provider is then asked for its implicit variables in that file,
 * and the test checks each name and type it reports.
 */
package com.intellij.spring.security.el;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.source.jsp.el.impl.ElVariablesProvider;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.jsp.JspFile;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** In JSP files of a project with Spring Security, EL sees the last login failure's exception and user name. */
public class JspElVariablesTest {
  @Test
  public void loginFailureVariablesInJspEl() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    File dir = Files.createTempDirectory("jspel").toFile();
    File auth = new File(dir, "src/org/springframework/security/core/Authentication.java");
    auth.getParentFile().mkdirs();
    // Only the Authentication interface is written, and it is empty; it gives the project a class
    // from the org.springframework.security packages.
    Files.write(auth.toPath(), "package org.springframework.security.core; public interface Authentication {}".getBytes(StandardCharsets.UTF_8));
    File jsp = new File(dir, "login.jsp");
    Files.write(jsp.toPath(), "<p>${SPRING_SECURITY_LAST_USERNAME}</p>".getBytes(StandardCharsets.UTF_8));
    Project project = ProjectManager.getInstance().openProject(dir.getPath());
    // The local class lets the XML-parsed page pass instanceof JspFile checks in the providers.
    class Jsp extends XmlFileImpl implements JspFile {
      Jsp() {
        super(new SingleRootFileViewProvider(PsiManager.getInstance(project), LocalFileSystem.getInstance().findFileByIoFile(jsp), false,
                                             XMLLanguage.INSTANCE));
      }
    }
    Jsp file = new Jsp();
    List<String> names = new ArrayList<>();
    for (Object provider : ExtensionInstances.get("com.intellij.jsp.elVariablesProvider")) {
      ((ElVariablesProvider)provider).processImplicitVariables(file, null, variable -> names.add(variable.getName() + ":" + variable.getType().getCanonicalText()));
    }
    // The page uses only the user name, yet both variables are expected, so what the page
    // references does not limit what the provider offers. The list order follows provider order
    // and the order in which variables are reported.
    assertEquals("[SPRING_SECURITY_LAST_EXCEPTION:java.lang.Throwable, SPRING_SECURITY_LAST_USERNAME:java.lang.String]", names.toString());
  }
}
