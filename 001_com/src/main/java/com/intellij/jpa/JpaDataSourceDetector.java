/*
 * Detects database connection settings for JPA facets by reading persistence unit properties under
 * the key names that five persistence providers use. The constructor fills an ordered provider
 * table, which the base class walks for every persistence unit. isRelevantFile limits detection to
 * the persistence descriptor file outside test sources.
 */
package com.intellij.jpa;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class JpaDataSourceDetector extends JpaDataSourceDetectorBase<JpaFacet> {
  /**
   * The linked map keeps insertion order, so providers are tried, and candidates named, in the
   * order registered below. Each key becomes the suffix of a detected data source name, as in
   * "unit/Hibernate".
   */
  private final Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> myProviders = ContainerUtil.newLinkedHashMap();

  public JpaDataSourceDetector() {
    super(JpaFacet.ID);
    myProviders.put("Hibernate", providerHibernate());
    myProviders.put("EclipseLink", provider("eclipselink.jdbc.url", "eclipselink.jdbc.user", "eclipselink.jdbc.password", "eclipselink.jdbc.driver"));
    myProviders.put("glassfish", provider("jdbc.connection.string", "jdbc.user", "jdbc.password", "jdbc.driver"));
    myProviders.put("OpenJPA", provider("openjpa.ConnectionURL", "openjpa.ConnectionUserName", "openjpa.ConnectionPassword", "openjpa.ConnectionDriverName"));
    myProviders.put("TopLink", provider("toplink.jdbc.url", "toplink.jdbc.user", "toplink.jdbc.password", "toplink.jdbc.driver"));
  }

  @NotNull
  public static PairConsumer<DataSourceDetector.Builder, Properties> providerHibernate() {
    // Each argument lists two comma-separated keys, which collect splits and reads one by one.
    // When both connection.url and hibernate.connection.url are set, the builder is handed both
    // values in that order.
    return provider("connection.url, hibernate.connection.url", "connection.username, hibernate.connection.username", "connection.password, hibernate.connection.password", "connection.driver_class, hibernate.connection.driver_class");
  }

  protected Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> getProviders() {
    return myProviders;
  }

  /**
   * A PSI file with no backing virtual file is rejected. Otherwise its name must equal the
   * persistence descriptor file name, and it must not lie in test source content.
   */
  public boolean isRelevantFile(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getVirtualFile();
    ProjectFileIndex fileIndex = ProjectRootManager.getInstance(file.getProject()).getFileIndex();
    return virtualFile != null && JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName().equals(virtualFile.getName()) && !fileIndex.isInTestSourceContent(virtualFile);
  }
}
