/*
 * Tests a data source built from SQL (DDL) files in four ways: registering one by hand through the
 * SqlDbManager found among the project's DbPsiManagerSpi extensions, loading one from the
 * project's .idea storage file and querying it through Main.run, and driving
 * SqlDataSourceUpdateQueue.ComputedModel directly and through the queue. The first two tests go
 * from a file on disk to storage and to the DbPsiFacade element or to resolve and completion
 * output. The last two count introspect calls to check that building happens once per revision and
 * never in parallel. Each test opens its own project on a fresh temporary directory.
 */
package com.intellij.sql.database;

import com.intellij.database.psi.DbDataSource;
import com.intellij.idea.Main;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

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
    // Scans every DbPsiManagerSpi registered for the project; if none is a SqlDbManager, manager
    // stays null and the next assertion fails.
    for (DbPsiManagerSpi spi : Extensions.getExtensions(DbPsiManagerSpi.EP_NAME, project)) {
      if (spi instanceof SqlDbManager) manager = (SqlDbManager)spi;
    }
    assertNotNull(manager);
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(ddl.getPath());
    // the SQL file type is refused by the edition check, so no data source is made from the file
    assertFalse(manager.canCreateDataSourceByFiles(Collections.singletonList(file)));

    SqlDataSourceImpl dataSource = new SqlDataSourceImpl("ddl", project, null);
    // The data source is registered before its URLs are set, and the storage size of 1 checked
    // below counts this data source alone.
    manager.addDataSourceInner(dataSource);
    dataSource.setUrls(Collections.singletonList(file.getUrl()));
    // getFiles maps the stored URL back to the very VirtualFile looked up above.
    assertEquals(Collections.singletonList(file), dataSource.getFiles());
    assertEquals(1, SqlDataSourceStorage.getInstance(project).getDataSources().size());
    DbDataSource element = DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
    assertNotNull(element);
    // The facade hands back a wrapper element whose delegate is the same instance that was
    // registered, which assertSame checks by identity.
    assertSame(dataSource, element.getDelegate());
    assertEquals("ddl", element.getName());
    // Even with a .sql URL attached, getSqlFiles stays empty, in line with the refusal asserted
    // before.
    assertTrue(dataSource.getSqlFiles().isEmpty());
  }

  @Test
  public void tablesOfTheDdlDataSourceStoredInTheProjectResolveFromAnotherSqlFileAndCompleteTheirColumns() throws Exception {
    File dir = Files.createTempDirectory("sqlddl").toFile();
    Files.write(new File(dir, "schema.sql").toPath(), "CREATE TABLE emp (id INTEGER, ename VARCHAR(20));\n".getBytes("UTF-8"));
    File query = new File(dir, "q.sql");
    // The caret position 1:10 used below falls right after "e." in the first line (S=1 … e=8,
    // dot=9, so column 10 is the space after the dot); the second statement names a table that
    // exists nowhere, to give exactly one resolve error to look for.
    Files.write(query.toPath(), "SELECT e. FROM emp e;\nSELECT id FROM nowhere;\n".getBytes("UTF-8"));
    new File(dir, ".idea").mkdir();
    // One stored State with id, name and a single URL; $PROJECT_DIR$ stands for the temporary
    // directory, so schema.sql becomes the data source's DDL.
    Files.write(new File(dir, ".idea/sqlDataSources.xml").toPath(), (
      "<project version=\"4\">\n" +
      "  <component name=\"SqlDataSourceStorage\">\n" +
      "    <option name=\"dataSources\"><list><State>\n" +
      "      <option name=\"id\" value=\"ddl-1\"/>\n" +
      "      <option name=\"name\" value=\"ddl\"/>\n" +
      "      <option name=\"urls\"><array><option value=\"file://$PROJECT_DIR$/schema.sql\"/></array></option>\n" +
      "    </State></list></option>\n" +
      "  </component>\n" +
      "</project>\n").getBytes("UTF-8"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Main.run returns 0 and prints its problems to the stream; the output is only searched for
    // substrings, so order and other lines do not matter.
    assertEquals(0, Main.run(new String[]{"open", query.getPath(), "SQL92"}, new PrintStream(out, true, "UTF-8")));
    String problems = out.toString("UTF-8");
    assertTrue(problems, problems.contains("Unable to resolve table 'nowhere'"));
    assertFalse(problems, problems.contains("Unable to resolve table 'emp'"));
    // The buffer is cleared so the completion check below sees only the second command's output.
    out.reset();
    assertEquals(0, Main.run(new String[]{"complete", query.getPath(), "1:10", "SQL92"}, new PrintStream(out, true, "UTF-8")));
    // Only emp's two columns are offered for alias e, sorted by name, so ename comes before id
    // under a "2 items" header.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("2 items\n  ename\n  id\n"));
  }

  /** A model built for the current revision is not built again while the revision stays the same. */
  @Test(timeout = 30000)
  public void aModelIsBuiltOncePerRevision() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("sqlrev").toString());
    AtomicInteger builds = new AtomicInteger();
    SqlDataSourceUpdateQueue.ComputedModel model = new SqlDataSourceUpdateQueue.ComputedModel() {
      // The revision never changes, so the second getModel call must not start another build.
      @Override protected long computeRevision() { return 1; }
      // builds is incremented once per introspect run, after ensureProperModel returns.
      @Override protected void introspect(ProgressIndicator indicator) { ensureProperModel(null); builds.incrementAndGet(); }
      @Override protected Project getProject() { return project; }
      @Override protected void changed() { }
    };
    // The first getModel starts the build; the loop below polls isReady every 50 ms, bounded by
    // the 30 s test timeout.
    model.getModel();
    while (!model.isReady()) Thread.sleep(50);
    model.getModel();
    assertTrue(model.isReady());
    // A count of 1 shows the second getModel reused the model built for revision 1.
    assertEquals(1, builds.get());
  }

  /** Models enqueued one after another are all built, one at a time. */
  @Test(timeout = 30000)
  public void queuedModelsAreBuiltOneAtATime() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("sqlqueue").toString());
    // running counts introspections in progress, most keeps the highest value running ever
    // reached, builds counts finished ones.
    AtomicInteger running = new AtomicInteger(), most = new AtomicInteger(), builds = new AtomicInteger();
    SqlDataSourceUpdateQueue queue = new SqlDataSourceUpdateQueue(project);
    for (int i = 0; i < 2; i++) {
      queue.enqueue(new SqlDataSourceUpdateQueue.ComputedModel() {
        @Override protected long computeRevision() { return 1; }
        @Override protected void introspect(ProgressIndicator indicator) {
          // accumulateAndGet with Math::max records the peak; if both models overlapped, running
          // would reach 2 and most would become 2.
          most.accumulateAndGet(running.incrementAndGet(), Math::max);
          // The 300 ms pause widens the window in which a second build running in parallel would
          // show up; an interrupt just ends the pause early.
          try { Thread.sleep(300); } catch (InterruptedException ignored) { }
          running.decrementAndGet();
          builds.incrementAndGet();
        }
        @Override protected Project getProject() { return project; }
        @Override protected void changed() { }
      });
    }
    while (builds.get() < 2) Thread.sleep(50);
    // A peak of 1 means the two enqueued models never ran introspect at the same time.
    assertEquals(1, most.get());
  }
}
