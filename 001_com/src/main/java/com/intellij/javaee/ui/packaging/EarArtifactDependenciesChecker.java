/*
 * Checks the dependencies of the WAR and JAR archives nested in an EAR artifact. processEar first
 * collects the libraries and modules found in the EAR library directory into a shared collector.
 * It then walks the EAR's elements with substitutions, recording composites named .war or .jar and
 * mapping each library file copy to its output path. Each recorded archive then gets a collector
 * for its manifest Class-Path entries, resolved against the EAR root. The archive, that collector,
 * the shared collector and the jar map are passed to the inherited checks. Every archive is
 * recorded before any is checked, so the shared collector and jar map are complete when the checks
 * read them.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.CompositeElementWithManifest;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EarArtifactDependenciesChecker extends JavaeeArtifactDependenciesChecker {
  /**
   * May be null; processEar then uses the default library directory "lib".
   */
  @Nullable private JavaeeApplication myJavaeeAppDescriptor;

  public EarArtifactDependenciesChecker(ArtifactType artifactType, ArtifactProblemsHolder manager, @Nullable JavaeeApplication javaeeAppDescriptir) {
    super(manager, artifactType);
    myJavaeeAppDescriptor = javaeeAppDescriptir;
  }

  public void processEar(CompositePackagingElement<?> rootElement) {
    // The descriptor's library directory is used when present; a null or empty value falls back to
    // "lib".
    String earLibDir = null;
    if (myJavaeeAppDescriptor != null && myJavaeeAppDescriptor.getLibraryDirectory() != null) {
      earLibDir = myJavaeeAppDescriptor.getLibraryDirectory().getStringValue();
    }
    if (StringUtil.isEmpty(earLibDir)) {
      earLibDir = "lib";
    }

    LibrariesAndModulesCollector common = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    // Gathers what is packaged in the library directory. This is passed as the common set to every
    // WAR and JAR check below.
    ArtifactUtil.processDirectoryChildren(rootElement, PackagingElementPath.EMPTY, earLibDir, myContext, myArtifactType, common);
    final Map<VirtualFile, String> jarsToRelativePaths = new HashMap<VirtualFile, String>();
    final List<Pair<? extends CompositePackagingElement<?>,PackagingElementPath>> webApplications
      = new ArrayList<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>>();
    final List<Pair<? extends CompositePackagingElement<?>,PackagingElementPath>> jars
      = new ArrayList<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>>();
    // The root composite is appended to the starting path, so the paths recorded for found
    // archives begin at the EAR root.
    ArtifactUtil.processElementsWithSubstitutions(rootElement.getChildren(), myContext, myArtifactType,
                                                            PackagingElementPath.EMPTY.appendComposite(rootElement),
                                                            new PackagingElementProcessor<PackagingElement<?>>() {
               public boolean process(@NotNull PackagingElement<?> element, @NotNull PackagingElementPath path) {
                 if (element instanceof CompositePackagingElement) {
                   final CompositePackagingElement<?> child = (CompositePackagingElement<?>) element;
                   final String name = child.getName();
                   // Names are matched by suffix, ignoring case, so "Web.WAR" counts as a web
                   // application. Composites with other names are not recorded.
                   if (StringUtil.endsWithIgnoreCase(name, ".war")) {
                     webApplications.add(Pair.<CompositePackagingElement<?>,PackagingElementPath>create(child, path));
                   }
                   else if (StringUtil.endsWithIgnoreCase(name, ".jar")) {
                     jars.add(Pair.<CompositePackagingElement<?>,PackagingElementPath>create(child, path));
                   }
                 }
                 // Runs for every visited element, not only composites; addJars records only file
                 // copies that have a library root.
                 addJars(element, jarsToRelativePaths, "");
                 // Returning true keeps the traversal going.
                 return true;
               }
             });

    for (Pair<? extends CompositePackagingElement<?>,PackagingElementPath> pair : webApplications) {
      processWebApplication(pair.getFirst(), pair.getSecond(), common, rootElement, jarsToRelativePaths);
    }

    for (Pair<? extends CompositePackagingElement<?>,PackagingElementPath> pair : jars) {
      processJar(pair.getFirst(), pair.getSecond(), common, rootElement, jarsToRelativePaths);
    }
  }

  /**
   * Maps a file copy's library root to its output file name joined onto elementPath. The only call
   * passes an empty elementPath. If two copies share a library root, the later one overwrites the
   * earlier entry.
   */
  private static void addJars(final PackagingElement<?> element, final Map<VirtualFile, String> jarsToRelativePaths, final String elementPath) {
    if (element instanceof FileCopyPackagingElement) {
      final FileCopyPackagingElement fileCopyElement = (FileCopyPackagingElement) element;
      final VirtualFile jarRoot = fileCopyElement.getLibraryRoot();
      if (jarRoot != null) {
        jarsToRelativePaths.put(jarRoot, DeploymentUtil.concatPaths(new String[]{elementPath, fileCopyElement.getOutputFileName()}));
      }
    }
  }

  /**
   * Builds two collectors, one for the jar's manifest classpath and one for the jar's own
   * contents. It passes both, with the shared EAR collector, to checkDependencies.
   */
  private void processJar(CompositePackagingElement<?> jarRoot,
                          PackagingElementPath pathToJar,
                          LibrariesAndModulesCollector common,
                          CompositePackagingElement<?> earRoot,
                          final Map<VirtualFile, String> jarsToRelativePaths) {
    LibrariesAndModulesCollector classpathCollector = collectLibrariesFromClasspath(jarRoot, earRoot);

    // The path is extended with jarRoot, so the collected elements carry paths that lead inside
    // the jar.
    LibrariesAndModulesCollector collector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    ArtifactUtil.processElementsWithSubstitutions(jarRoot.getChildren(), myContext, myArtifactType,
                                                            pathToJar.appendComposite(jarRoot), collector);

    checkDependencies(new LibrariesAndModulesCollector[]{collector}, jarRoot, jarsToRelativePaths, pathToJar, classpathCollector, common);
  }

  private void processWebApplication(CompositePackagingElement<?> warRoot,
                                     PackagingElementPath pathToWar,
                                     LibrariesAndModulesCollector common,
                                     CompositePackagingElement<?> earRoot,
                                     Map<VirtualFile, String> jarsToRelativePaths) {
    // Only the manifest classpath is collected here; the WAR's own contents are handled by the
    // inherited five-argument overload.
    LibrariesAndModulesCollector classpathCollector = collectLibrariesFromClasspath(warRoot, earRoot);
    processWebApplication(warRoot, pathToWar, jarsToRelativePaths, classpathCollector, common);
  }

  /**
   * Returns an empty collector when the archive element has no manifest or the manifest yields no
   * classpath (null).
   */
  private LibrariesAndModulesCollector collectLibrariesFromClasspath(CompositePackagingElement<?> archiveRoot,
                                                                     CompositePackagingElement<?> earRoot) {
    LibrariesAndModulesCollector classpathCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    if (archiveRoot instanceof CompositeElementWithManifest) {
      List<String> classpath = myContext.getManifestFileProvider().getClasspathFromManifest(archiveRoot, myArtifactType);
      if (classpath != null) {
        for (String path : classpath) {
          // Each entry is resolved relative to the EAR root, not to the archive's own location.
          // For example, the entry "lib/a.jar" looks up lib/a.jar under the EAR root.
          ArtifactUtil.processElementsByRelativePath(earRoot, path, myContext, myArtifactType, PackagingElementPath.EMPTY, classpathCollector);
        }
      }
    }
    return classpathCollector;
  }
}
