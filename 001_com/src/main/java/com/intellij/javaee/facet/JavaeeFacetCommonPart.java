/*
 * Shared state of a Java EE facet: the descriptor container built from the configured descriptor
 * set, a modification counter, and a listener list. A change to any descriptor flows from the
 * container's listener into fireFacetChanged, which bumps the counter and notifies the facet and
 * the listeners. dispose releases both the listeners and the container.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.*;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What every Java EE facet has: the container of its descriptors, a modification count that changes with them, and its
 * listeners (told when a descriptor is added, removed or changed).
 */
public class JavaeeFacetCommonPart implements Disposable {
  private final Facet myFacet;
  private final ConfigFileContainer myDescriptorsContainer;
  private final SimpleModificationTracker myModificationTracker = new SimpleModificationTracker();
  /**
   * A copy-on-write list lets a listener add or remove listeners while fireFacetChanged is
   * iterating, without a concurrent modification failure.
   */
  private final List<JavaeeFacetListener> myListeners = new CopyOnWriteArrayList<JavaeeFacetListener>();

  public JavaeeFacetCommonPart(@NotNull Facet facet, @NotNull ConfigFileMetaDataProvider metaDataProvider, @NotNull ConfigFileInfoSet descriptors) {
    myFacet = facet;
    myDescriptorsContainer = ConfigFileFactory.getInstance().createConfigFileContainer(facet.getModule().getProject(), metaDataProvider, descriptors);
    myDescriptorsContainer.addListener(new ConfigFileAdapter() {
      protected void configChanged(@NotNull ConfigFile configFile) {
        fireFacetChanged();
      }
    });
  }

  @NotNull
  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  @NotNull
  public ModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  public void addListener(JavaeeFacetListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(JavaeeFacetListener listener) {
    myListeners.remove(listener);
  }

  /** Counts the change and tells the facet and the listeners. */
  public void fireFacetChanged() {
    // The count rises before anyone is told, so a listener that reads the tracker already sees the
    // change.
    myModificationTracker.incModificationCount();
    // Only facets that implement JavaeeFacetEx get the direct callback; others learn of changes
    // only through listeners.
    if (myFacet instanceof JavaeeFacetEx) {
      ((JavaeeFacetEx)myFacet).onFacetChanged();
    }
    for (JavaeeFacetListener listener : myListeners) {
      listener.facetChanged();
    }
  }

  /** Whether every configured descriptor file exists and is well-formed XML. */
  public boolean isAllDescriptorsValid() {
    for (ConfigFile file : myDescriptorsContainer.getConfigFiles()) {
      // Stops at the first invalid file; with no configured descriptors the answer is true.
      if (!file.isValid()) return false;
    }
    return true;
  }

  /** The descriptor files that exist. */
  @NotNull
  public Collection<VirtualFile> getDescriptors() {
    final List<VirtualFile> result = new ArrayList<VirtualFile>();
    for (ConfigFile file : myDescriptorsContainer.getConfigFiles()) {
      final VirtualFile virtualFile = file.getVirtualFile();
      // Files that are configured but not found have no virtual file and are left out.
      if (virtualFile != null) result.add(virtualFile);
    }
    return result;
  }

  public void initFacet() {
    myModificationTracker.incModificationCount();
  }

  public void dispose() {
    myListeners.clear();
    myDescriptorsContainer.dispose();
  }
}
