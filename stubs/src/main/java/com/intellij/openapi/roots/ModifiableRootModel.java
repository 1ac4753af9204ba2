// Stand-in for the host platform: the editable roots of a module (the stand-in's module has its base directory as content and
// source root; changes are kept in the model).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ModifiableRootModel implements ModuleRootModel {
  private final Module myModule;

  public ModifiableRootModel(@NotNull Module module) {
    myModule = module;
  }

  @NotNull
  public Module getModule() {
    return myModule;
  }

  @NotNull
  public Project getProject() {
    return myModule.getProject();
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    return ModuleRootManager.getInstance(myModule).getContentRoots();
  }

  @NotNull
  public VirtualFile[] getSourceRoots() {
    return ModuleRootManager.getInstance(myModule).getSourceRoots();
  }

  @NotNull
  public String[] getSourceRootUrls() {
    return getSourceRootUrls(true);
  }

  @NotNull
  public String[] getSourceRootUrls(boolean includingTests) {
    // includingTests is ignored.
    VirtualFile[] roots = getSourceRoots();
    String[] urls = new String[roots.length];
    for (int i = 0; i < roots.length; i++) urls[i] = roots[i].getUrl();
    return urls;
  }

  @NotNull
  public String[] getContentRootUrls() {
    VirtualFile[] roots = getContentRoots();
    String[] urls = new String[roots.length];
    for (int i = 0; i < roots.length; i++) urls[i] = roots[i].getUrl();
    return urls;
  }

  private final java.util.List<VirtualFile> myAddedContentRoots = new java.util.ArrayList<>();

  /** Adds a content root to the model (kept in the model only). */
  public void addContentEntry(@NotNull VirtualFile file) {
    // Added roots never reach getContentRoots or the module; commit is empty here, where the
    // platform applies changes.
    myAddedContentRoots.add(file);
  }

  public void commit() {
  }

  public void dispose() {
  }

  @NotNull
  public OrderEnumerator orderEntries() {
    return OrderEnumerator.orderEntries(myModule);
  }

  /** The module's entries: its source entry (the stand-in's modules have no others). */
  @NotNull
  public OrderEntry[] getOrderEntries() {
    java.util.List<OrderEntry> entries = new java.util.ArrayList<>();
    orderEntries().forEach(entries::add);
    return entries.toArray(new OrderEntry[0]);
  }
}
