/*
 * Checks an application.xml descriptor against a Java EE application artifact and repairs it.
 * processIncludedArtifacts walks the artifact layout and collects two maps: nested facet resources
 * by their path within the artifact, and facet id to that path. checkDescriptor matches the
 * descriptor's modules against these maps and reports any facet that is not registered or has a
 * wrong uri. Its quick fix calls updateModuleElements inside a write command on the descriptor
 * file. That method corrects the uris and then calls addModules to append the missing modules.
 * Module ids come from getId, which turns module and facet names into valid XML names.
 */
package com.intellij.javaee.application;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.context.DefaultWebModuleContextProvider;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.model.xml.application.Web;
import com.intellij.javaee.ui.packaging.JavaeeApplicationArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.psi.PsiFile;

import gnu.trove.THashMap;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Verifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeDescriptorUtil {
  @Nullable
  public static String getContextRoot(@Nullable String moduleWebUri,
                                      @NotNull final JavaeeApplication javaeeApplication) {
    // Delegates to the default web module context provider, passing the module's web uri, which
    // may be null.
    return DefaultWebModuleContextProvider.getContext(javaeeApplication, moduleWebUri);
  }

  public static void checkDescriptor(JavaeeApplication root, final CompositePackagingElement<?> rootElement,
                                     ArtifactProblemsHolder manager, JavaeeApplicationArtifactType artifactType) {
    final Map<String, JavaeeFacet> uri2Facet = new THashMap<>();
    final Map<String, String> facetId2Uri = new THashMap<>();
    processIncludedArtifacts(rootElement, artifactType, uri2Facet, facetId2Uri, manager.getContext());

    final Map<String, Pair<JavaeeFacet, String>> id2CorrectUri = new THashMap<>();
    // A module whose web uri, or failing that its ejb uri, matches a collected path removes that
    // facet from uri2Facet, so it counts as registered. Otherwise the module's id is looked up,
    // and if its facet sits at a different path, the pair (facet, actual path) goes into
    // id2CorrectUri. After the loop, uri2Facet holds only unregistered facets.
    for (JavaeeModule module : root.getModules()) {
      String uri = module.getWeb().getWebUri().getValue();
      if (uri == null) {
        uri = module.getEjb().getValue();
      }
      if (uri != null && uri2Facet.remove(uri) != null) continue;

      String id = module.getId().getValue();
      uri = facetId2Uri.get(id);
      if (uri != null) {
        final JavaeeFacet facet = uri2Facet.remove(uri);
        if (facet != null) {
          id2CorrectUri.put(id, Pair.create(facet, uri));
        }
      }
    }

    if (!uri2Facet.isEmpty() || !id2CorrectUri.isEmpty()) {
      final String message;
      // The message depends on the counts. Example: one unregistered facet and no wrong uris gives
      // "... isn't registered". Zero unregistered and one wrong uri gives "... has incorrect 'uri'
      // tag". Any total above one gives the generic message.
      if (uri2Facet.size() + id2CorrectUri.size() > 1) {
        message = "Several facets aren't registered in 'application.xml'";
      }
      else {
        if (uri2Facet.size() == 1) {
          message = JavaeeUtil.getFacetWithModuleNameDetailed(uri2Facet.values().iterator().next()) + " isn't registered in 'application.xml'";
        }
        else {
          message = JavaeeUtil.getFacetWithModuleNameDetailed(id2CorrectUri.values().iterator().next().getFirst()) + " has incorrect 'uri' tag in 'application.xml'";
        }
      }
      // The quick fix captures the maps as they were built during this check and applies them
      // later unchanged.
      manager.registerError(message, "application.xml-mismatches-artifact", null, new ArtifactProblemQuickFix() {
        @Override
        public void performFix(ArtifactEditorContext artifactEditorContext) {
          PsiFile containingFile = root.getContainingFile();
          // A descriptor with no backing PSI file cannot be edited, so the fix does nothing.
          if (containingFile == null) return;

          new WriteCommandAction(artifactEditorContext.getProject(), containingFile) {
            protected void run(@NotNull Result result) {
              updateModuleElements(uri2Facet, id2CorrectUri, root);
            }
          }.execute();
        }
      });
    }
  }

  private static void processIncludedArtifacts(final CompositePackagingElement<?> rootElement,
                                               ArtifactType artifactType,
                                               final Map<String, JavaeeFacet> uri2Facet,
                                               final Map<String, String> facetId2Uri,
                                               final PackagingElementResolvingContext context) {
    PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor = new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
      @Override
      public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
        final JavaeeFacet facet = element.findFacet(context);
        final CompositePackagingElement<?> parent = path.getLastParent();
        // Only facet resources that are nested inside a composite other than the artifact root are
        // recorded, and only for facets that resolve and are not the application facet.
        if (parent != null && facet != null && !(facet instanceof JavaeeApplicationFacet) && !(parent instanceof ArtifactRootElement)) {
          String uri = path.getPathStringFrom("/", rootElement);
          // The leading slash is trimmed so the path matches uri values in the descriptor, e.g.
          // "/web.war" becomes "web.war". When two elements share a path, or one facet appears
          // twice, the later put overwrites the earlier one.
          uri = StringUtil.trimStart(uri, "/");
          uri2Facet.put(uri, facet);
          final String id = getId(facet);
          facetId2Uri.put(id, uri);
        }
        // Returning true continues the traversal, so every matching element is visited.
        return true;
      }
    };
    ArtifactUtil.processPackagingElements(rootElement, JavaeeFacetResourcesElementType.getInstance(), processor, context, true, artifactType);
  }

  private static void updateModuleElements(final Map<String, JavaeeFacet> uri2Facet, Map<String, Pair<JavaeeFacet, String>> id2CorrectUri, JavaeeApplication root) {
    for (JavaeeModule module : root.getModules()) {
      final String id = module.getId().getValue();
      // Modules without an id cannot be matched against id2CorrectUri and are left unchanged.
      if (id == null) continue;

      final Pair<JavaeeFacet,String> pair = id2CorrectUri.get(id);
      if (pair != null) {
        final String uri = pair.getSecond();
        // Web facets have their uri written to web-uri. Every other facet type has it written to
        // the ejb element.
        if (pair.getFirst() instanceof WebFacet) {
          module.getWeb().getWebUri().setValue(uri);
        }
        else {
          module.getEjb().setValue(uri);
        }
      }
    }
    addModules(uri2Facet, root);
  }

  /**
   * Collects facets from the artifact and discards the id map. Inside a write command it then
   * appends one module per collected facet, without checking the modules already in the
   * descriptor.
   */
  public static void addModules(@NotNull final JavaeeApplication root, @NotNull Artifact artifact, @NotNull Project project) {
    PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    final HashMap<String, JavaeeFacet> uri2Facet = new HashMap<>();
    processIncludedArtifacts(artifact.getRootElement(), artifact.getArtifactType(), uri2Facet, new HashMap<>(), context);
    new WriteCommandAction(project, root.getContainingFile()) {
      protected void run(@NotNull final Result result) {
        addModules(uri2Facet, root);
      }
    }.execute();
  }

  private static void addModules(Map<String, JavaeeFacet> uri2Facet, JavaeeApplication root) {
    // Module order follows the map's iteration order, not the artifact layout. A facet that is
    // neither a web nor an EJB facet gets a module with only its id set.
    for (Map.Entry<String, JavaeeFacet> entry : uri2Facet.entrySet()) {
      final JavaeeModule module = root.addModule();
      final JavaeeFacet facet = entry.getValue();
      module.getId().setValue(getId(facet));
      final String uri = entry.getKey();
      if (facet instanceof WebFacet) {
        final Web web = module.getWeb();
        web.getWebUri().setValue(uri);
        web.getContextRoot().setValue(getDefaultContextRoot((WebFacet)facet));
      }
      else if (facet instanceof EjbFacet) {
        module.getEjb().setValue(uri);
      }
    }
  }

  @NotNull
  private static String getDefaultContextRoot(WebFacet webFacet) {
    // The names are joined with no separator, e.g. module "shop" with facet "Web" gives "shopWeb".
    return webFacet.getModule().getName() + webFacet.getName();
  }

  public static String getId(JavaeeFacet facet) {
    // Example: module "my shop" with facet "Web" gives "my shop-Web", which convertNameToXmlName
    // turns into "my_shop-Web".
    return convertNameToXmlName(facet.getModule().getName() + "-" + facet.getName());
  }

  // Replaces every character that is not allowed in an XML name with '_'
  public static String convertNameToXmlName(String baseName) {
    final StringBuilder builder = new StringBuilder(baseName.length());
    for (int i = 0; i < baseName.length(); i++) {
      char c = baseName.charAt(i);
      // By operator precedence this reads (first char and not a name-start char) or not a name
      // char. So "1web" becomes "_web", while a digit later in the name is kept.
      if (i == 0 && !Verifier.isXMLNameStartCharacter(c) || !Verifier.isXMLNameCharacter(c)) {
        c = '_';
      }
      builder.append(c);
    }
    return builder.toString();
  }
}
