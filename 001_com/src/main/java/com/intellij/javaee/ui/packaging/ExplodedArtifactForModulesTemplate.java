/*
 * Creates a new exploded artifact from modules the user picks. It offers the Java modules that
 * have a facet of the type's facet kind, shows a chooser dialog, and collects the chosen modules'
 * production runtime dependencies recursively. The module outputs, the non-standard libraries and
 * the resources of every Java EE facet found are placed at the type's default paths. The artifact
 * is named after the first chosen module, and no configuration (null) is returned when nothing is
 * chosen.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleSourceOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.ChooseModulesDialog;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.LibraryPackagingElement;
import com.intellij.packaging.impl.elements.ProductionModuleOutputElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ExplodedArtifactForModulesTemplate extends ArtifactTemplate {
  private final PackagingElementResolvingContext myContext;
  private final JavaeeArtifactTypeBase myType;

  public ExplodedArtifactForModulesTemplate(PackagingElementResolvingContext context, JavaeeArtifactTypeBase type) {
    myContext = context;
    myType = type;
  }

  public String getPresentableName() {
    return "From Modules...";
  }

  public NewArtifactConfiguration createArtifact() {
    // Only these modules are offered in the dialog.
    final List<Module> modules = getModulesWithAppropriateFacets(myType, myContext);

    final ChooseModulesDialog dialog = new ChooseModulesDialog(myContext.getProject(), modules, "Select Modules",
                                                               "Selected modules will be included in the created artifact with all dependencies");
    dialog.show();
    final List<Module> selected = dialog.getChosenElements();
    // Null means no artifact is created when the chosen list is empty.
    if (selected.isEmpty()) {
      return null;
    }
    final ArtifactRootElement<?> rootElement = createRootElement(selected);
    // The first chosen module's name seeds the suggested artifact name; selected is non-empty
    // here, so the null default is never used.
    String moduleName = ContainerUtil.getFirstItem(selected, null).getName();
    String artifactName = JavaeeUtil.suggestArtifactName(moduleName, null, myType.getFacetTypeId());
    return new NewArtifactConfiguration(rootElement, artifactName, myType);
  }

  /**
   * Keeps the modules whose module type is a Java module and which have at least one facet of the
   * type's facet id. The modules provider's order is preserved.
   */
  public static List<Module> getModulesWithAppropriateFacets(final JavaeeArtifactTypeBase type, final PackagingElementResolvingContext context) {
    final List<Module> modules = new ArrayList<Module>();
    for (Module module : context.getModulesProvider().getModules()) {
      if (ModuleType.get(module) instanceof JavaModuleType) {
        final Collection<? extends JavaeeFacet> facets = context.getFacetsProvider().getFacetsByType(module, type.getFacetTypeId());
        if (!facets.isEmpty()) {
          modules.add(module);
        }
      }
    }
    return modules;
  }

  private ArtifactRootElement<?> createRootElement(List<Module> mainModules) {
    // Linked sets drop modules, libraries and facets reached through more than one dependency path
    // while keeping the order they were first seen. This makes the created elements follow the
    // enumeration order.
    final Set<Module> modules = new LinkedHashSet<Module>();
    final Set<Library> libraries = new LinkedHashSet<Library>();
    final Set<JavaeeFacet> facets = new LinkedHashSet<JavaeeFacet>();
    final OrderEnumerator orderEnumerator = ProjectRootManager.getInstance(myContext.getProject()).orderEntries(mainModules);
    // Limits the walk to production, runtime-scope entries, skips the SDK and follows module
    // dependencies transitively, so test dependencies are excluded.
    orderEnumerator.using(myContext.getModulesProvider())
      .productionOnly().runtimeOnly().withoutSdk().recursively()
      .forEach(p -> {
        OrderEntry entry = p;
        // For each module reached, the facets of every Java EE facet type are collected, not only
        // those of this artifact type's facet id.
        if (entry instanceof ModuleSourceOrderEntry) {
          final Module module = entry.getOwnerModule();
          modules.add(module);
          for (FacetTypeId<? extends JavaeeFacet> id : JavaeeFacetUtil.getInstance().getAllJavaeeFacetTypes()) {
            facets.addAll(myContext.getFacetsProvider().getFacetsByType(module, id));
          }
        }
        else if (entry instanceof LibraryOrderEntry) {
          final Library library = ((LibraryOrderEntry)entry).getLibrary();
          // Unresolved libraries (null) and standard Java EE libraries are skipped.
          if (library != null && !JavaeeArtifactTypeBase.isStandardJavaeeLibary(library)) {
            libraries.add(library);
          }
        }
        // Returning true keeps the enumeration going.
        return true;
      });

    final PackagingElementFactory factory = PackagingElementFactory.getInstance();
    final ArtifactRootElement<?> rootElement = factory.createArtifactRootElement();
    // When this is null the type has no default place for class directories, and no module output
    // is added at all.
    final String pathForDirectories = myType.getDefaultPathFor(PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES);
    for (Module module : modules) {
      // Only modules accepted by the production module output element type get an output element;
      // the others still contribute their facets and libraries.
      if (pathForDirectories != null && ProductionModuleOutputElementType.ELEMENT_TYPE.isSuitableModule(myContext.getModulesProvider(), module)) {
        factory.getOrCreateDirectory(rootElement, pathForDirectories).addOrFindChild(factory.createModuleOutput(module));
      }
    }
    for (Library library : libraries) {
      // Each library's location depends on its output kind. For the EJB types, a library whose
      // kind contains jar files gets null here and is left out.
      final String path = myType.getDefaultPathFor(LibraryPackagingElement.getKindForLibrary(library));
      if (path != null) {
        factory.getOrCreateDirectory(rootElement, path).addOrFindChildren(factory.createLibraryElements(library));
      }
    }
    for (JavaeeFacet facet : facets) {
      // Facet resource elements are added directly under the root.
      rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    }
    return rootElement;
  }
}
