/*
 * Resolves test-runner location URLs to PSI locations in JavaScript test files. getLocation passes
 * "file" URLs to the shared file URL provider. For "suite" and "test" URLs it splits the path on
 * dots and looks the names up first as a Jasmine test, then as a QUnit test. findFqnElement tries
 * an optional preferred file before searching the files found by the test-name index.
 * doFindFqnElement then walks those candidate files through the cached structure for the matching
 * framework.
 */
package com.intellij.javascript.testFramework.navigation;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.execution.testframework.sm.FileUrlProvider;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.javascript.testFramework.JsTestFileByTestNameIndex;
import com.intellij.javascript.testFramework.jasmine.JasmineFileStructure;
import com.intellij.javascript.testFramework.jasmine.JasmineFileStructureBuilder;
import com.intellij.javascript.testFramework.qunit.QUnitFileStructure;
import com.intellij.javascript.testFramework.qunit.QUnitFileStructureBuilder;
import com.intellij.javascript.testFramework.util.EscapeUtils;
import com.intellij.javascript.testFramework.util.JsTestFqn;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTestFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTestLocationProvider implements SMTestLocator {

  private static final String PROTOCOL_ID__TEST_SUITE = "suite";
  private static final String PROTOCOL_ID__TEST = "test";


  /**
   * When true, the first dot-separated segment of a location path is a test file path rather than
   * a test name.
   */
  private final boolean myTestLocationWithPreferredFilePath;


  public JSTestLocationProvider() {
    this(false);
  }


  public JSTestLocationProvider(boolean testLocationWithPreferredFilePath) {
    myTestLocationWithPreferredFilePath = testLocationWithPreferredFilePath;
  }


  @NotNull
  @Override
  public List<Location> getLocation(@NotNull String protocol, @NotNull String path, @NotNull Project project,
                                    @NotNull GlobalSearchScope scope) {
    if ("file".equals(protocol)) {
      return FileUrlProvider.INSTANCE.getLocation(protocol, path, project, scope);
    }

    Location location = null;
    if (PROTOCOL_ID__TEST_SUITE.equals(protocol) || PROTOCOL_ID__TEST.equals(protocol)) {
      location = getTestLocation(project, path);
    }
    // Unknown protocols and names that resolve to nothing give an empty list, never null.
    return location != null ? Collections.singletonList(location) : Collections.<Location>emptyList();
  }


  @Nullable
  private Location getTestLocation(@NotNull Project project, @NotNull String locationData) {
    // For example "calc.adds numbers" splits into ["calc", "adds numbers"]; with the
    // preferred-path flag set, "calc" would instead be treated as the file path.
    List<String> path = EscapeUtils.split(locationData, '.');
    if (path.isEmpty()) return null;

    String testFilePath = null;
    List<String> names = path;
    // the first segment is the preferred test file path, the rest are test names
    if (myTestLocationWithPreferredFilePath) {
      testFilePath = ContainerUtil.getFirstItem(path);
      names = path.subList(1, path.size());
    }
    // With the preferred-path flag, a path of just one segment holds a file but no test name, so
    // there is nothing to search for.
    if (names.isEmpty()) return null;

    // Jasmine is tried first, and QUnit only when that finds nothing, so a name that matches in
    // both frameworks resolves to the Jasmine element.
    PsiElement element = findFqnElement(project, new JsTestFqn(JSTestFileType.JASMINE, names), testFilePath);
    if (element == null) {
      element = findFqnElement(project, new JsTestFqn(JSTestFileType.QUNIT, names), testFilePath);
    }
    return element != null ? PsiLocation.fromPsiElement(element) : null;
  }


  @Nullable
  private static PsiElement findFqnElement(@NotNull Project project, @NotNull JsTestFqn testFqn,
                                           @Nullable String preferredTestFilePath) {
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    // A null or empty preferred path, or one that matches no local file, leaves testFile null, and
    // the search goes straight to the index.
    VirtualFile testFile = StringUtil.isNotEmpty(preferredTestFilePath)
                           ? LocalFileSystem.getInstance().findFileByPath(preferredTestFilePath)
                           : null;

    // A hit in the preferred file wins; otherwise the search falls through to the index.
    if (testFile != null) {
      PsiElement result = doFindFqnElement(project, testFqn, Collections.singletonList(testFile));
      if (result != null) return result;
    }

    // Falls back to the files the test-name index returns for this name in project scope; the
    // preferred file is passed along to that lookup too.
    List<VirtualFile> testFiles = JsTestFileByTestNameIndex.findFiles(testFqn, scope, testFile);
    return doFindFqnElement(project, testFqn, testFiles);
  }


  @Nullable
  private static PsiElement doFindFqnElement(@NotNull Project project, @NotNull JsTestFqn testFqn,
                                           @NotNull List<VirtualFile> testFiles) {
    if (testFqn.getType() == JSTestFileType.JASMINE) {
      JasmineFileStructureBuilder builder = JasmineFileStructureBuilder.getInstance();
      for (VirtualFile file : testFiles) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        if (psiFile instanceof JSFile) {
          JasmineFileStructure jasmineFileStructure = builder.fetchCachedTestFileStructure((JSFile)psiFile);
          PsiElement element = jasmineFileStructure.findPsiElement(testFqn.getNames(), null);
          // Stale, invalid elements are skipped, and the loop moves on to the next candidate file.
          if (element != null && element.isValid()) {
            return element;
          }
        }
      }
    }

    else if (testFqn.getType() == JSTestFileType.QUNIT) {
      QUnitFileStructureBuilder builder = QUnitFileStructureBuilder.getInstance();
      for (VirtualFile file : testFiles) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        if (psiFile instanceof JSFile) {
          QUnitFileStructure qunitFileStructure = builder.fetchCachedTestFileStructure((JSFile)psiFile);
          String testCaseName = ContainerUtil.getFirstItem(testFqn.getNames());
          // QUnit lookups use at most two names, the test case and an optional test method, and
          // ignore the rest. For example ["math", "adds"] searches for "adds" in "math", while
          // ["math"] passes null as the method name.
          String testMethodName = testFqn.getNames().size() > 1 ? testFqn.getNames().get(1) : null;
          if (testCaseName != null) {
            PsiElement element = qunitFileStructure.findPsiElement(testCaseName, testMethodName);
            if (element != null && element.isValid()) {
              return element;
            }
          }
        }
      }
    }
    return null;
  }

}
