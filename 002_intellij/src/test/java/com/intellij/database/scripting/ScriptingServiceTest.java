package com.intellij.database.scripting;

import com.intellij.database.model.ShopModel;
import com.intellij.database.model.postgres.*;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.components.ServiceManager;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.UUID;

import static org.junit.Assert.*;

/**
 * J15 (database tools): scripts generated from a model by the registered scripting factory.
 */
public class ScriptingServiceTest {
  @BeforeClass
  public static void start() {
    ShopModel.start();
  }

  private static ScriptingService service(PostgresModel model) {
    return ServiceManager.getService(ScriptingFactory.class).createScriptingService(model, null);
  }

  @Test
  public void createScriptOfSchemaRunsOnPostgres() throws Exception {
    PostgresModModel model = ShopModel.create();
    ScriptingService service = service(model);
    service.makeScript(ScriptingTask.CREATE_COMPLETE, ShopModel.schema(model));
    String text = service.getScriptText();
    assertTrue(text, text.contains("create table orders\n(\n\tid int4 not null,\n\tcustomer_id int4\n" +
                                   "\t\tconstraint orders_customer_fk\n\t\t\treferences customer\n\t\t\t\ton delete cascade\n)"));

    String schema = "script_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/test", "postgres", "");
         Statement s = c.createStatement()) {
      s.execute("create schema " + schema);
      try {
        s.execute("set search_path to " + schema);
        for (String statement : service.getScriptStatements()) s.execute(statement);
        s.execute("insert into customer values (1, 'ann')");
        s.execute("insert into orders values (10, 1)");
        s.execute("delete from customer");
        try (ResultSet rs = s.executeQuery("select count(*) from orders")) {
          assertTrue(rs.next());
          assertEquals("the foreign key deletes with its customer", 0, rs.getInt(1));
        }
      }
      finally {
        s.execute("drop schema " + schema + " cascade");
      }
    }
  }

  @Test
  public void namesAreQuotedAndUnsupportedTasksSaySo() {
    PostgresModModel model = ShopModel.create();
    model.modify(PostgresModRoot.class, root -> {
      PostgresModTable t = root.getDatabases().get("shop").getSchemas().get("public").getTables().createOrGet("Order Items");
      PostgresModTableColumn c = t.getColumns().renewAt((short)1, "select");
      c.setDataType(DataTypeFactory.of("int4"));
    });
    ScriptingService service = service(model);
    service.makeScript(ScriptingTask.CREATE_COMPLETE, ShopModel.schema(model));
    assertTrue(service.getScriptText(), service.getScriptText().contains("create table \"Order Items\"\n(\n\t\"select\" int4\n)"));

    ScriptingService drop = service(model);
    drop.makeScript(ScriptingTask.DROP_COMPLETE, ShopModel.schema(model));
    String[] statements = drop.getScriptStatements();
    assertEquals("-- Drop objects: not supported for POSTGRES yet\n", statements[0]);
    assertEquals(4, statements.length);
    assertTrue(java.util.Arrays.asList(statements).contains("-- table customer\n"));
  }
}
