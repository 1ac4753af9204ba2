/*
 * Turns the output of SQLite's EXPLAIN QUERY PLAN into a plan model tree. Rows come either from
 * running the statement with that prefix or from a tab-separated dump, and are stored in myRows.
 * processData groups rows by subquery id into MetaNode trees in myStructure. cacheNodes then
 * builds each tree's GenericNodes once, and the final walk places subquery 0 under a statement
 * node and a root. The detail text of each row is split on spaces and parsed token by token, and
 * references to other subqueries remove their trees from myStructure so each tree is placed once.
 */
package com.intellij.database.plan.sqlite;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DataRequest.OwnerEx;
import com.intellij.database.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanModel.Feature;
import com.intellij.database.plan.PlanModel.GenericAccessNode;
import com.intellij.database.plan.PlanModel.GenericNode;
import com.intellij.database.plan.PlanModel.IndexScanNode;
import com.intellij.database.plan.PlanModel.NodeType;
import com.intellij.database.plan.PlanModel.SubQueryNode;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.startsWithIgnoreCase;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newArrayListWithCapacity;
import static com.intellij.util.containers.ContainerUtil.newHashMap;
import static java.lang.Integer.parseInt;

public class SqlitePlanModelBuilder extends AbstractPlanModelBuilder<SqlitePlanModelBuilder.MetaNode> {
  /**
   * Maps the text after "USE TEMP B-TREE FOR" and the parenthesised compound operator to node
   * types. Text that is not found becomes TRANSFORM or SET_OP, with the text itself as the node
   * title.
   */
  private static final Map<String, NodeType> TYPE_MAPPING = newHashMap();

  static {
    TYPE_MAPPING.put("UNION", NodeType.UNION);
    TYPE_MAPPING.put("UNION ALL", NodeType.UNION_ALL);
    TYPE_MAPPING.put("EXCEPT", NodeType.EXCEPT);
    TYPE_MAPPING.put("INTERSECT", NodeType.INTERSECT);
    TYPE_MAPPING.put("GROUP BY", NodeType.GROUP_BY);
    TYPE_MAPPING.put("ORDER BY", NodeType.ORDER_BY);
    TYPE_MAPPING.put("DISTINCT", NodeType.UNIQUE);
  }

  private final String myStatement;
  private final List<PlanRow> myRows = newArrayList();
  /**
   * Holds the MetaNode trees keyed by subquery id. parseStructure fills it, and removeSubquery
   * takes entries out as they are placed, so a subquery that has already been used is no longer
   * found.
   */
  private final TIntObjectHashMap<MetaNode> myStructure = new TIntObjectHashMap<>();
  /**
   * Largest subquery id seen so far. It bounds the search in removeSubquery, which steps ids
   * upward by 256.
   */
  private int myMaxId = 0;

  public SqlitePlanModelBuilder(@NotNull OwnerEx owner,
                                @NotNull Consumer<PlanModel> consumer,
                                @NotNull String statement) {
    super(owner, consumer, EnumSet.of(Feature.TOTAL_COST, Feature.STARTUP_COST, Feature.NUM_ROWS));
    myStatement = statement;
  }

  private void getData(@NotNull DatabaseConnection connection) {
    useStatementWithPreserved(connection, new ResourceUser<Statement>() {
      @Override
      public void use(Statement statement) throws PlanRetrievalException, SQLException {
        statement.execute("EXPLAIN QUERY PLAN " + myStatement);

        useResults(statement, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet resultSet) throws PlanRetrievalException, SQLException {
            if (resultSet == null) {
              throw new PlanRetrievalException("No data returned for plan query");
            }

            // Exactly four columns are required, and they are read by name as selectid, order,
            // from and detail.
            if (resultSet.getMetaData().getColumnCount() != 4) {
              throw new PlanRetrievalException("Database returned data in unknown format");
            }

            while (resultSet.next()) {
              myRows.add(new PlanRow(resultSet.getInt("selectid"), resultSet.getInt("order"), resultSet.getInt("from"), resultSet.getString("detail")));
            }
          }
        });
      }
    });
  }

  @NotNull
  @Override
  protected String dump() {
    StringBuilder sb = new StringBuilder();
    for (PlanRow row: myRows) {
      // Each line starts with a tab, so splitting it on tabs gives an empty field at index 0 and
      // the four values at indexes 1 to 4, which parseDump relies on.
      sb.append("\t").append(row.subqueryId).append("\t").append(row.order).append("\t").append(row.from).append("\t").append(row.detail).append("\n");
    }
    return sb.toString();
  }

  @Override
  public void processDump(@NotNull String dump) {
    parseDump(dump);
    processData();
  }

  private void parseDump(String dump) {
    // Clearing the list makes a dump replace any rows already held rather than add to them.
    myRows.clear();
    for (String line: dump.split("\\n")) {
      if (line.isEmpty()) continue;
      // Empty fields are kept, so the leading tab produces the empty first field counted in the
      // five.
      List<String> split = StringUtil.split(line, "\t", true, false);
      assert split.size() == 5; // all 5 are present, see dump code
      myRows.add(new PlanRow(parseInt(split.get(1)), parseInt(split.get(2)), parseInt(split.get(3)), split.get(4)));
    }
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    // The rows must be fetched before showRaw and processData, because both of them read myRows.
    getData(connection);
    showRaw();
    processData();
  }

  private void processData() {
    // parseStructure must run first because it fills myStructure. cacheNodes builds all trees
    // under a temporary root that is then reset, after which the real tree is built from subquery
    // 0.
    parseStructure();
    cacheNodes();
    openNode();
    // Subquery 0 is the top-level query. When there are no rows, parseStructure creates it
    // explicitly.
    MetaNode root = myStructure.get(0);
    parseStatement(root);
    closeNode(new GenericNode(NodeType.ROOT, null));
    modelReady();
  }

  private void cacheNodes() {
    openNode();
    TIntObjectIterator<MetaNode> it = myStructure.iterator();
    while (it.hasNext()) {
      it.advance();
      parseSubPlans(it.value());
    }
    closeNode(new GenericNode(NodeType.ROOT, null));
    resetRoot();
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull MetaNode state) {
    return "";
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull MetaNode state) {
    // integrated to description in this plan
    return null;
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull MetaNode state) {
    // not returned by sqlite
    return null;
  }


  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull MetaNode state) {
    // integrated to description in this plan
    return null;
  }

  @NotNull
  private GenericAccessNode buildTableScanNode(@NotNull ListIterator<String> tok) {
    // deliminate SCAN, TABLE already consumed
    String tableName = tok.next();
    if (checkOrRecover(tok, "AS")) {
      tok.next();
    }
    GenericAccessNode res;
    if (checkOrRecover(tok, "USING")) {
      IndexScanNode node = createNode(null, NodeType.INDEX_SCAN, null);
      res = node;
      if (checkOrRecover(tok, "INTEGER")) {
        consumeTokens(tok, "PRIMARY", "KEY");
      } else {
        String token = tok.next();
        if ("AUTOMATIC".equals(token)) token = tok.next();
        if ("COVERING".equals(token)) token = tok.next();
        checkToken(token, "INDEX");
        String indexName = tok.next();
        node.setIndex(indexName);
      }
      // Only a single condition token starting with "(" and ending with "=?)" is skipped. Anything
      // else is left for the "(~" row-count check in buildNode.
      if (checkPrefSufAndRecover(tok, "(", "=?)")) {
        tok.next();
      }
    } else {
      res = createNode(null, NodeType.SEQ_SCAN, null);
    }
    res.setRelation(tableName);
    return res;
  }

  @NotNull
  private GenericNode buildScanNode(@NotNull ListIterator<String> tok) {
    // deliminate SEARCH / SCAN already consumed
    String token = tok.next();
    if (token.equals("TABLE")) {
      return buildTableScanNode(tok);
    } else {
      checkToken("SUBQUERY", token);
      return buildSubqueryScanNode(tok);
    }
  }

  @NotNull
  private GenericNode buildSubqueryScanNode(@NotNull ListIterator<String> tok) {
    // deliminate SUBQUERY already consumed
    parseSubquery(Integer.parseInt(tok.next()), true);
    return createNode(null, NodeType.SUBQUERY, null);
  }

  @NotNull
  private GenericNode buildNode(@NotNull ListIterator<String> tok) {
    // Dispatches on the first word, and unknown first words give an UNKNOWN node. Afterwards a
    // trailing "(~N rows)" is read: the tokens "(~5000" and "rows)" set 5000 rows through
    // substring(2). Running out of tokens or a malformed number is reported through
    // unsupportedFormat, and an UNKNOWN node is returned instead.
    try {
      String token = tok.next();
      GenericNode node;
      if ("SCAN".equals(token) || "SEARCH".equals(token)) {
        node = buildScanNode(tok);
      } else if ("EXECUTE".equals(token)) {
        node = buildSubqueryNode(tok);
      } else if ("COMPOUND".equals(token)) {
        node = buildCompoundNode(tok);
      } else if ("USE".equals(token)) {
        node = buildUseNode(tok);
      } else {
        node = createNode(null, NodeType.UNKNOWN, null);
      }
      if (checkPrefSufAndRecover(tok, "(~", null)) {
        node.setPlanNumRows(new BigDecimal(tok.next().substring(2)));
        consumeToken(tok, "rows)");
      }
      return node;
    } catch (NoSuchElementException e) {
      unsupportedFormat(e, null);
      return createNode(null, NodeType.UNKNOWN, null);
    } catch (NumberFormatException e) {
      unsupportedFormat(e, null);
      return createNode(null, NodeType.UNKNOWN, null);
    }
  }

  @NotNull
  private GenericNode buildUseNode(@NotNull ListIterator<String> tok) {
    // Joins all remaining tokens with spaces, so "USE TEMP B-TREE FOR ORDER BY" gives "ORDER BY",
    // which maps to ORDER_BY. No tokens are left for a row estimate.
    consumeTokens(tok, "TEMP", "B-TREE", "FOR");
    String op = tok.next();
    while (tok.hasNext()) {
      op += " " + tok.next();
    }
    NodeType type = TYPE_MAPPING.get(op);
    if (type == null) type = NodeType.TRANSFORM;
    return createNode(null, type, type == NodeType.TRANSFORM ? op : null);
  }

  @NotNull
  private GenericNode buildCompoundNode(@NotNull ListIterator<String> tok) {
    // For "COMPOUND SUBQUERIES 1 AND 2 USING TEMP B-TREE (UNION)", subqueries 1 and 2 are placed,
    // then "(UNION)" is stripped to "UNION" and mapped. Both ids are looked up without the
    // 256-step search.
    consumeToken(tok, "SUBQUERIES");
    parseSubquery(Integer.parseInt(tok.next()), false);
    consumeToken(tok, "AND");
    parseSubquery(Integer.parseInt(tok.next()), false);
    if (checkOrRecover(tok, "USING")) {
      consumeTokens(tok, "TEMP", "B-TREE");
    }
    String token = "";
    while (tok.hasNext()) {
      token += " " + tok.next();
    }
    token = token.trim();
    // consume ( )
    if (!token.startsWith("(") || !token.endsWith(")")) {
      unsupportedFormat(token);
    }
    token = token.substring(1, token.length() - 1);
    NodeType type = TYPE_MAPPING.get(token);
    if (type == null) type = NodeType.SET_OP;
    return createNode(null, type, type == NodeType.SET_OP ? token : null);
  }

  private GenericNode buildSubqueryNode(@NotNull ListIterator<String> tok) {
    // Expects "EXECUTE [CORRELATED] [SCALAR] SUBQUERY n", and the optional words are accepted only
    // in that order. For example, "EXECUTE CORRELATED SCALAR SUBQUERY 3" sets both flags and
    // places subquery 3.
    boolean scalar = false;
    boolean correlated = false;
    if (checkOrRecover(tok, "CORRELATED")) correlated = true;
    if (checkOrRecover(tok, "SCALAR")) scalar = true;
    consumeToken(tok, "SUBQUERY");
    parseSubquery(Integer.parseInt(tok.next()), false);
    SubQueryNode res = createNode(null, NodeType.SUBQUERY, null);
    res.setCorrelated(correlated);
    res.setScalar(scalar);
    return res;
  }

  /**
   * Consumes the next token only when it equals the expected one; otherwise it steps back so the
   * iterator is unchanged. At the end of the tokens it returns false.
   */
  private static boolean checkOrRecover(@NotNull ListIterator<String> tok, @NotNull String token) {
    if (tok.hasNext()) {
      if (tok.next().equals(token)) {
        return true;
      } else {
        tok.previous();
      }
    }
    return false;
  }

  /**
   * Looks at the next token without consuming it, and a null prefix or suffix matches anything.
   */
  private static boolean checkPrefSufAndRecover(@NotNull ListIterator<String> tok, @Nullable String prefix, @Nullable String suffix) {
    if (tok.hasNext()) {
      String token = tok.next();
      tok.previous();
      if ((prefix == null || token.startsWith(prefix)) && (suffix == null || token.endsWith(suffix))) {
        return true;
      }
    }
    return false;
  }

  /**
   * A mismatch is reported through unsupportedFormat, and what happens next depends on that
   * method.
   */
  private void checkToken(@NotNull String current, @NotNull String token) {
    if (!token.equals(current)) {
      unsupportedFormat("unexpected " + current + " != " + token);
    }
  }

  private void consumeToken(@NotNull ListIterator<String> tok, @NotNull String token) {
    checkToken(tok.next(), token);
  }

  private void consumeTokens(@NotNull ListIterator<String> tok, @NotNull String... tokens) {
    for (String s: tokens) {
      consumeToken(tok, s);
    }
  }

  @Nullable
  private MetaNode removeSubquery(int id, boolean byteOverflow) {
    MetaNode node = (id != 0 || !byteOverflow ? myStructure.get(id) : null);
    if (byteOverflow) {
      while (node == null && id < myMaxId) {
        id += 256;
        node = myStructure.get(id);
      }
    }

    return node != null ? myStructure.remove(id) : null;
  }

  private void parseSubquery(int id, boolean byteOverflow) {
    MetaNode node = removeSubquery(id, byteOverflow);
    if (node == null) {
      // not found.
      // sqlite does not show 0 0 0 detail if there is only a subquery and no real data
      // replace the node with dummy + simple
      node = new MetaNode(id, MetaNode.Type.DUMMY);
      node.children.add(new MetaNode(-1, MetaNode.Type.SIMPLE));
      // Raising myMaxId lets later 256-step searches reach this id.
      myMaxId = Math.max(myMaxId, id);
    }
    parseSubPlans(node);
  }

  @Override
  protected void parsePlan(@NotNull MetaNode state) {
    assert state.type != MetaNode.Type.DUMMY;
    addLazyNode(() -> {
      if (state.cache != null) {
        return state.cache;
      }

      GenericNode node;
      if (state.type == MetaNode.Type.NESTED) {
        node = createNode(state, NodeType.NESTED_LOOPS, null);
      } else if (state.type == MetaNode.Type.TEMP) {
        node = createNode(state, NodeType.TEMPORARY, null);
      } else if (state.type == MetaNode.Type.SIMPLE) {
        node = createNode(state, NodeType.VALUE, null);
      } else {
        assert state.type == MetaNode.Type.ROW;
        PlanRow curRow = myRows.get(state.rowId);
        try {
          // The detail text is split on single spaces, and the builders consume the resulting
          // tokens in order through the iterator.
          node = buildNode(Arrays.asList(curRow.detail.split(" ")).listIterator());
        }
        catch (PlanRetrievalException e) {
          throw new PlanRetrievalException("while building for" + curRow.detail, e);
        }
        node.setRawDescription(curRow.detail);
      }
      // Children are walked inside the supplier, after their parent node exists, and only on the
      // first build.
      parseSubPlans(state);
      state.cache = node;
      return node;
    }, isScan(state));
  }

  /**
   * True only for ROW nodes whose detail starts with SCAN or SEARCH, ignoring case.
   */
  private boolean isScan(@NotNull MetaNode state) {
    if (state.type != MetaNode.Type.ROW) return false;
    final PlanRow curRow = myRows.get(state.rowId);
    return startsWithIgnoreCase(curRow.detail, "SCAN") || startsWithIgnoreCase(curRow.detail, "SEARCH");
  }

  @Override
  protected void parseSubPlans(@NotNull MetaNode state) {
    for (MetaNode child: state.children) {
      parsePlan(child);
    }
  }

  /**
   * Creates one DUMMY container per distinct selectid, in the order rows first appear, and fills
   * its children from parseSubqueryStructure.
   */
  private void parseStructure() {
    if (!myRows.isEmpty()) {
      for (PlanRow d: myRows) {
        if (!myStructure.containsKey(d.subqueryId)) {
          MetaNode node = new MetaNode(-1, MetaNode.Type.DUMMY);
          node.children.addAll(parseSubqueryStructure(d.subqueryId));
          myStructure.put(d.subqueryId, node);
          myMaxId = Math.max(myMaxId, d.subqueryId);
        }
      }
    } else {
      // no rows => add dummy row with simple
      MetaNode value = new MetaNode(0, MetaNode.Type.DUMMY);
      value.children.add(new MetaNode(-1, MetaNode.Type.SIMPLE));
      myStructure.put(0, value);
    }
  }

  @NotNull
  private MetaNode expandStructure(@NotNull MetaNode node) {
    // the structure parser does not create explicit TEMP B-Tree nodes => fix
    if (node.type == MetaNode.Type.ROW && myRows.get(node.rowId).detail.contains("TEMP B-TREE")) {
      boolean child = myRows.get(node.rowId).detail.startsWith("USING");
      MetaNode temp = new MetaNode(-1, MetaNode.Type.TEMP);
      if (child) {
        temp.children.addAll(node.children);
        node.children.clear();
        node.children.add(temp);
      } else {
        temp.children.add(node);
        node = temp;
      }
    }

    return node;
  }

  private List<MetaNode> parseSubqueryStructure(int id) {
    // Only rows of this subquery with order 0 start a chain. Each non-EXECUTE chain adopts
    // everything collected so far as its children, so later rows sit above earlier ones. EXECUTE
    // rows after the first go into the children list of the first chain's head. For example, "SCAN
    // TABLE a", "EXECUTE SCALAR SUBQUERY 1", "USE TEMP B-TREE FOR ORDER BY" gives a TEMP node over
    // the USE row, which is over SCAN a with EXECUTE as its child.
    List<MetaNode> res = newArrayList();
    List<MetaNode> toPutScalarSubqueries = res;

    for (int i = 0; i < myRows.size(); i++) {
      if (myRows.get(i).subqueryId == id && myRows.get(i).order == 0) {
        MetaNode node = parseNestedStructure(i);
        if (!res.isEmpty() && myRows.get(i).detail.startsWith("EXECUTE")) {
          // definitely an execute subquery
          toPutScalarSubqueries.add(node);
        } else {
          node.children.addAll(res);
          if (toPutScalarSubqueries == res) toPutScalarSubqueries = node.children;
          res.clear();
          res.add(expandStructure(node));
        }
      }
    }
    return res;
  }

  private MetaNode parseNestedStructure(int idx) {
    // Takes consecutive rows of the same subquery whose order is 0, 1, 2 and so on, and stops at
    // the next order 0 row, which is a sibling. For example, orders 0,1,0 give two rows here. The
    // rows become siblings under a NESTED node, and a single row is returned on its own. Any other
    // order mismatch is reported, and the row is still added.
    List<MetaNode> res = newArrayList();
    int i = idx;
    int depth = 0;
    while (i < myRows.size() && myRows.get(i).subqueryId == myRows.get(idx).subqueryId) {
      if (depth != myRows.get(i).order) {
        // completely different nesting level
        if (myRows.get(i).order == 0) break; // sibling
        unsupportedFormat(null);
      }
      res.add(new MetaNode(i, MetaNode.Type.ROW));
      ++i;
      ++depth;
    }

    if (res.size() == 1) {
      return res.get(0);
    }

    MetaNode nested = new MetaNode(-1, MetaNode.Type.NESTED);
    nested.children.addAll(res);

    return nested;
  }

  @Override
  protected void parseStatement(@NotNull MetaNode s) {
    openNode();
    NodeType type = NodeType.STATEMENT;
    if (startsWithIgnoreCase(myStatement, "select") || startsWithIgnoreCase(myStatement, "with")) {
      type = NodeType.SELECT;
    } else if (startsWithIgnoreCase(myStatement, "update")) {
      type = NodeType.UPDATE;
    } else if (startsWithIgnoreCase(myStatement, "insert")) {
      type = NodeType.INSERT;
    } else if (startsWithIgnoreCase(myStatement, "delete")) {
      type = NodeType.DELETE;
    }
    if (!myRows.isEmpty()) {
      parseSubPlans(s);
    }
    String title = null;
    if (type == NodeType.STATEMENT) {
      final String[] split = myStatement.split(" ");
      if (split.length > 0) title = StringUtil.toLowerCase(split[0]);
    }
    closeNode(createNode(s, type, title));
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull MetaNode node) {
    // not returned by sqlite
    return null;
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull MetaNode node) {
    // not returned by sqlite
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull MetaNode node) {
    // integrated to description in this plan
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull MetaNode node) {
    // integrated to description in this plan
    return false;
  }

  /**
   * One plan row. subqueryId holds selectid, order is the nesting depth checked by
   * parseNestedStructure, and from is only carried into the dump.
   */
  public static class PlanRow {
    public final int subqueryId;
    public final int order;
    public final int from;
    public final String detail;

    public PlanRow(int subqueryId, int order, int from, String detail) {
      this.subqueryId = subqueryId;
      this.order = order;
      this.from = from;
      this.detail = detail;
    }
  }

  /**
   * rowId is an index into myRows for ROW nodes and -1 for most synthetic nodes. Exceptions are
   * the subquery-0 DUMMY created by parseStructure when there are no rows, and the DUMMY created
   * in parseSubquery, which both hold the subquery id. NESTED groups a chain of rows, TEMP marks a
   * temporary B-tree, and SIMPLE becomes a VALUE node. cache keeps the node built by parsePlan.
   */
  public static class MetaNode {
    enum Type {
      ROW, NESTED, DUMMY, TEMP, SIMPLE
    }

    public final int rowId;
    public final Type type;
    public final List<MetaNode> children = newArrayListWithCapacity(0);
    public GenericNode cache = null;

    public MetaNode(int id, Type type) {
      rowId = id;
      this.type = type;
    }
  }
}
