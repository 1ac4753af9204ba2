/*
 * Gets a PostgreSQL query plan by running EXPLAIN (FORMAT JSON) on the statement, and rebuilds it
 * as a PlanModel tree through the base class's openNode/closeNode calls. processRaw first fetches
 * and checks the one-cell JSON result and keeps it for dump. It then calls showRaw, parses the
 * tree and finally calls modelReady. Parsing recurses through parseStatement, parsePlan and
 * parseSubPlans. Each node's children are parsed between its own openNode and closeNode, so the
 * calls stay nested. The two static maps turn PostgreSQL "Node Type" and "Operation" names into
 * model node types.
 */
package com.intellij.database.plan.postgres;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.Ref;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresPlanModelBuilder extends AbstractPlanModelBuilder<JSONObject> {
  /**
   * Keys are "Node Type" values from the JSON plan, and parsePlan turns any name not listed into
   * UNKNOWN. Several names share one type: "Index Scan" and "Index Only Scan" both give
   * INDEX_SCAN.
   */
  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = ContainerUtil.newHashMap();
  /**
   * Keys are the "Operation" values of a ModifyTable node. parseStatement falls back to STATEMENT
   * for any operation not listed here.
   */
  private static final Map<String, PlanModel.NodeType> MODIFICATION_MAPPING = ContainerUtil.newHashMap();

  static {
    // CONTROL NODES
    TYPE_MAPPING.put("Result", PlanModel.NodeType.VALUE);
    // parseStatement handles a ModifyTable at the top itself, so this entry is used only when one
    // is reached through parsePlan.
    TYPE_MAPPING.put("ModifyTable", PlanModel.NodeType.STATEMENT);
    TYPE_MAPPING.put("Append", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Merge Append", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Recursive Union", PlanModel.NodeType.UNION);
    TYPE_MAPPING.put("Bitmap And", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Bitmap Or", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    // JOINS
    TYPE_MAPPING.put("Nested Loop", PlanModel.NodeType.NESTED_LOOPS);
    TYPE_MAPPING.put("Merge Join", PlanModel.NodeType.MERGE_JOIN);
    TYPE_MAPPING.put("Hash Join", PlanModel.NodeType.HASH_JOIN);
    // ACCESS METHODS
    TYPE_MAPPING.put("Seq Scan", PlanModel.NodeType.SEQ_SCAN);
    TYPE_MAPPING.put("Index Scan", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("Index Only Scan", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("Bitmap Index Scan", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Bitmap Heap Scan", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("Tid Scan", PlanModel.NodeType.ROWID_ACCESS);
    TYPE_MAPPING.put("Subquery Scan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("Function Scan", PlanModel.NodeType.TABLE_FUNCTION);
    TYPE_MAPPING.put("Values Scan", PlanModel.NodeType.VALUE);
    TYPE_MAPPING.put("CTE Scan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("WorkTable Scan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("Foreign Scan", PlanModel.NodeType.ACCESS);
    // OTHER MODIFICATORS
    TYPE_MAPPING.put("Materialize", PlanModel.NodeType.TEMPORARY);
    TYPE_MAPPING.put("Sort", PlanModel.NodeType.SORT);
    TYPE_MAPPING.put("Group", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("Aggregate", PlanModel.NodeType.UNION);
    TYPE_MAPPING.put("WindowAgg", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("Unique", PlanModel.NodeType.UNIQUE);
    // parsePlan may later narrow SET_OP to INTERSECT or EXCEPT, using the node's "Command".
    TYPE_MAPPING.put("SetOp", PlanModel.NodeType.SET_OP);
    TYPE_MAPPING.put("LockRows", PlanModel.NodeType.LOCK_ROWS);
    TYPE_MAPPING.put("Limit", PlanModel.NodeType.TRANSFORM);
    // INTERNAL
    TYPE_MAPPING.put("Hash", PlanModel.NodeType.TRANSFORM);
    // INSERT/UPDATE/DELETE
    MODIFICATION_MAPPING.put("Insert", PlanModel.NodeType.INSERT);
    MODIFICATION_MAPPING.put("Update", PlanModel.NodeType.UPDATE);
    MODIFICATION_MAPPING.put("Delete", PlanModel.NodeType.DELETE);
  }

  private final String myStatement;
  /**
   * Set by processRaw before parsing, and returned unchanged by dump. It stays null until a plan
   * has been fetched.
   */
  private String myJson;

  public PostgresPlanModelBuilder(@NotNull DataRequest.OwnerEx owner,
                                  @NotNull Consumer<PlanModel> consumer,
                                  @NotNull String statement) {
    super(owner, consumer, EnumSet.noneOf(PlanModel.Feature.class));
    myStatement = statement;
  }

  @NotNull
  private String getPlanAsJson(@NotNull DatabaseConnection connection) throws PlanRetrievalException {
    final Ref<String> result = Ref.create();
    useStatementWithPreserved(connection, new ResourceUser<Statement>() {
      @Override
      public void use(Statement statement) throws PlanRetrievalException, SQLException {
        // The statement text goes straight after the EXPLAIN options. Without ANALYZE, PostgreSQL
        // only plans the statement and does not run it.
        statement.execute("EXPLAIN (FORMAT JSON) " + myStatement);
        useResults(statement, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet resultSet) throws PlanRetrievalException, SQLException {
            // The result must be exactly one row with one non-null column. A missing row, extra
            // columns, a null value or a second row each raise a distinct PlanRetrievalException.
            if (resultSet == null || !resultSet.next()) {
              throw new PlanRetrievalException("No data returned for plan query");
            }
            // we really need only one column
            if (resultSet.getMetaData().getColumnCount() != 1) {
              throw new PlanRetrievalException("Database returned data in unknown format");
            }
            String res = resultSet.getString(1);
            if (res == null) {
              throw new PlanRetrievalException("Database returned null plan");
            }
            if (resultSet.next()) {
              throw new PlanRetrievalException("Database returned too many data");
            }
            result.set(res);
          }
        });
      }
    });
    // The ref is set only inside the nested callback once every check has passed, and each failed
    // check throws instead of setting it.
    return result.get();
  }

  private static Integer optInteger(@NotNull JSONObject obj, @NotNull String key, @Nullable Integer def) {
    // A missing key gives def. Otherwise optInt converts the value and falls back to -1 when it is
    // not numeric, so "abc" gives -1.
    return obj.opt(key) == null ? def : Integer.valueOf(obj.optInt(key, -1));
  }

  private static BigDecimal optBig(@NotNull JSONObject obj, @NotNull String key, @Nullable BigDecimal def) {
    // The value goes through its string form, so "1000" becomes BigDecimal 1000 exactly. A
    // non-numeric string makes the BigDecimal constructor throw NumberFormatException.
    return obj.opt(key) == null ? def : new BigDecimal(obj.optString(key, "-1"));
  }

  private static Double optDouble(@NotNull JSONObject obj, @NotNull String key, @Nullable Double def) {
    return obj.opt(key) == null ? def : Double.valueOf(obj.optDouble(key, -1));
  }

  /**
   * EXPLAIN JSON output is an array holding one object, and its "Plan" key holds the top plan
   * node.
   */
  private void parseRoot(@NotNull String json) throws PlanRetrievalException {
    final JSONArray data;
    try {
      data = new JSONArray(json);
    }
    catch (JSONException e) {
      throw new PlanRetrievalException("Database returned invalid JSON", e);
    }
    if (data.length() == 0) {
      throw new PlanRetrievalException("Database returned empty plan");
    }
    else if (data.length() > 1) {
      throw new PlanRetrievalException("Database returned multiple plans");
    }
    try {
      // This opens the ROOT wrapper. The statement node built by parseStatement nests inside it
      // and is closed by the ROOT closeNode below.
      openNode();
      final JSONObject plan = data.getJSONObject(0).getJSONObject("Plan");
      parseStatement(plan);
      closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
    }
    catch (JSONException e) {
      // Raised when the array element is not an object or has no "Plan" key.
      throw new PlanRetrievalException("Database returned plan in unknown format", e);
    }
  }

  @NotNull
  @Override
  protected String dump() {
    return myJson;
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    // myJson must be set before showRaw, because dump reads it. modelReady runs only if parseRoot
    // did not throw.
    myJson = getPlanAsJson(connection);
    showRaw();
    parseRoot(myJson);
    modelReady();
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull JSONObject object) {
    // Writes every key except "Plans" as "key = value;", in the order keys() gives. For example
    // {"Node Type":"Seq Scan","Total Cost":12.5} gives "Node Type = Seq Scan;\nTotal Cost =
    // 12.5;\n". Child plans are left out because they get nodes of their own.
    final StringBuilder desc = new StringBuilder();
    final Iterator it = object.keys();
    while (it.hasNext()) {
      String key = (String)it.next();
      if ("Plans".equals(key)) {
        continue;
      }
      String value = object.optString(key, null);
      if (value != null) {
        desc.append(key).append(" = ").append(value).append(";\n");
      }
    }
    return desc.toString();
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull JSONObject object) {
    // A missing key gives null, so nodes without a relation, such as joins, report none.
    return object.optString("Relation Name", null);
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull JSONObject object) {
    return optBig(object, "Plan Rows", null);
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull JSONObject object) {
    return object.optString("Index Name", null);
  }

  private static int getNumSubPlans(@Nullable JSONObject object) {
    final JSONArray plans = getSubPlans(object);
    // Gives 0 both for a null object and for a node without a "Plans" array.
    return plans == null ? 0 : plans.length();
  }

  @Nullable
  private static JSONArray getSubPlans(@Nullable JSONObject object) {
    return object == null ? null : object.optJSONArray("Plans");
  }

  @Nullable
  private static String getNodeType(@Nullable JSONObject object) {
    return object == null ? null : object.optString("Node Type");
  }

  @Override
  protected void parseSubPlans(@NotNull JSONObject object) {
    final JSONArray plans = getSubPlans(object);
    if (plans == null) {
      return;
    }
    // Only a lone child is checked. Among two or more children, an Append goes through parsePlan
    // and gets its own TRANSFORM node. The recursion also collapses a chain of lone Appends.
    if (plans.length() == 1) {
      JSONObject subPlan = plans.optJSONObject(0);
      if ("Append".equals(getNodeType(subPlan))) {
        // a single Append child is skipped and its children are parsed in its place
        parseSubPlans(subPlan);
        return;
      }
    }
    for (int i = 0; i < plans.length(); ++i) {
      JSONObject subPlan = plans.optJSONObject(i);
      if (subPlan == null) {
        unsupportedFormat();
      }
      parsePlan(subPlan);
    }
  }

  @Override
  protected void parseStatement(@NotNull JSONObject object) {
    openNode();
    // A top ModifyTable node becomes the statement node, typed by its "Operation" (for example
    // "Update" gives UPDATE), and only its children are parsed beneath it. Any other top node is
    // parsed whole under a SELECT node made from the same JSON object.
    final String nodeType = object.optString("Node Type");
    PlanModel.NodeType type = PlanModel.NodeType.SELECT;
    if (nodeType.equals("ModifyTable")) {
      type = MODIFICATION_MAPPING.get(object.optString("Operation"));
      if (type == null) {
        type = PlanModel.NodeType.STATEMENT;
      }
      parseSubPlans(object);
    }
    else {
      parsePlan(object);
    }
    // The PostgreSQL name is passed only for the STATEMENT fallback. For example, a ModifyTable
    // with an unlisted operation gets the label "ModifyTable".
    closeNode(createNode(object, type, type == PlanModel.NodeType.STATEMENT ? nodeType : null));
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull JSONObject object) {
    return optDouble(object, "Total Cost", null);
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull JSONObject object) {
    return optDouble(object, "Startup Cost", null);
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull JSONObject object) {
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull JSONObject object) {
    return false;
  }

  @Override
  protected void parsePlan(@NotNull JSONObject state) {
    // A "Result" node with exactly one child adds no node, and its child is parsed in its place. A
    // Result with zero or several children becomes a VALUE node.
    if (getNumSubPlans(state) == 1 && "Result".equals(getNodeType(state))) {
      parseSubPlans(state);
      return;
    }
    // Children are parsed after openNode and before this node is created. Each child's open and
    // close pair therefore completes inside this node's pair.
    openNode();
    parseSubPlans(state);
    final String nodeType = state.optString("Node Type");
    PlanModel.NodeType type = TYPE_MAPPING.get(nodeType);
    if (type == null) {
      type = PlanModel.NodeType.UNKNOWN;
    }
    if (type == PlanModel.NodeType.SET_OP) {
      String com = state.optString("Command");
      // The match is exact, so "Intersect All" or "Except All" stays SET_OP.
      if ("Intersect".equals(com)) {
        type = PlanModel.NodeType.INTERSECT;
      }
      else if ("Except".equals(com)) {
        type = PlanModel.NodeType.EXCEPT;
      }
    }
    // The raw name, such as "Hash Join", goes along with the mapped type. This way an UNKNOWN node
    // still shows its PostgreSQL name.
    final PlanModel.GenericNode node = createNode(state, type, nodeType);
    closeNode(node);
  }
}
