/*
 * Runs JPA console work against a persistence unit by lazily opening a remote entity manager
 * through a pooled facade. Before the manager is created, a temporary persistence.xml is written
 * under the facade's persistence root; it is built from a classpath template plus the unit's
 * classes, jars, mapping files, provider, properties and data source connection settings. Query
 * creation, SQL generation and DDL generation each call ensureInitialized first, which rebuilds
 * the connection when the manager is absent or closed. releaseConnection drops the facade, returns
 * the pooled connection and deletes the temporary files.
 */
package com.intellij.jpa.engine;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DataBus;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.common.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.PersistenceUnitTransactionType;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEngine extends JpaEngineBase {
  /**
   * Path of the generated persistence.xml, or null when none has been written or it was already
   * removed; removeTemporaryFiles uses it to find the directory to delete.
   */
  private File myTemporaryJpaConfig;
  private JpaFacade myFacade;
  /**
   * Stays null until the first createConnection; ensureInitialized relies on the resulting
   * exception to trigger that first connection.
   */
  private RemoteEntityManager myEntityManager;

  /**
   * True when the module can resolve the standard EntityManager interface.
   */
  public static boolean isAvailable(Module module) {
    return isClassAvailable(module, "javax.persistence.EntityManager");
  }

  public JpaEngine(DataBus.Producing messageBus, PersistencePackagePointer unitFile, ConsoleRunConfiguration configuration) {
    super(messageBus, unitFile, configuration);
  }

  @Override
  protected void releaseConnection() {
    myFacade = null;
    // The connection manager hands out and releases connections keyed by the unit pointer and run
    // configuration, so both must match those used in createConnection.
    JpaConnectionManager.getInstance(getProject()).releaseConnection(myUnitFile, myConfiguration);
    removeTemporaryFiles();
  }

  /**
   * A null manager throws inside the try, and so does a closed one or a failing remote call; all
   * three cases are caught alike and lead to a fresh connection after stale temporary files are
   * removed. Failures from createConnection itself reach the caller.
   */
  private void ensureInitialized() throws Exception {
    try {
      if (!myEntityManager.isOpen()) {
        throw new IllegalStateException();
      }
    }
    catch (Exception e) {
      removeTemporaryFiles();
      createConnection();
    }
  }

  /**
   * The run configuration is updated for the data source before the connection is requested, and
   * the persistence.xml is written before the factory is created by unit name, so the factory is
   * built with the file already in place.
   */
  private void createConnection() throws Exception {
    LocalDataSource dataSource = findDataSource(getProject(), myUnitFile);
    setRunConfigurationOptionsForDataSource(dataSource);
    myFacade = JpaConnectionManager.getInstance(getProject()).getConnection(myUnitFile, myConfiguration);
    createTemporaryConfig(myFacade.getPersistenceRoot(), dataSource);
    RemoteEntityManagerFactory entityManagerFactory = myFacade.createEntityManagerFactory(myUnitFile.getElementName());
    myEntityManager = entityManagerFactory.createEntityManager();
  }

  @Override
  protected RemoteQuery createQuery(String query) throws Exception {
    ensureInitialized();
    return myEntityManager.createQuery(query);
  }

  @Override
  protected String getGenerateSqlInner(String hqlQuery) throws Exception {
    ensureInitialized();
    return myEntityManager.generateSql(hqlQuery);
  }

  @Override
  protected String getGeneratedDdlInner() throws Exception {
    ensureInitialized();
    return myEntityManager.generateSchemaScript();
  }

  /**
   * The field is cleared first, so a repeated call finds null and does nothing. Example: for
   * <temp>/abc/META-INF/persistence.xml the loop climbs to <temp>/abc, whose parent is the temp
   * directory, and deletes that whole directory.
   */
  private void removeTemporaryFiles() {
    File file = myTemporaryJpaConfig;
    myTemporaryJpaConfig = null;
    if (file != null) {
      File generatedDataDirectory = getTempDirectory(getProject());
      // climb up to the topmost entry directly inside the temporary directory
      for (; file != null && !FileUtil.filesEqual(file.getParentFile(), generatedDataDirectory); file = file.getParentFile()) { }
      // If the climb never meets the temp directory, file ends as null and nothing is deleted.
      if (file != null) {
        FileUtil.delete(file);
      }
    }
  }

  private void createTemporaryConfig(@NotNull String unitRoot, @Nullable LocalDataSource dataSource) {
    // Credentials are looked up before entering the read action.
    Credentials credentials = dataSource == null ? null : DatabaseCredentials.getInstance().getCredentials(dataSource);
    // Waits for indexing to finish; returns null, leaving no temporary config, when the unit or
    // facet cannot be found or the module is disposed.
    myTemporaryJpaConfig = DumbService.getInstance(getProject()).runReadActionInSmartMode(() -> {
      PersistencePackage unit = myUnitFile.findElement();
      PersistenceFacet facet = myUnitFile.getPersistenceFacet();
      if (unit == null || facet == null || facet.getModule().isDisposed()) {
        return null;
      }
      GenerationInfo info = new GenerationInfo(getProject(), facet, unit, dataSource, credentials);
      return createTemporaryJpaConfig(info, unitRoot);
    });
  }

  /**
   * Parses the template into an in-memory XML PSI file and edits it through the DOM model, so the
   * returned text is the template with one added persistence unit.
   */
  private static String createPersistenceXmlText(@NotNull GenerationInfo info) {
    Project project = info.project;
    String version = getVersion(info);
    Pair<String, Set<String>> pair = loadJpaTemplate(version);
    XmlFile file = (XmlFile)PsiFileFactory.getInstance(project)
      .createFileFromText(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName(), StdFileTypes.XML, pair.first);
    DomFileElement<Persistence> fileElement = DomManager.getDomManager(project).getFileElement(file, Persistence.class);
    assert fileElement != null;
    // The version attribute is overwritten only for a non-empty version; otherwise the template's
    // own value is kept.
    if (StringUtil.isNotEmpty(version)) {
      fileElement.getRootElement().getVersion().setStringValue(version);
    }
    PersistenceUnit pu = fileElement.getRootElement().addPersistenceUnit();
    pu.getName().setStringValue(info.unit.getName().getValue());
    pu.getExcludeUnlistedClasses().setStringValue(info.unit.getModelHelper().getExcludeUnlistedClasses().getStringValue());
    PersistenceFacet facet = info.facet;
    JpaImplementationProvider provider = JpaUtil.findJpaProvider(facet, info.unit, true);
    if (provider != null) {
      pu.getProvider().setStringValue(provider.getProviderClassName(facet != null ? facet.getModule() : null));
    }
    // The generated unit always uses RESOURCE_LOCAL, whatever transaction type the original unit
    // declares.
    pu.getTransactionType().setValue(PersistenceUnitTransactionType.RESOURCE_LOCAL);

    for (GenericValue<PsiFile> jarDomFile : info.unit.getModelHelper().getJarFiles()) {
      pu.addJarFile().setStringValue(jarDomFile.getStringValue());
    }
    for (GenericValue<PersistenceMappings> mappingsDomFile : info.unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
      pu.addMappingFile().setStringValue(mappingsDomFile.getStringValue());
    }
    // For a unit that lists no classes, the entities found through annotations are written here so
    // the console still sees mapped classes; when classes are listed, the next loop writes them.
    if (info.unit.getModelHelper().getClasses().isEmpty()) {
      for (String className : getMappedClasses(info.unit.getModelHelper().getClasses(), info.unit, facet)) {
        pu.addClass().setStringValue(className);
      }
    }
    for (GenericValue<PsiClass> aClass : info.unit.getModelHelper().getClasses()) {
      pu.addClass().setStringValue(aClass.getStringValue());
    }
    // Names in this set are not copied from the unit's own properties: it starts with the
    // template's ignore markers and, when a manipulator wrote connection properties, gains every
    // property name then present, so data source settings take precedence over same-named unit
    // properties.
    Set<String> filteredProperties = pair.second;
    if (info.dataSource != null) {
      PersistenceUnitManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(pu, PersistenceUnitManipulator.class);
      if (manipulator != null) {
        if (manipulator instanceof JpaUnitManipulator) {
          ((JpaUnitManipulator)manipulator).setConnectionProperties(provider, project, info.dataSource, info.credentials);
        }
        else {
          manipulator.setConnectionProperties(project, info.dataSource, info.credentials);
        }
        for (Property property : pu.getProperties().getProperties()) {
          filteredProperties.add(property.getName().getStringValue());
        }
      }
    }
    Properties properties = info.unit.getModelHelper().getPersistenceUnitProperties();
    // Example: if the manipulator wrote a URL property and the unit also defines it, the unit's
    // value is skipped while its other properties are appended.
    for (Object key : properties.keySet()) {
      String name = (String)key;
      if (!filteredProperties.contains(name)) {
        Property property = pu.getProperties().addProperty();
        property.getName().setValue(name);
        property.getValue().setStringValue(properties.getProperty(name));
      }
    }
    return file.getText();
  }

  /**
   * The file lands at <unitRoot>/META-INF/persistence.xml, which is the path removeTemporaryFiles
   * later climbs from.
   */
  private File createTemporaryJpaConfig(@NotNull GenerationInfo info, @NotNull String unitRoot) {
    String fileName = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName();
    String text = createPersistenceXmlText(info);
    File metainf = new File(unitRoot, "META-INF");
    File file = new File(metainf, fileName);
    writeTemporaryConfigText(file, text, info);
    return file;
  }

  /**
   * Collects the listed class names, skipping null values and collapsing duplicates. Only when the
   * list is empty does it fall back to entities found through annotation mappings, and that path
   * dereferences facet, so facet must be non-null then.
   */
  public static Set<String> getMappedClasses(final List<? extends GenericValue<PsiClass>> classes, PersistencePackage unit, PersistenceFacet facet) {
    THashSet<String> classList = new THashSet<>();
    for (GenericValue<PsiClass> cls : classes) {
      ContainerUtil.addIfNotNull(classList, cls.getStringValue());
    }
    if (classes.isEmpty()) {
      JamEntityMappings jamMappings = ModelMergerUtil.getImplementation(facet.getEntityMappings(unit), JamEntityMappings.class);
      if (jamMappings != null) {
        for (Entity entity : jamMappings.getEntities()) {
          ContainerUtil.addIfNotNull(classList, entity.getClazz().getStringValue());
        }
      }
    }
    return classList;
  }

  @NotNull
  public static Pair<String, Set<String>> loadJpaTemplate(@Nullable String version) {
    // Example: version "2.0" gives console-persistence2.0.xml, and a null or empty version gives
    // console-persistence.xml; the name is resolved relative to this class's package.
    String name = "console-persistence" + (StringUtil.isNotEmpty(version) ? version : "") + ".xml";
    String template;
    try {
      InputStream stream = JpaEngine.class.getResourceAsStream(name);
      // A missing resource and a read failure both fall back to the built-in minimal template.
      template = stream != null ? FileUtil.loadTextAndClose(stream) : getDefaultTemplate();
    }
    catch (IOException e) {
      template = getDefaultTemplate();
    }
    // Each marker such as <!-- ignore: some.key --> contributes the trimmed name some.key to the
    // filter set returned beside the template text.
    Matcher matcher = Pattern.compile("<!-- ignore: (.*) -->").matcher(template);
    Set<String> strings = new THashSet<>();
    while (matcher.find()) {
      strings.add(matcher.group(1).trim());
    }
    return Pair.create(template, strings);
  }

  @NotNull
  private static String getDefaultTemplate() {
    // A bare persistence root with no version and no units, used when no versioned template is
    // found.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<persistence xmlns=\"http://xmlns.jcp.org/xml/ns/persistence\"/>";
  }

  @Nullable
  public static String getVersion(@NotNull GenerationInfo info) {
    DomElement parent = info.unit instanceof PersistenceUnit ? ((PersistenceUnit)info.unit).getParent() : null;
    // Takes the version attribute of the enclosing persistence element; it can be null or empty
    // when that attribute is absent, and defaults to "2.0" when the unit is not a persistence.xml
    // unit.
    return parent instanceof Persistence ? ((Persistence)parent).getVersion().getStringValue() : "2.0";
  }
}
