package com.intellij.database.serialization;

import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelDescribing;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModRoot;
import com.intellij.database.model.oracle.OraModSchema;
import com.intellij.database.model.postgres.PostgresDatabase;
import com.intellij.database.model.postgres.PostgresModDatabase;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresModSchema;
import com.intellij.database.model.postgres.PostgresModTable;
import com.intellij.database.model.postgres.PostgresModTableColumn;
import com.intellij.database.model.postgres.PostgresRoot;
import com.intellij.database.model.postgres.PostgresSchema;
import com.intellij.database.model.properties.DataTypeFactory;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.junit.Test;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * A model written as "database-model" XML and read back; old formats converted; bad files refused.
 */
public class ModelSerializationTest {
  private static final ModelFactory FACTORY = new ModelFactory(new MemoryTextStorage());

  private static PostgresModModel shop() {
    PostgresModModel model = (PostgresModModel)FACTORY.createModel(Postgres.RDBMS);
    model.modify(PostgresModRoot.class, root -> {
      PostgresModDatabase db = root.getDatabases().createOrGet("shop");
      db.setCurrent(true);
      db.setVisible(true);
      PostgresModSchema schema = db.getSchemas().createOrGet("public");
      schema.setVisible(true);
      PostgresModTable t = schema.getTables().createOrGet("customer");
      t.setComment("line1\nline2");
      db.getSchemas().createOrGet("odd\u0000name");
      PostgresModTableColumn c = t.getColumns().renewAt((short)1, "id");
      c.setDataType(DataTypeFactory.of("int4"));
      c.setNotNull(true);
    });
    return model;
  }

  private static String write(BasicModModel model) {
    StringWriter out = new StringWriter();
    ModelSerializerKt.serialize(model, new PrettyPrintWriter(out));
    return out.toString();
  }

  private static BasicModModel read(String xml, ModelImporter importer) {
    return ModelSerializerKt.deserialize(new XppDriver().createReader(new StringReader(xml)), importer);
  }

  private static BasicModModel read(String xml) {
    return ModelSerializerKt.deserialize(new XppDriver().createReader(new StringReader(xml)), FACTORY);
  }

  @Test
  public void roundTrip() {
    PostgresModModel model = shop();
    String xml = write(model);
    assertTrue(xml, xml.startsWith("<database-model serializer=\"dbm\" rdbms=\"POSTGRES\" format-version=\"4.6\">"));
    assertTrue(xml, xml.contains("<table id=\"5\" parent=\"3\" name=\"customer\">"));
    assertTrue(xml, xml.contains("<not-null>1</not-null>"));
    assertFalse("NUL in names is escaped", xml.contains("\u0000") || xml.contains("&#x0;"));

    BasicModModel back = read(xml);
    assertTrue(back instanceof PostgresModModel);
    assertEquals(ModelDescribing.describeTree(model.getRoot()), ModelDescribing.describeTree(back.getRoot()));
    assertEquals(xml, write(back));
  }

  @Test
  public void bodyCommentsRoundTrip() {
    OraModModel model = (OraModModel)FACTORY.createModel(Oracle.RDBMS);
    model.modify(OraModRoot.class, root -> {
      OraModSchema schema = root.getSchemas().createOrGet("S");
      schema.setVisible(true);
      schema.getPackages().createOrGet("P").getBodies().createOrGet().setComment("package body");
      schema.getObjectTypes().createOrGet("T").getBodies().createOrGet().setComment("type body");
    });
    String xml = write(model);
    assertTrue(xml, xml.contains("<comment>package body</comment>") && xml.contains("<comment>type body</comment>"));
    assertEquals(xml, write(read(xml)));
  }

  @Test
  public void oldFormatGetsDatabaseAndVisibility() {
    String xml = "<database-model serializer=\"dbm\" rdbms=\"POSTGRE\" format-version=\"2.5\" database-name=\"legacy\">\n" +
                 "  <root id=\"1\"/>\n" +
                 "  <schema id=\"2\" parent=\"1\" name=\"public\"/>\n" +
                 "  <schema id=\"3\" parent=\"1\" name=\"empty\"/>\n" +
                 "  <table id=\"4\" parent=\"2\" name=\"t\"/>\n" +
                 "</database-model>";
    PostgresRoot root = (PostgresRoot)read(xml).getRoot();
    PostgresDatabase db = root.getDatabases().get("legacy");
    assertNotNull(db);
    assertTrue(db.isCurrent());
    PostgresSchema pub = db.getSchemas().get("public");
    assertTrue(pub.isVisible());
    assertNotNull(pub.getTables().get("t"));
    assertFalse(db.getSchemas().get("empty").isVisible());
  }

  @Test
  public void unconsumedPropertiesAreCollected() {
    String xml = write(shop()).replace("<not-null>1</not-null>", "<not-null>1</not-null><colour>red</colour>");
    ModelImporter importer = new ModelImporter(FACTORY);
    Set<String> unconsumed = new HashSet<>();
    importer.setUnconsumedProperties(unconsumed);
    read(xml, importer);
    assertEquals(Set.of("PostgresImplModel.TableColumn.Colour"), unconsumed);
  }

  @Test
  public void badFilesAreRefused() {
    assertRefused("<model rdbms=\"POSTGRES\" format-version=\"4.6\"/>", "must be database-model");
    assertRefused("<database-model format-version=\"4.6\"/>", "RDBMS is not specified");
    assertRefused("<database-model rdbms=\"FOXPRO\" format-version=\"4.6\"/>", "unable to find FOXPRO");
    assertRefused("<database-model rdbms=\"POSTGRES\" format-version=\"4.6\"><root/></database-model>", "has no id");
    assertRefused("<database-model rdbms=\"POSTGRES\" format-version=\"4.6\"><root id=\"x\"/></database-model>", "Failed to parse id");
    assertRefused("<database-model rdbms=\"POSTGRES\" format-version=\"4.6\"><database id=\"2\" name=\"d\"/></database-model>",
                  "Only a root object");
    assertRefused("<database-model rdbms=\"POSTGRES\" format-version=\"4.6\"><root id=\"1\"/><schema id=\"3\" parent=\"2\"/></database-model>",
                  "references parent 2");
  }

  private static void assertRefused(String xml, String message) {
    try {
      read(xml);
      fail("accepted: " + xml);
    }
    catch (ImportException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(message));
    }
  }
}
