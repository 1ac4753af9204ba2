/*
 * Exposes a module's JPA configuration: its persistence units, their entity mappings, per-unit
 * defaults, the query language, the validator and the data source chosen for each unit. Units come
 * from the module's persistence.xml merged with any found in library roots, then from extension
 * providers, and an implicit unit is used only when both yield none. Entity mappings for a unit
 * merge an annotation-based model, created lazily by refreshModel, with the unit's XML mapping
 * files. Most derived values live in CachedValues keyed on the facet or stored as user data on
 * each unit, so they are recomputed when their trackers change. The nested setting maps keep
 * per-unit strings keyed by unit name and follow renames under a read/write lock.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.PersistenceUnitDefaults;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.jpa.highlighting.HibernateModelValidator;
import com.intellij.jpa.highlighting.JpaModelValidator;
import com.intellij.jpa.model.ImplicitPersistenceUnit;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.common.MergedPersistenceMappings;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitFileConverterImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaCommonUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JPA facet that answers persistence questions for one module, reading descriptors from its
 * config-file container and keeping the data source choice per unit in a UnitDataSourceMap.
 */
public class JpaFacetImpl extends JpaFacet {

  /**
   * Annotation-based mapping model; created by refreshModel once any unit exists, or in unit test
   * mode, and set back to null when none exists. It stays null until the first refresh.
   */
  private EntityMappingsImpl myAnnotationsPersistenceRoot;
  /**
   * Lazily created cached list of persistence.xml files found in library and SDK roots; see
   * findPersistenceXmlsInLibraries.
   */
  private CachedValue<List<XmlFile>> myMyCachedXmls;
  private final ConfigFileContainer myDescriptorsContainer;
  private final UnitDataSourceMap myUnitDataSourceMap;

  public JpaFacetImpl(@NotNull final FacetType<JpaFacet,JpaFacetConfiguration> facetType,
                      @NotNull final Module module,
                      final String name,
                      @NotNull final JpaFacetConfiguration configuration,
                      final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    // The map writes into the configuration's own unit-to-data-source map, so changes made through
    // it are held in the facet configuration.
    myUnitDataSourceMap = new UnitDataSourceMap(configuration.getUnitToDataSourceMap(), this);
    myDescriptorsContainer = ConfigFileFactory.getInstance().createConfigFileContainer(getModule().getProject(), configuration.getDescriptorsConfiguration().getMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Any change to a descriptor config file is published on the module's message bus as a facet
    // configuration change.
    myDescriptorsContainer.addListener(new ConfigFileAdapter() {
      @Override
      protected void configChanged(final ConfigFile configFile) {
        getModule().getMessageBus().syncPublisher(FacetManager.FACETS_TOPIC).facetConfigurationChanged(JpaFacetImpl.this);
      }
    });
    // Ties the container's lifetime to the facet so the container is disposed with it.
    Disposer.register(this, myDescriptorsContainer);
  }

  @Override
  public void initFacet() {
    JavaeeUtil.installDomAndJamListeners(this, myDescriptorsContainer);
  }

  @Override
  public void disposeFacet() {
  }

  @Nullable
  public ConfigFile getMainDeploymentDescriptor(){
    return myDescriptorsContainer.getConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA);
  }

  public ConfigFile getDefaultORMDescriptor(){
    return myDescriptorsContainer.getConfigFile(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA);
  }

  public ConfigFile[] getDescriptors() {
    return myDescriptorsContainer.getConfigFiles();
  }

  @Nullable
  public Persistence getPersistenceRoot() {
    final XmlFile file = getPersistenceXmlInModule();
    if (file != null) {
      return JamCommonUtil.getRootElement(file, Persistence.class, getModule());
    }
    return null;
  }

  @Nullable
  public Persistence getMergedPersistenceRoot() {
    // Zero files give null, one file gives its root directly, and several are merged. The module's
    // own file comes first in the list.
    final List<XmlFile> xmlFiles = getPersistenceXmls();
    if (xmlFiles.size() == 0) {
      return null;
    } else if (xmlFiles.size() > 1) {
      // The LinkedHashSet drops duplicate roots while keeping list order, and addIfNotNull skips
      // files without a Persistence root. With a module file and two library files, the merged
      // model is built from up to three roots in that order.
      final LinkedHashSet<Persistence> roots = new LinkedHashSet<Persistence>();
      for (XmlFile file : xmlFiles) {
        ContainerUtil.addIfNotNull(roots, JamCommonUtil.getRootElement(file, Persistence.class, getModule()));
      }
      return DomService.getInstance().createModelMerger().mergeModels(Persistence.class, roots);
    } else {
      return JamCommonUtil.getRootElement(xmlFiles.get(0), Persistence.class, getModule());
    }
  }

  @Nullable
  public EntityMappings getAnnotationEntityMappings() {
    // Refreshing first makes sure the annotation model exists whenever any unit exists.
    refreshModel();
    return myAnnotationsPersistenceRoot;
  }

  @NotNull
  public List<PersistencePackage> getPersistenceUnits() {
    final List<PersistencePackage> result = new ArrayList<PersistencePackage>();

    // XML-declared units come first, then units from extension providers.
    final Persistence root = getMergedPersistenceRoot();
    if (root != null) {
      result.addAll(root.getPersistenceUnits());
    }

    result.addAll(getExtensionPersistenceUnits());

    // The implicit unit is a fallback only; as soon as one explicit or extension unit exists, it
    // is not added.
    if (result.isEmpty()) {
      ContainerUtil.addIfNotNull(result, getImplicitPersistenceUnit());
    }

    return result;
  }

  @Nullable
  protected ImplicitPersistenceUnit getImplicitPersistenceUnit() {
    // Cached on the facet itself and rebuilt when project roots, the set of JPA facets or the Java
    // structure change.
    return CachedValuesManager.getManager(getModule().getProject()).getCachedValue(this, new CachedValueProvider<ImplicitPersistenceUnit>() {
      @Override
      public Result<ImplicitPersistenceUnit> compute() {
        return Result.create(new ImplicitPersistenceUnit(JpaFacetImpl.this), getDependencies(getModule().getProject()));
      }
    });
  }

  @NotNull
  private static Object[] getDependencies(@NotNull Project project) {
    return new Object[]{
        ProjectRootManager.getInstance(project),
        FacetFinder.getInstance(project).getAllFacetsOfTypeModificationTracker(JpaFacet.ID),
        PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT
    };
  }

  @NotNull
  private List<PersistencePackage> getExtensionPersistenceUnits() {
    // Concatenates what every registered PersistencePackagesProvider reports for this facet, in
    // extension order.
    return ContainerUtil.concat(Extensions.getExtensions(PersistencePackagesProvider.EP_NAME), new Function<PersistencePackagesProvider, Collection<? extends PersistencePackage>>() {
      public Collection<? extends PersistencePackage> fun(final PersistencePackagesProvider provider) {
        return provider.getPersistencePackages(JpaFacetImpl.this);
      }
    });
  }

  @NotNull
  public PersistenceMappings getEntityMappings(@NotNull final PersistencePackage unit) {
    assert unit.isValid();

    // Refreshing ensures myAnnotationsPersistenceRoot is set before
    // getAnnotationEntityMappings(unit) reads it.
    refreshModel();
    final Collection<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> xmlMappings =
        PersistenceCommonUtil.getDomEntityMappings(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, unit, this);
    final EntityMappings annoMappings = getAnnotationEntityMappings(unit);

    // Annotation mappings alone are returned as they are, without a merged wrapper.
    if (annoMappings != null && xmlMappings.isEmpty()) {
      return annoMappings;
    }
    final ArrayList<PersistenceMappings> allMappings = new ArrayList<PersistenceMappings>(xmlMappings);
    if (annoMappings != null) {
      // Annotation mappings are placed at index 0, ahead of the XML mappings. With one annotation
      // model and two orm files, the merge receives three mappings with the annotation model
      // first.
      allMappings.add(0, annoMappings);
    }
    // With neither source a mock EntityMappings element is returned, so the result is never null.
    return allMappings.isEmpty()
        ? DomManager.getDomManager(getModule().getProject()).createMockElement(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, getModule(), true)
        : new MergedPersistenceMappings(this, allMappings);
  }

  @Nullable
  public EntityMappings getAnnotationEntityMappings(@NotNull final PersistencePackage unit) {
    // Does not refresh the model itself, so it returns null until refreshModel has run at least
    // once. Otherwise the annotation model is narrowed to the classes accepted by the unit's
    // cached condition.
    return myAnnotationsPersistenceRoot == null ? null
        : myAnnotationsPersistenceRoot.createCustomMappings(getAnnoMappingsCondition(this, unit).getValue());
  }


  /**
   * User-data key under which each unit stores its cached class filter for annotation mappings.
   */
  private static final Key<CachedValue<Condition<PsiClass>>> ANNO_MAPPINGS_CONDITION = Key.create("ANNO_MAPPINGS_CONDITION");

  @NotNull
  public static CachedValue<Condition<PsiClass>> getAnnoMappingsCondition(final PersistenceFacet facet, final PersistencePackage unit) {
    // The cached value is created once per unit object and then reused. Its result is recomputed
    // whenever the out-of-code-block modification count changes.
    CachedValue<Condition<PsiClass>> condition = unit.getUserData(ANNO_MAPPINGS_CONDITION);
    if (condition == null) {
      unit.putUserData(ANNO_MAPPINGS_CONDITION, condition = CachedValuesManager.getManager(facet.getModule().getProject()).createCachedValue(new CachedValueProvider<Condition<PsiClass>>() {

            public Result<Condition<PsiClass>> compute() {
              final Condition<PsiClass> result;

              // Units declared in XML use the rules of PersistenceUnit; any other package uses the
              // generic model-helper rules.
              if (unit instanceof PersistenceUnit) {
                result = createAnnoMappingsCondition((PersistenceUnit)unit, facet.getModule());
              } else {
                result = createAnnoMappingsConditionDefault(unit);
              }
              return new Result<Condition<PsiClass>>(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
            }
          }, false));
    }
    return condition;
  }

  /**
   * Builds the class filter for a non-XML unit from its listed classes, packages and jar files.
   */
  private static Condition<PsiClass> createAnnoMappingsConditionDefault(final PersistencePackage unit) {
    final Collection<String> classes = GenericValueUtil.getClassStringCollection(unit.getModelHelper().getClasses(), new THashSet<String>());
    final Collection<String> packages = GenericValueUtil.getStringCollection(unit.getModelHelper().getPackages(), new THashSet<String>());
    final Collection<String> jars = GenericValueUtil.getStringCollection(unit.getModelHelper().getJarFiles(), new THashSet<String>());

    // With nothing listed, exclude-unlisted-classes set to true accepts no class, and any other
    // value, including unset, accepts every class.
    if (EntityMappingsImpl.allEmpty(classes, packages, jars)) {
      if (Boolean.TRUE.equals(unit.getModelHelper().getExcludeUnlistedClasses().getValue())) {
        return Conditions.alwaysFalse();
      }
      return Conditions.alwaysTrue();
    }
    // Otherwise the filter has no search scope and is limited to what was listed.
    return EntityMappingsImpl.createUnitMappingsCondition(null, classes, jars, packages);
  }

  /**
   * Builds the class filter for an XML-declared unit. When exclude-unlisted-classes is true, only
   * listed classes and jars count. When unit.getModule() is null, the ORM classes search scope is
   * used. In all other cases every class is accepted.
   */
  private static Condition<PsiClass> createAnnoMappingsCondition(final PersistenceUnit unit, final Module module) {
    final boolean excludeUnlistedClasses = Boolean.TRUE.equals(unit.getExcludeUnlistedClasses().getValue());
    final Condition<PsiClass> result;
    if (excludeUnlistedClasses || unit.getModule() == null) {
      final Collection<String> classes;
      final Collection<String> jars;
      // Listed classes and jars are collected only when unlisted classes are excluded; otherwise
      // both stay null and only the scope restricts the filter.
      if (excludeUnlistedClasses) {
        classes = GenericValueUtil.getClassStringCollection(unit.getClasses(), new THashSet<String>());
        jars = GenericValueUtil.getStringCollection(unit.getJarFiles(), new THashSet<String>());
        // keep only the file name of each listed jar
        for (String jar : new ArrayList<String>(jars)) {
          // The copy above lets the set be changed while looping. The entry "lib/a.jar" becomes
          // "a.jar", and a name with no slash stays as it is.
          jars.remove(jar);
          jars.add(jar.substring(jar.lastIndexOf('/') + 1));
        }
      } else {
        classes = null;
        jars = null;
      }
      // A scope is passed only when unlisted classes are not excluded; it is computed from the
      // file that contains the unit's XML tag.
      result = EntityMappingsImpl.createUnitMappingsCondition(excludeUnlistedClasses ? null : JpaCommonUtil
          .getORMClassesSearchScope(module.getProject(), module, unit.getXmlTag().getContainingFile()), classes, jars, null);
    } else {
      result = Conditions.alwaysTrue();
    }
    return result;
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  @NotNull
  public List<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> getDefaultEntityMappings(@NotNull final PersistencePackage unit) {
    final com.intellij.javaee.model.xml.persistence.mapping.EntityMappings defORMDescriptor;
    // Without a configured orm.xml descriptor, the default ORM descriptor path is resolved against
    // the virtual file of the unit's persistence.xml; a unit without a containing file passes null
    // here.
    final ConfigFile ormDescriptor = getDefaultORMDescriptor();
    if (ormDescriptor == null) {
      final PsiFile containingFile = unit.getContainingFile();
      final VirtualFile xmlVf = containingFile == null ? null : containingFile.getVirtualFile();
      defORMDescriptor =
        PersistentUnitFileConverterImpl.findEntityMappings(JavaeeUtil.getDefaultDescriptorPath(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA),
                                                           xmlVf, PsiManager.getInstance(getModule().getProject()), getModule());
    }
    else {
      defORMDescriptor = JamCommonUtil.getRootElement(ormDescriptor.getXmlFile(), com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, getModule());
    }
    // Gives at most one mapping: empty when no default ORM root is found, otherwise a singleton.
    return defORMDescriptor == null ? Collections.<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings>emptyList() : Collections.singletonList(
      defORMDescriptor);
  }

  @NotNull
  public Class<PersistenceUnit> getPersistenceUnitClass() {
    return PersistenceUnit.class;
  }

  @NotNull
  public Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats() {
    // Only orm.xml metadata is mapped, to the XML EntityMappings DOM class.
    return Collections.singletonMap(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA,
        com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class);
  }

  public String getDataSourceId(@NotNull PersistencePackagePointer unit) {
    // Looks up by the pointer's element name only, so it does not add the unit to the name cache.
    return myUnitDataSourceMap.getSettingValue(unit.getElementName());
  }

  public String getDataSourceId(@NotNull PersistencePackage unit) {
    return myUnitDataSourceMap.getDataSourceID(unit);
  }

  public void setDataSourceId(@NotNull PersistencePackage unit, String dataSourceId) {
    myUnitDataSourceMap.setDataSourceID(unit, dataSourceId);
  }

  public Language getQlLanguage() {
    // Hibernate gives HQL and EclipseLink gives EQL; any other provider falls back to JPQL. The
    // Hibernate check runs first.
    return JpaUtil.isHibernateProvider(this) ? JpqlLanguage.HQL : JpaUtil.isEclipseLinkProvider(this) ? JpqlLanguage.EQL : JpqlLanguage.JPQL;
  }

  @NotNull
  public ModelValidator getModelValidator(@Nullable PersistencePackage unit) {
    PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(this, unit, null);
    // The Hibernate validator is chosen only for an XML-declared unit whose provider is Hibernate;
    // a null unit or any other package gets the plain JPA validator.
    return unit instanceof PersistenceUnit && JpaUtil.isHibernateProvider(this, unit)
        ? new HibernateModelValidator(modelBrowser) : new JpaModelValidator(modelBrowser);
  }

  @NotNull
  public Class[] getInspectionToolClasses() {
    return new JpaInspectionToolProvider().getInspectionClasses();
  }

  /**
   * User-data key under which each unit stores its cached schema, catalog and access defaults.
   */
  private static final Key<CachedValue<PersistencePackageDefaults>> PERSISTENCE_UNIT_DEFAULTS = Key.create("PERSISTENCE_UNIT_DEFAULTS");

  @NotNull
  public PersistencePackageDefaults getPersistenceUnitDefaults(@NotNull final PersistencePackage unit) {
    assert unit.isValid();

    // Created once per unit object; later calls return the cached value and recompute it only when
    // a dependency changes.
    CachedValue<PersistencePackageDefaults> result = unit.getUserData(PERSISTENCE_UNIT_DEFAULTS);
    if (result == null) {
      unit.putUserData(PERSISTENCE_UNIT_DEFAULTS, result = CachedValuesManager.getManager(unit.getPsiManager().getProject())
              .createCachedValue(new CachedValueProvider<PersistencePackageDefaults>() {
                public Result<PersistencePackageDefaults> compute() {

        final Collection<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> emsSet =
            PersistenceCommonUtil.getDomEntityMappings(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, unit, JpaFacetImpl.this);

        String schema = null;
        String catalog = null;
        PropertyMemberType access = null;

        // the first mapping file that declares unit defaults wins
        for (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings em : emsSet) {
          // Mapping files whose persistence-unit-defaults element has no XML behind it are
          // skipped, so the first file that actually declares defaults supplies all three values.
          final PersistenceUnitDefaults dumd = em.getPersistenceUnitMetadata().getPersistenceUnitDefaults();
          if (!DomUtil.hasXml(dumd)) {
            continue;
          }

          schema = dumd.getSchema().getValue();
          catalog = dumd.getCatalog().getValue();

          final AccessType emAccess = dumd.getAccess().getValue();

          // FIELD access maps to FIELD, any other declared access maps to GETTER, and an
          // undeclared access stays null.
          access = emAccess == null ? null : emAccess == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
          break;
        }

        // Effectively final copies so the anonymous defaults object can capture them.
        final String finalSchema = schema;
        final String finalCatalog = catalog;
        final PropertyMemberType finalAccess = access;

        {

          // The cache depends on the facet's modification tracker, the unit's file and every
          // mapping file seen, including ones that declared no defaults.
          final Set<Object> dependencies = ContainerUtil.newHashSet();
          dependencies.add(getModificationTracker());
          ContainerUtil.addIfNotNull(dependencies, unit.getContainingFile());
          for (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings emd : emsSet) {
            ContainerUtil.addIfNotNull(dependencies, emd.getContainingFile());
          }

          return new Result<PersistencePackageDefaults>(new PersistencePackageDefaults() {

            @Nullable
            public String getSchema() {
              return finalSchema;
            }

            @Nullable
            public String getCatalog() {
              return finalCatalog;
            }

            @Nullable
            public PropertyMemberType getAccess() {
              return finalAccess;
            }
          }, dependencies.toArray());
        }
      }
    }, false));
    }
    return result.getValue();
  }

  private void refreshModel() {
    // Computes the full unit list, which may include the implicit unit, only to decide whether the
    // annotation model should exist.
    final List<PersistencePackage> allPersistenceUnits = getPersistenceUnits();
    if (allPersistenceUnits.size() > 0 || ApplicationManager.getApplication().isUnitTestMode()) {
      // An existing model is kept rather than rebuilt, so its identity stays stable while units
      // exist.
      if (myAnnotationsPersistenceRoot == null) {
        // create annotations facet model
        myAnnotationsPersistenceRoot = new EntityMappingsImpl(getModule());
      }
    }
    else if (myAnnotationsPersistenceRoot != null) {
      myAnnotationsPersistenceRoot = null;
    }
  }

  public List<XmlFile> getPersistenceXmls() {
    final XmlFile inModule = getPersistenceXmlInModule();
    final List<XmlFile> libraryDescriptors = findPersistenceXmlsInLibraries();

    // The module's descriptor, when present, is always the first entry; library descriptors follow
    // in root order.
    if (inModule == null) {
      return libraryDescriptors;
    }

    // No library descriptors gives a singleton list holding just the module file.
    if (libraryDescriptors.size() == 0) {
      return Collections.singletonList(inModule);
    }

    final ArrayList<XmlFile> result = new ArrayList<XmlFile>(libraryDescriptors.size() + 1);
    result.add(inModule);
    result.addAll(libraryDescriptors);
    return result;
  }

  @Nullable
  public XmlFile getPersistenceXmlInModule() {
    // Returns null both when no persistence.xml is configured and when the configured file has no
    // XmlFile.
    final ConfigFile persistenceDescriptor = getMainDeploymentDescriptor();
    if (persistenceDescriptor != null){
      final XmlFile xmlFile = persistenceDescriptor.getXmlFile();
      if (xmlFile != null) return xmlFile;
    }
    return null;
  }

  public List<XmlFile> findPersistenceXmlsInLibraries() {
    final Module module = getModule();

    // The cached value is created on first use and reused; its content is recomputed when the
    // project roots or any found descriptor change.
    if (myMyCachedXmls == null) {
      final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(module.getProject());
      myMyCachedXmls = cachedValuesManager.createCachedValue(new CachedValueProvider<List<XmlFile>>() {

        @SuppressWarnings({"ConstantConditions"})
        public Result<List<XmlFile>> compute() {
          final List<XmlFile> libraryDescriptors = new ArrayList<XmlFile>();

          // Checks each library and SDK classes root for a descriptor at the default
          // persistence.xml path.
          final VirtualFile[] libraries = OrderEnumerator.orderEntries(module).getAllLibrariesAndSdkClassesRoots();
          for (VirtualFile library : libraries) {
            final VirtualFile candidate = library.findFileByRelativePath(JavaeeUtil.getDefaultDescriptorPath(
              JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA));
            if (candidate != null) {
              final PsiFile file = PsiManager.getInstance(module.getProject()).findFile(candidate);
              final String tagNS = JavaeeUtil.getRootTagNS(file, "persistence");
              // A candidate is kept only when its persistence root tag's namespace is empty or
              // equal to the namespace string compared here; a file with no such root tag gives
              // null and is skipped.
              if (tagNS != null && (tagNS.length() == 0 || "http://java.sun.com/xml/ns/persistence".equals(tagNS))) {
                libraryDescriptors.add((XmlFile)file);
              }
            }
          }

          final Object[] objects = libraryDescriptors.toArray();
          // The found files themselves are dependencies too, together with the ProjectRootManager.
          return new CachedValueProvider.Result<List<XmlFile>>(libraryDescriptors, ArrayUtil.append(objects, ProjectRootManager.getInstance(module.getProject())));
        }
      }, false);
    }
    return myMyCachedXmls.getValue();
  }

  /**
   * Stores one string setting per persistence unit in a map keyed by unit name and keeps those
   * keys in step with unit renames, additions and removals. A second map caches each unit object's
   * last known name. All access goes through a ReentrantReadWriteLock.
   */
  public static class UnitSettingMap {

    /**
     * Cache from unit object to its name as last seen; it is what lets a rename be noticed.
     */
    private final Map<PersistencePackage, String> myUnitNameMapping = new THashMap<PersistencePackage, String>();
    /**
     * The persisted map from unit name to setting value, owned by the caller; entries are moved,
     * added and removed in place.
     */
    private final Map<String, String> myConfigurationMap;
    private final PersistenceFacet myFacet;
    /**
     * Tracker count at the last refresh; -1 makes the first refresh run unless the tracker itself
     * reports -1.
     */
    private long storedModificationCount = -1;
    private final ReentrantReadWriteLock rw = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock r = rw.readLock();
    private final ReentrantReadWriteLock.WriteLock w = rw.writeLock();

    public UnitSettingMap(final Map<String, String> configurationMap, final PersistenceFacet facet) {
      this.myConfigurationMap = configurationMap;
      this.myFacet = facet;
    }

    public String getSettingValue(@NotNull final PersistencePackage unit) {
      // Held as a read lock; refreshPersistenceUnits and getUnitNameWithCaching may briefly swap
      // it for the write lock and hand it back before returning.
      r.lock();
      try {
        refreshPersistenceUnits();
        return myConfigurationMap.get(getUnitNameWithCaching(unit));
      }
      finally {
        r.unlock();
      }
    }

    public String getSettingValue(@NotNull final String unitName) {
      r.lock();
      try {
        refreshPersistenceUnits();
        return myConfigurationMap.get(unitName);
      }
      finally {
        r.unlock();
      }
    }

    public void setSettingValue(@NotNull final PersistencePackage unit, final String id) {
      // Both locks are held. Because the write lock is held, getUnitNameWithCaching does not touch
      // either lock. A unit with an empty or null name is not stored.
      w.lock();
      r.lock();
      try {
        final String unitName = getUnitNameWithCaching(unit);
        if (StringUtil.isNotEmpty(unitName)) {
          myConfigurationMap.put(unitName, id);
        }
      }
      finally {
        r.unlock();
        w.unlock();
      }
    }


    // called with the read lock held; temporarily upgrades to the write lock
    private void refreshPersistenceUnits() {
      // Fast path: when the tracker has not moved since the last refresh, nothing is done under
      // the read lock.
      final ModificationTracker tracker = myFacet.getModificationTracker();
      if (storedModificationCount == tracker.getModificationCount()) {
        return;
      }

      // A ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so the read lock is
      // dropped first. The count is then checked again, because another thread may have refreshed
      // in the gap.
      r.unlock();
      w.lock();
      try {
        final long modCount = tracker.getModificationCount();
        if (storedModificationCount == modCount) {
          return;
        }
        storedModificationCount = modCount;

        final ArrayList<PersistencePackage> unitsToRemove = new ArrayList<PersistencePackage>();
        final ArrayList<String> namesToRemove = new ArrayList<String>();

        // Invalid unit objects are dropped from the name cache, and their names are marked for
        // removal from the settings map.
        for (final PersistencePackage unit : myUnitNameMapping.keySet()) {
          if (!unit.isValid()) {
            unitsToRemove.add(unit);
            ContainerUtil.addIfNotNull(namesToRemove, getCachedUnitName(unit));
          }
        }

        for (final PersistencePackage unit : myFacet.getPersistenceUnits()) {
          assert unit.isValid();
          // The cached name is read first, then the current name is taken from the unit and
          // stored in the cache, so a rename shows up as a difference between the two.
          final String prevName = getCachedUnitName(unit);
          final String unitName = PersistencePackageAsVirtualFileImpl.getElementName(unit);
          if (StringUtil.isNotEmpty(unitName)) {
            myUnitNameMapping.put(unit, unitName);
          }
          else {
            myUnitNameMapping.remove(unit);
          }
          // A rename moves the setting: a unit cached as "a" and now named "b" has its value moved
          // from key "a" to key "b". A unit whose name became empty loses its entry.
          if (StringUtil.isNotEmpty(prevName)) {
            if (StringUtil.isNotEmpty(unitName)) {
              if (Comparing.equal(prevName, unitName)) {
                continue;
              }
              myConfigurationMap.put(unitName, myConfigurationMap.remove(prevName));
            }

            else {
              myConfigurationMap.remove(prevName);
            }
          }

          else if (StringUtil.isNotEmpty(unitName)) {
            // A unit not cached before keeps an entry that would otherwise be removed for an
            // invalid unit with the same name. Example: if a reparse replaces unit "pu1" with a
            // new object, the old object adds "pu1" to namesToRemove, the new object takes it out,
            // and the setting survives. The stored value is the existing one or, failing that, the
            // default.
            namesToRemove.remove(unitName);
            myConfigurationMap.put(unitName, getSettingValueInner(unit));
          }
        }


        // Removals happen last, so renames and carried-over names above are decided before stale
        // entries go.
        myUnitNameMapping.keySet().removeAll(unitsToRemove);
        myConfigurationMap.keySet().removeAll(namesToRemove);
      }

      finally {
        // Taking the read lock before giving up the write lock is the allowed downgrade, so the
        // caller gets its read lock back without a gap.
        r.lock();
        w.unlock();
      }
    }

    @Nullable
    private String getUnitNameWithCaching(PersistencePackage unit) {
      // A cache miss reads the unit's element name and caches it only when it is non-empty; an
      // empty name is returned but not stored.
      String prevName = getCachedUnitName(unit);
      if (prevName == null) {
        prevName = PersistencePackageAsVirtualFileImpl.getElementName(unit);
        if (StringUtil.isNotEmpty(prevName)) {
          // When called with only the read lock held, the write lock is taken for the cache write
          // and the read lock is restored afterwards; when the write lock is already held, no lock
          // is touched.
          final boolean wLocked = rw.isWriteLockedByCurrentThread();
          if (!wLocked) {
            r.unlock();
            w.lock();
          }
          try {
            myUnitNameMapping.put(unit, prevName);
          }
          finally {
            if (!wLocked) {
              r.lock();
              w.unlock();
            }
          }
        }
      }
      return prevName;
    }

    private String getCachedUnitName(final PersistencePackage unit) {
      return myUnitNameMapping.get(unit);
    }

    @Nullable
    private String getSettingValueInner(PersistencePackage persistenceUnit) {
      // The stored setting wins; the subclass default is used only when the unit's name has no
      // value in the map.
      String value = myConfigurationMap.get(getUnitNameWithCaching(persistenceUnit));
      if (value == null) {
        value = getDefaultSettingValue(persistenceUnit);
      }
      return value;
    }

    @Nullable
    protected String getDefaultSettingValue(PersistencePackage persistenceUnit) {
      return null;
    }
  }

  /**
   * Setting map whose value is the data source ID chosen for each unit.
   */
  public static class UnitDataSourceMap extends UnitSettingMap {
    public UnitDataSourceMap(final Map<String, String> configurationMap, final PersistenceFacet facet) {
      super(configurationMap, facet);
    }

    public String getDataSourceID(@NotNull final PersistencePackage unit) {
      return getSettingValue(unit);
    }

    public void setDataSourceID(@NotNull final PersistencePackage unit, final String id) {
      setSettingValue(unit, id);
    }

    @Nullable
    @Override
    protected String getDefaultSettingValue(final PersistencePackage persistenceUnit) {
      // The default is the data source name declared on the unit, or null when the unit gives no
      // such value.
      final GenericValue<String> value = persistenceUnit.getModelHelper().getDataSourceName();
      return value != null ? value.getValue() : null;
    }
  }
}
