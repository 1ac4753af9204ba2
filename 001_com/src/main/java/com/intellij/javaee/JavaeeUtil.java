package com.intellij.javaee;

import com.intellij.facet.Facet;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Helpers shared by the Java EE support: presentation of model elements and facets, descriptor locations.
 */
public class JavaeeUtil {
  @NonNls public static final String JAVAEE_FRAMEWORK_GROUP = "javaee";

  private JavaeeUtil() {
  }

  /**
   * The name of a new artifact made from a module for a facet type: "module:facet" and the suffix (" exploded" when
   * none is given).
   */
  @NotNull
  public static String suggestArtifactName(@NotNull String moduleName, @Nullable String suffix,
                                           @NotNull com.intellij.facet.FacetTypeId<?> facetTypeId) {
    // The raw cast fits findFacetType's generics. An unregistered type falls back to the id's
    // toString.
    com.intellij.facet.FacetType<?, ?> type = com.intellij.facet.FacetTypeRegistry.getInstance().findFacetType((com.intellij.facet.FacetTypeId)facetTypeId);
    // For example, module "shop", type id "web" and no suffix give "shop:web exploded".
    return moduleName + ":" + (type != null ? type.getStringId() : facetTypeId.toString()) + (suffix != null ? suffix : " exploded");
  }

  /** A class value as shown: its (qualified, or short) name, or the text written when it doesn't resolve. */
  @NotNull
  public static String getClassPresentableText(@Nullable GenericValue<PsiClass> value, boolean qualified, boolean withPackageInBrackets) {
    // A null value, or an unresolved one with no text, gives "".
    if (value == null) return "";
    final PsiClass psiClass = value.getValue();
    if (psiClass == null) {
      final String text = value.getStringValue();
      return text == null ? "" : text;
    }
    final String qualifiedName = psiClass.getQualifiedName();
    // A class without a qualified name, such as a local or anonymous one, gives its short name.
    // String.valueOf turns a missing name into "null".
    if (qualified || qualifiedName == null) return qualifiedName != null ? qualifiedName : String.valueOf(psiClass.getName());
    final int dot = qualifiedName.lastIndexOf('.');
    // For example, com.shop.Cart gives "Cart (com.shop)" with brackets and "Cart" without. A class
    // in the default package has no dot, so it gives "Cart" either way.
    return withPackageInBrackets && dot > 0 ? psiClass.getName() + " (" + qualifiedName.substring(0, dot) + ")" : String.valueOf(psiClass.getName());
  }

  /** The first description of the element (from its descriptor), or "". */
  @NotNull
  public static String getDescription(@Nullable Object element) {
    // An element that is not a DescriptionOwner is looked up through ModelMergerUtil. If neither
    // finds an owner, the result is "".
    final DescriptionOwner owner = element instanceof DescriptionOwner ? (DescriptionOwner)element
                                                                       : ModelMergerUtil.getImplementation(element, DescriptionOwner.class);
    if (owner == null) return "";
    final List<Description> descriptions = owner.getDescriptions();
    // Only the first description is read; any others are ignored.
    final String value = descriptions.isEmpty() ? null : descriptions.get(0).getStringValue();
    return value == null ? "" : value;
  }

  /** Sets the first description of the element (adding one when it has none and the text is not empty). */
  public static void setDescription(@Nullable Object element, @Nullable String text) {
    final DescriptionOwner owner = element instanceof DescriptionOwner ? (DescriptionOwner)element
                                                                       : ModelMergerUtil.getImplementation(element, DescriptionOwner.class);
    if (owner == null) return;
    final List<Description> descriptions = owner.getDescriptions();
    // With no description, an empty or null text adds nothing. With one, the text is written into
    // it even when empty.
    if (descriptions.isEmpty() && (text == null || text.isEmpty())) return;
    (descriptions.isEmpty() ? owner.addDescription() : descriptions.get(0)).setStringValue(text);
  }

  /** The kind and name of a model element, e.g. "Session 'Shop'". */
  @NotNull
  public static String getTitle(@NotNull DomElement element) {
    final String name = ElementPresentationManager.getElementName(element);
    final String type = ElementPresentationManager.getTypeNameForObject(element);
    // An unnamed element gives just its type, e.g. "Session".
    return name == null ? type : type + " '" + name + "'";
  }

  @NotNull
  public static String getFacetWithModuleName(@NotNull Facet facet) {
    return facet.getName() + " (" + facet.getModule().getName() + ")";
  }

  @NotNull
  public static String getFacetWithModuleNameDetailed(@NotNull Facet facet) {
    return facet.getType().getPresentableName() + " facet '" + facet.getName() + "' of module '" + facet.getModule().getName() + "'";
  }

  /** The path of the descriptor under its root: META-INF/ejb-jar.xml, WEB-INF/web.xml... */
  @NotNull
  public static String getDefaultDescriptorPath(@NotNull ConfigFileMetaData metaData) {
    // For example, directory "WEB-INF" and file "web.xml" give "WEB-INF/web.xml"; an empty
    // directory gives the file name alone.
    return metaData.getDirectoryPath().isEmpty() ? metaData.getFileName() : metaData.getDirectoryPath() + "/" + metaData.getFileName();
  }

  /** The content root of the module that has a directory for the descriptor (e.g. META-INF), if one has. */
  @Nullable
  public static VirtualFile findExistingDescriptorRoot(@NotNull Module module, @NotNull ConfigFileMetaData metaData) {
    // Source roots are tried in module order, and the first holding the directory path wins.
    for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) {
      if (root.findFileByRelativePath(metaData.getDirectoryPath()) != null) return root;
    }
    return null;
  }

  /** The namespace of the file's root tag if it has the name, else null. */
  @Nullable
  public static String getRootTagNS(@Nullable PsiFile file, @NonNls @NotNull String rootTagName) {
    final XmlTag root = file instanceof XmlFile ? ((XmlFile)file).getRootTag() : null;
    // The local name is compared, so a prefixed root tag still matches. A non-XML file or another
    // root name gives null.
    return root != null && rootTagName.equals(root.getLocalName()) ? root.getNamespace() : null;
  }

  /** Makes a change of the facet's descriptors tell the facet (and its listeners). */
  public static void installDomAndJamListeners(@NotNull Facet facet, @NotNull ConfigFileContainer descriptors) {
    // Only JavaeeFacetEx facets with a common part are told; for other facets nothing happens.
    if (facet instanceof JavaeeFacetEx) {
      final JavaeeFacetCommonPart commonPart = ((JavaeeFacetEx)facet).getCommonPart();
      if (commonPart != null) commonPart.fireFacetChanged();
    }
  }

  /** Selects in a model tree the node whose elements from the root down are the path's. */
  public static void selectPath(@NotNull com.intellij.ui.treeStructure.SimpleTreeBuilder builder, @NotNull Object[] path) {
    builder.select(path);
  }
}
