/*
 * Builds a Java EE module in a temporary directory and opens it as a project so tests can query
 * its PSI. The constructor writes the module file and stub javax sources. write, ejbJar and webXml
 * add or replace files and return the same object for chaining. getProject opens the directory on
 * first use and caches it, and every query goes through it, so files should be written before the
 * first query. inspect walks a file's elements with an inspection's visitor and renders each
 * problem as one line of text.
 */
package com.intellij.javaee.testing;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A Java EE module on disk, opened as the IDE opens it: a module file with EJB and web facets (descriptors
 * src/META-INF/ejb-jar.xml and web/WEB-INF/web.xml), the javax.* API the sources use, and the files a test adds.
 */
public final class JavaeeTestProject {
  /**
   * $MODULE_DIR$ stands for the module directory. The EJB facet has src as its root and reads
   * src/META-INF/ejb-jar.xml. The web facet maps web to "/" and reads web/WEB-INF/web.xml. These
   * are the same paths that ejbJar and webXml write.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\">" +
    "<facet type=\"ejb\" name=\"EJB\"><configuration><descriptors>" +
    "<deploymentDescriptor name=\"ejb-jar.xml\" url=\"file://$MODULE_DIR$/src/META-INF/ejb-jar.xml\"/></descriptors>" +
    "<ejbRoots><root url=\"file://$MODULE_DIR$/src\"/></ejbRoots></configuration></facet>" +
    "<facet type=\"web\" name=\"Web\"><configuration><descriptors>" +
    "<deploymentDescriptor name=\"web.xml\" url=\"file://$MODULE_DIR$/web/WEB-INF/web.xml\"/></descriptors>" +
    "<webroots><root url=\"file://$MODULE_DIR$/web\" relative=\"/\"/></webroots></configuration></facet>" +
    "</component></module>";

  /**
   * Flat pairs of a path under src and its source text, so the length must stay even or the loop
   * reads past the end. Each stub declares only a name and a few members.
   */
  private static final String[] API = {
    "javax/ejb/Stateless.java", "package javax.ejb; public @interface Stateless { String name() default \"\"; }",
    "javax/ejb/Stateful.java", "package javax.ejb; public @interface Stateful { String name() default \"\"; }",
    "javax/ejb/Local.java", "package javax.ejb; public @interface Local { Class[] value() default {}; }",
    "javax/ejb/Remote.java", "package javax.ejb; public @interface Remote { Class[] value() default {}; }",
    "javax/ejb/EJB.java", "package javax.ejb; public @interface EJB { String name() default \"\"; String beanName() default \"\"; }",
    "javax/ejb/EnterpriseBean.java", "package javax.ejb; public interface EnterpriseBean extends java.io.Serializable {}",
    "javax/ejb/SessionBean.java", "package javax.ejb; public interface SessionBean extends EnterpriseBean {}",
    "javax/ejb/CreateException.java", "package javax.ejb; public class CreateException extends Exception {}",
    "javax/ejb/EJBHome.java", "package javax.ejb; public interface EJBHome extends java.rmi.Remote {}",
    "javax/ejb/EJBObject.java", "package javax.ejb; public interface EJBObject extends java.rmi.Remote {}",
    "javax/ejb/EJBLocalObject.java", "package javax.ejb; public interface EJBLocalObject {}",
    "javax/annotation/ManagedBean.java", "package javax.annotation; public @interface ManagedBean { String value() default \"\"; }",
    "javax/servlet/annotation/WebServlet.java",
    "package javax.servlet.annotation; public @interface WebServlet { String name() default \"\"; String[] urlPatterns() default {}; }",
    "javax/servlet/http/HttpServlet.java", "package javax.servlet.http; public abstract class HttpServlet {}",
  };

  private final File myDir;
  /**
   * Null until getProject first opens the directory.
   */
  private Project myProject;

  public JavaeeTestProject() throws IOException {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    myDir = Files.createTempDirectory("javaee").toFile();
    write("javaee.iml", IML);
    // Steps by two over API: i = 0 writes src/javax/ejb/Stateless.java with the text at API[1].
    for (int i = 0; i < API.length; i += 2) write("src/" + API[i], API[i + 1]);
  }

  /** Writes a file of the module (path relative to the module directory); call before the project is first used. */
  public JavaeeTestProject write(String path, String text) throws IOException {
    File file = new File(myDir, path);
    // Missing parent directories are created, and the result is ignored since they may already
    // exist. Files.write then replaces any existing file.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return this;
  }

  public JavaeeTestProject ejbJar(String enterpriseBeans) throws IOException {
    // Wraps the given bean elements in ejb-jar version 3.0 at the descriptor path the EJB facet
    // names. A second call replaces the first file.
    return write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\">" +
                                              "<enterprise-beans>" + enterpriseBeans + "</enterprise-beans></ejb-jar>");
  }

  public JavaeeTestProject webXml(String content) throws IOException {
    // Wraps the content in web-app version 2.5 at the web facet's descriptor path.
    return write("web/WEB-INF/web.xml", "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">" + content + "</web-app>");
  }

  public Project getProject() {
    // The project is opened on the first call from the module directory and reused after that.
    if (myProject == null) myProject = ProjectManager.getInstance().openProject(myDir.getPath());
    return myProject;
  }

  public Module getModule() {
    // The constructor writes one module file, so index 0 is expected to be that module.
    return ModuleManager.getInstance(getProject()).getModules()[0];
  }

  public PsiClass findClass(String qualifiedName) {
    // allScope covers project sources and libraries; the result is null if no class has that name.
    return JavaPsiFacade.getInstance(getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(getProject()));
  }

  public PsiFile file(String path) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(new File(myDir, path).getPath());
    return PsiManager.getInstance(getProject()).findFile(file);
  }

  /** Runs the inspection over every element of the file, as the IDE's inspection pass does: "text: message" per problem. */
  public List<String> inspect(LocalInspectionTool tool, String path) {
    PsiFile file = file(path);
    // Both the holder and the visitor are built with isOnTheFly false, as in a batch inspection
    // run.
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(getProject()), file, false);
    PsiElementVisitor visitor = tool.buildVisitor(holder, false);
    List<PsiElement> elements = new ArrayList<>();
    // The tree is collected first in pre-order, each node before its children, and then every
    // element is visited.
    collect(file, elements);
    for (PsiElement element : elements) element.accept(visitor);
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) {
      // Runs of whitespace in the flagged element's text collapse to one space, so "class A {\n}"
      // reads "class A { }". The description is the template, not a formatted message.
      result.add(problem.getPsiElement().getText().replaceAll("\\s+", " ") + ": " + problem.getDescriptionTemplate());
    }
    return result;
  }

  private static void collect(PsiElement element, List<PsiElement> result) {
    result.add(element);
    // Children are followed through the sibling chain, so the recursion depth equals the depth of
    // the tree.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, result);
  }
}
