/*
 * Rewrites the JDOM tree of one module file from the old Java EE module format into a plain Java
 * module that carries facets. convertRootElement drives the work and relies on the context already
 * knowing the module's facet type. It strips old attributes and components, then moves build
 * settings, descriptors, web roots, packaging, source roots and validators into a new facet
 * configuration. It adds that facet to the FacetManager component, together with any "struts" or
 * "jsf" child facets and an optional JPA facet. The private helpers each build or rewrite one part
 * of that configuration, and the two name lookups map a facet type to its old component names.
 */
package com.intellij.javaee.converting;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.converting.artifacts.PackagingMethod;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.JDOMExternalizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

public class JavaeeModuleConvertingUtil {
  @NonNls
  public static final String WEB_ROOTS_ELEMENT = "webroots";
  @NonNls
  public static final String OLD_VALIDATORS_ELEMENT = "AppServerSpecificValidatorsManager";
  @NonNls
  public static final Set<String> CHILD_FACETS_FOR_JAVAEE = new HashSet<String>(Arrays.asList("struts", "jsf"));
  @NonNls
  private static final String COMPONENT_ELEMENT = "component";
  @NonNls
  private static final String NAME_ATTRUBUTE = "name";
  @NonNls
  private static final String J2EE_INTEGRATION_ATTRIBUTE = "j2ee-integration";
  @NonNls
  public static final String MODULE_TYPE_ATTRIBUTE = "type";
  @NonNls
  private static final String JAVA_MODULE_TYPE = "JAVA_MODULE";
  @NonNls
  public static final String ROOT_MANAGER_COMPONENT_NAME = "NewModuleRootManager";
  @NonNls
  public static final String WEB_MODULE_TYPE = "J2EE_WEB_MODULE";
  @NonNls
  public static final String EJB_MODULE_TYPE = "J2EE_EJB_MODULE";
  @NonNls
  public static final String APP_MODULE_TYPE = "J2EE_APPLICATION_MODULE";

  @NonNls
  private static final String CONTENT_ENTRY_ELEMENT = "content";
  @NonNls
  private static final String SOURCE_FOLDER_ELEMENT = "sourceFolder";
  @NonNls
  private static final String TEST_SOURCE_ATTRIBUTE = "isTestSource";
  @NonNls
  private static final String SOURCE_ROOT_URL_ATTRIBUTE = "url";
  @NonNls
  public static final String EXCLUDE_EXPLODED_ELEMENT = "exclude-exploded";
  @NonNls
  public static final String EXPLODED_ELEMENT = "exploded";

  /**
   * These components are removed outright during conversion and none of their data is carried
   * over.
   */
  @NonNls
  private static final String[] OBSOLETE_COMPONENTS = {
    "WeblogicWebModuleProperties",
    "WLEjbModuleProperties",
    "WeblogicApplicationModuleProperties"
  };
  @NonNls
  public static final String OLD_WEBROOTS_ELEMENT = "webroots";

  private JavaeeModuleConvertingUtil() {
  }

  @Nullable
  public static FacetTypeId<? extends JavaeeFacet> getFacetType(Element root) {
    // A missing attribute gives null here, which getFacetTypeByModuleType turns into a null result
    // because equals on a null argument is false.
    String type = root.getAttributeValue(MODULE_TYPE_ATTRIBUTE);
    return getFacetTypeByModuleType(type);
  }

  /**
   * Only the three old module type names map to a facet type. Any other value gives null,
   * including the "JAVA_MODULE" that convertRootElement writes, so a module that is already
   * converted is not treated as needing conversion.
   */
  @Nullable
  public static FacetTypeId<? extends JavaeeFacet> getFacetTypeByModuleType(String type) {
    if (WEB_MODULE_TYPE.equals(type)) {
      return WebFacet.ID;
    }
    else if (EJB_MODULE_TYPE.equals(type)) {
      return EjbFacet.ID;
    }
    else if (APP_MODULE_TYPE.equals(type)) {
      return JavaeeApplicationFacet.ID;
    }
    return null;
  }

  public static void convertRootElement(final Element root, final String moduleName, final JavaeeConvertingContext context) {
    // The type comes from the context, not from the module's attribute, so the module must have
    // been registered first; a module that was not registered is left untouched.
    FacetTypeId<? extends JavaeeFacet> type = context.getFacetType(moduleName);
    if (type == null) return;

    // These two changes are made even when conversion stops early because there is no build
    // settings component.
    root.removeAttribute(J2EE_INTEGRATION_ATTRIBUTE);
    root.setAttribute(MODULE_TYPE_ATTRIBUTE, JAVA_MODULE_TYPE);

    for (String name : OBSOLETE_COMPONENTS) {
      final Element component = JDomSerializationUtil.findComponent(root, name);
      if (component != null) {
        root.removeContent(component);
      }
    }

    // Without the old build component the module becomes a plain Java module and gets no facet at
    // all.
    Element oldBuildSettings = JDomSerializationUtil.findComponent(root, getJavaeeBuildPropertiesComponentName(type));
    if (oldBuildSettings == null) return;

    Element newBuildSettings = new Element("building");
    JDomConvertingUtil.copyChildren(oldBuildSettings, newBuildSettings);
    root.removeContent(oldBuildSettings);

    final Element oldProperties = JDomSerializationUtil.findComponent(root, getJavaeePropertiesComponentName(type));
    final Element descriptors = new Element("descriptors");
    // Only the deploymentDescriptor children of the old properties component are copied into the
    // new descriptors element.
    JDomConvertingUtil.copyChildren(oldProperties, descriptors,
                                    JDomConvertingUtil.createElementNameFilter("deploymentDescriptor"));

    Element rootManager = JDomSerializationUtil.findComponent(root, ROOT_MANAGER_COMPONENT_NAME);
    // Only application facets get a root manager created when it is missing, because
    // addDependencies needs a non-null element. For web and EJB modules rootManager may stay null,
    // and the helpers below then skip it.
    if (JavaeeApplicationFacet.ID.equals(type)) {
      if (rootManager == null) {
        rootManager = JDomSerializationUtil.createComponentElement(ROOT_MANAGER_COMPONENT_NAME);
        JDomSerializationUtil.addComponent(root, rootManager);
      }
      addDependencies(rootManager, oldProperties, context);
    }
    // Runs before the packaging and source-root steps; it only removes the exploded children of
    // the root manager, so the content entries those steps read stay intact.
    convertExploded(newBuildSettings, rootManager);
    Element packagingSettings = convertPackagingElements(oldProperties, context, type, moduleName);

    // The children of the facet configuration are added in this order: webroots if present,
    // packaging, descriptors, building, source roots, then validators.
    Element facetConfiguration = new Element("configuration");
    final Element oldWebRoots = oldProperties != null ? oldProperties.getChild(WEB_ROOTS_ELEMENT) : null;
    if (oldWebRoots != null) {
      final Element webRoots = new Element(WEB_ROOTS_ELEMENT);
      JDomConvertingUtil.copyChildren(oldWebRoots, webRoots);
      facetConfiguration.addContent(webRoots);
    }

    // The old properties component is removed only after the web roots, packaging and dependencies
    // have been read from it.
    root.removeContent(oldProperties);

    facetConfiguration.addContent(packagingSettings);
    facetConfiguration.addContent(descriptors);
    facetConfiguration.addContent(newBuildSettings);
    // Web facets get "sourceRoots" and EJB facets get "ejbRoots", both built from non-test source
    // folders; application facets get neither.
    if (WebFacet.ID.equals(type)) {
      Element webSourceRoots = createSourceRootsElement(rootManager, "sourceRoots");
      facetConfiguration.addContent(webSourceRoots);
    }
    if (EjbFacet.ID.equals(type)) {
      Element ejbRoots = createSourceRootsElement(rootManager, "ejbRoots");
      facetConfiguration.addContent(ejbRoots);
    }

    Element oldValidators = JDomSerializationUtil.findComponent(root, OLD_VALIDATORS_ELEMENT);
    if (oldValidators != null) {
      Element newValidators = new Element("validators");
      JDomConvertingUtil.copyChildren(oldValidators, newValidators);
      root.removeContent(oldValidators);
      facetConfiguration.addContent(newValidators);
    }

    Element facetManager = JDomSerializationUtil.findComponent(root, "FacetManager");
    final List<Element> childFacets = new ArrayList<Element>();
    // Matching facets are cloned so they can be nested under the new facet. They are collected in
    // toRemove first because JDOM's getChildren list is live, and removing elements while
    // iterating over it would break the loop.
    if (facetManager != null) {
      List<Element> toRemove = new ArrayList<Element>();
      @SuppressWarnings("unchecked") List<Element> facetsList = facetManager.getChildren("facet");
      for (Element e : facetsList) {
        final String type1 = e.getAttributeValue("type");
        if (CHILD_FACETS_FOR_JAVAEE.contains(type1)) {
          childFacets.add((Element)e.clone());
          toRemove.add(e);
        }
      }
      for (Element facetToRemove : toRemove) {
        facetManager.removeContent(facetToRemove);
      }
    }
    else {
      // When there is no FacetManager, one is created so the new facet has a place to go.
      facetManager  = new Element(COMPONENT_ELEMENT);
      facetManager.setAttribute(NAME_ATTRUBUTE, "FacetManager");
      root.addContent(facetManager);
    }

    // Descriptors named like the persistence and ORM descriptor files are taken out of the Java EE
    // descriptors and moved into a separate JPA facet below.
    List<Element> jpaDescriptors = JDomConvertingUtil.removeChildren(descriptors, JDomConvertingUtil.createAttributeValueFilter("name", Arrays.asList(
          JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName(),
          JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA.getFileName())));

    Element facetElement = new Element("facet");
    // getStringId throws an AssertionError if the type is not a registered Java EE facet type.
    facetElement.setAttribute("type", JavaeeConvertingContext.getStringId(type));
    facetElement.setAttribute("name", moduleName);
    facetElement.addContent(facetConfiguration);
    for (Element childFacet : childFacets) {
      facetElement.addContent(childFacet);
    }
    facetManager.addContent(facetElement);
    // The JPA facet has the same name as the module and is added only when such descriptors were
    // found.
    if (!jpaDescriptors.isEmpty()) {
      Element jpaFacetConfiguration = new Element("configuration");
      jpaFacetConfiguration.addContent(jpaDescriptors);
      Element jpaFacetElement = new Element("facet");
      FacetType<JpaFacet, JpaFacetConfiguration> jpaFacetType = FacetTypeRegistry.getInstance().findFacetType(JpaFacet.ID);
      jpaFacetElement.setAttribute("type", jpaFacetType.getStringId());
      jpaFacetElement.setAttribute("name", moduleName);
      jpaFacetElement.addContent(jpaFacetConfiguration);
      facetManager.addContent(jpaFacetElement);
    }
  }

  /**
   * Any "exploded" child of the root manager is dropped. The presence of "exclude-exploded"
   * becomes EXCLUDE_EXPLODED_DIRECTORY "true" in the new build settings, and with no root manager
   * or no such child it is written as "false".
   */
  private static void convertExploded(Element newBuildSettings, @Nullable Element rootManager) {
    boolean excludeExploded = false;
    if (rootManager != null) {
      Element exploded = rootManager.getChild(EXPLODED_ELEMENT);
      if (exploded != null) {
        rootManager.removeContent(exploded);
      }

      final Element excludeExplodedElement = rootManager.getChild(EXCLUDE_EXPLODED_ELEMENT);
      if (excludeExplodedElement != null) {
        excludeExploded = true;
        rootManager.removeContent(excludeExplodedElement);
      }
    }

    JDOMExternalizer.write(newBuildSettings, "EXCLUDE_EXPLODED_DIRECTORY", String.valueOf(excludeExploded));
  }

  @SuppressWarnings({"unchecked"})
  private static Element createSourceRootsElement(@Nullable Element rootManager, @NonNls String elementName) {
    Element ejbRoots = new Element(elementName);
    if (rootManager != null) {
      final List<Element> contentRoots = rootManager.getChildren(CONTENT_ENTRY_ELEMENT);
      for (Element contentRoot : contentRoots) {
        List<Element> sourceRoots = contentRoot.getChildren(SOURCE_FOLDER_ELEMENT);
        for (Element sourceRoot : sourceRoots) {
          String value = sourceRoot.getAttributeValue(TEST_SOURCE_ATTRIBUTE);
          if (Boolean.FALSE.toString().equals(value)) {
            String url = sourceRoot.getAttributeValue(SOURCE_ROOT_URL_ATTRIBUTE);
            Element rootElement = new Element("root");
            rootElement.setAttribute(SOURCE_ROOT_URL_ATTRIBUTE, url);
            ejbRoots.addContent(rootElement);
          }
        }
      }
    }
    return ejbRoots;
  }

  /**
   * Turns each old "module" container entry into a module order entry on the root manager, so that
   * modules packaged into the application stay dependencies.
   */
  private static void addDependencies(@NotNull Element rootManager, Element oldProperties, final JavaeeConvertingContext context) {
    @SuppressWarnings("unchecked") List<Element> list = oldProperties != null ? oldProperties.getChildren("containerElement") : new ArrayList<Element>();
    for (Element containerElement : list) {
      String type = containerElement.getAttributeValue("type");
      // A module entry is skipped when it has no method attribute or its method is DO_NOT_PACKAGE.
      if ("module".equals(type)) {
        Element packagingMethod = findPackagingElement(containerElement);
        if (packagingMethod == null ||
            PackagingMethod.DO_NOT_PACKAGE.getId().equals(packagingMethod.getAttributeValue("value"))) {
          continue;
        }

        String moduleName = containerElement.getAttributeValue("name");
        String id = context.getFacetId(moduleName);
        // An entry is added only for a module registered in the context, and hasDependency keeps
        // the same module from being added twice.
        if (id != null && !hasDependency(rootManager, moduleName)) {
          Element child = new Element("orderEntry");
          child.setAttribute("module-name", moduleName);
          child.setAttribute("type", "module");
          rootManager.addContent(child);
        }
      }
    }
  }

  @Nullable
  private static Element findPackagingElement(Element containerElement) {
    Condition<Element> packagingMethodFilter = JDomConvertingUtil.createElementWithAttributeFilter("attribute",
                                                                                           "name",
                                                                                           "method");
    return JDomConvertingUtil.findChild(containerElement, packagingMethodFilter);
  }

  @SuppressWarnings({"unchecked"})
  private static boolean hasDependency(Element rootManager, String moduleName) {
    List<Element> list = rootManager.getChildren("orderEntry");
    for (Element entry : list) {
      if ("module".equals(entry.getAttributeValue("type"))
          && moduleName.equals(entry.getAttributeValue("module-name"))) {
        return true;
      }
    }
    return false;
  }


  private static Element convertPackagingElements(final Element oldProperties, final JavaeeConvertingContext context, FacetTypeId<? extends JavaeeFacet> type, final String moduleName) {
    Element packaging = new Element("packaging");
    @SuppressWarnings({"unchecked"}) List<Element> list = oldProperties != null ? oldProperties.getChildren("containerElement") : new ArrayList<Element>();

    // A web facet gets an extra first entry that copies the module's own output into
    // /WEB-INF/classes. After it, every old container element is converted in its original order.
    if (WebFacet.ID.equals(type)) {
      Element element = new Element("containerElement");
      element.setAttribute("type", "module");
      element.setAttribute("name", moduleName);
      element.addContent(createPackagingAttribute("method",
                                                  PackagingMethod.COPY_FILES.getId()));

      element.addContent(createPackagingAttribute("URI", "/WEB-INF/classes"));
      packaging.addContent(element);
    }

    for (Element containerElement : list) {
      Element newElement = convertPackagingElement(context, containerElement);
      packaging.addContent(newElement);
    }
    return packaging;
  }

  private static Element createPackagingAttribute(String name, @NonNls String value) {
    Element element = new Element("attribute");
    element.setAttribute("name", name);
    element.setAttribute("value", value);
    return element;
  }

  /**
   * A reference to a registered module becomes a facet reference that keeps its children; for
   * example, a registered EJB module "ejb1" gets the facetId returned by getFacetId("ejb1").
   * Anything else, including an unregistered module, is cloned as it is, since a JDOM element can
   * have only one parent.
   */
  private static Element convertPackagingElement(final JavaeeConvertingContext context,
                                                 final Element packagingElement) {
    String type = packagingElement.getAttributeValue("type");
    if ("module".equals(type)) {
      String moduleName = packagingElement.getAttributeValue("name");
      String id = context.getFacetId(moduleName);
      if (id != null) {
        final Element newElement = new Element("containerElement");
        newElement.setAttribute("type",
                                "facet");
        newElement.setAttribute("facetId", id);
        JDomConvertingUtil.copyChildren(packagingElement, newElement);
        return newElement;
      }
    }
    return (Element)packagingElement.clone();
  }


  @NonNls
  public static String getJavaeeBuildPropertiesComponentName(FacetTypeId<? extends JavaeeFacet> typeId) {
    if (WebFacet.ID.equals(typeId)) {
      return "WebModuleBuildComponent";
    }
    else if (EjbFacet.ID.equals(typeId)) {
      return "EjbModuleBuildComponent";
    }
    else if (JavaeeApplicationFacet.ID.equals(typeId)) {
      return "ApplicationModuleBuildComponent";
    }
    throw new AssertionError(typeId);
  }

  @NonNls
  public static String getJavaeePropertiesComponentName(FacetTypeId<? extends JavaeeFacet> typeId) {
    if (WebFacet.ID.equals(typeId)) {
      return "WebModuleProperties";
    }
    else if (EjbFacet.ID.equals(typeId)) {
      return "EjbModuleProperties";
    }
    else if (JavaeeApplicationFacet.ID.equals(typeId)) {
      return "ApplicationModuleProperties";
    }
    throw new AssertionError(typeId);
  }
}
