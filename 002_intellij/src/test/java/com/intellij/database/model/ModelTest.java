/*
 * Builds PostgreSQL, Oracle and MySQL models, each with its own factory and in-memory text
 * storage, so no test shares a model with another. All changes go through modify with a lambda
 * over a Mod type, either from the root or from a given element; reads afterwards use the plain
 * element types, DasUtil and ModModelFun. shop() builds the two-table schema most tests start
 * from, with column() placing each column at its position. Other tests check listeners, renaming
 * by object id, source text storage, property export and import, data type parsing, and the codes
 * of kinds and enums.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelDescribing;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.mysql.MysqlModModel;
import com.intellij.database.model.mysql.MysqlModRoot;
import com.intellij.database.model.mysql.MysqlTrigger;
import com.intellij.database.model.mysql.MysqlView;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModRoot;
import com.intellij.database.model.postgres.PostgresModDatabase;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresModSchema;
import com.intellij.database.model.postgres.PostgresModTable;
import com.intellij.database.model.postgres.PostgresModTableColumn;
import com.intellij.database.model.postgres.PostgresModForeignKey;
import com.intellij.database.model.postgres.PostgresModKey;
import com.intellij.database.model.postgres.PostgresTable;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.SimpleCompositeText;
import com.intellij.database.util.DasUtil;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Builds an in-memory PostgreSQL model, changes it, reads it through the Das API and dumps it as text.
 */
public class ModelTest {
  private static PostgresModModel newModel() {
    // Every model gets a fresh storage, so source text of one model is never seen by another.
    return (PostgresModModel)new ModelFactory(new MemoryTextStorage()).createModel(Postgres.RDBMS);
  }

  /** db "shop", schema "public" with tables "customer"(id pk) and "orders"(id pk, customer_id fk). */
  private static PostgresModModel shop() {
    PostgresModModel model = newModel();
    // The whole schema is built in one modify call on the root.
    model.modify(PostgresModRoot.class, root -> {
      PostgresModDatabase db = root.getDatabases().createOrGet("shop");
      db.setCurrent(true);
      db.setVisible(true);
      PostgresModSchema schema = db.getSchemas().createOrGet("public");
      schema.setCurrent(true);
      schema.setVisible(true);
      PostgresModTable customer = schema.getTables().createOrGet("customer");
      column(customer, 1, "id", "int4", true);
      column(customer, 2, "name", "varchar(100)", false);
      PostgresModKey pk = customer.getKeys().createOrGet("customer_pk");
      pk.setPrimary(true);
      // The key names its column by the string id; DasUtil resolves it in the test below.
      pk.setColNames("id");
      PostgresModTable orders = schema.getTables().createOrGet("orders");
      column(orders, 1, "id", "int4", true);
      column(orders, 2, "customer_id", "int4", false);
      PostgresModForeignKey fk = orders.getForeignKeys().createOrGet("orders_customer_fk");
      fk.setColNames("customer_id");
      // The foreign key refers to its table and columns by name only; the test below shows the
      // name resolving to the customer element.
      fk.setRefTableName("customer");
      fk.setRefColNames(List.of("id"));
      // Only the delete rule is set; the update rule stays at its default, read back below as
      // NO_ACTION.
      fk.setOnDelete(CascadeRule.cascade);
    });
    return model;
  }

  private static void column(PostgresModTable table, int pos, String name, String type, boolean notNull) {
    // renewAt takes the position as a short, hence the cast.
    PostgresModTableColumn c = table.getColumns().renewAt((short)pos, name);
    // The type is given as its specification text and parsed by DataTypeFactory.
    c.setDataType(DataTypeFactory.of(type));
    c.setNotNull(notNull);
  }

  @Test
  public void buildModifyAndDescribe() {
    PostgresModModel model = shop();
    // The text dump is checked only for substrings, so changes to its layout do not break the
    // test.
    String text = ModelDescribing.describeTree(model.getRoot());
    assertTrue(text, text.contains("shop"));
    assertTrue(text, text.contains("+ tables"));
    assertTrue(text, text.contains("customer_id"));
    assertTrue(text, text.contains("varchar(100)"));

    PostgresTable customer = (PostgresTable)model.getRoot().getDatabases().get("shop").getSchemas().get("public").getTables().get("customer");
    assertNotNull(customer);
    assertEquals("id", DasUtil.getPrimaryKey(customer).getColumnsRef().names().iterator().next());
    assertEquals("public", DasUtil.getSchema(customer));
    assertEquals("shop", DasUtil.getCatalog(customer));
    // The column order follows the positions 1 and 2 given in shop().
    assertEquals(List.of("id", "name"), DasUtil.getColumns(customer).transform(DasUtil.TO_NAME).toList());
    assertTrue(DasUtil.isPrimary(DasUtil.getColumns(customer).first()));

    // the foreign key of orders refers to customer, and is found from customer's side
    List<BasicForeignKey> referencing = ModModelFun.findReferencingForeignKeys(customer).toList();
    assertEquals(1, referencing.size());
    BasicForeignKey fk = referencing.get(0);
    // The reference resolves to the same element object that was looked up by name above.
    assertSame(customer, fk.getRefTable());
    assertEquals(DasForeignKey.RuleAction.CASCADE, fk.getDeleteRule());
    assertEquals(DasForeignKey.RuleAction.NO_ACTION, fk.getUpdateRule());
  }

  @Test
  public void listenersSeeCreatedModifiedAndRemoved() {
    PostgresModModel model = shop();
    List<String> events = new ArrayList<>();
    // Each event is recorded as created count, modified count and the names of the removed
    // elements.
    model.addListener((BasicModelListener)(created, modified, removed) ->
      events.add(created.size() + "/" + modified.size() + "/" + names(removed)));
    PostgresTable orders = (PostgresTable)model.getRoot().getDatabases().get("shop").getSchemas().get("public").getTables().get("orders");
    // Setting the comment gives one event with one modified element and nothing created or
    // removed.
    model.modify(orders, PostgresModTable.class, t -> t.setComment("all orders"));
    // Removing customer_id modifies the table and reports the column as removed.
    model.modify(orders, PostgresModTable.class, t -> t.getColumns().remove(c -> c.getName().equals("customer_id")));
    // A modify that leaves everything unchanged fires no event, so the list keeps two entries.
    model.modify(orders, PostgresModTable.class, t -> t.setComment("all orders"));  // no change: no event
    assertEquals(List.of("0/1/[]", "0/1/[customer_id]"), events);
    assertEquals("all orders", orders.getComment());
    assertEquals(1, orders.getColumns().size());
    // an element of a singleton family (a package body) is reported as created
    OraModModel ora = (OraModModel)new ModelFactory(new MemoryTextStorage()).createModel(Oracle.RDBMS);
    // The package is created before the listener is added, so its creation is not recorded.
    ora.modify(OraModRoot.class, root -> root.getSchemas().createOrGet("s").getPackages().createOrGet("p"));
    ora.addListener((BasicModelListener)(created, modified, removed) -> events.add(created.size() + "/" + modified.size()));
    // Creating the body gives "1/1": one created element and one modified one.
    ora.modify(OraModRoot.class, root -> root.getSchemas().first().getPackages().first().getBodies().createNewOne());
    // Index 2 because the first two entries came from the PostgreSQL model, whose events share
    // this list.
    assertEquals("1/1", events.get(2));
  }

  @Test
  public void modifyRejectsAlienAndMistypedElements() {
    PostgresModModel model = shop();
    PostgresModModel other = newModel();
    BasicElement table = model.getRoot().getDatabases().first().getSchemas().first().getTables().first();
    try {
      // A table of one model passed to another model's modify is rejected with an
      // IllegalArgumentException.
      other.modify(table, PostgresModTable.class, t -> {});
      fail();
    }
    catch (IllegalArgumentException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Alien element"));
    }
    try {
      // A table requested as a schema class is rejected in the same way, with a message that names
      // the class asked for.
      model.modify(table, PostgresModSchema.class, s -> {});
      fail();
    }
    catch (IllegalArgumentException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("as an instance of PostgresModSchema"));
    }
  }

  @Test
  public void familiesRenewByIdAndName() {
    PostgresModModel model = newModel();
    model.modify(PostgresModRoot.class, root -> {
      PostgresModDatabase db = root.getDatabases().createOrGet("db");
      // renew finds or creates a schema by object id 100 and gives it the name a.
      PostgresModSchema s1 = db.getSchemas().renew(100, "a");
      // same id, new name: the same schema is renamed
      List<String> renames = new ArrayList<>();
      // The callback receives the old and the new name when renew renames a schema.
      PostgresModSchema s2 = db.getSchemas().renew(100, "b", (o, n) -> renames.add(o + "->" + n));
      assertSame(s1, s2);
      assertEquals("b", s2.getName());
      assertEquals(List.of("a->b"), renames);
      // The schema is also reachable by its object id.
      assertSame(s1, db.getSchemas().getByObjectId(100));
      // sync pending children not renewed are removed
      db.getSchemas().createOrGet("old");
      // Marks every schema as pending; a renewal clears the mark, so here old keeps it and b loses
      // it.
      db.getSchemas().markChildrenAsSyncPending();
      db.getSchemas().renew(100, "b");
      // Removes the schemas still marked, here old, leaving only b.
      db.getSchemas().removeSyncPendingChildren();
      assertEquals(List.of("b"), db.getSchemas().getNames());
    });
  }

  @Test
  public void sourceTextGoesToTheTextStorage() {
    MemoryTextStorage storage = new MemoryTextStorage();
    PostgresModModel model = (PostgresModModel)new ModelFactory(storage).createModel(Postgres.RDBMS);
    model.modify(PostgresModRoot.class, root -> {
      PostgresModSchema schema = root.getDatabases().createOrGet("db").getSchemas().createOrGet("s");
      // The view's text is given as original text.
      schema.getViews().createOrGet("v").setSourceText(new SimpleCompositeText("select 1", CompositeText.Kind.ORIGINAL_TEXT));
    });
    BasicElement view = model.getRoot().getDatabases().first().getSchemas().first().getViews().first();
    assertEquals("select 1", ((BasicSourceAware)view).getSourceText().getText().toString());
    // The original text matches the text itself, since no other version was set.
    assertEquals("select 1", ((BasicSourceAware)view).getOriginalSourceText().toString());
    model.modify(view, BasicModElement.class, BasicModElement::drop);
    // Dropping the view also drops its text from the storage, so loading it gives null.
    assertNull(storage.load((BasicSourceAware)view));
  }

  @Test
  public void triggerOfAViewBelongsToTheView() {
    MysqlModModel model = (MysqlModModel)new ModelFactory(new MemoryTextStorage()).createModel(Mysql.RDBMS);
    // The trigger is created in the view's own triggers family, not in a table's.
    model.modify(MysqlModRoot.class, root -> root.getSchemas().createOrGet("shop").getViews().createOrGet("v").getTriggers().createOrGet("trg"));
    MysqlView view = (MysqlView)model.getRoot().getSchemas().first().getViews().first();
    MysqlTrigger trigger = view.getTriggers().first();
    // getTable returns the view that owns the trigger.
    assertSame(view, trigger.getTable());
    assertEquals("shop", trigger.getSchema().getName());
  }

  @Test
  public void propertiesExportAndImport() {
    PostgresModModel model = shop();
    PostgresTable customer = (PostgresTable)model.getRoot().getDatabases().first().getSchemas().first().getTables().get("customer");
    BasicElement column = customer.getColumns().get("name");
    Map<String, String> props = new LinkedHashMap<>();
    // Properties are exported through a callback that receives each name and value.
    column.exportProperties(props::put);
    assertEquals("2", props.get("Position"));
    assertEquals("varchar(100)|0", props.get("DataType"));
    // The name column is not NOT NULL, and its export has no NotNull entry.
    assertNull(props.get("NotNull"));
    // The exported form of true is written back and imported, turning on NOT NULL.
    props.put("NotNull", PropertyConverter.export(true));
    model.modify(column, PostgresModTableColumn.class, c -> c.importProperties(props));
    assertTrue(((PostgresModTableColumn)column).isNotNull());
  }

  @Test
  public void dataTypeSpecificationsRoundTrip() {
    for (String spec : new String[]{"int4", "varchar(100)", "numeric(10,2)", "varchar2(10 char)", "nvarchar(max)", "pg_catalog.int8",
                                    "enum('a','b')", "timestamp(6) with time zone", "geometry(Point,4326)"}) {
      // Each specification is parsed and written back unchanged, including qualified names, units,
      // max and nested arguments.
      assertEquals(spec, DataTypeFactory.of(spec).getSpecification());
    }
    DataType t = DataTypeFactory.of("numeric(10,2)");
    assertEquals(10, t.getPrecision());
    assertEquals(2, t.getScale());
    // Precision and scale of numeric count digits.
    assertEquals(LengthUnit.DIGIT, t.sizeUnit);
    // A space after the comma gives the very same instance as numeric(10,2).
    assertSame(t, DataTypeFactory.of("numeric(10, 2)"));
    assertEquals(t, DataTypeFactory.deserialize(DataTypeFactory.serialize(t)));
    DataType noSize = DataTypeFactory.of("text");
    // A type with no size gives -1 for its length and scale.
    assertEquals(-1, noSize.getLength());
    assertEquals(-1, noSize.getScale());
  }

  @Test
  public void kindCodesAndNames() {
    assertEquals("foreign-key", ObjectKind.FOREIGN_KEY.code());
    // The code is lower case with hyphens; the name is upper case with a space.
    assertEquals("FOREIGN KEY", ObjectKind.FOREIGN_KEY.name());
    assertSame(ObjectKind.MAT_VIEW, ObjectKind.ourKinds.get("mat-view"));
    // " Table " still gives TABLE despite the surrounding spaces and mixed case.
    assertSame(ObjectKind.TABLE, PropertyConverter.importObjectKind(" Table "));
    assertNull(PropertyConverter.importObjectKind(""));
    assertTrue(ObjectKind.SCHEMA.order < ObjectKind.TABLE.order);
    // Each letter of "IU" stands for one event, giving INSERT and UPDATE.
    assertEquals(java.util.EnumSet.of(TrigEvent.INSERT, TrigEvent.UPDATE), TrigEvent.of("IU"));
    // The direction is read back from the first character of its exported form.
    assertEquals(DasArgument.Direction.INOUT, DasArgument.Direction.of(PropertyConverter.export(DasArgument.Direction.INOUT).charAt(0)));
    assertEquals(DasRoutine.Kind.FUNCTION, PropertyConverter.importDasRoutineKind(PropertyConverter.export(DasRoutine.Kind.FUNCTION)));
  }

  /**
   * Names are listed in the set's iteration order, giving text such as "[customer_id]" for the
   * event check.
   */
  private static String names(java.util.Set<BasicElement> elements) {
    List<String> names = new ArrayList<>();
    for (BasicElement e : elements) names.add(e.getName());
    return names.toString();
  }
}
