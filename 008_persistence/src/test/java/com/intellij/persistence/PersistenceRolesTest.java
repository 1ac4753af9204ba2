/*
 * Starts the IDE and opens a temporary project whose single source file holds Base, Order extends
 * Base and Audit. It then builds a persistence model out of dynamic proxies and attaches it to the
 * first module through TestFacet. In that model, Order is an entity with attribute code and query
 * Order.all, Base is a mapped superclass with attribute id, and Audit is a listener. setUp fills
 * the static fields once, and every test reads them, so the tests rely on that setup and share the
 * same project.
 */
package com.intellij.persistence;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.idea.Main;
import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.*;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Class roles and the model browser over a persistence facet with one unit: an entity, its mapped
 * superclass and a listener.
 */
public class PersistenceRolesTest {
  /**
   * Filled by setUp and read by the tests; the two classes are the PSI classes found in the opened
   * project.
   */
  private static Project ourProject;
  private static PsiClass ourOrder;
  private static PsiClass ourBase;

  /** A model element answering its getters from the map (lists default to empty). */
  @SuppressWarnings("unchecked")
  static <T> T model(Class<T> type, Object... answers) {
    // answers alternate a method name and its return value, so it must have an even length; a
    // trailing name with no value makes answers[i + 1] throw.
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < answers.length; i += 2) map.put((String)answers[i], answers[i + 1]);
    // Answers are looked up by method name only, so overloads share one answer whatever their
    // arguments.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      // Identity equality and hashing keep every proxy a distinct key in sets and maps.
      if (method.getName().equals("equals")) return proxy == args[0];
      if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
      if (method.getName().equals("toString")) return type.getSimpleName();
      // The map is consulted before the isValid default, so an element can still be answered as
      // invalid on purpose.
      if (map.containsKey(method.getName())) return map.get(method.getName());
      if (method.getName().equals("isValid")) return true;
      // A getter that returns a List and is not in the map gives an empty list; any other return
      // type gives null, which cannot be unboxed for a primitive result.
      return List.class.isAssignableFrom(method.getReturnType()) ? Collections.emptyList() : null;
    });
  }

  /**
   * A persistence facet serving one unit and one mappings object; the members it does not use
   * answer empty arrays, empty collections or null.
   */
  static class TestFacet extends Facet<FacetConfiguration> implements PersistenceFacet {
    final PersistencePackage myUnit;
    final PersistenceMappings myMappings;

    TestFacet(Module module, PersistencePackage unit, PersistenceMappings mappings) {
      // The facet type's factory methods return null; the type only labels this instance, whose
      // configuration is itself a proxy.
      super(new FacetType<TestFacet, FacetConfiguration>(new FacetTypeId<>("test"), "test", "Test") {
        public FacetConfiguration createDefaultConfiguration() { return null; }
        public TestFacet createFacet(Module m, String n, FacetConfiguration c, Facet u) { return null; }
        public boolean isSuitableModuleType(com.intellij.openapi.module.ModuleType t) { return true; }
      }, module, "test", model(FacetConfiguration.class), null);
      myUnit = unit;
      myMappings = mappings;
    }

    public ConfigFile[] getDescriptors() { return new ConfigFile[0]; }
    public ConfigFileContainer getDescriptorsContainer() { return null; }
    public List<? extends PersistencePackage> getPersistenceUnits() { return Collections.singletonList(myUnit); }
    /**
     * The same mappings are returned for any unit and also serve as the annotation mappings.
     */
    public PersistenceMappings getEntityMappings(PersistencePackage unit) { return myMappings; }
    public List<? extends PersistenceMappings> getDefaultEntityMappings(PersistencePackage unit) { return Collections.emptyList(); }
    public PersistenceMappings getAnnotationEntityMappings() { return myMappings; }
    /**
     * The tracker always reports 0, so it never signals a change.
     */
    public com.intellij.openapi.util.ModificationTracker getModificationTracker() { return () -> 0; }
    public Class<? extends PersistencePackage> getPersistenceUnitClass() { return PersistencePackage.class; }
    public Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats() { return Collections.emptyMap(); }
    public String getDataSourceId(PersistencePackagePointer unit) { return null; }
    public String getDataSourceId(PersistencePackage unit) { return null; }
    public void setDataSourceId(PersistencePackage unit, String id) { }
    public Language getQlLanguage() { return null; }
    public ModelValidator getModelValidator(PersistencePackage unit) { return null; }
    public Class[] getInspectionToolClasses() { return new Class[0]; }
    public PersistencePackageDefaults getPersistenceUnitDefaults(PersistencePackage unit) { return null; }
  }

  @BeforeClass
  public static void setUp() throws Exception {
    // The program's output goes to an in-memory stream and is discarded.
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    File dir = Files.createTempDirectory("roles").toFile();
    // Only Order is public, and because it extends Base, the browser can find id on Base as an
    // inherited attribute.
    Files.write(new File(dir, "Order.java").toPath(), ("package shop; class Base { long id; } public class Order extends Base { String code; }" +
                                                      " class Audit { }").getBytes(StandardCharsets.UTF_8));
    ourProject = ProjectManager.getInstance().openProject(dir.getPath());
    JavaPsiFacade facade = JavaPsiFacade.getInstance(ourProject);
    ourOrder = facade.findClass("shop.Order", GlobalSearchScope.allScope(ourProject));
    ourBase = facade.findClass("shop.Base", GlobalSearchScope.allScope(ourProject));
    PsiClass audit = facade.findClass("shop.Audit", GlobalSearchScope.allScope(ourProject));

    // Each attribute answers only getName, with a fixed value.
    PersistentAttribute code = model(PersistentAttribute.class, "getName", ReadOnlyGenericValue.getInstance("code"));
    PersistentAttribute id = model(PersistentAttribute.class, "getName", ReadOnlyGenericValue.getInstance("id"));
    PersistenceQuery query = model(PersistenceQuery.class, "getName", ReadOnlyGenericValue.getInstance("Order.all"));
    // The entity's helper lists Order's own attribute code and its one named query.
    PersistentEntity order = model(PersistentEntity.class, "getClazz", ReadOnlyGenericValue.getInstance(ourOrder),
      "getObjectModelHelper", model(com.intellij.persistence.model.helpers.PersistentEntityModelHelper.class,
                                    "getAttributes", Collections.singletonList(code), "getNamedQueries", Collections.singletonList(query)));
    PersistentSuperclass base = model(PersistentSuperclass.class, "getClazz", ReadOnlyGenericValue.getInstance(ourBase),
      "getObjectModelHelper", model(com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper.class,
                                    "getAttributes", Collections.singletonList(id)));
    PersistenceListener listener = model(PersistenceListener.class, "getClazz", ReadOnlyGenericValue.getInstance(audit));
    // The mappings helper lists exactly one entity, one mapped superclass and one listener.
    PersistenceMappings mappings = model(PersistenceMappings.class, "getModelHelper", model(PersistenceMappingsModelHelper.class,
      "getPersistentEntities", Collections.singletonList(order), "getPersistentSuperclasses", Collections.singletonList(base),
      "getPersistentListeners", Collections.singletonList(listener)));
    PersistencePackage unit = model(PersistencePackage.class, "getName", ReadOnlyGenericValue.getInstance("shop"));
    // The facet goes on the first module of the opened project.
    Module module = ModuleManager.getInstance(ourProject).getModules()[0];
    FacetManager.getInstance(module).addFacet(new TestFacet(module, unit, mappings));
  }

  @Test
  public void classesHaveTheirRoles() {
    List<PersistenceClassRoleEnum> types = new ArrayList<>();
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(ourOrder)) types.add(role.getType());
    // Order has exactly one role, ENTITY.
    assertEquals(Collections.singletonList(PersistenceClassRoleEnum.ENTITY), types);
    // A member's roles are its class's roles.
    assertEquals(1, PersistenceCommonUtil.getPersistenceRoles(ourBase.getFields()[0]).length);
    Set<PersistenceClassRoleEnum> all = new HashSet<>();
    // Collecting into a set means a role type that appears more than once is counted once.
    PersistenceRoleHolder.getInstance(ourProject).processAllRoles(role -> all.add(role.getType()));
    assertEquals(EnumSet.of(PersistenceClassRoleEnum.ENTITY, PersistenceClassRoleEnum.MAPPED_SUPERCLASS,
                            PersistenceClassRoleEnum.ENTITY_LISTENER), all);
  }

  @Test
  public void browserAddsInheritedAttributes() {
    PersistenceModelBrowser browser = PersistenceHelper.getHelper().getSharedModelBrowser();
    // Takes the first object that has the ENTITY role for Order.
    PersistentObject order = browser.queryPersistentObjects(ourOrder, PersistenceClassRoleEnum.ENTITY).findFirst();
    List<String> names = new ArrayList<>();
    for (PersistentAttribute attribute : browser.queryAttributes(order)) names.add(attribute.getName().getValue());
    // Order's own attribute comes first, then id, inherited from Base.
    assertEquals(Arrays.asList("code", "id"), names);
    // No EMBEDDABLE role was defined for Order, so that query finds nothing.
    assertTrue(browser.queryPersistentObjects(ourOrder, PersistenceClassRoleEnum.EMBEDDABLE).findAll().isEmpty());
  }

  @Test
  public void mergedQueriesOfTheFacet() {
    List<String> queries = new ArrayList<>();
    PersistenceFacet facet = PersistenceCommonUtil.getAllPersistenceFacets(ourProject).get(0);
    PersistenceRoleHolder.getInstance(ourProject).processMergedQueries(facet, q -> queries.add(q.getName().getValue()));
    // Only the entity declares a query, so the facet's merged list holds just that one.
    assertEquals(Collections.singletonList("Order.all"), queries);
  }
}
