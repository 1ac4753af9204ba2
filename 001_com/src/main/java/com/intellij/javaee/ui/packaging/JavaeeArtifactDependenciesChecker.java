/*
 * Checks that every module packed into a Java EE artifact also has its production runtime
 * dependencies packed, and registers warnings with quick fixes for the gaps. processWebApplication
 * gathers what sits under WEB-INF/classes and WEB-INF/lib into two collectors and passes them to
 * checkDependencies. checkDependencies walks the order entries of each module those collectors
 * use. It looks up each library or module dependency across those collectors and any extra
 * collectors of elements available elsewhere. Missing jars that all have a known relative path
 * produce a manifest-classpath warning; other gaps become problem objects that carry their own
 * add, scope-change and add-all fixes, which run only when applied through an artifact editor
 * context.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderEnumerationHandler;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.ui.ArtifactEditor;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeArtifactDependenciesChecker {
  protected final ArtifactType myArtifactType;
  /**
   * Receives every warning built here; its context is cached in myContext by the constructor.
   */
  private final ArtifactProblemsHolder myManager;
  protected final PackagingElementResolvingContext myContext;

  public JavaeeArtifactDependenciesChecker(ArtifactProblemsHolder manager, ArtifactType artifactType) {
    myContext = manager.getContext();
    myManager = manager;
    myArtifactType = artifactType;
  }

  /**
   * Only modules used by the `collectors` are checked, while `availableElementsCollectors` serve
   * only as extra places where a dependency may already be present. `jarsToRelativePaths` maps a
   * jar file to the path it can take in the manifest classpath of `elementWithManifest`.
   */
  protected void checkDependencies(final LibrariesAndModulesCollector[] collectors, final CompositePackagingElement<?> elementWithManifest, final Map<VirtualFile, String> jarsToRelativePaths,
                                   final PackagingElementPath pathToElement, final LibrariesAndModulesCollector... availableElementsCollectors) {
    // May be null; the classpath fix below then falls back to the editor of the artifact being
    // edited.
    final Artifact artifact = pathToElement.findLastArtifact(myContext);
    // Ensures each module is checked once, even when several collectors or packaging paths use it.
    final Set<Module> checkedModules = new THashSet<Module>();
    // Lookups use the merged array, but the loop below iterates only `collectors`, so available
    // elements are never checked themselves.
    final LibrariesAndModulesCollector[] allCollectors = ArrayUtil.mergeArrays(collectors, availableElementsCollectors);
    for (final LibrariesAndModulesCollector collector : collectors) {
      for (Pair<Module, List<PackagingElement<?>>> pair : collector.getUsedModules()) {
        final Module module = pair.getFirst();
        // `add` runs first, so a module skipped by shouldProcessRecursively is still marked and
        // not tested again.
        if (checkedModules.add(module) && shouldProcessRecursively(module)) {
          final ModuleRootModel rootModel = myContext.getModulesProvider().getRootModel(module);
          // Problems are gathered for the whole module before any is registered, so the add-all
          // fix can reference all of them.
          final List<MissingElementInArtifactProblem> problems = new ArrayList<MissingElementInArtifactProblem>();
          // Only entries needed by production code at runtime are visited; the processor always
          // returns true, so enumeration never stops early.
          rootModel.orderEntries().productionOnly().runtimeOnly().forEach(new Processor<OrderEntry>() {
            public boolean process(final OrderEntry entry) {
              if (entry instanceof LibraryOrderEntry) {
                final LibraryOrderEntry libraryEntry = (LibraryOrderEntry)entry;
                final Library library = libraryEntry.getLibrary();
                // Unresolved library entries and libraries whose kind is unsuitable for this
                // module are ignored.
                if (library != null && isSuitableForModule(library, module)) {
                  // A library included as a whole, or one holding standard Java EE API classes,
                  // needs no warning.
                  if (containsLibrary(allCollectors, library) || JavaeeArtifactTypeBase.isStandardJavaeeLibary(library)) {
                    return true;
                  }

                  // Class roots are compared file by file, so a library whose jars were added
                  // individually counts as present; an empty result means nothing is reported.
                  final List<VirtualFile> missingRoots = getMissingRoots(allCollectors, library.getFiles(OrderRootType.CLASSES));
                  if (!missingRoots.isEmpty()) {
                    final List<String> classpath = new ArrayList<String>();
                    // If missing roots are a.jar and b.jar but only a.jar has a relative path,
                    // allJarsFound becomes false and the whole library is reported as missing
                    // instead.
                    boolean allJarsFound = true;
                    for (VirtualFile missingRoot : missingRoots) {
                      final String path = jarsToRelativePaths.get(missingRoot);
                      if (path != null) {
                        classpath.add(path);
                      }
                      else {
                        allJarsFound = false;
                      }
                    }
                    // all missing jars are already in the artifact, so only the manifest classpath has to be updated
                    if (allJarsFound) {
                      // The joined path list is cut to 50 characters; with paths lib/a.jar and
                      // lib/b.jar the text reads "lib/a.jar, lib/b.jar are missing from the
                      // classpath of 'name'".
                      final String message = StringUtil.first(StringUtil.join(classpath, ", "), 50, true) + (classpath.size() > 1 ? " are " : " is ")
                                           + "missing from the classpath of '" + elementWithManifest.getName() + "'";
                      final ArtifactProblemQuickFix fix = new ArtifactProblemQuickFix("Add jars to the classpath") {
                        @Override
                        public void performFix(ArtifactEditorContext artifactEditorContext) {
                          final ArtifactEditor editor = artifact != null ? artifactEditorContext.getOrCreateEditor(artifact)
                                                                         : artifactEditorContext.getThisArtifactEditor();
                          editor.addToClasspath(elementWithManifest, classpath);
                        }
                      };
                      // Registered at once rather than added to `problems`, so the add-all fix
                      // never touches the manifest classpath.
                      myManager.registerWarning(message, "jars-missing-from-classpath", pair.getSecond(), fix);
                    }
                    else {
                      final String message = "Library '" + LibraryUtil.getPresentableName(library) + "' required for module '" + module.getName() + "' is missing from the artifact";
                      problems.add(new MissingLibraryInArtifactProblem(module, library, message, libraryEntry, pair.getSecond()));
                    }
                  }
                }
              }
              else if (entry instanceof ModuleOrderEntry) {
                final ModuleOrderEntry moduleOrderEntry = (ModuleOrderEntry)entry;
                final Module dependency = moduleOrderEntry.getModule();
                // Unresolved module entries and dependencies whose module type is not Java are
                // skipped.
                if (dependency != null && ModuleType.get(dependency) instanceof JavaModuleType) {
                  if (!containsModule(allCollectors, dependency)) {
                    final String errorMessage = "Module '" + dependency.getName() + "' required for module '" + module.getName() + "' is missing from the artifact";
                    problems.add(new MissingModuleInArtifactProblem(module, dependency, errorMessage, moduleOrderEntry, pair.getSecond()));
                  }
                }
              }
              return true;
            }
          });

          ArtifactProblemQuickFix addAllDependenciesFix = null;
          // With a single problem no add-all fix is made; null is passed on and dropped when the
          // fix list is built.
          if (problems.size() > 1) {
            addAllDependenciesFix = new AddAllDependenciesQuickFix(problems, module);
          }
          for (MissingElementInArtifactProblem problem : problems) {
            problem.registerWarning(myManager, addAllDependenciesFix);
          }
        }
      }
    }
  }

  /**
   * Returns false as soon as any applicable handler factory refuses recursive dependency
   * processing; with no applicable factory the module is processed.
   */
  private static boolean shouldProcessRecursively(Module module) {
    for (final OrderEnumerationHandler.Factory factory : OrderEnumerationHandler.EP_NAME.getExtensions()) {
      if (factory.isApplicable(module)) {
        if (!factory.createHandler(module).shouldProcessDependenciesRecursively()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * A library with no kind suits every module; otherwise its library type decides, using the
   * facets known to the resolving context.
   */
  private boolean isSuitableForModule(@NotNull Library library, @NotNull Module module) {
    final PersistentLibraryKind<?> kind = ((LibraryEx)library).getKind();
    if (kind == null) {
      return true;
    }
    return LibraryType.findByKind(kind).isSuitableModule(module, myContext.getFacetsProvider());
  }

  @NotNull
  private static ArtifactProblemQuickFix createSetDependencyScopeFix(final Module module, final OrderEntry entry, final DependencyScope scope) {
    return new ArtifactProblemQuickFix("Change '" + entry.getPresentableName() + "' scope to '" + scope.toString() + "'") {
      @Override
      public void performFix(ArtifactEditorContext artifactEditorContext) {
        final ModifiableRootModel model = artifactEditorContext.getOrCreateModifiableRootModel(module);
        for (OrderEntry orderEntry : model.getOrderEntries()) {
          if (orderEntry.compareTo(entry) == 0) {
            ((ExportableOrderEntry)orderEntry).setScope(scope);
            break;
          }
        }
      }
    };
  }

  /**
   * Matches the module against the used modules of every collector.
   */
  private static boolean containsModule(LibrariesAndModulesCollector[] collectors, Module module) {
    for (LibrariesAndModulesCollector collector : collectors) {
      for (Pair<Module, List<PackagingElement<?>>> pair : collector.getUsedModules()) {
        if (pair.getFirst().equals(module)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True only if some collector includes the library as a whole.
   */
  private static boolean containsLibrary(LibrariesAndModulesCollector[] collectors, Library library) {
    for (LibrariesAndModulesCollector collector : collectors) {
      if (collector.getIncludedLibraries().contains(library)) {
        return true;
      }
    }
    return false;
  }

  private static boolean containsLibraryFile(LibrariesAndModulesCollector[] collectors, VirtualFile file) {
    for (LibrariesAndModulesCollector collector : collectors) {
      if (collector.getIncludedLibraryFiles().contains(file)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Keeps the order of `roots`; returns an empty list when every root is included by some
   * collector.
   */
  private static List<VirtualFile> getMissingRoots(LibrariesAndModulesCollector[] collectors, VirtualFile[] roots) {
    final List<VirtualFile> missingRoots = new SmartList<VirtualFile>();
    for (VirtualFile file : roots) {
      if (!containsLibraryFile(collectors, file)) {
        missingRoots.add(file);
      }
    }
    return missingRoots;
  }

  /**
   * Classes content and jar content are collected separately (the boolean flag differs), and the
   * WAR root is the element whose manifest classpath the classpath fix edits.
   */
  public void processWebApplication(CompositePackagingElement<?> warRoot, final PackagingElementPath pathToWar, final Map<VirtualFile, String> jarsToRelativePaths,
                                     final LibrariesAndModulesCollector... availableElementsCollectors) {
    LibrariesAndModulesCollector classesCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, false);
    ArtifactUtil.processDirectoryChildren(warRoot, pathToWar, "WEB-INF/classes", myContext, myArtifactType, classesCollector);
    LibrariesAndModulesCollector jarsCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    ArtifactUtil.processDirectoryChildren(warRoot, pathToWar, "WEB-INF/lib", myContext, myArtifactType, jarsCollector);
    checkDependencies(new LibrariesAndModulesCollector[]{classesCollector, jarsCollector}, warRoot, jarsToRelativePaths, pathToWar, availableElementsCollectors);
  }

  /**
   * Is itself the quick fix that adds the missing element, and also holds what is needed to
   * register its warning later.
   */
  private abstract static class MissingElementInArtifactProblem extends ArtifactProblemQuickFix {
    private final String myProblemTypeId;
    private final ExportableOrderEntry myOrderEntry;
    private final Module myModule;
    private final List<PackagingElement<?>> myModuleElementPath;
    private final String myErrorMessage;

    private MissingElementInArtifactProblem(String actionName,
                                            String problemTypeId,
                                            ExportableOrderEntry orderEntry,
                                            Module module,
                                            List<PackagingElement<?>> moduleElementPath, String errorMessage) {
      super(actionName);
      myProblemTypeId = problemTypeId;
      myOrderEntry = orderEntry;
      myModule = module;
      myModuleElementPath = moduleElementPath;
      myErrorMessage = errorMessage;
    }

    public void registerWarning(@NotNull final ArtifactProblemsHolder problemsHolder, @Nullable final ArtifactProblemQuickFix addAllFix) {
      // Fix order is the own add fix, then the recursive fix and add-all fix when not null, then
      // changing the scope to TEST and to PROVIDED.
      final ArtifactProblemQuickFix[] scopeFixes = {createSetDependencyScopeFix(myModule, myOrderEntry, DependencyScope.TEST),
                                                    createSetDependencyScopeFix(myModule, myOrderEntry, DependencyScope.PROVIDED)};
      final List<ArtifactProblemQuickFix> includeFixes = ContainerUtil.packNullables(this, getIncludeRecursivelyFix(), addAllFix);
      final ArtifactProblemQuickFix[] fixes = ArrayUtil.mergeArrays(includeFixes.toArray(new ArtifactProblemQuickFix[includeFixes.size()]), scopeFixes);
      problemsHolder.registerWarning(myErrorMessage, myProblemTypeId, myModuleElementPath, fixes);
    }

    @Nullable
    public ArtifactProblemQuickFix getIncludeRecursivelyFix() {
      return null;
    }
  }

  private static class MissingModuleInArtifactProblem extends MissingElementInArtifactProblem {
    private final Module myDependency;

    public MissingModuleInArtifactProblem(Module module,
                                          Module dependency,
                                          String errorMessage,
                                          ModuleOrderEntry moduleOrderEntry,
                                          List<PackagingElement<?>> moduleElementPath) {
      super("Add '" + dependency.getName() + "' to the artifact", "module-missing-from-artifact", moduleOrderEntry, module, moduleElementPath, errorMessage);
      myDependency = dependency;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      // Always targets the editor of the artifact being edited.
      artifactEditorContext.getThisArtifactEditor().putModuleIntoDefaultLocation(myDependency);
    }

    @Override
    @Nullable
    public ArtifactProblemQuickFix getIncludeRecursivelyFix() {
      return new AddModuleDependenciesRecursivelyQuickFix(myDependency);
    }
  }

  /**
   * Adds a module together with its transitive production runtime dependencies, without the SDK.
   */
  private static class AddModuleDependenciesRecursivelyQuickFix extends ArtifactProblemQuickFix {
    private final Module myModule;

    public AddModuleDependenciesRecursivelyQuickFix(Module module) {
      super("Add '" + module.getName() + "' and all its dependencies to the artifact");
      myModule = module;
    }

    @Override
    public void performFix(final ArtifactEditorContext artifactEditorContext) {
      // The enumerator uses the editor context's modules provider, so unsaved changes in the
      // module settings are taken into account.
      final OrderEnumerator enumerator = OrderEnumerator.orderEntries(myModule).using(artifactEditorContext.getModulesProvider())
              .productionOnly().runtimeOnly().withoutSdk().recursively();
      // Modules are placed first, then libraries reached through the same recursive enumeration.
      enumerator.forEachModule(new Processor<Module>() {
        public boolean process(final Module module) {
          artifactEditorContext.getThisArtifactEditor().putModuleIntoDefaultLocation(module);
          return true;
        }
      });
      enumerator.forEachLibrary(new Processor<Library>() {
        public boolean process(final Library library) {
          artifactEditorContext.getThisArtifactEditor().putLibraryIntoDefaultLocation(library);
          return true;
        }
      });
    }
  }

  private static class MissingLibraryInArtifactProblem extends MissingElementInArtifactProblem {
    private final Library myLibrary;

    public MissingLibraryInArtifactProblem(Module module, Library library, String message, LibraryOrderEntry libraryEntry, List<PackagingElement<?>> moduleElementPath) {
      super("Add '" + LibraryUtil.getPresentableName(library) + "' to the artifact", "library-missing-from-artifact", libraryEntry, module, moduleElementPath, message);
      myLibrary = library;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      artifactEditorContext.getThisArtifactEditor().putLibraryIntoDefaultLocation(myLibrary);
    }
  }

  /**
   * Applying it adds every problem's element in one step, preferring each problem's recursive fix
   * where there is one, so a missing module brings its dependencies too.
   */
  private static class AddAllDependenciesQuickFix extends ArtifactProblemQuickFix {
    private final List<MissingElementInArtifactProblem> myProblems;

    public AddAllDependenciesQuickFix(List<MissingElementInArtifactProblem> problems, Module module) {
      // The module is used only for the action's title.
      super("Add all missing dependencies of '" + module.getName() + "' to the artifact");
      myProblems = problems;
    }

    @Override
    public void performFix(ArtifactEditorContext artifactEditorContext) {
      for (MissingElementInArtifactProblem problem : myProblems) {
        final ArtifactProblemQuickFix fix = problem.getIncludeRecursivelyFix();
        if (fix != null) {
          fix.performFix(artifactEditorContext);
        }
        else {
          problem.performFix(artifactEditorContext);
        }
      }
    }
  }
}
