// Stand-in for the host platform: finds Java classes in the project's .java files under its base path (read by their package
// declaration, parsed on demand with JavaParser) and, for scopes with libraries, on the class path through reflection.
package com.intellij.psi.impl;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.javaparser.JpFile;
import com.intellij.psi.impl.javaparser.JpPackage;
import com.intellij.psi.impl.javaparser.JpReflect;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classes are found by scanning .java files under the project's base path and, for library scopes,
 * by loading them through the running class loader. The platform answers the same queries from its
 * indexes over the project's source and library roots.
 */
public class JavaPsiFacadeImpl extends JavaPsiFacade {
  private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.\\s]+?)\\s*;", Pattern.MULTILINE);
  private static final Set<String> SKIPPED_DIRECTORIES = new HashSet<>(Arrays.asList("target", "build", "out", "node_modules"));

  private final Project myProject;
  private final PsiElementFactory myElementFactory;
  private volatile Map<String, List<File>> myPackages;
  private final Map<String, JpFile> myFiles = new ConcurrentHashMap<>();

  public JavaPsiFacadeImpl(@NotNull Project project) {
    myProject = project;
    myElementFactory = new PsiElementFactoryImpl(project);
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public PsiElementFactory getElementFactory() {
    return myElementFactory;
  }

  /** Package name -> the .java files that declare it, under the project's base path. */
  @NotNull
  public Map<String, List<File>> getPackageIndex() {
    Map<String, List<File>> index = myPackages;
    if (index == null) {
      index = new ConcurrentHashMap<>();
      String base = myProject.getBasePath();
      if (base != null) scan(new File(base), index);
      myPackages = index;
    }
    return index;
  }

  private static void scan(@NotNull File dir, @NotNull Map<String, List<File>> index) {
    File[] children = dir.listFiles();
    if (children == null) return;
    Arrays.sort(children);
    for (File child : children) {
      if (child.isDirectory()) {
        // Directories whose names start with a dot, or that are in the skipped set, are never
        // scanned, so classes in them are not found. The platform instead goes by the roots and
        // exclusions configured for the project.
        if (!child.getName().startsWith(".") && !SKIPPED_DIRECTORIES.contains(child.getName())) scan(child, index);
      }
      else if (child.getName().endsWith(".java")) {
        index.computeIfAbsent(packageOf(child), k -> Collections.synchronizedList(new ArrayList<>())).add(child);
      }
    }
  }

  @NotNull
  private static String packageOf(@NotNull File file) {
    try {
      Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      return m.find() ? m.group(1).replaceAll("\\s", "") : "";
    }
    catch (IOException e) {
      return "";
    }
  }

  /** Forgets the index and the parsed files (after files changed on disk). */
  public void dropCaches() {
    myPackages = null;
    myFiles.clear();
  }

  /** The parsed Java file at the path (the PSI manager's if it has a Java file for it). */
  @Nullable
  public JpFile getJavaFile(@NotNull File file) {
    String path = file.getAbsolutePath();
    JpFile cached = myFiles.get(path);
    if (cached != null && cached.getModificationStamp() == cached.getVirtualFile().getModificationStamp()) return cached;
    VirtualFile vFile = LocalFileSystem.getInstance().findFileByPath(path);
    if (vFile == null) return null;
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(vFile);
    JpFile result = psiFile instanceof JpFile ? (JpFile)psiFile
                                              : new JpFile(new SingleRootFileViewProvider(PsiManager.getInstance(myProject), vFile, true,
                                                                                          JavaLanguage.INSTANCE));
    myFiles.put(path, result);
    return result;
  }

  @Nullable
  @Override
  public PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    PsiClass[] found = findClasses(qualifiedName, scope);
    return found.length == 0 ? null : found[0];
  }

  @NotNull
  @Override
  public PsiClass[] findClasses(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    Map<String, List<File>> index = getPackageIndex();
    for (int dot = qualifiedName.lastIndexOf('.'); ; dot = qualifiedName.lastIndexOf('.', dot - 1)) {
      String pkg = dot < 0 ? "" : qualifiedName.substring(0, dot);
      String rest = qualifiedName.substring(dot + 1);
      List<File> files = index.get(pkg);
      if (files == null) {
        if (dot < 0) break;
        continue;
      }
      String[] names = rest.split("\\.");
      List<File> ordered = new ArrayList<>(files);
      ordered.sort(Comparator.comparing(f -> !f.getName().equals(names[0] + ".java")));
      for (File f : ordered) {
        JpFile javaFile = getJavaFile(f);
        if (javaFile == null || javaFile.getVirtualFile() != null && !scope.contains(javaFile.getVirtualFile())) continue;
        PsiClass c = null;
        for (PsiClass top : javaFile.getClasses()) if (names[0].equals(top.getName())) c = top;
        for (int i = 1; i < names.length && c != null; i++) c = c.findInnerClassByName(names[i], false);
        if (c != null) result.add(c);
      }
      if (!result.isEmpty()) return result.toArray(PsiClass.EMPTY_ARRAY);
      if (dot < 0) break;
    }
    // Library classes come from the class path of the running JVM, not from the project's library
    // roots as in the platform. Such a class is looked up only when no source file gave a match.
    if (scope.isSearchInLibraries()) {
      Class<?> aClass = loadClass(qualifiedName);
      if (aClass != null) result.add(JpReflect.classOf(myProject, aClass));
    }
    return result.toArray(PsiClass.EMPTY_ARRAY);
  }

  /** The class path class of that canonical name (nested classes with dots), not initialized. */
  @Nullable
  private static Class<?> loadClass(@NotNull String qualifiedName) {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) loader = JavaPsiFacadeImpl.class.getClassLoader();
    String name = qualifiedName;
    while (true) {
      try {
        Class<?> c = Class.forName(name, false, loader);
        return qualifiedName.equals(c.getCanonicalName()) ? c : null;
      }
      catch (ClassNotFoundException | LinkageError e) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        name = name.substring(0, dot) + "$" + name.substring(dot + 1);
      }
    }
  }

  @Nullable
  @Override
  public PsiPackage findPackage(@NotNull String qualifiedName) {
    if (qualifiedName.isEmpty() || hasPackage(qualifiedName)) return new JpPackage(myProject, qualifiedName);
    return null;
  }

  public boolean hasPackage(@NotNull String qualifiedName) {
    for (String pkg : getPackageIndex().keySet()) {
      if (pkg.equals(qualifiedName) || pkg.startsWith(qualifiedName + ".")) return true;
    }
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) loader = JavaPsiFacadeImpl.class.getClassLoader();
    // A package also counts as present when the class loader has a resource at its path; the
    // platform does not look there.
    return loader.getResource(qualifiedName.replace('.', '/')) != null;
  }

  /**
   * The package of a directory: the one its .java files declare, else the path below the nearest source root (src/main/java,
   * src/test/java, src, or the project's base path); null outside the project.
   */
  @Nullable
  public String getPackageNameOfDirectory(@NotNull VirtualFile dir) {
    File directory = new File(dir.getPath()).getAbsoluteFile();
    File[] children = directory.listFiles((d, n) -> n.endsWith(".java") && new File(d, n).length() > 0);
    if (children != null && children.length > 0) return packageOf(children[0]);
    String base = myProject.getBasePath();
    List<String> segments = new ArrayList<>();
    for (File f = directory; f != null; f = f.getParentFile()) {
      String name = f.getName();
      File parent = f.getParentFile();
      boolean root = base != null && f.equals(new File(base).getAbsoluteFile()) || name.equals("src") ||
                     name.equals("java") && parent != null && parent.getParentFile() != null && parent.getParentFile().getName().equals("src");
      if (root) {
        Collections.reverse(segments);
        return String.join(".", segments);
      }
      segments.add(name);
    }
    return null;
  }

  /** Writes a file into a directory and returns its element; the index learns the file. */
  @NotNull
  public static PsiFile writeFile(@NotNull PsiDirectory dir, @NotNull String name, @NotNull String text) throws IncorrectOperationException {
    File file = new File(dir.getVirtualFile().getPath(), name);
    try {
      Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new IncorrectOperationException("Cannot write " + file + ": " + e.getMessage());
    }
    JavaPsiFacade facade = getInstance(dir.getProject());
    if (facade instanceof JavaPsiFacadeImpl && name.endsWith(".java")) {
      ((JavaPsiFacadeImpl)facade).getPackageIndex().computeIfAbsent(packageOf(file), k -> Collections.synchronizedList(new ArrayList<>()))
        .add(file.getAbsoluteFile());
    }
    VirtualFile vFile = LocalFileSystem.getInstance().findFileByPath(file.getAbsolutePath());
    PsiFile psiFile = vFile == null ? null : PsiManager.getInstance(dir.getProject()).findFile(vFile);
    if (psiFile == null && facade instanceof JavaPsiFacadeImpl && name.endsWith(".java")) psiFile = ((JavaPsiFacadeImpl)facade).getJavaFile(file);
    if (psiFile == null) throw new IncorrectOperationException("Cannot read " + file);
    return psiFile;
  }
}
