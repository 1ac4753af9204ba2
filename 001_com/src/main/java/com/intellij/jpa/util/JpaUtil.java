/*
 * Static helpers for JPA support, working on the facet, the persistence.xml DOM model, mapping
 * files and the PSI of entity classes. The JPA version comes from the descriptor's root tag, or
 * from the classpath when the descriptor says nothing usable. Descriptors are created in two
 * steps: a facet is found or added to the module, then the descriptor file is registered in the
 * facet configuration, created on disk and parsed back into its DOM root. Query parameters come
 * from the QL file injected into a query string literal or XML text. Provider detection goes from
 * a file's module to its facets, then to each persistence unit, and ends in a class-name prefix
 * test. The class keeps no state between calls.
 */
package com.intellij.jpa.util;

import com.intellij.database.psi.DbColumn;
import com.intellij.database.util.DbImplUtil;
import com.intellij.facet.FacetManager;
import com.intellij.facet.frameworks.LibrariesDownloadAssistant;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.JamAttributeElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.ex.FileChooserKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentCollectionAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.ui.EditorTextField;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;
import com.intellij.util.Processor;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ReadOnlyGenericValue;

import gnu.trove.THashSet;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTextArea;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; the private constructor below stops anyone from creating an instance.
 */
@SuppressWarnings("deprecation")
public class JpaUtil {
  /**
   * Matched with startsWith against a provider class name, so any provider class in this package
   * or its subpackages counts.
   */
  @NonNls public static final String HIBERNATE_PREFIX = "org.hibernate.";
  /**
   * Used the same way as HIBERNATE_PREFIX, as a startsWith test on the provider class name.
   */
  @NonNls public static final String ECLIPSE_PREFIX = "org.eclipse.persistence.";

  private JpaUtil() {
  }

  /**
   * Reads the version attribute of the facet's own persistence root tag. In the first namespace,
   * version "2.0" gives JPA_2_0 and any other value, including a missing one, gives JPA_1_0 at
   * once. In the second namespace only "2.1" is recognised. Every other case drops to the
   * classpath check at the end: no root, no document, an invalid tag, an unknown namespace, or a
   * second-namespace version other than "2.1".
   */
  @NotNull
  public static JpaVersion getJpaVersion(JpaFacet facet) {
    final Persistence root = facet.getPersistenceRoot();
    if (root != null) {
      final XmlFile xmlFile = DomService.getInstance().getContainingFile(root);
      XmlDocument document = xmlFile.getDocument();
      if (document != null) {
        final XmlTag tag = document.getRootTag();
        if (tag != null && tag.isValid()) {
          final String namespace = tag.getNamespace();
          if ("http://java.sun.com/xml/ns/persistence".equals(namespace)) {
            final String versionValue = tag.getAttributeValue("version");
            // This returns early, so a descriptor in this namespace never reaches the classpath
            // check, even when the version attribute is absent.
            return "2.0".equals(versionValue) ? JpaVersion.JPA_2_0 : JpaVersion.JPA_1_0;
          }
          else if ("http://xmlns.jcp.org/xml/ns/persistence".equals(namespace)) {
            final String versionValue = tag.getAttributeValue("version");
            if ("2.1".equals(versionValue)) {
              return JpaVersion.JPA_2_1;
            }
          }
        }
      }
    }

    // Fallback when the descriptor gives no answer: if the JPA 2.0 annotation class is reachable
    // in the project, the result is JPA_2_0, otherwise JPA_1_0. The fallback never yields JPA_2_1.
    return areJpa20ClassesAvailable(facet.getModule().getProject()) ? JpaVersion.JPA_2_0 : JpaVersion.JPA_1_0;
  }

  /**
   * javax.persistence.ElementCollection first appeared in JPA 2.0, so finding it in the project
   * means 2.0 APIs are on the classpath.
   */
  public static boolean areJpa20ClassesAvailable(final Project project)  {
    return JamCommonUtil.isClassAvailable(project, "javax.persistence.ElementCollection");
  }

  /**
   * Loads library descriptions from the bundled jpa.xml resource, found through JavaeeVersion's
   * class loader, and selects them by the version's string value.
   */
  public static LibraryInfo[] getJpaLibraryInfos(JpaVersion version) {
    return LibrariesDownloadAssistant.getLibraryInfos(JavaeeVersion.class.getResource("/resources/versions/jpa.xml"), version.getValue());
  }

  /**
   * A null class gives false. FindFirstProcessor stops the role walk at the first role it sees, so
   * any single role is enough for true.
   */
  public static boolean hasRoles(@Nullable final PsiClass psiClass) {
    if (psiClass == null) return false;
    final CommonProcessors.FindFirstProcessor<PersistenceClassRole> processor = new CommonProcessors.FindFirstProcessor<>();
    PersistenceRoleHolder.getInstance(psiClass.getProject()).processAllRoles(psiClass, processor);
    return processor.isFound();
  }

  /**
   * requiredClass decides which side of each role is tested. For ENTITY_LISTENER roles, when
   * listener types are wanted, the entity listener is tested. Otherwise, when persistent-object
   * types are wanted, the persistent object is tested. A requiredClass assignable to neither
   * interface never matches, so the result is null. The match checks the runtime class of the
   * object itself, and the first matching role is returned.
   */
  @Nullable
  public static <T> PersistenceClassRole getFirstPersistenceRoleWithClass(PsiClass aClass, final Class<T> requiredClass) {
    final boolean isObject = ReflectionUtil.isAssignable(PersistentObject.class, requiredClass);
    final boolean isListener = ReflectionUtil.isAssignable(PersistenceListener.class, requiredClass);
    return ContainerUtil.find(PersistenceCommonUtil.getPersistenceRoles(aClass), role -> {
      final Object object;
      if (role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER && isListener) {
        object = role.getEntityListener();
      }
      else if (isObject) {
        object = role.getPersistentObject();
      }
      else {
        object = null;
      }
      return object != null && ReflectionUtil.isAssignable(requiredClass, object.getClass());
    });
  }

  /**
   * Keeps every role's persistent object whose own runtime class is assignable to requiredClass,
   * in role order. Roles with no persistent object, or with a non-matching one, are dropped rather
   * than mapped to null.
   */
  @SuppressWarnings("unchecked")
  public static <T extends PersistentObject> List<T> getPersistentObjectsOfClass(PsiClass aClass, final Class<T> requiredClass) {
    return ContainerUtil.mapNotNull(PersistenceCommonUtil.getPersistenceRoles(aClass),
                                    (NullableFunction<PersistenceClassRole, T>)role -> {
                                      PersistentObject object = role.getPersistentObject();
                                      return object != null && ReflectionUtil.isAssignable(requiredClass, object.getClass()) ? (T)object : null;
                                    });
  }

  /**
   * Unlike the list variant, this asks ModelMergerUtil for an implementation of requiredClass
   * inside each role's object, so a merged object can yield one of its parts. The first role that
   * yields one wins, and null means none did.
   */
  @Nullable
  public static <T extends PersistentObject> T getFirstPersistentObjectOfClass(PsiClass aClass, final Class<T> requiredClass) {
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      T object = ModelMergerUtil.getImplementation(role.getPersistentObject(), requiredClass);
      if (object != null) {
        return object;
      }
    }
    return null;
  }

  /**
   * Accepts a null module and returns null for it, so callers can chain the result without their
   * own check.
   */
  @Nullable
  public static JpaFacet getJpaFacet(final Module module) {
    return module == null ? null : JpaFacet.getInstance(module);
  }

  /**
   * Tries three sources in order. First, the property type of the attribute's PSI member. Second,
   * the caller's typeFun. Third, the Java type of the single database column the attribute maps
   * to. The first non-null answer ends the search.
   */
  @Nullable
  public static PsiType findType(PersistentAttribute persistentAttribute, Function<PersistentAttribute, PsiType> typeFun) {
    PsiMember member = persistentAttribute.getPsiMember();
    if (member != null) {
      return PropertyUtil.getPropertyType(member);
    }
    PsiType result = typeFun.fun(persistentAttribute);
    if (result != null) {
      return result;
    }
    // Fall back to the Java type of the single mapped database column
    AttributeType attrType = getAttributeType(persistentAttribute);
    // The column fallback applies only to single-valued basic attributes. Relationships, embeddeds
    // and collections get null here.
    if (attrType.accepts(PersistentAttributeType.AttributeComponent.SINGLE, PersistentAttributeType.ComponentType.BASIC)) {
      final PsiManager manager = persistentAttribute.getPsiManager();
      final List<? extends GenericValue<String>> list = persistentAttribute.getAttributeModelHelper().getMappedColumns();
      // Needs exactly one mapped column, and it must be a DOM (XML) value. Several columns, or a
      // column given some other way, fall through to null.
      if (list.size() == 1 && list.get(0) instanceof GenericDomValue) {
        final GenericDomValue<String> column = (GenericDomValue<String>)list.get(0);
        final String value = column.getStringValue();
        // An empty column name stops the search before any database metadata is looked up.
        if (StringUtil.isEmpty(value)) {
          return null;
        }
        Collection<DbColumn> columns = ORMResolveConvertersImpl.ColumnResolverImpl.getColumnVariants(column, FunctionUtil.<DbColumn>id());
        // Matches the column name against the available column variants while ignoring case. For
        // example, "price" in the mapping finds a column declared as PRICE.
        DbColumn columnDeclaration = ORMReferencesUtil.findIgnoreCase(columns, value, ORMReferencesUtil.COLUMN_MAPPER);
        final String typeName =
          columnDeclaration == null ? null : JdbcTypesUtil.getJavaType(columnDeclaration, true, DbImplUtil.getDatabaseDialect(columnDeclaration));
        if (typeName != null) {
          final JavaPsiFacade facade = JavaPsiFacade.getInstance(manager.getProject());
          // Looks the Java type name up in the project's all-scope, so library classes such as
          // java.math.BigDecimal resolve. A name with no class gives null rather than any other
          // fallback.
          final PsiClass aClass = facade.findClass(typeName, ProjectScope.getAllScope(manager.getProject()));
          if (aClass != null) {
            return facade.getElementFactory().createType(aClass);
          }
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Reads the raw class string from the object's clazz value and delegates; a null object gives
   * null.
   */
  @Nullable
  public static String getQualifiedName(final PersistentObject persistentObject) {
    if (persistentObject == null) {
      return null;
    }
    String clazz = persistentObject.getClazz().getStringValue();
    return getQualifiedName(persistentObject, clazz);
  }

  /**
   * Treats a clazz containing a dot as already qualified and returns it unchanged. A short name is
   * combined with the package of the enclosing mapping file by
   * ClassConverterBase.getQualifiedClassName. For example, "Order" with package "com.shop" is
   * handed over as the pair ("Order", "com.shop"). The raw clazz, possibly null, comes back when
   * the object has no DOM implementation or no enclosing mappings.
   */
  @Nullable
  public static String getQualifiedName(final PersistentObject persistentObject, final String clazz) {
    if (persistentObject == null) {
      return null;
    }

    if (clazz != null && clazz.indexOf('.') > -1){
      return clazz;
    }

    final DomElement element = ModelMergerUtil.getImplementation(persistentObject, DomElement.class);
    if (element != null) {
      final PersistenceMappings persistenceMappings = DomUtil.getParentOfType(element, PersistenceMappings.class, true);

      if (persistenceMappings != null) {
        final String aPackage = persistenceMappings.getPackage().getStringValue();

        return ClassConverterBase.getQualifiedClassName(clazz, aPackage);
      }
    }

    return clazz;
  }

  /**
   * Reuses the facet's persistence root when there is one. With no facet, it adds a new JPA facet
   * named by the facet type's presentable name. With a facet but no root, it keeps that facet.
   * Descriptor creation is then left to getOrCreatePersistence.
   */
  @NotNull
  public static Persistence getOrCreatePersitence(final Module module) throws IOException, IncorrectOperationException, ConfigurationException {
    final JpaFacet existingFacet = getJpaFacet(module);
    final Persistence existingPersistence = existingFacet == null ? null : existingFacet.getPersistenceRoot();
    if (existingPersistence != null) {
      return existingPersistence;
    }

    final JpaFacet facet;
    if (existingFacet == null) {
      final JpaFacetType facetType = JpaFacetType.getInstance();
      final JpaFacet jpaFacet = FacetManager.getInstance(module).addFacet(facetType, facetType.getPresentableName(), null);
      facet = jpaFacet;
    }
    else {
      facet = existingFacet;
    }
    return getOrCreatePersistence(facet);
  }

  /**
   * Finds or creates the facet's persistence.xml and returns its DOM root. When the facet
   * configuration has no entry for the descriptor, a URL is built as root URL + "/" + default
   * descriptor path and registered before the file is created. The root is the existing descriptor
   * root if one is found, otherwise the module's first source root. Each failure raises
   * ConfigurationException: no source roots, file not created, or a file that does not parse to
   * Persistence.
   */
  public static Persistence getOrCreatePersistence(final JpaFacet facet) throws ConfigurationException {
    final Persistence existingPersistence = facet.getPersistenceRoot();
    if (existingPersistence != null) {
      return existingPersistence;
    }

    final Module module = facet.getModule();
    final ConfigFileMetaData metaData = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA;
    final ConfigFileInfo existingFileInfo = facet.getConfiguration().getDescriptorsConfiguration().getConfigFileInfo(metaData);
    final ConfigFileInfo fileInfo;
    if (existingFileInfo == null) {
      final VirtualFile existingRoot = JavaeeUtil.findExistingDescriptorRoot(module, metaData);

      final String url;
      if (existingRoot == null) {
        final VirtualFile roots[] = ModuleRootManager.getInstance(module).getSourceRoots();
        if (roots.length == 0) {
          // Without an existing descriptor root or any source root there is nowhere to put the
          // file, so the method stops here and registers nothing.
          throw new ConfigurationException("Source roots not configured");
        }
        url = roots[0].getUrl() + "/" + JavaeeUtil.getDefaultDescriptorPath(metaData);
      }
      else {
        url = existingRoot.getUrl() + "/" + JavaeeUtil.getDefaultDescriptorPath(metaData);
      }
      fileInfo = new ConfigFileInfo(metaData, url);

      // The URL is registered in the facet's descriptor configuration before the file exists, so
      // the facet points at it even if creation below fails.
      facet.getConfiguration().getDescriptorsConfiguration().addConfigFile(fileInfo);
    }
    else {
      fileInfo = existingFileInfo;
    }

    // Creates the file at the registered URL from the metadata's default version template.
    VirtualFile descriptorFile = ConfigFileFactory.getInstance().createFile(module.getProject(), fileInfo.getUrl(),
                                                                            metaData.getDefaultVersion(),
                                                                            false);
    if (descriptorFile == null) {
      throw new ConfigurationException("Descriptor file was not created");
    }

    final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(descriptorFile);
    // Parses the created file back into the Persistence DOM root in the context of the module; a
    // null root means the file did not load as a persistence descriptor.
    final Persistence persistence = JamCommonUtil.getRootElement(psiFile, Persistence.class, module);
    if (persistence == null) {
      throw new ConfigurationException("Invalid persistence.xml, model initialization failed");
    }
    return persistence;
  }

  @NotNull
  public static List<PersistenceUnit> getPersistenceUnits(Module module) {
    final JpaFacet facet = getJpaFacet(module);
    final Persistence persistence = facet == null ? null : facet.getMergedPersistenceRoot();

    if (persistence == null) {
      return Collections.emptyList();
    }
    return persistence.getPersistenceUnits();
  }

  /**
   * Walks each unit's mappings, flattened out of any merged element, and passes only
   * EntityMappings instances to the processor. Other PersistenceMappings kinds are skipped. A
   * mappings file used by two units is passed once per unit. It returns false as soon as the
   * processor asks to stop, and true otherwise.
   */
  public static boolean processEntityMappings(PersistenceFacet facet, Processor<EntityMappings> processor) {
    for (PersistencePackage persistenceUnit : facet.getPersistenceUnits()) {
      for (PersistenceMappings mappings : ModelMergerUtil.getImplementations(facet.getEntityMappings(persistenceUnit))) {
        if (mappings instanceof EntityMappings && !processor.process((EntityMappings)mappings)) {
          return false;
        }
      }
    }
    return true;
  }

  public static List<PersistentObject> getPersistentObjects(PersistenceMappings entityMappings) {
    // Copies the query result into a new ArrayList so callers get a list they can change.
    return new ArrayList<>(PersistenceCommonUtil.queryPersistentObjects(entityMappings).findAll());
  }

  /**
   * An XML mapping file is listed as a mapping-file entry of the unit unless the unit already has
   * it. For non-XML mappings, classes are added one by one, and only when exclude-unlisted-classes
   * is exactly TRUE. When the flag is false or unset, the unit is left unchanged.
   */
  public static void ensureMappingsIncluded(PersistenceUnit persistenceUnit, PersistenceMappings mappings) {
    final PsiFile file = mappings.getContainingFile();

    if (JamCommonUtil.isPlainXmlFile(file)) {
      if (!GenericValueUtil.containsValue(persistenceUnit.getMappingFiles(), file)) {
        persistenceUnit.addMappingFile().setValue(file);
      }
    } else {
      if (Boolean.TRUE.equals(persistenceUnit.getExcludeUnlistedClasses().getValue())) {
        for (PersistentObject persistentObject : PersistenceCommonUtil.queryPersistentObjects(mappings)) {
          ensureClassIncluded(persistenceUnit, persistentObject, null);
        }
      }
    }
  }

  /**
   * At least one of persistentObject and psiClass must be given. An object from an XML file adds
   * its file as a mapping-file entry, unless it is already listed. Otherwise a class entry is
   * added unless one with the same name exists.
   */
  public static void ensureClassIncluded(PersistenceUnit persistenceUnit, @Nullable PersistentObject persistentObject, @Nullable PsiClass psiClass) {
    assert persistentObject != null || psiClass != null;

    final PsiFile file = persistentObject == null ? null : persistentObject.getContainingFile();
    if (JamCommonUtil.isPlainXmlFile(file)) {
      if (!GenericValueUtil.containsValue(persistenceUnit.getMappingFiles(), file)) {
        persistenceUnit.addMappingFile().setValue(file);
      }
    } else {
      // psiClass wins over the object's resolved class. When neither resolves, the raw class
      // string is used both for the duplicate check and as the new entry's text. For example, an
      // unresolved "com.x.Foo" is compared with the existing class strings and written as text.
      final PsiClass jpaRoot = psiClass != null ? psiClass : persistentObject.getClazz().getValue();
      final String clazz = persistentObject == null ? null : persistentObject.getClazz().getStringValue();

      if (!GenericValueUtil.containsString(persistenceUnit.getClasses(), jpaRoot == null ? clazz : jpaRoot.getQualifiedName())) {
        GenericDomValue<PsiClass> pcls = persistenceUnit.addClass();
        if (jpaRoot == null) {
          pcls.setStringValue(clazz);
        }
        else {
          pcls.setValue(jpaRoot);
        }
      }
    }
  }

  /**
   * True when any persistence role of the class behind the type has the given role kind.
   */
  public static boolean isPersistentObject(PsiType type, PersistenceClassRoleEnum persistenceEntityType) {
    final PsiClass aClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      if (role.getType() == persistenceEntityType) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tests run from cheapest to costliest: primitives and their wrappers, then a fixed list of
   * canonical type names, then Blob/Clob when lob is set, then any class that inherits
   * Serializable, then any interface when lob is set. For example, java.lang.String is in no list
   * but is Serializable, so it passes. java.util.List passes only with lob, being an interface
   * that is not a Serializable subtype.
   */
  public static boolean isBasicPersistentAttributeType(PsiType psiType, boolean lob) {
    if (psiType == null) return false;
    if (TypeConversionUtil.isPrimitiveAndNotNullOrWrapper(psiType)) return true;

    final String typeName = psiType.getCanonicalText();

    // java.io.Serializable itself is listed because the inheritance test below does not count a
    // class as its own inheritor.
    if (Arrays.asList("java.math.BigInteger", "java.math.BigDecimal", "java.util.Calendar", "java.sql.Date", "java.sql.Time",
                      "java.sql.Timestamp", "java.io.Serializable", "byte[]", "java.lang.Byte[]", "char[]",
                      "java.lang.Character[]").contains(typeName)) {
      return true;
    }

    if (lob && ("java.sql.Blob".equals(typeName) || "java.sql.Clob".equals(typeName))) {
      return true;
    }

    final PsiClass aClass = psiType instanceof PsiClassType ? ((PsiClassType)psiType).resolve() : null;
    if (aClass != null) {
      final PsiClass serializable =
        JavaPsiFacade.getInstance(aClass.getProject()).findClass("java.io.Serializable", ProjectScope.getAllScope(aClass.getProject()));
      if (serializable != null && aClass.isInheritor(serializable, true)) {
        return true;
      }
      if (aClass.isInterface() && lob) {
        return true;
      }
    }
    return false;
  }

  /**
   * Collects the field, setter and getter that back an attribute, in that order and without nulls.
   * An empty name, a missing PSI member or a member outside a class gives an empty list. The field
   * is first looked up by the attribute name, including inherited fields.
   */
  @NotNull
  public static Collection<? extends PsiMember> getAttributePsiMembers(final PersistentAttribute attributeBase) {
    final String name = attributeBase.getName().getValue();

    if (StringUtil.isEmpty(name)) {
      return Collections.emptyList();
    }

    final PsiMember member = attributeBase.getPsiMember();
    if (member == null) return Collections.emptyList();

    final PsiClass containingClass = member.getContainingClass();
    if (containingClass == null) return Collections.emptyList();

    final PsiMethod getter = PropertyUtil.findPropertyGetter(containingClass, name, false, false);
    final PsiMethod setter = PropertyUtil.findPropertySetter(containingClass, name, false, false);
    PsiField field = containingClass.findFieldByName(name, true);
    // Identity comparison: the extra field search runs only when the mapped member is the getter
    // itself and no field shares the attribute name.
    if (member == getter && field == null) {
      field = PropertyUtil.findPropertyField(containingClass, name, false);
      if (field == null) {
        final PsiCodeBlock body = getter.getBody();
        if (body != null) {
          // Scans every statement of the getter body, and the last `return <field>` found wins.
          // For example, getTotal() { return amount; } with no field named total yields the amount
          // field. A return of any other expression leaves field null.
          for (PsiStatement statement : body.getStatements()) {
            if (statement instanceof PsiReturnStatement) {
              PsiReturnStatement returnStatement = (PsiReturnStatement)statement;
              PsiExpression returnExpression = returnStatement.getReturnValue();
              if (returnExpression instanceof PsiReferenceExpression) {
                PsiReferenceExpression referenceExpression = (PsiReferenceExpression)returnExpression;
                PsiElement psiElement = referenceExpression.resolve();
                if (psiElement instanceof PsiField) {
                  field = (PsiField)psiElement;
                }
              }
            }
          }
        }
      }
    }
    final List<PsiMember> result = new ArrayList<>(3);
    ContainerUtil.addIfNotNull(result, field);
    ContainerUtil.addIfNotNull(result, setter);
    ContainerUtil.addIfNotNull(result, getter);
    return result;
  }

  public static boolean isAttributeName(final PsiNameHelper psiNameHelper, final String lowerCaseName) {
    // Accepts a valid Java identifier, with "class" always rejected.
    return psiNameHelper.isIdentifier(lowerCaseName) && !"class".equals(lowerCaseName);

  }

  /**
   * Builds one read-only parameter object per name declared in the query's injected QL file, in
   * the map's key order. An empty list comes back when the query element cannot be found or no QL
   * file with parameters is injected.
   */
  @NotNull
  public static List<? extends PersistenceQueryParam> getQueryParams(final PersistenceQuery query) {
    PsiElement queryElement = getQueryElement(query);
    if (queryElement == null) return Collections.emptyList();
    final Map<String, PsiElement> queryParamsMap = getQueryParamsMap(queryElement);
    if (queryParamsMap == null || queryParamsMap.isEmpty()) return Collections.emptyList();
    final ArrayList<PersistenceQueryParam> params = new ArrayList<>();
    for (final String name : queryParamsMap.keySet()) {
      final PsiElement paramElement = queryParamsMap.get(name);
      params.add(new PersistenceQueryParam() {
        @Override
        public GenericValue<String> getName() {

          return ReadOnlyGenericValue.getInstance(name);
        }

        @Override
        @NotNull
        public GenericValue<PsiType> getType() {
          // No parameter type is derived; every parameter reports the shared NULL value.
          return AnnotationGenericValue.NULL;
        }

        @Override
        public boolean isValid() {
          // A parameter stays valid only while both the query element and its own declaration are
          // still valid PSI.
          return queryElement.isValid() && paramElement.isValid();
        }

        @Override
        public XmlTag getXmlTag() {
          return null;
        }

        @NotNull
        @Override
        public PsiManager getPsiManager() {
          return query.getPsiManager();
        }

        @Override
        @Nullable
        public Module getModule() {
          return query.getModule();
        }

        @Override
        @Nullable
        public PsiElement getIdentifyingPsiElement() {
          // Navigation targets the query text, not the parameter declaration inside it.
          return queryElement;
        }

        @Override
        @Nullable
        public PsiFile getContainingFile() {
          return query.getContainingFile();
        }
      });
    }
    return params;
  }

  /**
   * Finds the PSI element that holds the query text. For an annotation attribute, a literal is
   * used as is. A reference is followed to its variable, and only a literal initializer is taken.
   * For example, query = QUERY with static final String QUERY = "select e from E e" yields that
   * literal. A concatenated or computed initializer gives null. For an XML DOM value, the value
   * element is returned.
   */
  @Nullable
  public static PsiElement getQueryElement(PersistenceQuery query) {
    final GenericValue<String> queryValue = query == null ? null : query.getQuery();
    final PsiElement queryElement;
    if (queryValue instanceof JamAttributeElement) {
      final PsiAnnotationMemberValue expr = ((JamAttributeElement)queryValue).getPsiElement();
      if (expr instanceof PsiReferenceExpression) {
        PsiElement resolved = ((PsiReferenceExpression)expr).resolve();
        final PsiExpression initializerExpr =
          resolved instanceof PsiVariable ? ((PsiVariable)resolved).getInitializer() : null;
        queryElement = initializerExpr instanceof PsiLiteralExpression ? initializerExpr : null;
      }
      else if (expr instanceof PsiLiteral){
        queryElement = expr;
      }
      else {
        queryElement = null;
      }
    }
    else if (queryValue instanceof GenericDomValue) {
      queryElement = DomUtil.getValueElement((GenericDomValue<String>)queryValue);
    }
    else {
      queryElement = null;
    }
    return queryElement;
  }

  /**
   * Needs the query element to be an injection host. An XML tag is reduced to one of its text
   * children first. Other elements give null.
   */
  @Nullable
  public static Map<String, PsiElement> getQueryParamsMap(PsiElement queryElement) {
    PsiLanguageInjectionHost host;

    if (queryElement instanceof PsiLanguageInjectionHost) {
      host = (PsiLanguageInjectionHost)queryElement;
    }
    else if (queryElement instanceof XmlTag) {
      // Starts from the first text child and moves to each later child with non-blank text, so the
      // last non-blank child wins. All-blank children keep the first one, and a tag with no text
      // gives null.
      final XmlText[] textElements = ((XmlTag)queryElement).getValue().getTextElements();
      XmlText valueElement = textElements.length > 0 ? textElements[0] : null;

      for (XmlText textElement : textElements) {
        if (textElement.getText().trim().length() > 0) {
          valueElement = textElement;
        }
      }

      host = (PsiLanguageInjectionHost)valueElement;
    }
    else {
      host = null;
    }

    if (host != null) {
      // Forces language injection on the host so the injected QL file exists before it is asked
      // for.
      InjectedLanguageUtil.forceInjectionOnElement(host);
      List<Pair<PsiElement, TextRange>> psiFiles = InjectedLanguageManager.getInstance(host.getProject()).getInjectedPsiFiles(host);
      if (psiFiles != null && !psiFiles.isEmpty()) {
        // Only the first injected file is read, and its parameter declarations are returned only
        // when it is a QL file.
        PsiElement file = psiFiles.get(0).getFirst();
        if (file instanceof QlFile) {
          return ((QlFile)file).getParameterDeclarations();
        }
      }
    }
    return null;
  }

  public static Collection<String> getCascadeTypes(CascadeType element) {
    // Collects the cascade modes set on the element into a set of display names, so repeated modes
    // appear once.
    return ContainerUtil.map2Set(CascadeTypeMode.addCascadeTypes(element, EnumSet.noneOf(CascadeTypeMode.class)),
                                 CascadeTypeMode::getDisplayName);
  }

  /**
   * Walks the references depth-first, testing each by the runtime class of the reference. A
   * multi-reference that does not match itself is unpacked and searched recursively. A matching
   * one is passed whole. The walk returns false as soon as the processor asks to stop.
   */
  public static <T extends PsiReference> boolean processReferencesOfType(PsiReference[] references, Class<T> referenceClass, Processor<T> processor) {
    for (PsiReference reference : references) {
      if (ReflectionUtil.isAssignable(referenceClass, reference.getClass())) {
        if (!processor.process((T)reference)) return false;
      } else if (reference instanceof PsiMultiReference) {
        PsiReference[] multiReferences = ((PsiMultiReference)reference).getReferences();
        if (!processReferencesOfType(multiReferences, referenceClass, processor)) return false;
      }
    }
    return true;
  }

  @Nullable
  public static <T extends PsiReference> T findReferenceOfType(PsiReference[] references, Class<T> referenceClass) {
    // FindFirstProcessor stops the walk at the first match, so the result is the first reference
    // of the class in depth-first order, or null.
    CommonProcessors.FindFirstProcessor<T> firstProcessor = new CommonProcessors.FindFirstProcessor<>();
    processReferencesOfType(references, referenceClass, firstProcessor);
    return firstProcessor.getFoundValue();
  }

  /**
   * Creates a QL file in memory from defaultText with the chosen language and shows it in an
   * editor field. The returned pair gives callers the field for the UI and the file for reading
   * its PSI.
   */
  public static Pair<EditorTextField, QlFile> createQlEditor(Project project,
                                                             String defaultText,
                                                             boolean oneLineMode,
                                                             Language language,
                                                             final QlModel qlModel,
                                                             final @Nullable Processor<EditorEx> editorConfigurator) {
    final QlFile qlFile = (QlFile)PsiFileFactory.getInstance(project).createFileFromText("a.ql", language, defaultText);
    // Attaches the persistence model to the file under PERSISTENCE_MODEL_KEY, where code working
    // on this QL file can read it.
    qlFile.putUserData(QlFile.PERSISTENCE_MODEL_KEY, qlModel);
    final EditorTextField results = new EditorTextField(PsiDocumentManager.getInstance(project).getDocument(qlFile), project,
                                                        qlFile.getFileType(), false, oneLineMode) {
      @Override
      @SuppressWarnings("deprecation")
      protected EditorEx createEditor() {
        // The editor is set up on every call to createEditor, which the text field makes when it
        // needs a new editor.
        final EditorEx editor = super.createEditor();
        editor.setVerticalScrollbarVisible(true);
        // Borrows the preferred size of a JTextArea with 10 rows and 50 columns to size the
        // editor.
        editor.getComponent().setPreferredSize(new JTextArea(10, 50).getPreferredSize());

        // The cut/copy/paste context menu is set only in multi-line mode.
        if (!oneLineMode) {
          editor.setContextMenuGroupId("CutCopyPasteGroup");
        }
        // The caller's configurator runs last, so it can override any of the settings above.
        if (editorConfigurator != null) {
          editorConfigurator.process(editor);
        }
        return editor;
      }

      @Override
      public Object getData(@NonNls String dataId) {
        // Answers navigate-in-editor requests with this field's own editor, so navigation happens
        // inside it.
        if (OpenFileDescriptor.NAVIGATE_IN_EDITOR.is(dataId)) {
          return getEditor();
        }
        return super.getData(dataId);
      }
    };
    // Uses the editor's font instead of the look-and-feel font.
    results.setFontInheritedFromLAF(false);
    return Pair.create(results, qlFile);
  }

  /**
   * Collects the virtual files of the existing descriptors, skipping those with none, so the
   * chooser can hide them. The template name comes from the metadata's default version.
   */
  @Nullable
  public static VirtualFile chooseXmlFile(Module module,
                                          ConfigFileMetaData metaData,
                                          Class<?> domClass,
                                          String title,
                                          ConfigFile... existingFiles) {
    final THashSet<VirtualFile> files = new THashSet<>();
    for (ConfigFile existingFile : existingFiles) {
      ContainerUtil.addIfNotNull(files, existingFile.getVirtualFile());
    }
    return chooseXmlFile(module, metaData.getDefaultVersion().getTemplateName(), domClass, title, files);
  }

  @Nullable
  public static VirtualFile chooseXmlFile(Module module,
                                          String defaultTemplateName,
                                          Class<?> domClass,
                                          String title,
                                          Collection<VirtualFile> existingFiles) {
    // Single-selection dialog; the first chosen file is returned, or null when the dialog yields
    // nothing.
    final VirtualFile[] files = chooseXmlFiles(module, defaultTemplateName, domClass, title, existingFiles, false);
    return ArrayUtil.getFirstElement(files);
  }

  /**
   * Shows a file chooser limited to XML files whose root parses to domClass, across the source
   * roots of the modules ModuleUtil.getDependencies collects. Files already in existingFiles and
   * files excluded from the project are hidden, while directories stay visible for browsing. If
   * the module's source roots are not configured, an empty array is returned without a dialog.
   */
  @NotNull
  public static VirtualFile[] chooseXmlFiles(Module module,
                                             String defaultTemplateName,
                                             Class<?> domClass,
                                             String title,
                                             final Collection<VirtualFile> existingFiles,
                                             boolean multiselect) {
    if (!PackageUtil.checkSourceRootsConfigured(module)) {
      return VirtualFile.EMPTY_ARRAY;
    }

    final ProjectFileIndex fileIndex = ProjectRootManagerEx.getInstanceEx(module.getProject()).getFileIndex();

    final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, multiselect){
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (fileIndex.isExcluded(file)) return false;
        if (file.isDirectory()) return true;
        if (!file.getFileType().equals(StdFileTypes.XML)) return false;
        if (existingFiles.contains(file)) return false;
        final PsiManager psiManager = PsiManager.getInstance(module.getProject());
        final PsiFile psiFile = psiManager.findFile(file);
        // Each XML candidate is loaded as PSI and kept only if its root element parses to
        // domClass, without a module context.
        return JamCommonUtil.getRootElement(psiFile, domClass, null) != null;
      }
    };
    final THashSet<Module> modules = new THashSet<>();
    ModuleUtil.getDependencies(module, modules);
    descriptor.setRoots(ContainerUtil.concat(ContainerUtil.map(modules,
                                                               (Function<Module, Collection<? extends VirtualFile>>)module1 -> Arrays.asList(ModuleRootManager.getInstance(module1).getSourceRoots()))));
    descriptor.withTreeRootVisible(true);
    descriptor.putUserData(LangDataKeys.MODULE_CONTEXT, module);
    descriptor.setTitle(title);
    // Files created from the dialog are XML, and their starting text is the named file template;
    // an empty string is used when no such template exists.
    descriptor.putUserData(FileChooserKeys.NEW_FILE_TYPE, StdFileTypes.XML);
    final FileTemplate template = FileTemplateManager.getInstance(module.getProject()).getJ2eeTemplate(defaultTemplateName);
    descriptor.putUserData(FileChooserKeys.NEW_FILE_TEMPLATE_TEXT, template == null ? "" : template.getText());
    return FileChooser.chooseFiles(descriptor, module.getProject(), null);
  }

  /**
   * Returns the root element of the configured descriptor, creating the file if it is missing on
   * disk. With forceNew, or when no file is configured, the user picks one instead. A null or
   * disposed module gives null, as does a cancelled dialog.
   */
  @Nullable
  public static <T> T getOrChooseElement(Module module,
                                         ConfigFileContainer descriptorsContainer,
                                         final ConfigFileMetaData metaData,
                                         Class<T> elementClass,
                                         String newDialogTitle,
                                         boolean forceNew) {
    if (module == null || module.isDisposed()) {
      return null;
    }

    final ConfigFile existingFile = descriptorsContainer.getConfigFile(metaData);
    final VirtualFile file;
    if (forceNew || existingFile == null) {
      file = chooseXmlFile(module, metaData, elementClass, newDialogTitle, descriptorsContainer.getConfigFiles());
      if (file != null) {
        // A chosen file is registered in the container's configuration before it is parsed, so the
        // choice sticks even if parsing gives no root.
        descriptorsContainer.getConfiguration().addConfigFile(metaData, file.getUrl());
      }
    }
    else {
      // A configured file missing on disk is created at its URL from the default template inside a
      // write action, since creating files changes the virtual file system.
      file = existingFile.getVirtualFile() != null
             ? existingFile.getVirtualFile()
             : WriteAction.compute(
                 () -> ConfigFileFactory.getInstance().createFile(module.getProject(), existingFile.getUrl(), metaData.getDefaultVersion(), false)
             );
    }

    if (file == null) {
      return null;
    }

    final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
    return JamCommonUtil.getRootElement(psiFile, elementClass, module);
  }

  public static AttributeType getAttributeType(PersistentAttribute domAttr) {
    return AttributeType.getAttributeType(domAttr);
  }

  /**
   * Maps the XML inheritance constant to the model's own enum; null maps to null, and any constant
   * outside the three cases raises AssertionError.
   */
  @Nullable
  public static PersistenceInheritanceType getPersistenceInheritanceType(InheritanceType inheritance) {
    if (inheritance == null) {
      return null;
    }
    switch (inheritance) {
      case JOINED: return PersistenceInheritanceType.JOINED;
      case SINGLE_TABLE: return PersistenceInheritanceType.SINGLE_TABLE;
      case TABLE_PER_CLASS: return PersistenceInheritanceType.TABLE_PER_CLASS;
    }
    throw new AssertionError(inheritance);
  }

  @Nullable
  public static String findPersistenceUnitProperty(@NotNull PersistencePackage unit, @NotNull String propertyName, @Nullable String propertyAlias) {
    Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
    for (String name : properties.stringPropertyNames()) {
      if (Comparing.equal(propertyName, name) || Comparing.equal(propertyAlias, name)) {
        return properties.getProperty(name);
      }
    }
    return null;
  }

  /**
   * Updates the first property, in document order, named propertyName or propertyAlias. If none
   * exists, a new property named propertyName is added. A property found by its alias keeps the
   * alias name. A null value leaves an existing property unchanged and gives a new one an empty
   * value.
   */
  public static Property setPersistenceUnitProperty(@NotNull PersistenceUnit unit, @NotNull String propertyName, @Nullable String propertyAlias, String value) {
    Property existing = null;
    for (Property property : unit.getProperties().getProperties()) {
      String propName = property.getName().getValue();
      if (Comparing.strEqual(propertyName, propName) || Comparing.strEqual(propertyAlias, propName)) {
        existing = property;
        break;
      }
    }

    Property property = existing == null ? unit.getProperties().addProperty() : existing;
    if (existing == null) {
      property.getName().setStringValue(propertyName);
    }
    if (value == null) {
      if (existing == null) {
        property.getValue().setStringValue("");
      }
    } else {
      property.getValue().setStringValue(value);
    }
    return property;
  }

  /**
   * True when the file's module or one of its dependencies has a facet whose QL language is HQL,
   * or a JPA facet whose provider class name starts with HIBERNATE_PREFIX.
   */
  public static boolean isHibernateProvider(final Project project, final VirtualFile file) {
    return isRequiredProvider(project, file, JpqlLanguage.HQL,
                              candidate -> isHibernateProvider(candidate));
  }

  /**
   * Same check as for HQL, using EQL as the language and the ECLIPSE_PREFIX provider test.
   */
  public static boolean isEclipseLinkProvider(final Project project, final VirtualFile file) {
    return isRequiredProvider(project, file, JpqlLanguage.EQL,
                              candidate -> isEclipseLinkProvider(candidate));
  }

  /**
   * Checks every persistence facet of the file's module and its dependencies. A facet passes when
   * its QL language is the given one, compared by identity, or when it is a JPA facet that meets
   * the condition. A file outside any module, or a module with no facets, gives false.
   */
  public static boolean isRequiredProvider(@NotNull Project project,
                                           @NotNull VirtualFile file,
                                           @NotNull JpqlLanguage language,
                                           @NotNull Condition<JpaFacet> condition) {
    final Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
    if (module == null) {
      return false;
    }

    final List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
    if (facets.isEmpty()) {
      return false;
    }

    for (PersistenceFacet facet : facets) {
      final Language facetLanguage = facet.getQlLanguage(); // 008 PersistenceFacet returns Language (JpqlLanguage lives in 001)
      if (facetLanguage == language) {
        return true;
      }
      if (facet instanceof JpaFacet && condition.value((JpaFacet)facet)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tests only the units of the facet's own persistence root, not the merged one, and stops at the
   * first unit whose provider matches.
   */
  public static boolean isHibernateProvider(@NotNull JpaFacet facet) {
    final Persistence persistence = facet.getPersistenceRoot();
    if (persistence != null) {
      for (PersistenceUnit unit : persistence.getPersistenceUnits()) {
        if (isHibernateProvider(facet, unit)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isHibernateProvider(@Nullable PersistenceFacet facet, @Nullable PersistencePackage unit) {
    // Looks up the provider with the configured-default search switched on, then tests its class
    // name against the facet's module.
    return isHibernate(findJpaProvider(facet, unit, true), facet == null ? null : facet.getModule());
  }

  public static boolean isHibernate(@Nullable JpaImplementationProvider provider, @Nullable Module module) {
    // A missing provider or provider class name gives false.
    String providerClass = provider == null ? null : provider.getProviderClassName(module);
    return providerClass != null && providerClass.startsWith(HIBERNATE_PREFIX);
  }

  public static boolean isHibernateProvider(@NotNull PersistenceClassRole role) {
    // A role whose facet already uses HQL counts without any provider lookup.
    return role.getFacet().getQlLanguage() == JpqlLanguage.HQL || isHibernateProvider(role.getFacet(), role.getPersistenceUnit());
  }

  /**
   * Same walk over the facet's own units as the HIBERNATE_PREFIX check, but using the
   * ECLIPSE_PREFIX provider test.
   */
  public static boolean isEclipseLinkProvider(@NotNull JpaFacet facet) {
    final Persistence persistence = facet.getPersistenceRoot();
    if (persistence != null) {
      for (PersistenceUnit unit : persistence.getPersistenceUnits()) {
        if (isEclipseLinkProvider(facet, unit)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isEclipseLinkProvider(@Nullable PersistenceFacet facet, @Nullable PersistencePackage unit) {
    return isEclipseLink(findJpaProvider(facet, unit, true), facet == null ? null : facet.getModule());
  }

  public static boolean isEclipseLink(@Nullable JpaImplementationProvider provider, @Nullable Module module) {
    String providerClass = provider == null ? null : provider.getProviderClassName(module);
    return providerClass != null && providerClass.startsWith(ECLIPSE_PREFIX);
  }

  @Nullable
  public static JpaImplementationProvider findJpaProvider(@Nullable PersistenceFacet facet, PersistencePackage unit, boolean findFirstConfiguredDefault) {
    if (unit == null) return null;

    JpaImplementationProvider[] extensions = Extensions.getExtensions(JpaImplementationProvider.EP_NAME);
    String providerName = unit.getModelHelper().getPersistenceProviderName();
    if (providerName != null) {
      for (JpaImplementationProvider provider : extensions) {
        // An explicit provider name that no extension reports does not stop the search; lookup
        // moves on to the next steps.
        if (providerName.equals(provider.getProviderClassName(facet == null ? null : facet.getModule()))) {
          return provider;
        }
      }
    }

    if (findFirstConfiguredDefault) {
      for (JpaImplementationProvider provider : extensions) {
        if (provider.isConfiguredFor(unit)) {
          return provider;
        }
      }
    }

    // A JPA facet ends the search here with whatever its default provider name resolves to, so the
    // shared-facet search below runs only for other facet kinds or a null facet.
    if (facet instanceof JpaFacet) {
      return JpaFrameworkSupportProvider.findProviderByName(
        ((JpaFacet)facet).getConfiguration().getDefaultJPAProviderName());
    }

    // try to find other facets
    for (PersistenceFacet facet1 : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(unit)) {
      if (!(facet1 instanceof JpaFacet)) continue;
      JpaImplementationProvider provider = JpaFrameworkSupportProvider.findProviderByName(
        ((JpaFacet)facet1).getConfiguration().getDefaultJPAProviderName());
      if (provider != null) {
        return provider;
      }
    }
    return null;
  }

  public static PsiType getAttributeTypeOrDefault(PersistentAttribute persistentAttribute) {
    // Prefers the attribute's own PSI type and asks its attribute type for a default only when
    // that is null.
    PsiType defaultType = persistentAttribute.getPsiType();
    return defaultType == null ? AttributeType.getAttributeType(persistentAttribute).getDefaultPsiType(persistentAttribute) : defaultType;
  }

  @Nullable
  public static JavaTypeInfo getSubstitutedTypeInfo(PersistentAttribute attr, PersistenceModelBrowser browser, final Boolean calculateMapKey) {
    final PsiMember member = attr.getPsiMember();
    if (member == null) return null;
    final PsiElementFactory elementFactory = JavaPsiFacade.getElementFactory(member.getProject());
    final PsiType propertyType = PropertyUtil.getPropertyType(member);
    JavaTypeInfo typeInfo = PersistenceCommonUtil.getTypeInfo(propertyType);
    PsiType mapKeyType = null;
    if (!Boolean.FALSE.equals(calculateMapKey)) {
      if (typeInfo.containerType != JavaContainerType.MAP) {
        if (Boolean.TRUE.equals(calculateMapKey)) {
          return null;
        }
      }
      else {
        GenericValue<PsiClass> mapKeyClassValue = attr.getAttributeModelHelper().getMapKeyClass();
        PsiClass mapKeyClass = mapKeyClassValue.getValue();
        // A map-key class that is only a type parameter is not substituted, so the declared
        // generic key stays.
        if (mapKeyClass != null && !(mapKeyClass instanceof PsiTypeParameter)) {
          mapKeyType = elementFactory.createType(mapKeyClass);
        }
      }
    }

    PsiType targetType = null;
    if (attr instanceof PersistentRelationshipAttribute) {
      PersistentRelationshipAttribute ra = (PersistentRelationshipAttribute)attr;
      GenericValue<PsiClass> targetClassValue = ra.getTargetEntityClass();
      PsiClass targetClass = targetClassValue.getValue();
      if (targetClass != null) {
        targetType = elementFactory.createType(targetClass);

        // Finds the target class's entity so its primary key class can serve as the map key below.
        final PersistentObject persistentObject =
          browser.queryPersistentObjects(targetClass, PersistenceClassRoleEnum.ENTITY).findFirst();
        if (!Boolean.FALSE.equals(calculateMapKey) && typeInfo.containerType == JavaContainerType.MAP) {
          GenericValue<PersistentAttribute> mapKeyValue = ra.getAttributeModelHelper().getMapKey();
          PersistentAttribute mapKeyAttr = mapKeyValue.getValue();
          final PsiType mapKey;
          // An explicit map-key attribute gives its own type. The primary key class is used when
          // the map-key annotation is present but has no attribute element. Any other case leaves
          // the map key found so far, if any, unchanged.
          if (mapKeyAttr != null) {
            mapKey = mapKeyAttr.getPsiType();
          }
          else if (persistentObject instanceof PersistentEntityBase &&
                   mapKeyValue instanceof JamAttributeElement &&
                   ((JamAttributeElement)mapKeyValue).getPsiElement() == null && ((JamAttributeElement)mapKeyValue).getParentAnnotationElement().getPsiElement() != null) {
            mapKey = PersistenceCommonUtil.getPrimaryKeyClass((PersistentEntityBase)persistentObject, browser);
          }
          else {
            mapKey = null;
          }
          if (mapKey != null) {
            mapKeyType = mapKey;
          }
        }
      }
    }
    else if (attr instanceof PersistentCollectionAttribute) {
      GenericValue<PsiType> componentTypeValue = ((PersistentCollectionAttribute)attr).getComponentType();
      targetType = componentTypeValue.getValue();
    }

    if (mapKeyType != null || targetType != null) {
      // Index 1 is written only for map types that have at least two parameters, so raw maps keep
      // their type info as is.
      if (mapKeyType != null && typeInfo.containerType == JavaContainerType.MAP && typeInfo.parameters.length > 1) {
        typeInfo.parameters[1] = mapKeyType;
      }
      if (targetType != null) {
        // A collection or map with parameters gets its first parameter replaced. Any other type,
        // such as a single-valued relationship, is rebuilt around the target type with the same
        // container kind.
        if (JavaContainerType.isCollectionOrMap(typeInfo.containerType) && typeInfo.parameters.length > 0) {
          typeInfo.parameters[0] = targetType;
        }
        else {
          typeInfo = new JavaTypeInfo(typeInfo.containerType, targetType);
        }
      }
    }
    return typeInfo;
  }

  /**
   * Returns a dynamic proxy that shows the wrapped DOM value as a String value. The wrapper is
   * read again on every call, so the proxy follows whatever value it currently supplies. The
   * proxy's interface is chosen once, at creation, from the kind of the value at that moment.
   */
  @SuppressWarnings("deprecation")
  @NotNull
  public static GenericDomValue<String> toGenericStringValue(@NotNull final Class<?> caller,
                                                             @NotNull final Getter<GenericDomValue<?>> valueWrapper) {
    @SuppressWarnings("SuspiciousInvocationHandlerImplementation")
    final Object result = Proxy.newProxyInstance(caller.getClassLoader(),
                                                 new Class[]{valueWrapper.get() instanceof GenericAttributeValue ? GenericAttributeValue.class : GenericDomValue.class},
                                                 new InvocationHandler() {
                                                   @Override
                                                   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                                     // The current value is fetched per call instead of
                                                     // once, so the proxy follows a wrapper whose result
                                                     // changes.
                                                     final GenericDomValue<?> value = valueWrapper.get();
                                                     // A one-argument setValue stores its String through
                                                     // setStringValue, and a no-argument getValue returns
                                                     // the raw string value. Both skip conversion to the
                                                     // value's declared type.
                                                     if (args != null && args.length == 1 && "setValue".equals(method.getName())) {
                                                       ((GenericDomValue<String>)value).setStringValue((String)args[0]);
                                                       return null;
                                                     }
                                                     if (args == null && "getValue".equals(method.getName())) {
                                                       return value.getStringValue();
                                                     }
                                                     // Every other call is forwarded by reflection to the
                                                     // current value with its original arguments.
                                                     return method.invoke(value, args);
                                                   }
                                                 });
    @SuppressWarnings("unchecked") GenericDomValue<String> v = (GenericDomValue<String>)result;
    return v;
  }
}
