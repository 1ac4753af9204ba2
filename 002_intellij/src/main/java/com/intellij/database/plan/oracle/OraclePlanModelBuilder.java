/*
 * Builds a plan model for one Oracle statement. It runs EXPLAIN PLAN into the named table under a
 * random statement id, reads those rows back and links them into a tree by PARENT_ID, with
 * siblings ordered by POSITION. It then walks the tree and emits generic plan nodes through paired
 * openNode/closeNode calls. processRaw sets the order: fetch the tree into myPlan, show it raw,
 * parse the model, then signal that the model is ready. Each node's type is looked up by its
 * OPERATION text and then refined by its OPTIONS text.
 */
package com.intellij.database.plan.oracle;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.MetaNode;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraclePlanModelBuilder extends AbstractPlanModelBuilder<MetaNode<OraclePlanModelBuilder.MetaData>> {

  /**
   * Maps the OPERATION column text to a coarse node type; parsePlan treats any operation missing
   * here as UNKNOWN.
   */
  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = ContainerUtil
    .newHashMap();

  /**
   * Used only for the top row in parseStatement, so only the root's operation is looked up here.
   */
  private static final Map<String, PlanModel.NodeType> STATEMENT_MAPPING = ContainerUtil.newHashMap();

  /**
   * Refines a coarse type using the OPTIONS text, e.g. TABLE ACCESS gives ACCESS, and (ACCESS,
   * "FULL") then gives SEQ_SCAN. The (UNKNOWN, "SORT") entry applies to any operation that is
   * unmapped or mapped to UNKNOWN.
   */
  private static final Map<Pair<PlanModel.NodeType, String>, PlanModel.NodeType> SUB_MAPPING = ContainerUtil
    .newHashMap();

  static {
    TYPE_MAPPING.put("AND-EQUAL", PlanModel.NodeType.SET_OP);
    TYPE_MAPPING.put("BITMAP", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("CONNECT BY", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("CONCATENATION", PlanModel.NodeType.UNION_ALL);
    TYPE_MAPPING.put("COUNT", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("DOMAIN INDEX", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("FILTER", PlanModel.NodeType.FILTER);
    TYPE_MAPPING.put("FIRST ROW", PlanModel.NodeType.TRANSFORM);
    TYPE_MAPPING.put("FOR UPDATE", PlanModel.NodeType.LOCK_ROWS);
    TYPE_MAPPING.put("HASH", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("HASH JOIN", PlanModel.NodeType.HASH_JOIN);
    TYPE_MAPPING.put("INDEX", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("INLIST ITERATOR", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("INTERSECTION", PlanModel.NodeType.INTERSECT);
    TYPE_MAPPING.put("LOAD AS SELECT", PlanModel.NodeType.DIRECT_LOAD);
    TYPE_MAPPING.put("MERGE JOIN", PlanModel.NodeType.MERGE_JOIN);
    TYPE_MAPPING.put("MAT_VIEW REWRITE ACCESS", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("MINUS", PlanModel.NodeType.EXCEPT);
    TYPE_MAPPING.put("NESTED LOOPS", PlanModel.NodeType.NESTED_LOOPS);
    TYPE_MAPPING.put("PARTITION", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("PX ITERATOR", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("PX COORDINATOR", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("PX PARTITION", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("PX RECEIVE", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("PX SEND", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("REMOTE", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("SEQUENCE", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("SORT", PlanModel.NodeType.SORT);
    TYPE_MAPPING.put("TABLE ACCESS", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("TEMP TABLE TRANSFORMATION", PlanModel.NodeType.TEMPORARY);
    TYPE_MAPPING.put("UNION-ALL", PlanModel.NodeType.UNION_ALL);
    TYPE_MAPPING.put("UNION", PlanModel.NodeType.UNION);
    TYPE_MAPPING.put("VIEW", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("FAST DUAL", PlanModel.NodeType.VALUE);

    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "FULL"), PlanModel.NodeType.SEQ_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "BY ROWID RANGE"), PlanModel.NodeType.ROWID_ACCESS);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "SAMPLE BY ROWID RANGE"), PlanModel.NodeType.ROWID_ACCESS);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "BY USER ROWID"), PlanModel.NodeType.ROWID_ACCESS);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "BY INDEX ROWID"), PlanModel.NodeType.INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "BY GLOBAL INDEX ROWID"), PlanModel.NodeType.INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.ACCESS, "BY LOCAL INDEX ROWID"), PlanModel.NodeType.INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.INDEX_SCAN, "UNIQUE SCAN"), PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.INDEX_SCAN, "FULL SCAN"), PlanModel.NodeType.FULL_INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.INDEX_SCAN, "FULL SCAN DESCENDING"), PlanModel.NodeType.FULL_INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.INDEX_SCAN, "FAST FULL SCAN"), PlanModel.NodeType.FULL_INDEX_SCAN);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.SORT, "UNIQUE"), PlanModel.NodeType.SORT_UNIQUE);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.SORT, "GROUP BY"), PlanModel.NodeType.GROUP_BY);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.SORT, "ORDER BY"), PlanModel.NodeType.ORDER_BY);
    SUB_MAPPING.put(Pair.create(PlanModel.NodeType.UNKNOWN, "SORT"), PlanModel.NodeType.SORT);

    STATEMENT_MAPPING.put("SELECT STATEMENT", PlanModel.NodeType.SELECT);
    STATEMENT_MAPPING.put("INSERT STATEMENT", PlanModel.NodeType.INSERT);
    STATEMENT_MAPPING.put("UPDATE STATEMENT", PlanModel.NodeType.UPDATE);
    STATEMENT_MAPPING.put("DELETE STATEMENT", PlanModel.NodeType.DELETE);

  }

  /**
   * Appended unchanged after FOR in the EXPLAIN PLAN command.
   */
  private final String myStatement;
  private final @NotNull String myExplainTable;
  /**
   * Null until processRaw runs; dump reads it.
   */
  private      MetaNode<MetaData> myPlan;

  public OraclePlanModelBuilder(@NotNull DataRequest.OwnerEx owner,
                                @NotNull Consumer<PlanModel> consumer,
                                @NotNull String statement,
                                @NotNull String explainTable) {
    super(owner, consumer, EnumSet.of(PlanModel.Feature.STARTUP_COST));
    myStatement = statement;
    myExplainTable = explainTable;
  }

  /**
   * getObject is checked first because getInt yields 0 for SQL NULL, so a missing PARENT_ID stays
   * null and is not mistaken for parent 0.
   */
  @Nullable
  Integer getInteger(ResultSet resultSet, String col) throws SQLException {
    return resultSet.getObject(col) == null ? null : resultSet.getInt(col);
  }

  @Nullable
  Long getLong(ResultSet resultSet, String col) throws SQLException {
    return resultSet.getObject(col) == null ? null : resultSet.getLong(col);
  }

  @Nullable
  BigDecimal getBig(ResultSet resultSet, String col) throws SQLException {
    return resultSet.getObject(col) == null ? null : resultSet.getBigDecimal(col);
  }

  /**
   * Returns the tree of plan rows for myStatement, or throws PlanRetrievalException when the query
   * returns no result set or no root row.
   */
  private MetaNode<MetaData> getMetaPlan(@NotNull final DatabaseConnection connection) {
    // A linked multimap keeps each parent's children in row order, and the stable sort below keeps
    // that order for equal positions.
    final MultiMap<Integer, MetaData> childMap = MultiMap.createLinked();
    final Ref<MetaData> root = Ref.create();
    useStatementWithPreserved(connection, new ResourceUser<Statement>() {
      @Override
      public void use(Statement statement) throws PlanRetrievalException, SQLException {
        // The random id tags only this run's rows, so the SELECT below ignores other plans stored
        // in the same table.
        String uuid = randomShorterUUID();
        // The table name is wrapped in double quotes, so Oracle treats it as a case-sensitive
        // identifier.
        statement.execute("EXPLAIN PLAN SET STATEMENT_ID = '" + uuid
                          + "' INTO \"" + myExplainTable + "\" FOR " + myStatement);
        statement.execute("SELECT OPERATION, OPTIONS, OBJECT_NAME, OBJECT_TYPE, ID, PARENT_ID, "
                          + "POSITION, COST, CARDINALITY, CPU_COST, IO_COST FROM \""
                          + myExplainTable + "\" WHERE STATEMENT_ID = '" + uuid + "'");
        useResults(statement, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet resultSet) throws PlanRetrievalException, SQLException {
            if (resultSet == null) {
              throw new PlanRetrievalException("No data returned for plan query");
            }
            while (resultSet.next()) {
              MetaData nodeData = new MetaData(resultSet.getString("OPERATION"),
                                               resultSet.getString("OPTIONS"),
                                               resultSet.getString("OBJECT_NAME"),
                                               resultSet.getString("OBJECT_TYPE"),
                                               getInteger(resultSet, "ID"),
                                               getInteger(resultSet, "PARENT_ID"),
                                               getInteger(resultSet, "POSITION"),
                                               getBig(resultSet, "COST"),
                                               getBig(resultSet, "CARDINALITY"),
                                               getBig(resultSet, "CPU_COST"),
                                               getBig(resultSet, "IO_COST"));
              // A row with no parent is the root; if several rows have a null PARENT_ID, the last
              // one read wins.
              if (nodeData.parentId == null) {
                root.set(nodeData);
              }
              else {
                // Children are keyed by parent id, so a row whose parent never becomes a tree node
                // is left out of the result.
                childMap.putValue(nodeData.parentId, nodeData);
              }
            }
          }
        });
      }
    });
    // Also covers an empty result, where no row set the root.
    if (root.get() == null) {
      throw new PlanRetrievalException("No root operation found");
    }
    // Recursively attaches children starting at the root, e.g. rows ID 0 (no parent), ID 2 (parent
    // 0, position 2) and ID 1 (parent 0, position 1) give root 0 with children 1 then 2.
    return new Object() {
      public MetaNode<MetaData> fillChildren(MetaNode<MetaData> node) {
        for (MetaData data : childMap.get(node.data.id)) {
          node.children.add(fillChildren(new MetaNode<MetaData>(data)));
        }
        Collections.sort(node.children, (o1, o2) -> Comparing.compare(o1.data.position, o2.data.position));
        return node;
      }
    }.fillChildren(new MetaNode<MetaData>(root.get()));
  }

  /**
   * The statement node is nested inside a ROOT node; each openNode here is matched by a closeNode.
   */
  private void parseModel(@NotNull MetaNode<MetaData> root) throws PlanRetrievalException {
    openNode();
    parseStatement(root);
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
  }

  @Override
  protected @NotNull String dump() {
    return new Object() {
      StringBuilder dump = new StringBuilder();

      {
        // Runs in the initializer, so dump is filled before its toString is read.
        visit(0, myPlan);
      }

      private void visit(int lvl, MetaNode<MetaData> node) {
        for (int i = 0; i < lvl; i++) {
          dump.append("  ");
        }
        dump.append(node.data.operation).append("\t")
          .append(node.data.options).append("\t")
          .append(node.data.objectName).append("\t")
          .append(node.data.objectType).append("\t")
          .append(node.data.cardinality).append("\t")
          .append(node.data.cost).append("\t")
          .append(node.data.cpuCost).append("\t")
          .append(node.data.ioCost);
        dump.append("\n");
        for (MetaNode<MetaData> child : node.children) {
          visit(lvl + 1, child);
        }
      }
    }.dump.toString();
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull MetaNode<MetaData> element) {
    // Oracle's CPU and IO cost split is only shown as text here and is not mapped to separate
    // model fields.
    return "cpu_cost = " + element.data.cpuCost + ", io_cost = " + element.data.ioCost;
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull MetaNode<MetaData> element) {
    // An object type starting with "table" (any case) makes the object name the accessed relation;
    // other nodes get null.
    return element.data.objectType != null && StringUtil.startsWithIgnoreCase(element.data.objectType, "table")
           ? element.data.objectName : null;
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull MetaNode<MetaData> element) {
    return element.data.cardinality;
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull MetaNode<MetaData> element) {
    // Same test as parseAccessRelation but for "index", so a single row yields either a relation
    // or an index, never both.
    return element.data.objectType != null && StringUtil.startsWithIgnoreCase(element.data.objectType, "index")
           ? element.data.objectName : null;
  }

  @Override
  protected void parsePlan(@NotNull MetaNode<MetaData> element) {
    openNode();
    parseSubPlans(element);
    // Example: operation INDEX gives INDEX_SCAN, and options "UNIQUE SCAN" then refine it to
    // UNIQUE_INDEX_SCAN on the next step.
    PlanModel.NodeType nodeType = TYPE_MAPPING.get(element.data.operation);
    if (nodeType == null) {
      nodeType = PlanModel.NodeType.UNKNOWN;
    }
    // The refined type is used only when SUB_MAPPING has an entry for the exact pair; otherwise
    // the coarse type stays.
    nodeType = ObjectUtils.chooseNotNull(SUB_MAPPING.get(Pair.create(nodeType, element.data.options)), nodeType);
    // Title is the operation plus a space and the options when present, e.g. "TABLE ACCESS FULL";
    // a null operation becomes empty.
    String title = StringUtil.notNullize(element.data.operation) +
                   (StringUtil.isEmpty(element.data.options) ? "" : " " + element.data.options);
    PlanModel.GenericNode node = createNode(element, nodeType, title);
    closeNode(node);
  }

  @Override
  protected void parseSubPlans(@NotNull MetaNode<MetaData> element) {
    for (MetaNode<MetaData> child : element.children) {
      parsePlan(child);
    }
  }

  @Override
  protected void parseStatement(@NotNull MetaNode<MetaData> element) {
    openNode();
    PlanModel.NodeType nodeType = STATEMENT_MAPPING.get(element.data.operation);
    if (nodeType == null) {
      nodeType = PlanModel.NodeType.STATEMENT;
    }
    // A recognised statement type gets no title; an unrecognised operation becomes a generic
    // STATEMENT titled with its operation text.
    PlanModel.GenericNode node = createNode(element, nodeType, nodeType == PlanModel.NodeType.STATEMENT
                                                               ? element.data.operation : null);
    parseSubPlans(element);
    closeNode(node);
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull MetaNode<MetaData> element) {
    // Null cost stays null rather than becoming 0.
    return element.data.cost == null ? null : element.data.cost.doubleValue();
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull MetaNode<MetaData> element) {
    // The plan query selects no startup cost column, so none is reported.
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull MetaNode<MetaData> element) {
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull MetaNode<MetaData> element) {
    return false;
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    myPlan = getMetaPlan(connection);
    showRaw();
    parseModel(myPlan);
    modelReady();
  }

  /**
   * One row of the explain table, with nullable numeric columns kept as null.
   */
  public static class MetaData {
    public final String     operation;
    public final String     options;
    public final String     objectName;
    public final String     objectType;
    public final Integer    id;
    public final Integer    parentId;
    public final Integer    position;
    public final BigDecimal cardinality;
    public final BigDecimal cost;
    public final BigDecimal cpuCost;
    public final BigDecimal ioCost;

    /**
     * Note that cost comes before cardinality in the parameters, matching the argument order in
     * getMetaPlan.
     */
    private MetaData(String operation,
                     String options,
                     String objectName,
                     String objectType,
                     Integer id,
                     Integer parentId,
                     Integer position,
                     BigDecimal cost,
                     BigDecimal cardinality,
                     BigDecimal cpuCost,
                     BigDecimal ioCost) {
      this.operation = operation;
      this.options = options;
      this.objectName = objectName;
      this.objectType = objectType;
      this.id = id;
      this.parentId = parentId;
      this.position = position;
      this.cost = cost;
      this.cardinality = cardinality;
      this.cpuCost = cpuCost;
      this.ioCost = ioCost;
    }
  }
}
