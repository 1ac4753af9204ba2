/*
 * Checks that a view's source text written to the per-data-source source storage is found by a new
 * model made for the same data source id. Each test points idea.config.path at a new temporary
 * directory, so the storage lands there. Afterwards the property is restored and the directory
 * deleted. The test stores content with metadata, flushes it and finishes the storage manager,
 * then builds a second model and reads the view's text and version back.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.postgres.*;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.dekaf.Postgres;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import static org.junit.Assert.*;

/**
 * Object sources kept in the local source storage of a data source, written in a write session and read back
 * by a model made later for the same data source.
 */
public class DbSrcModelStorageTest {
  private File myConfig;
  /**
   * The previous value of idea.config.path, or null if it was unset, so tearDown can put back
   * exactly what was there.
   */
  private String myOldConfig;
  /**
   * A random id for each test instance keeps storages from different runs apart.
   */
  private final String myDataSourceId = "src-test-" + UUID.randomUUID();

  @Before
  public void setUp() throws Exception {
    myConfig = Files.createTempDirectory("dbsrc").toFile();
    myOldConfig = System.setProperty("idea.config.path", myConfig.getPath());
  }

  @After
  public void tearDown() {
    if (myOldConfig == null) System.clearProperty("idea.config.path");
    else System.setProperty("idea.config.path", myOldConfig);
    FileUtil.delete(myConfig);
  }

  private PostgresModModel model() {
    // Each call makes a new model from a factory bound to the data source id; that id is the only
    // link between the two models in sourcesOutliveTheModel.
    ModelFactory factory = DbSrcModelStorage.createFactory(null, myDataSourceId);
    PostgresModModel model = (PostgresModModel)factory.createModel(Postgres.RDBMS);
    // Builds database db, schema public and view v, the path that view() reads back.
    model.modify(PostgresModRoot.class, root -> root.getDatabases().createOrGet("db").getSchemas().createOrGet("public").getViews().createOrGet("v"));
    return model;
  }

  private static PostgresView view(PostgresModModel model) {
    return (PostgresView)model.getRoot().getDatabases().get("db").getSchemas().get("public").getViews().get("v");
  }

  @Test
  public void sourcesOutliveTheModel() throws Exception {
    PostgresModModel model = model();
    DbSrcStorage storage = DbSrcStorageManager.getInstance(null).getStorage(myDataSourceId, true);
    DbSrcPath path = DbSrcPath.of(view(model));
    // The metadata records the current source-introspection version for PostgreSQL views along
    // with object version 7L, which the last assertion reads back.
    int introVersion = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(Postgres.RDBMS, ObjectKind.VIEW);
    storage.putOriginalContent(path, "select 1 as one".getBytes(StandardCharsets.UTF_8),
                               new DbSrcStorageDsMetadata.MetaData(7L, 0, null, null, introVersion, 0));
    storage.flushToFs(false);
    DbSrcStorageManager.getInstance(null).finish();
    // The storage root must lie under the temporary config directory, which shows that
    // idea.config.path decides where storages go.
    assertTrue(storage.getRoot(), storage.getRoot().startsWith(myConfig.getPath()));

    PostgresModModel again = model();
    CompositeText text = view(again).getSourceText();
    assertNotNull(text);
    assertEquals("select 1 as one", text.getText().toString());
    // The text storage reports version 7, the value passed in MetaData when the content was
    // stored.
    assertEquals(Long.valueOf(7), again.getTextStorage().getVersion((com.intellij.database.model.basic.BasicElement)view(again)));
  }
}
