/*
 * Turns query plans into plan models and checks the tree shape through a compact text form. The
 * PostgreSQL test needs a live server and is skipped when none answers. It gets the provider
 * registered for a data source, builds an explain request and runs it on a wrapped connection. The
 * MySQL and SQLite tests feed tab-separated dumps straight to their builders. Every builder hands
 * finished models to myModels::add, so each test asserts on what landed in that list.
 */
package com.intellij.database.plan;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.mysql.MysqlPlanModelBuilder;
import com.intellij.database.plan.sqlite.SqlitePlanModelBuilder;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Explain plans: the registered PostgreSQL provider runs EXPLAIN (FORMAT JSON) and builds the plan tree;
 * the MySQL and SQLite builders parse their tabular plans.
 */
public class ExplainPlanTest {
  /**
   * The lookup order is the same as in the introspection settings: system property, then
   * environment variable, then the localhost default.
   */
  private static final String PG_URL = setting("test.pg.url", "TEST_PG_URL", "jdbc:postgresql://localhost:5432/test");
  private static final String PG_USER = setting("test.pg.user", "TEST_PG_USER", "postgres");

  /**
   * A new project is created for each test instance and disposed in tearDown; the request owners
   * below are made from it.
   */
  private final ProjectImpl myProject = new ProjectImpl(null);
  private final List<PlanModel> myModels = new ArrayList<>();

  private static String setting(String property, String env, String defaultValue) {
    String value = System.getProperty(property);
    if (value == null) value = System.getenv(env);
    return value != null ? value : defaultValue;
  }

  @After
  public void tearDown() {
    Disposer.dispose(myProject);
  }

  /**
   * Prints the node's type name, then a space and the relation for an access node that has one,
   * then each child in parentheses; the union test below shows the result,
   * ROOT(SELECT(UNION(SEQ_SCAN a)(SEQ_SCAN b)(SEQ_SCAN c))).
   */
  private static String describe(PlanModel.GenericNode node) {
    StringBuilder sb = new StringBuilder(node.getType().name());
    if (node instanceof PlanModel.GenericAccessNode && ((PlanModel.GenericAccessNode)node).getRelation() != null) {
      sb.append(' ').append(((PlanModel.GenericAccessNode)node).getRelation());
    }
    for (PlanModel.GenericNode child : node.getChildren()) sb.append('(').append(describe(child)).append(')');
    return sb.toString();
  }

  @Test
  public void postgresJsonPlanThroughTheRegisteredProvider() throws Exception {
    Connection connection;
    try {
      connection = DriverManager.getConnection(PG_URL, PG_USER, "");
    }
    catch (SQLException e) {
      // This skips the test; the return only makes connection definitely assigned on the path
      // below and is not reached.
      Assume.assumeNoException("no database server at " + PG_URL, e);
      return;
    }
    try {
      LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", PG_URL, PG_USER, "");
      ExplainPlanProvider provider = ExplainPlanProvider.getDefaultProvider(dataSource);
      assertEquals("PostgreSQL 9.0+", provider.getName());
      DataRequest.OwnerEx owner = DataRequest.newOwnerEx(myProject);
      DataRequest.RawRequest request = provider.createExplainRequest(owner, myModels::add, dataSource,
                                                                     "select relname from pg_class order by relname", false);
      assertNotNull(request);
      request.processRaw(DataRequest.newContext(owner, null, ""), DatabaseConnection.wrap(connection));
      assertEquals(1, myModels.size());
      String tree = describe(myModels.get(0).getRoot());
      assertTrue(tree, tree.startsWith("ROOT("));
      assertTrue(tree, tree.contains("SEQ_SCAN pg_class") || tree.contains("INDEX_SCAN"));
      // The first node under the root carries a total cost taken from the JSON plan, which the
      // SQLite model below lacks.
      assertNotNull(myModels.get(0).getRoot().getChildren()[0].getTotalCost());
    }
    finally {
      connection.close();
    }
  }

  @Test
  public void sqliteRowsNestBySubquery() {
    SqlitePlanModelBuilder builder = new SqlitePlanModelBuilder(DataRequest.newOwnerEx(myProject), myModels::add, "select ...");
    // Two tab-separated rows, the second searching b through an index; both tables must appear in
    // the tree.
    builder.processDump("\t0\t0\t0\tSCAN TABLE a\n" +
                        "\t0\t1\t1\tSEARCH TABLE b USING INDEX b_i (x=?)\n");
    assertEquals(1, myModels.size());
    String tree = describe(myModels.get(0).getRoot());
    assertTrue(tree, tree.contains(" a") && tree.contains(" b"));
    // SQLite plan rows carry no costs, so the model lists total cost as unsupported.
    assertTrue(myModels.get(0).getUnsupported().contains(PlanModel.Feature.TOTAL_COST));
  }

  @Test
  public void mysqlRowsBecomeJoinedAccesses() {
    MysqlPlanModelBuilder builder = new MysqlPlanModelBuilder(DataRequest.newOwnerEx(myProject), myModels::add, "select ...");
    builder.processDump("\t1\tSIMPLE\ta\tALL\t\t\t0\t\t10\t100.00\t\n" +
                        "\t1\tSIMPLE\tb\tref\tb_i\tb_i\t5\ttest.a.x\t1\t100.00\tUsing index\n");
    assertEquals(1, myModels.size());
    String tree = describe(myModels.get(0).getRoot());
    assertTrue(tree, tree.contains(" a") && tree.contains(" b"));
  }

  @Test
  public void mysqlUnionDumpReloadsWithEachBlockOnce() {
    MysqlPlanModelBuilder builder = new MysqlPlanModelBuilder(DataRequest.newOwnerEx(myProject), myModels::add, "select ...");
    // A three-part union plus its UNION RESULT row, with literal null fields and an abbreviated
    // union name.
    builder.processDump("\t1\tPRIMARY\ta\tALL\tnull\tnull\t0\tnull\t10\t100.0\t\n" +
                        "\t2\tUNION\tb\tALL\tnull\tnull\t0\tnull\t10\t100.0\t\n" +
                        "\t3\tUNION\tc\tALL\tnull\tnull\t0\tnull\t10\t100.0\t\n" +
                        "\t0\tUNION RESULT\t<union1,...,3>\tALL\tnull\tnull\t0\tnull\tnull\t0.0\t\n");
    // The whole tree is compared exactly, so a block that appears twice, or any extra node, fails
    // the test.
    assertEquals("ROOT(SELECT(UNION(SEQ_SCAN a)(SEQ_SCAN b)(SEQ_SCAN c)))", describe(myModels.get(0).getRoot()));
  }
}
