// Stand-in for the host platform: listeners of the facets of a project, by facet type.
package com.intellij.facet;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ProjectWideFacetListenersRegistry {
  private final List<Object[]> myListeners = new ArrayList<>(); // {FacetTypeId or null, listener}

  @NotNull
  public static ProjectWideFacetListenersRegistry getInstance(@NotNull Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, ProjectWideFacetListenersRegistry.class);
  }

  public synchronized <F extends Facet> void registerListener(@NotNull FacetTypeId<F> typeId, @NotNull ProjectWideFacetListener<? extends F> listener) {
    myListeners.add(new Object[]{typeId, listener});
  }

  public <F extends Facet> void registerListener(@NotNull FacetTypeId<F> typeId, @NotNull ProjectWideFacetListener<? extends F> listener,
                                                 @NotNull Disposable parentDisposable) {
    // The disposable is ignored and the listener stays registered; the platform unregisters it on
    // disposal.
    registerListener(typeId, listener);
  }

  public synchronized void registerListener(@NotNull ProjectWideFacetListener<Facet> listener) {
    myListeners.add(new Object[]{null, listener});
  }

  public void registerListener(@NotNull ProjectWideFacetListener<Facet> listener, @NotNull Disposable parentDisposable) {
    // The disposable is ignored here as well.
    registerListener(listener);
  }

  @SuppressWarnings("unchecked")
  synchronized void fireFacetAdded(Facet facet) {
    for (Object[] l : myListeners) {
      if (l[0] == null || l[0] == facet.getTypeId()) ((ProjectWideFacetListener<Facet>)l[1]).facetAdded(facet);
    }
  }

  @SuppressWarnings("unchecked")
  synchronized void fireFacetRemoved(Facet facet) {
    for (Object[] l : myListeners) {
      // Both calls come together, unlike the platform, which sends beforeFacetRemoved before the
      // removal.
      if (l[0] == null || l[0] == facet.getTypeId()) {
        ((ProjectWideFacetListener<Facet>)l[1]).beforeFacetRemoved(facet);
        ((ProjectWideFacetListener<Facet>)l[1]).facetRemoved(facet);
      }
    }
  }
}
