/*
 * Maps test names to the JavaScript files that declare them. On each lookup it walks the files
 * under the project base directory and computes each file's keys from its cached Jasmine, Mocha
 * TDD and QUnit structures. toKey and toFqn convert between a test name and its key, and getKeys
 * gives the keys of a single file. getAllKeys, findFilesByKey and findFiles all scan through the
 * private indexProject/indexDirectory walk. Nothing is stored between calls, so the cost of a
 * lookup grows with the number of files under the base directory.
 */
package com.intellij.javascript.testFramework;

import com.intellij.javascript.testFramework.interfaces.mochaTdd.AbstractMochaTddElement;
import com.intellij.javascript.testFramework.interfaces.mochaTdd.MochaTddFileStructureBuilder;
import com.intellij.javascript.testFramework.interfaces.mochaTdd.MochaTddSuite;
import com.intellij.javascript.testFramework.jasmine.JasmineFileStructure;
import com.intellij.javascript.testFramework.jasmine.JasmineFileStructureBuilder;
import com.intellij.javascript.testFramework.qunit.QUnitFileStructure;
import com.intellij.javascript.testFramework.qunit.QUnitFileStructureBuilder;
import com.intellij.javascript.testFramework.util.EscapeUtils;
import com.intellij.javascript.testFramework.util.JsTestFqn;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTestFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds JavaScript test files by the names of the tests they declare. A key is the framework and
 * the escaped name chain, e.g. "JASMINE:Calculator.adds"; a file is indexed under every suite and
 * spec chain of its Jasmine structure, every suite and test chain of its Mocha TDD structure and
 * every module and module.test pair of its QUnit structure. The project's JavaScript files are read on each lookup; the structures themselves are
 * cached on the files.
 */
public class JsTestFileByTestNameIndex {

  /**
   * Separates the framework name from the name chain; toFqn splits the key at the first
   * occurrence.
   */
  private static final char TYPE_SEPARATOR = ':';
  /**
   * Joins the names of a chain; toKey and toFqn both pass it to EscapeUtils.
   */
  private static final char NAME_SEPARATOR = '.';

  private JsTestFileByTestNameIndex() {
  }

  @NotNull
  public static String toKey(@NotNull JsTestFqn fqn) {
    // Uses the enum constant's name, so toFqn can read it back with valueOf.
    return fqn.getType().name() + TYPE_SEPARATOR + EscapeUtils.join(fqn.getNames(), NAME_SEPARATOR);
  }

  /**
   * Parses a key back to a test name; null when it names no known framework or no test.
   */
  @Nullable
  public static JsTestFqn toFqn(@NotNull String key) {
    // Only the first ':' counts, so any later colon stays in the name part.
    int ind = key.indexOf(TYPE_SEPARATOR);
    // A missing separator (-1) or an empty framework part (0) gives null.
    if (ind <= 0) return null;
    JSTestFileType type;
    try {
      // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name, which
      // is turned into null here.
      type = JSTestFileType.valueOf(key.substring(0, ind));
    }
    catch (IllegalArgumentException e) {
      return null;
    }
    List<String> names = EscapeUtils.split(key.substring(ind + 1), NAME_SEPARATOR);
    // An empty name list also gives null.
    return names.isEmpty() ? null : new JsTestFqn(type, names);
  }

  @NotNull
  public static Collection<String> getAllKeys(@NotNull Project project) {
    // A set, so a key declared by several files appears once, in the order of the walk.
    Set<String> keys = new LinkedHashSet<String>();
    // Only the project scope is indexed, so files outside it, such as libraries, contribute no
    // keys.
    for (Collection<String> fileKeys : indexProject(project, GlobalSearchScope.projectScope(project)).values()) {
      keys.addAll(fileKeys);
    }
    return keys;
  }

  @NotNull
  public static Collection<VirtualFile> findFilesByKey(@NotNull String key, @NotNull GlobalSearchScope scope) {
    Project project = scope.getProject();
    // A scope with no project cannot be walked, so nothing is found.
    if (project == null) return Collections.emptyList();
    List<VirtualFile> result = new ArrayList<VirtualFile>();
    // Each lookup indexes the whole scope, then keeps the files whose key set contains the exact
    // key.
    for (Map.Entry<VirtualFile, Collection<String>> entry : indexProject(project, scope).entrySet()) {
      if (entry.getValue().contains(key)) result.add(entry.getKey());
    }
    return result;
  }

  /**
   * The files that declare the test; the preferred file, when it is one of them, comes first.
   */
  @NotNull
  public static List<VirtualFile> findFiles(@NotNull JsTestFqn fqn, @NotNull GlobalSearchScope scope, @Nullable VirtualFile preferredFile) {
    List<VirtualFile> result = new ArrayList<VirtualFile>(findFilesByKey(toKey(fqn), scope));
    // remove returns true only when the preferred file was found, so a preferred file that does
    // not declare the test is never added.
    if (preferredFile != null && result.remove(preferredFile)) {
      result.add(0, preferredFile);
    }
    return result;
  }

  /**
   * The keys one file is indexed under.
   */
  @NotNull
  public static Set<String> getKeys(@NotNull JSFile file) {
    Set<String> keys = new LinkedHashSet<String>();
    // Each builder returns the structure cached on the file until its modification stamp changes,
    // so repeated walks reuse the structures.
    JasmineFileStructure jasmine = JasmineFileStructureBuilder.getInstance().fetchCachedTestFileStructure(file);
    for (List<String> path : jasmine.getAllNamePaths()) {
      keys.add(toKey(new JsTestFqn(JSTestFileType.JASMINE, path)));
    }
    // Mocha keys are built from an empty prefix, starting at the top-level children.
    addMochaKeys(MochaTddFileStructureBuilder.getInstance().fetchCachedTestFileStructure(file).getChildren(),
                 new ArrayList<String>(), keys);
    QUnitFileStructure qunit = QUnitFileStructureBuilder.getInstance().fetchCachedTestFileStructure(file);
    for (QUnitFileStructure.Module module : qunit.getModules()) {
      // A module is a key by itself, and each of its tests adds a two-name key of the module
      // followed by the test.
      keys.add(toKey(new JsTestFqn(JSTestFileType.QUNIT, Collections.singletonList(module.getName()))));
      for (String test : module.getTests().keySet()) {
        List<String> names = new ArrayList<String>();
        names.add(module.getName());
        names.add(test);
        keys.add(toKey(new JsTestFqn(JSTestFileType.QUNIT, names)));
      }
    }
    return keys;
  }

  /**
   * Works depth-first: each element gets a key for its full path from the top, and each suite
   * recurses with that path as the new prefix. Copying the prefix keeps siblings from sharing one
   * list. For example, suite "A" with test "t" gives MOCHA:A and MOCHA:A.t.
   */
  private static void addMochaKeys(@NotNull List<AbstractMochaTddElement> elements, @NotNull List<String> prefix, @NotNull Set<String> keys) {
    for (AbstractMochaTddElement element : elements) {
      List<String> path = new ArrayList<String>(prefix);
      path.add(element.getName());
      keys.add(toKey(new JsTestFqn(JSTestFileType.MOCHA, path)));
      if (element instanceof MochaTddSuite) {
        addMochaKeys(((MochaTddSuite)element).getChildren(), path, keys);
      }
    }
  }

  @NotNull
  private static Map<VirtualFile, Collection<String>> indexProject(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    Map<VirtualFile, Collection<String>> result = new LinkedHashMap<VirtualFile, Collection<String>>();
    String basePath = project.getBasePath();
    // With no base path, or no local directory at that path, the result is empty.
    VirtualFile root = basePath == null ? null : LocalFileSystem.getInstance().findFileByPath(basePath);
    if (root != null) {
      indexDirectory(project, scope, root, result);
    }
    return result;
  }

  private static void indexDirectory(@NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull VirtualFile dir,
                                     @NotNull Map<VirtualFile, Collection<String>> result) {
    // Recurses into every directory; only files get the scope check, so directories outside the
    // scope are still visited.
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        indexDirectory(project, scope, child, result);
      }
      else if (scope.contains(child)) {
        // Files that do not yield a JSFile are skipped.
        PsiFile psiFile = PsiManager.getInstance(project).findFile(child);
        if (psiFile instanceof JSFile) {
          Set<String> keys = getKeys((JSFile)psiFile);
          // Files that declare no tests are left out of the map, so findFilesByKey never lists
          // them.
          if (!keys.isEmpty()) result.put(child, keys);
        }
      }
    }
  }
}
