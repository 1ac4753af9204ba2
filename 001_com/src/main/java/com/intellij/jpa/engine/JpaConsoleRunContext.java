/*
 * Prepares the separate JVM that runs the remote JPA server for one persistence unit.
 * collectClassPath assembles, in order, the utility and JDBC console jars, the jar holding the
 * engine, the data source's driver jars, and the module's class roots without the SDK. tuneParams
 * then picks a new temporary directory for this launch, places it first on the classpath and
 * passes its path as a system property; EclipseLink gets its own directory layout. The static
 * helpers also list the persistence units a console can target and work without an instance.
 */
package com.intellij.jpa.engine;

import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.facet.Facet;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.providers.EclipseLinkProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsoleRunContext implements ConsoleRunConfiguration.RunContext {

  /**
   * Entry class the launched JVM runs, returned by getMainClassName and also passed when the
   * engine's jar is added.
   */
  public static final String MAIN_CLASS = "com.intellij.jpa.console.RemoteJpaServer";

  private final PersistencePackagePointer myUnitFile;

  JpaConsoleRunContext(PersistencePackagePointer unitFile) {
    myUnitFile = unitFile;
  }

  public static PersistencePackagePointer[] getPossiblePersistenceUnits(final Project project) {
    final ArrayList<PersistencePackagePointer> model = new ArrayList<PersistencePackagePointer>();

    for (PersistenceFacet f : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
      // Only JPA facets whose module passes JpaEngine.isAvailable contribute units; results are
      // ordered by facet, then by unit within each facet.
      if (f instanceof JpaFacet && JpaEngine.isAvailable(f.getModule())) {
        for (PersistencePackage unit : f.getPersistenceUnits()) {
          model.add(PersistencePackageAsVirtualFileImpl.findFile(unit, f));
        }
      }
    }

    return model.toArray(new PersistencePackagePointer[model.size()]);
  }

  public static boolean shouldAddGroovy(@Nullable final Module m) {
    // Without a module, Groovy is always added; with a module, it is added only when no
    // GroovyShell class resolves in the module's runtime scope.
    if (m == null) return true;
    return JavaPsiFacade.getInstance(m.getProject()).findClass("groovy.lang.GroovyShell", GlobalSearchScope.moduleRuntimeScope(m, false)) == null;
  }

  public static void addDataSourceJarsToClassPath(@NotNull PathsList cp,
                                                   @NotNull PersistencePackage unit,
                                                   @NotNull PersistenceFacet facet) {
    String id = facet.getDataSourceId(unit);
    // A unit with no data source id, an unresolved data source, or a non-local data source adds
    // nothing to the classpath.
    if (id == null) return;

    final DbDataSource dataSource = DbPsiFacade.getInstance(facet.getModule().getProject()).findDataSource(id);
    Object ds = dataSource == null ? null : dataSource.getDelegate();
    if (!(ds instanceof LocalDataSource)) return;
    for (SimpleClasspathElement element : ((LocalDataSource)ds).getClasspathElements()) {
      for (String url : element.getClassesRootUrls()) {
        // Each classes root URL is converted to a plain path before it is added.
        cp.add(PathUtil.toPresentableUrl(url));
      }
    }
  }

  public static void addModuleClassPath(@NotNull PathsList cp,
                                        @Nullable final Module module) {
    if (module == null) return;
    // Adds class roots from the module and, recursively, from its dependencies, leaving out the
    // SDK.
    OrderEnumerator.orderEntries(module).withoutSdk().recursively().classes().collectPaths(cp);
  }


  public Module getModule() {
    Facet f = myUnitFile.getFacetPointer().getFacet();
    // Returns null when the facet pointer no longer resolves; shouldAddGroovy and
    // addModuleClassPath both accept null.
    return f == null ? null : f.getModule();
  }

  public String getMainClassName() {
    return MAIN_CLASS;
  }

  public void collectClassPath(final PathsList cp) throws ExecutionException {
    // Entries are appended in order and the classpath is searched in that order, so console and
    // utility jars take precedence over driver jars and module classes.
    JdbcConsoleRunContext.addUtilJars(cp, shouldAddGroovy(getModule()));
    JdbcConsoleRunContext.addJdbcConsoleJars(cp);
    JdbcConsoleRunContext.addClassJar(cp, JpaEngine.class, MAIN_CLASS);
    PersistencePackage unit = myUnitFile.findElement();
    // A missing unit or facet aborts the launch before any data source or module entries are
    // added.
    if (unit == null) throw new ExecutionException(JpaMessages.message("jpa.console.unit.not.found"));
    PersistenceFacet facet = myUnitFile.getPersistenceFacet();
    if (facet == null) throw new ExecutionException(JpaMessages.message("jpa.console.facet.not.found"));
    addDataSourceJarsToClassPath(cp, unit, facet);
    addModuleClassPath(cp, getModule());
  }

  public void tuneParams(@NotNull final SimpleJavaParameters params) throws ExecutionException {
    File genPath = JpaEngineBase.getTempDirectory(myUnitFile.getFacetPointer().getProject());

    PersistencePackage unit = myUnitFile.findElement();
    JpaImplementationProvider provider = JpaUtil.findJpaProvider(myUnitFile.getPersistenceFacet(), unit, true);

    // The suffix makes each launch's directory unique. Spaces in the module name become
    // underscores, then "-PU-" and the current milliseconds are added; module "my app" at time
    // 123456 gives "my_app-PU-123456".
    String suffix = myUnitFile.getFacetPointer().getModuleName().replace(' ', '_') + "-PU-" + System.currentTimeMillis();
    File tempPURoot;
    if (provider instanceof EclipseLinkProvider) {
      // For EclipseLink, the root is a "gen" folder under the suffix directory, and its parent
      // goes on the classpath. As a result, the property value "gen/META-INF/persistence.xml" is
      // relative to that parent.
      tempPURoot = new File(genPath, suffix + File.separator + "gen");
      params.getVMParametersList().add("-Declipselink.persistencexml=" + tempPURoot.getName() + "/META-INF/persistence.xml");
      params.getClassPath().addFirst(tempPURoot.getParentFile().getAbsolutePath());
    }
    else {
      // Other providers put the suffix directory itself first on the classpath.
      tempPURoot = new File(genPath, suffix);
      params.getClassPath().addFirst(tempPURoot.getAbsolutePath());
    }
    // Creates the root and any missing parent folders up front, before the JVM is launched.
    tempPURoot.mkdirs();
    // Both branches pass the root's absolute path to the launched JVM through the same system
    // property.
    params.getVMParametersList().add("-Dcom.jetbrains.jpa.root=" + tempPURoot.getAbsolutePath());
  }
}
