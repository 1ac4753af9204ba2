/*
 * Wires web-facet support into a project when the component is constructed. It sets a validator on
 * the compiler manager, adds a Jasper validation task that runs after compilation, and exposes
 * each web facet's web roots as logical roots. It then keeps cached data in step with later
 * changes. Adding, removing or reconfiguring a web facet clears the web directory caches. Any add,
 * remove or change event for a web application artifact bumps the PSI modification counter, so
 * values tracked against it are recomputed.
 */
package com.intellij.j2ee.web;

import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.FrameStateManager;
import com.intellij.javaee.make.J2EECompilerManager;
import com.intellij.javaee.web.WebLogicalRoot;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.validation.JasperValidationTask;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.components.NamedComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactListener;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.util.LogicalRootsManager;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebProjectComponent implements NamedComponent {

  public WebProjectComponent(final Project project,
                             J2EECompilerManager j2EECompilerManager,
                             CompilerManager compilerManager,
                             FrameStateManager saveAndSyncHandler,
                             LogicalRootsManager logicalRootsManager,
                             ProjectWideFacetListenersRegistry facetListenersRegistry) {
    j2EECompilerManager.setValidator(compilerManager, saveAndSyncHandler);
    compilerManager.addAfterTask(new JasperValidationTask(project));
    // The provider flattens all web facets of a module into one list of logical roots; a module
    // with no web facets yields an empty list.
    logicalRootsManager.registerLogicalRootProvider(WebLogicalRoot.WEB_ROOT_TYPE, (Module module) -> {
      final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
      return ContainerUtil.concat(webFacets, (WebFacet webFacet) -> {
        final List<WebRoot> list = webFacet.getWebRoots();
        // only web roots that still have a backing file become logical roots
        return ContainerUtil.mapNotNull(list, (NullableFunction<WebRoot, WebLogicalRoot>)webRoot -> {
          final VirtualFile file = webRoot.getFile();
          return file != null? new WebLogicalRoot(webRoot) : null;
        });
      });
    });
    facetListenersRegistry.registerListener(WebFacet.ID, new ProjectWideFacetAdapter<WebFacet>() {
      public void facetAdded(final WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(project).clearWebDirectoryCaches();
        // Adding or removing a facet changes the set of web roots, so logical-root listeners are
        // notified synchronously; a configuration change below only clears the caches.
        project.getMessageBus().syncPublisher(LogicalRootsManager.LOGICAL_ROOTS).logicalRootsChanged();
      }

      public void facetConfigurationChanged(final WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(project).clearWebDirectoryCaches();
      }

      public void facetRemoved(final WebFacet facet) {
        WebDirectoryUtil.getWebDirectoryUtil(project).clearWebDirectoryCaches();
        project.getMessageBus().syncPublisher(LogicalRootsManager.LOGICAL_ROOTS).logicalRootsChanged();
      }
    });
    // Add, remove and change events all go to onArtifactChanged; the old name passed on a change
    // is not used.
    project.getMessageBus().connect().subscribe(ArtifactManager.TOPIC, new ArtifactListener() {
      public void artifactAdded(@NotNull Artifact artifact) {
        onArtifactChanged(project, artifact);
      }

      public void artifactRemoved(@NotNull Artifact artifact) {
        onArtifactChanged(project, artifact);
      }

      public void artifactChanged(@NotNull Artifact artifact, @NotNull String oldName) {
        onArtifactChanged(project, artifact);
      }
    });
  }

  /**
   * Only artifacts whose type is a web application cause work; for those, incrementing the PSI
   * modification counter invalidates values cached against PSI modification tracking, such as the
   * null roles cached by WebRolesUtil.
   */
  private static void onArtifactChanged(Project project, Artifact artifact) {
    if (WebArtifactUtil.getInstance().isWebApplication(artifact.getArtifactType())) {
      // The cast assumes the project's tracker is a PsiModificationTrackerImpl, the type that
      // exposes incCounter.
      final PsiModificationTrackerImpl tracker = (PsiModificationTrackerImpl)PsiManager.getInstance(project).getModificationTracker();
      tracker.incCounter();
    }
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    return "WebProjectComponent";
  }

}
