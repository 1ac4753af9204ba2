// Stand-in for the host platform: walks a module's class path. The stand-in's modules have no libraries or SDK entries,
// so only module output roots could be listed, and the stand-in compiles nothing: the roots are the module's source roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class OrderEnumerator {
  private final Module myModule;
  private final java.util.Collection<? extends Module> myModules;
  private boolean myRecursive;

  private OrderEnumerator(Module module) {
    this(module, java.util.Collections.singletonList(module));
  }

  OrderEnumerator(Module module, java.util.Collection<? extends Module> modules) {
    myModule = module;
    myModules = modules;
  }

  @NotNull
  public static OrderEnumerator orderEntries(@NotNull Module module) {
    return new OrderEnumerator(module);
  }

  public OrderEnumerator withoutSdk() {
    return this;
  }

  public OrderEnumerator recursively() {
    myRecursive = true;
    return this;
  }

  public OrderEnumerator classes() {
    return this;
  }

  /** The classes roots of the libraries and the SDK: none in the stand-in. */
  @NotNull
  public VirtualFile[] getAllLibrariesAndSdkClassesRoots() {
    return VirtualFile.EMPTY_ARRAY;
  }

  /** Adds the paths of the module's (and, recursively, its dependencies') roots. */
  public void collectPaths(@NotNull com.intellij.util.PathsList paths) {
    Set<Module> modules = new LinkedHashSet<>();
    if (myRecursive) ModuleUtil.getDependencies(myModule, modules);
    else modules.add(myModule);
    for (Module module : modules) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) paths.add(root.getPath());
    }
  }

  @NotNull
  public com.intellij.util.PathsList getPathsList() {
    com.intellij.util.PathsList paths = new com.intellij.util.PathsList();
    collectPaths(paths);
    return paths;
  }

  /**
   * The provider is ignored here, unlike the platform, which looks the modules up through it.
   */
  public OrderEnumerator using(@NotNull com.intellij.openapi.roots.ui.configuration.ModulesProvider provider) {
    return this;
  }

  private boolean myProductionOnly;
  private boolean myRuntimeOnly;

  /** Leaves out test dependencies. */
  public OrderEnumerator productionOnly() {
    myProductionOnly = true;
    return this;
  }

  /** Leaves out dependencies provided by the runtime. */
  public OrderEnumerator runtimeOnly() {
    myRuntimeOnly = true;
    return this;
  }

  /**
   * Hands each entry to the processor until it returns false: the source entry of each module (and, recursively, of
   * the modules it depends on), then the module libraries its module file names (in the scopes asked for).
   */
  public void forEach(@NotNull com.intellij.util.Processor<? super OrderEntry> processor) {
    Set<Module> modules = new LinkedHashSet<>();
    for (Module module : myModules) {
      if (myRecursive) ModuleUtil.getDependencies(module, modules);
      else modules.add(module);
    }
    for (final Module module : modules) {
      OrderEntry entry = new ModuleSourceOrderEntry() {
        @NotNull
        public Module getOwnerModule() {
          return module;
        }

        @NotNull
        public String getPresentableName() {
          return "<Module source>";
        }

        public int compareTo(@NotNull OrderEntry o) {
          return o instanceof ModuleSourceOrderEntry && o.getOwnerModule().equals(module) ? 0 : 1;
        }
      };
      if (!processor.process(entry)) return;
      for (OrderEntry library : ModuleLibraryOrderEntry.read(module)) {
        DependencyScope scope = ((ModuleLibraryOrderEntry)library).getScope();
        if (myProductionOnly && scope == DependencyScope.TEST || myRuntimeOnly && scope == DependencyScope.PROVIDED) continue;
        if (!processor.process(library)) return;
      }
    }
  }

  /** The modules of the entries (the stand-in's: each module and, recursively, those it depends on). */
  public void forEachModule(@NotNull com.intellij.util.Processor<? super Module> processor) {
    forEach(entry -> processor.process(entry.getOwnerModule()));
  }

  /** The libraries of the entries: the stand-in's modules have none. */
  public void forEachLibrary(@NotNull com.intellij.util.Processor<? super com.intellij.openapi.roots.libraries.Library> processor) {
    forEach(entry -> !(entry instanceof LibraryOrderEntry) || ((LibraryOrderEntry)entry).getLibrary() == null
                     || processor.process(((LibraryOrderEntry)entry).getLibrary()));
  }
}
