package com.intellij.persistence.util;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Function;
import com.intellij.util.Query;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for facets, roles, mappings and attribute types; the class is never instantiated.
 */
public class PersistenceCommonUtil {
  private PersistenceCommonUtil() {
  }

  /**
   * The persistence facets of all modules of the project, module by module.
   */
  @NotNull
  public static List<PersistenceFacet> getAllPersistenceFacets(@NotNull Project project) {
    // Facets of one module stay together, and modules come in the order the module manager lists
    // them.
    List<PersistenceFacet> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      addPersistenceFacets(module, result);
    }
    return result;
  }

  /**
   * The persistence facets of one module.
   */
  public static List<PersistenceFacet> getAllPersistenceFacets(@NotNull Module module) {
    // Never returns null, although unlike the project variant it is not annotated so.
    List<PersistenceFacet> result = new ArrayList<>();
    addPersistenceFacets(module, result);
    return result;
  }

  /**
   * The persistence facets of the module and of the modules it depends on.
   */
  @NotNull
  public static List<PersistenceFacet> getAllPersistenceFacetsWithDependencies(@NotNull Module module) {
    // The linked set keeps the module itself first and drops a dependency that appears twice, so
    // no module's facets are added twice.
    Set<Module> modules = new LinkedHashSet<>();
    modules.add(module);
    com.intellij.openapi.roots.ModuleRootManager rootManager = com.intellij.openapi.roots.ModuleRootManager.getInstance(module);
    // Only direct dependencies are added; modules that the dependencies depend on are not
    // followed.
    for (Module dependency : rootManager.getDependencies()) {
      modules.add(dependency);
    }
    List<PersistenceFacet> result = new ArrayList<>();
    for (Module m : modules) {
      addPersistenceFacets(m, result);
    }
    return result;
  }

  private static void addPersistenceFacets(Module module, List<PersistenceFacet> result) {
    // All facets are listed and only persistence facets are kept, in the facet manager's order.
    for (Facet facet : FacetManager.getInstance(module).getAllFacets()) {
      if (facet instanceof PersistenceFacet) result.add((PersistenceFacet)facet);
    }
  }

  /**
   * The roles of a class, or, for a field or method, of its containing class.
   */
  @NotNull
  public static PersistenceClassRole[] getPersistenceRoles(@Nullable PsiMember member) {
    // A null member, or a member with no containing class, gives no class and therefore no roles.
    PsiClass psiClass = member instanceof PsiClass ? (PsiClass)member : member == null ? null : member.getContainingClass();
    // Classes known only from compiled code (no file) are never mapped.
    if (psiClass == null || !psiClass.isValid() || psiClass.getContainingFile() == null) return PersistenceClassRole.EMPTY_ARRAY;
    List<PersistenceClassRole> result = new ArrayList<>();
    // The processor always returns true, so every role is collected and the boolean result needs
    // no check.
    PersistenceRoleHolder.getInstance(psiClass.getProject()).processAllRoles(psiClass, role -> {
      result.add(role);
      return true;
    });
    // With no roles the shared EMPTY_ARRAY itself is returned; otherwise toArray allocates a new
    // array.
    return result.toArray(PersistenceClassRole.EMPTY_ARRAY);
  }

  /**
   * Maps every role of the project (of the facet and unit, when given) and adds the non-null
   * results to the collection, which is returned.
   */
  @NotNull
  public static <T, C extends Collection<T>> C mapPersistenceRoles(@NotNull C result, @NotNull Project project,
                                                                   @Nullable PersistenceFacet facet, @Nullable PersistencePackage unit,
                                                                   @NotNull Function<PersistenceClassRole, T> mapper) {
    PersistenceRoleHolder.getInstance(project).processAllRoles(role -> {
      // A null facet or unit argument means no filter; when a filter is set, a role whose facet or
      // unit is null fails Comparing.equal and is skipped.
      if (facet != null && !Comparing.equal(facet, role.getFacet())) return true;
      if (unit != null && !Comparing.equal(unit, role.getPersistenceUnit())) return true;
      T t = mapper.fun(role);
      // The mapper may return null to drop a role; duplicates depend on the collection passed, so
      // a set keeps only one.
      if (t != null) result.add(t);
      // Always continues, so every role of the project is visited.
      return true;
    });
    return result;
  }

  /**
   * Entities, mapped superclasses and embeddables of the mappings, in that order.
   */
  @NotNull
  public static Query<PersistentObject> queryPersistentObjects(@NotNull PersistenceMappings mappings) {
    // The query runs over this copied list, so changes made to the mappings afterwards do not show
    // in it.
    PersistenceMappingsModelHelper helper = mappings.getModelHelper();
    List<PersistentObject> result = new ArrayList<>();
    result.addAll(helper.getPersistentEntities());
    result.addAll(helper.getPersistentSuperclasses());
    result.addAll(helper.getPersistentEmbeddables());
    return new CollectionQuery<>(result);
  }

  /**
   * A browser that sees only roles of the facet and unit (each when given) and of the role kind
   * (when given).
   */
  @NotNull
  public static PersistenceModelBrowser createFacetAndUnitModelBrowser(@Nullable PersistenceFacet facet,
                                                                       @Nullable PersistencePackage unit,
                                                                       @Nullable PersistenceClassRoleEnum type) {
    return new PersistenceModelBrowserImpl() {
      @Override
      public boolean acceptsRole(@NotNull PersistenceClassRole role) {
        // Each null argument widens the browser to every facet, unit or kind; with all three null
        // it accepts every role.
        return (facet == null || Comparing.equal(facet, role.getFacet()))
               && (unit == null || Comparing.equal(unit, role.getPersistenceUnit()))
               && (type == null || type == role.getType());
      }
    };
  }

  /**
   * A browser that sees the roles of the units whose mapping files (or own file) hold the element.
   */
  @NotNull
  public static PersistenceModelBrowser createSameUnitsModelBrowser(@Nullable DomElement element) {
    // The units are collected once, when the browser is made; changes to units or mapping files
    // made later are not seen.
    Set<PersistencePackage> units = new HashSet<>();
    PsiFile file = element == null ? null : DomUtil.getFile(element);
    Module module = element == null ? null : element.getModule();
    // An element without a file or a module matches no unit, so the browser then accepts no role
    // at all.
    if (file != null && module != null) {
      // Every persistence facet of the project is scanned, not only those of the element's module.
      for (PersistenceFacet facet : getAllPersistenceFacets(module.getProject())) {
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          if (file.equals(unit.getContainingFile())) {
            units.add(unit);
            // The element sits in the unit's own file, so its mapping files need no check.
            continue;
          }
          for (PersistenceMappings mappings : getDomEntityMappings(PersistenceMappings.class, unit, facet)) {
            if (file.equals(mappings.getContainingFile())) {
              units.add(unit);
              // One matching mapping file is enough to include the unit.
              break;
            }
          }
        }
      }
    }
    return new PersistenceModelBrowserImpl() {
      @Override
      public boolean acceptsRole(@NotNull PersistenceClassRole role) {
        return units.contains(role.getPersistenceUnit());
      }
    };
  }

  /**
   * The mapping files of the unit that are of the class, then the facet's default mappings of the
   * class that apply to the unit.
   */
  @NotNull
  public static <T extends PersistenceMappings> List<T> getDomEntityMappings(@NotNull Class<T> mappingsClass,
                                                                           @NotNull PersistencePackage unit,
                                                                           @NotNull PersistenceFacet facet) {
    // The linked set keeps mapping files ahead of default mappings and drops a default mappings
    // object that the unit also lists.
    Set<T> result = new LinkedHashSet<>();
    for (GenericValue<T> value : unit.getModelHelper().getMappingFiles(mappingsClass)) {
      // A mapping file reference that does not resolve gives null and is skipped.
      T mappings = value.getValue();
      if (mappings != null) result.add(mappings);
    }
    for (PersistenceMappings mappings : facet.getDefaultEntityMappings(unit)) {
      // Default mappings of other classes are left out; isInstance also rejects null.
      if (mappingsClass.isInstance(mappings)) result.add(mappingsClass.cast(mappings));
    }
    // A new list each call, so callers may modify it.
    return new ArrayList<>(result);
  }

  /**
   * The primary key type of the entity: its id class when declared, else the type of its (first)
   * id attribute; null when neither is known.
   */
  @Nullable
  public static PsiType getPrimaryKeyClass(@NotNull PersistentEntityBase entity, @NotNull PersistenceModelBrowser browser) {
    // The entity may give no value holder at all or a holder without a class; both fall back to
    // the id attributes.
    GenericValue<PsiClass> idClassValue = entity.getIdClassValue();
    PsiClass idClass = idClassValue == null ? null : idClassValue.getValue();
    if (idClass != null) {
      // A declared id class takes precedence over any id attribute.
      return JavaPsiFacade.getElementFactory(idClass.getProject()).createType(idClass);
    }
    // The browser's attribute order decides which id attribute is used, inherited ones included;
    // with several id attributes only the first counts.
    for (PersistentAttribute attribute : browser.queryAttributes(entity)) {
      if (attribute.getAttributeModelHelper().isIdAttribute()) return attribute.getPsiType();
    }
    return null;
  }

  /**
   * The entity type a relationship of the given property type refers to: the element type of a
   * collection or array, the value type of a map, the type itself otherwise.
   */
  @Nullable
  public static PsiType getTargetEntityType(@Nullable PsiType type) {
    if (type == null) return null;
    // Examples: List<Order> gives Order, Order[] gives Order, Map<Long, Order> gives Order, and a
    // plain Order gives Order.
    return getTypeInfo(type).getValueType();
  }

  /**
   * Splits the type into container kind and type arguments; a null type ends as a plain type whose
   * only parameter is null.
   */
  @NotNull
  public static JavaTypeInfo getTypeInfo(@Nullable PsiType type) {
    if (type instanceof PsiArrayType) {
      // Arrays get no container kind, so containerType alone does not tell them apart from a plain
      // type.
      return new JavaTypeInfo(null, ((PsiArrayType)type).getComponentType());
    }
    if (type instanceof PsiClassType) {
      if (InheritanceUtil.isInheritor(type, CommonClassNames.JAVA_UTIL_MAP)) {
        // Index 0 is the key and index 1 the value of Map<K, V>, but the info stores the value
        // first; e.g. HashMap<String, Order> gives MAP with [Order, String].
        PsiType key = PsiUtil.substituteTypeParameter(type, CommonClassNames.JAVA_UTIL_MAP, 0, false);
        PsiType value = PsiUtil.substituteTypeParameter(type, CommonClassNames.JAVA_UTIL_MAP, 1, false);
        return new JavaTypeInfo(JavaContainerType.MAP, value, key);
      }
      // The most specific kind comes first: a List is also a Collection, so testing COLLECTION
      // first would hide LIST and SET.
      JavaContainerType containerType = InheritanceUtil.isInheritor(type, CommonClassNames.JAVA_UTIL_LIST) ? JavaContainerType.LIST
                                        : InheritanceUtil.isInheritor(type, CommonClassNames.JAVA_UTIL_SET) ? JavaContainerType.SET
                                        : InheritanceUtil.isInheritor(type, CommonClassNames.JAVA_UTIL_COLLECTION) ? JavaContainerType.COLLECTION
                                        : null;
      if (containerType != null) {
        // The element type is read through Collection's type parameter, which covers List and Set
        // subtypes too; e.g. ArrayList<Order> gives LIST with [Order].
        return new JavaTypeInfo(containerType, PsiUtil.substituteTypeParameter(type, CommonClassNames.JAVA_UTIL_COLLECTION, 0, false));
      }
    }
    // Other class types, primitives and null end here, with no container kind and the type as the
    // only parameter.
    return new JavaTypeInfo(null, type);
  }
}
