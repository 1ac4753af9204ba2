/*
 * Builds EAR artifact layouts in a test project, runs the EAR type's root-element check on each,
 * and collects every reported problem as a line of text. The project has one module with a
 * compile-scope library and a provided library. The test places the compile library at different
 * spots in the EAR and asserts which warning, if any, comes out. earWithModuleJar gives a fresh
 * root that holds only the module's archive, and check flattens each problem and its quick-fix
 * names into one string so whole result lists can be compared.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The EAR check of the libraries that the modules packed in it need, as the registered EAR type runs it. */
public class EarDependenciesCheckTest {
  /**
   * Module file with two module-level libraries: dep.jar in the default scope and api.jar marked
   * PROVIDED, both rooted under the module's jars folder.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"NewModuleRootManager\">" +
    "<orderEntry type=\"module-library\"><library><CLASSES><root url=\"file://$MODULE_DIR$/jars/dep.jar\"/></CLASSES></library></orderEntry>" +
    "<orderEntry type=\"module-library\" scope=\"PROVIDED\"><library><CLASSES><root url=\"file://$MODULE_DIR$/jars/api.jar\"/></CLASSES></library></orderEntry>" +
    "</component></module>";

  @Test
  public void libraryOfAPackedModuleMustBeInTheLibraryDirectory() throws Exception {
    // The jar paths are written as files so both library roots point at existing files.
    // application.xml names "libs" as the library directory, but it only counts once it is copied
    // into the EAR's META-INF.
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml", IML).write("jars/dep.jar", "x").write("jars/api.jar", "x")
      .write("application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\"><library-directory>libs</library-directory></application>");
    String module = p.getModule().getName();
    // Base path used to build the absolute source paths of the file copies added to the EAR below.
    String dir = p.getProject().getBasePath();
    PackagingElementFactory factory = PackagingElementFactory.getInstance();

    // the module's jar alone: its compile-scope library is missing (the provided one is not asked for)
    CompositePackagingElement<?> ear = earWithModuleJar(factory, p);
    assertEquals(Collections.singletonList("Library 'dep.jar' required for module '" + module + "' is missing from the artifact: " +
                                           "Add 'dep.jar' to the artifact, Change 'dep.jar' scope to 'TEST', Change 'dep.jar' scope to 'PROVIDED'"),
                 check(ear, p));

    // in the EAR but not in its library directory ("lib" with no descriptor): only the jar's class path misses it
    factory.getOrCreateDirectory(ear, "other").addOrFindChild(new FileCopyPackagingElement(dir + "/jars/dep.jar", null));
    // The expected text names shop.jar, the archive made by earWithModuleJar, and offers a single
    // quick fix.
    assertEquals(Collections.singletonList("dep.jar is missing from the classpath of 'shop.jar': Add jars to the classpath"), check(ear, p));

    // the library directory the descriptor names holds it
    ear = earWithModuleJar(factory, p);
    // Copying the descriptor into META-INF is what makes the check read its library-directory
    // "libs" instead of the default.
    factory.getOrCreateDirectory(ear, "META-INF").addOrFindChild(new FileCopyPackagingElement(dir + "/application.xml", null));
    factory.getOrCreateDirectory(ear, "libs").addOrFindChild(new FileCopyPackagingElement(dir + "/jars/dep.jar", null));
    // With the descriptor and the library in place, neither a warning nor an error comes back.
    assertEquals(Collections.emptyList(), check(ear, p));
  }

  /**
   * Each call returns a new root, so callers start over without removing elements. The module
   * output sits inside shop.jar, which is the archive the class-path warning names.
   */
  private static CompositePackagingElement<?> earWithModuleJar(PackagingElementFactory factory, JavaeeTestProject p) {
    CompositePackagingElement<?> ear = factory.createArtifactRootElement();
    ear.addOrFindChild(factory.createArchive("shop.jar")).addOrFindChild(factory.createModuleOutput(p.getModule()));
    return ear;
  }

  private static List<String> check(CompositePackagingElement<?> ear, JavaeeTestProject p) {
    // A new resolving context over the test project on every call; the check reads the module's
    // libraries and files through it.
    PackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(p.getProject());
    List<String> warnings = new ArrayList<>();
    // The holder fills the local list while the check runs, and the list is returned as it stands
    // afterwards.
    EarArtifactType.getInstance().checkRootElement(ear, null, new ArtifactProblemsHolder() {
      @NotNull
      public PackagingElementResolvingContext getContext() {
        return context;
      }

      public void registerWarning(@NotNull String message, @NotNull String problemTypeId, List<PackagingElement<?>> pathToPlace,
                                  @NotNull ArtifactProblemQuickFix... quickFixes) {
        List<String> fixes = new ArrayList<>();
        // Fix names keep the order they were passed in and are joined with ", " after a colon. For
        // example, message "X" with fixes A and B becomes "X: A, B"; with no fixes the string ends
        // in ": ".
        for (ArtifactProblemQuickFix fix : Arrays.asList(quickFixes)) fixes.add(fix.getActionName());
        warnings.add(message + ": " + String.join(", ", fixes));
      }

      public void registerError(@NotNull String message, @NotNull String problemTypeId, List<PackagingElement<?>> pathToPlace,
                                @NotNull ArtifactProblemQuickFix... quickFixes) {
        // Errors are recorded exactly like warnings, so the assertions can't tell the two apart.
        registerWarning(message, problemTypeId, pathToPlace, quickFixes);
      }
    });
    return warnings;
  }
}
