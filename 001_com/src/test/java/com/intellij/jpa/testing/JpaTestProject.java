/*
 * Builds a throwaway module directory on disk whose .iml declares a JPA facet pointing at
 * src/META-INF/persistence.xml, and fills src/javax/persistence with minimal annotation sources so
 * entity code compiles against them. Tests add files with write and persistenceXml, then reach the
 * project, module, classes, PSI files and inspection results. Each of those accessors goes through
 * getProject, which opens the project from the directory only on first use. All files therefore
 * have to be written before any accessor is called. The constructor initialises the application's
 * components before it touches anything else.
 */
package com.intellij.jpa.testing;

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
 * A module with a JPA facet on disk, opened as the IDE opens it: persistence.xml in src/META-INF (named in the facet's
 * configuration), the javax.persistence annotations the sources use, and the files a test adds.
 */
public final class JpaTestProject {
  /**
   * The %s is filled by String.format with the facet settings, so they land inside the
   * configuration element right after the validation setting. The descriptor path here must match
   * the one persistenceXml writes.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\">" +
    "<facet type=\"jpa\" name=\"JPA\"><configuration><setting name=\"validation-enabled\" value=\"true\"/>%s" +
    "<deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
    "</configuration></facet></component></module>";

  private static final String[] ANNOTATIONS = {
    "Entity", "String name() default \"\";", "Id", "", "Embeddable", "", "MappedSuperclass", "", "Transient", "",
    "Column", "String name() default \"\";", "ManyToOne", "", "OneToMany", "String mappedBy() default \"\";",
    "EntityListeners", "Class[] value();", "PrePersist", "",
  };

  /**
   * Module root; every relative path in this class is resolved against it.
   */
  private final File myDir;
  /**
   * Null until getProject is first called, then the same project for the rest of the object's
   * life.
   */
  private Project myProject;

  /** A module whose JPA facet has the given settings ("" or e.g. a provider-name setting). */
  public JpaTestProject(String facetSettings) throws IOException {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // A fresh, uniquely named temporary directory per instance, so tests never see each other's
    // files.
    myDir = Files.createTempDirectory("jpa").toFile();
    write("jpa.iml", String.format(IML, facetSettings));
    // Steps by two to take one name/body pair per iteration.
    for (int i = 0; i < ANNOTATIONS.length; i += 2) {
      write("src/javax/persistence/" + ANNOTATIONS[i] + ".java",
            "package javax.persistence; public @interface " + ANNOTATIONS[i] + " { " + ANNOTATIONS[i + 1] + " }");
    }
  }

  public JpaTestProject() throws IOException {
    this("");
  }

  /** Writes a file of the module (path relative to the module directory); call before the project is first used. */
  public JpaTestProject write(String path, String text) throws IOException {
    File file = new File(myDir, path);
    // Creates missing parent directories such as src/javax/persistence; an existing file is
    // overwritten with the new text.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    // Returning this lets setup calls be chained.
    return this;
  }

  /** persistence.xml with the given units ("<persistence-unit ...>...</persistence-unit>"). */
  public JpaTestProject persistenceXml(String units) throws IOException {
    // Wraps the units in a persistence root of version 2.0 at the path the facet's
    // deploymentDescriptor names.
    return write("src/META-INF/persistence.xml",
                 "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\" version=\"2.0\">" + units + "</persistence>");
  }

  public Project getProject() {
    if (myProject == null) myProject = ProjectManager.getInstance().openProject(myDir.getPath());
    return myProject;
  }

  public Module getModule() {
    // Takes the first module, which is the one from jpa.iml when no other .iml has been written.
    return ModuleManager.getInstance(getProject()).getModules()[0];
  }

  public PsiClass findClass(String qualifiedName) {
    // The search covers all scopes, libraries included; tests rely on a null result when the class
    // does not exist.
    return JavaPsiFacade.getInstance(getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(getProject()));
  }

  public PsiFile file(String path) {
    return PsiManager.getInstance(getProject()).findFile(LocalFileSystem.getInstance().findFileByPath(new File(myDir, path).getPath()));
  }

  /** Runs the inspection over every element of the file, as the IDE's inspection pass does: "text: message" per problem. */
  public List<String> inspect(LocalInspectionTool tool, String path) {
    PsiFile file = file(path);
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(getProject()), file, false);
    PsiElementVisitor visitor = tool.buildVisitor(holder, false);
    List<PsiElement> elements = new ArrayList<>();
    collect(file, elements);
    // Every element is visited explicitly, parents before children, because accept only dispatches
    // to the visitor for that single element and does not descend into children.
    for (PsiElement element : elements) element.accept(visitor);
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) {
      PsiElement element = problem.getPsiElement();
      // A problem on the whole file reports the file name rather than its full text. Other
      // elements have whitespace runs collapsed so the entry stays on one line, for example "@Id\n
      // long id;" becomes "@Id long id;".
      String text = element instanceof PsiFile ? ((PsiFile)element).getName() : element.getText().replaceAll("\\s+", " ");
      result.add(text + ": " + problem.getDescriptionTemplate());
    }
    return result;
  }

  /**
   * Depth-first, pre-order collection of the element and all its descendants.
   */
  private static void collect(PsiElement element, List<PsiElement> result) {
    result.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, result);
  }
}
