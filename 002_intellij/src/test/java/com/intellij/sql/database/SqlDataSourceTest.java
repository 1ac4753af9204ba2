package com.intellij.sql.database;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.*;

/** SQL (DDL) files as a data source, through the data source manager registered in plugin.xml. */
public class SqlDataSourceTest {
  @Test
  public void aDdlDataSourceIsKeptInTheStorageAndSeenByTheDatabaseFacadeButSqlFilesNeedTheEdition() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    File dir = Files.createTempDirectory("sqlds").toFile();
    File ddl = new File(dir, "schema.sql");
    Files.write(ddl.toPath(), "CREATE TABLE t (a INTEGER);\n".getBytes("UTF-8"));
    Project project = ProjectManager.getInstance().openProject(dir.getPath());
    SqlDbManager manager = null;
    for (DbPsiManagerSpi spi : Extensions.getExtensions(DbPsiManagerSpi.EP_NAME, project)) {
      if (spi instanceof SqlDbManager) manager = (SqlDbManager)spi;
    }
    assertNotNull(manager);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(ddl.getPath());
    // the SQL file type is refused by the edition check, so no data source is made from the file
    assertFalse(manager.canCreateDataSourceByFiles(Collections.singletonList(file)));

    SqlDataSourceImpl dataSource = new SqlDataSourceImpl("ddl", project, null);
    manager.addDataSourceInner(dataSource);
    dataSource.setUrls(Collections.singletonList(file.getUrl()));
    assertEquals(Collections.singletonList(file), dataSource.getFiles());
    assertEquals(1, SqlDataSourceStorage.getInstance(project).getDataSources().size());
    DbDataSource element = DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
    assertNotNull(element);
    assertSame(dataSource, element.getDelegate());
    assertEquals("ddl", element.getName());
    assertTrue(dataSource.getSqlFiles().isEmpty());
  }
}
