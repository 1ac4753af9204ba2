package com.intellij.javaee.web;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.util.Ref;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the context root a web module is deployed at inside an enterprise application, from the application's
 * descriptor and the module's web URI.
 */
public abstract class WebFacetContextProvider {
  @Nullable
  public abstract String getContextRoot(@NotNull JavaeeApplication application, @Nullable String moduleWebUri);

  /**
   * The context root of the web facet in the enterprise application artifact: the provider reads it from the
   * application.xml of the application facet the artifact holds, at the URI the web facet has in the artifact.
   */
  @Nullable
  public static String getModuleContext(@NotNull WebFacetContextProvider provider, @NotNull Artifact earArtifact, @NotNull WebFacet webFacet) {
    // The project's resolving context is needed to find the facet behind each packaging element.
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(webFacet.getModule().getProject()).getResolvingContext();
    final Ref<JavaeeApplication> application = new Ref<>(null);
    ArtifactUtil.processPackagingElements(earArtifact, JavaeeFacetResourcesElementType.getInstance(), new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
      @Override
      public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
        JavaeeFacet facet = element.findFacet(context);
        if (facet instanceof JavaeeApplicationFacet) {
          // getRoot may give null, in which case the ref stays empty and the search goes on.
          application.set(((JavaeeApplicationFacet)facet).getRoot());
        }
        return application.isNull();
      }
    }, context, true);
    // No application facet in the artifact: the provider is not asked at all.
    if (application.isNull()) return null;
    // The web URI may be null when the artifact holds none of the facet's resources; the provider
    // accepts that.
    return provider.getContextRoot(application.get(), WebArtifactUtil.getInstance().getModuleWebUri(earArtifact, webFacet));
  }
}
