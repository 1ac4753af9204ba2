/*
 * Builds a plan model for a SQL Server statement by having the server return its estimated plan as
 * XML instead of running it, then walking that XML. processRaw drives the sequence: getPlanAsXml
 * fetches the single plan string, it is kept in myXml for dump, and parseXml turns each StmtSimple
 * element into a statement node whose operator tree comes from nested RelOp elements. parseXml,
 * parseStatement and parsePlan each call openNode, parse their children, and then call closeNode
 * with their own node, so the nesting of calls follows the nesting of the XML. The static maps
 * translate operator and statement names into NodeType values, and the remaining overrides read
 * row counts, costs, access targets and a flat text description from element attributes.
 */
package com.intellij.database.plan.mssql;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DataRequest.OwnerEx;
import com.intellij.database.plan.AbstractPlanModelBuilder.ResourceUser;
import com.intellij.database.plan.AbstractXmlPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanModel.Feature;
import com.intellij.database.plan.PlanModel.GenericNode;
import com.intellij.database.plan.PlanModel.NodeType;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MssqlPlanModelBuilder extends AbstractXmlPlanModelBuilder<Element> {
  /**
   * Keyed by the LogicalOp attribute of a RelOp; a name absent here leaves the type null until
   * parsePlan falls back to UNKNOWN.
   */
  private static final Map<String, NodeType> LOGICAL_MAPPING = ContainerUtil.newHashMap();
  /**
   * Refines a logical type by PhysicalOp; for example LogicalOp "Inner Join" maps to JOIN, and
   * with PhysicalOp "Hash Match" the pair (JOIN, "Hash Match") gives HASH_JOIN, while an unlisted
   * pair such as (AGGREGATE, "Hash Match") keeps the logical type.
   */
  private static final Map<Pair<NodeType, String>, NodeType> PHYSICAL_MAPPING = ContainerUtil.newHashMap();
  /**
   * Keyed by the StatementType attribute of a StmtSimple; any other value falls back to the
   * generic STATEMENT type.
   */
  private static final Map<String, NodeType> STATEMENT_MAPPING = ContainerUtil.newHashMap();

  static {
    LOGICAL_MAPPING.put("Aggregate", NodeType.AGGREGATE);
    LOGICAL_MAPPING.put("Assert", NodeType.OPERATION);
    LOGICAL_MAPPING.put("Async Concat", NodeType.UNION_ALL);
    LOGICAL_MAPPING.put("Batch Hash Table Build", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Bitmap Create", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Clustered Index Scan", NodeType.FULL_INDEX_SCAN);
    LOGICAL_MAPPING.put("Clustered Index Seek", NodeType.INDEX_SCAN);
    LOGICAL_MAPPING.put("Clustered Update", NodeType.UNKNOWN);
    LOGICAL_MAPPING.put("Collapse", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Compute Scalar", NodeType.VALUE);
    LOGICAL_MAPPING.put("Concatenation", NodeType.UNION_ALL);
    LOGICAL_MAPPING.put("Constant Scan", NodeType.VALUE);
    LOGICAL_MAPPING.put("Cross Join", NodeType.NESTED_LOOPS);
    LOGICAL_MAPPING.put("Delete", NodeType.STATEMENT);
    LOGICAL_MAPPING.put("Deleted Scan", NodeType.ACCESS);
    LOGICAL_MAPPING.put("Distinct Sort", NodeType.SORT_UNIQUE);
    LOGICAL_MAPPING.put("Distinct", NodeType.UNIQUE);
    LOGICAL_MAPPING.put("Distribute Streams", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Eager Spool", NodeType.TEMPORARY);
    LOGICAL_MAPPING.put("Filter", NodeType.FILTER);
    LOGICAL_MAPPING.put("Flow Distinct", NodeType.UNIQUE);
    LOGICAL_MAPPING.put("Full Outer Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Gather Streams", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Generic", NodeType.UNKNOWN);
    LOGICAL_MAPPING.put("Index Scan", NodeType.FULL_INDEX_SCAN);
    LOGICAL_MAPPING.put("Index Seek", NodeType.INDEX_SCAN);
    LOGICAL_MAPPING.put("Inner Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Insert", NodeType.INSERT);
    LOGICAL_MAPPING.put("Inserted Scan", NodeType.ACCESS);
    LOGICAL_MAPPING.put("Lazy Spool", NodeType.TEMPORARY);
    LOGICAL_MAPPING.put("Left Anti Semi Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Left Outer Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Left Semi Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Log Row Scan", NodeType.OPERATION);
    LOGICAL_MAPPING.put("Merge Interval", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Parameter Table Scan", NodeType.ACCESS);
    LOGICAL_MAPPING.put("Partial Aggregate", NodeType.AGGREGATE);
    LOGICAL_MAPPING.put("Print", NodeType.UNKNOWN);
    LOGICAL_MAPPING.put("Remote Delete", NodeType.DELETE);
    LOGICAL_MAPPING.put("Remote Index Scan", NodeType.FULL_INDEX_SCAN);
    LOGICAL_MAPPING.put("Remote Index Seek", NodeType.INDEX_SCAN);
    LOGICAL_MAPPING.put("Remote Insert", NodeType.INSERT);
    LOGICAL_MAPPING.put("Remote Query", NodeType.SELECT);
    LOGICAL_MAPPING.put("Remote Scan", NodeType.SEQ_SCAN);
    LOGICAL_MAPPING.put("Remote Update", NodeType.UPDATE);
    LOGICAL_MAPPING.put("Repartition Streams", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("RID Lookup", NodeType.ROWID_ACCESS);
    LOGICAL_MAPPING.put("Right Anti Semi Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Right Outer Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Right Semi Join", NodeType.JOIN);
    LOGICAL_MAPPING.put("Segment", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Sequence", NodeType.SEQUENTIALLY);
    LOGICAL_MAPPING.put("Sort", NodeType.SORT);
    LOGICAL_MAPPING.put("Split", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Switch", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Table-valued function", NodeType.TABLE_FUNCTION);
    LOGICAL_MAPPING.put("Table Scan", NodeType.SEQ_SCAN);
    LOGICAL_MAPPING.put("Top", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("TopN Sort", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("UDX", NodeType.TRANSFORM);
    LOGICAL_MAPPING.put("Union", NodeType.UNION);
    LOGICAL_MAPPING.put("Update", NodeType.UPDATE);
    LOGICAL_MAPPING.put("Merge", NodeType.MERGE);
    LOGICAL_MAPPING.put("Merge Stats", NodeType.UNKNOWN);
    LOGICAL_MAPPING.put("Local Stats", NodeType.UNKNOWN);
    LOGICAL_MAPPING.put("Window Spool", NodeType.TEMPORARY);
  }

  static {
    PHYSICAL_MAPPING.put(Pair.create(NodeType.JOIN, "Nested Loops"), NodeType.NESTED_LOOPS);
    PHYSICAL_MAPPING.put(Pair.create(NodeType.JOIN, "Merge Join"), NodeType.MERGE_JOIN);
    PHYSICAL_MAPPING.put(Pair.create(NodeType.JOIN, "Hash Match"), NodeType.HASH_JOIN);
  }

  static {
    STATEMENT_MAPPING.put("SELECT", NodeType.SELECT);
    STATEMENT_MAPPING.put("MERGE", NodeType.MERGE);
    STATEMENT_MAPPING.put("DELETE", NodeType.DELETE);
    STATEMENT_MAPPING.put("INSERT", NodeType.INSERT);
    STATEMENT_MAPPING.put("UPDATE", NodeType.UPDATE);
  }

  /**
   * SQL text sent as-is after the showplan settings are switched on, so the server answers with
   * its plan rather than with results.
   */
  private final String myStatement;

  /**
   * Finds every StmtSimple under any Statements element anywhere in the document, in document
   * order.
   */
  private XPathExpression STATEMENTS_QUERY = compileXPath("//Statements/StmtSimple");
  /**
   * Evaluated relative to a StmtSimple element to reach its top operator.
   */
  private XPathExpression FIRST_OP_QUERY = compileXPath("QueryPlan/RelOp");
  /**
   * Object element one level below any child of an operator, e.g. RelOp/IndexScan/Object, which
   * holds the Schema, Table and Index attributes.
   */
  private XPathExpression ACCESS_OBJECT_QUERY = compileXPath("*/Object");
  /**
   * Direct sub-operators sit one element below the RelOp, e.g. RelOp/NestedLoops/RelOp, so this
   * matches the immediate children without reaching deeper descendants.
   */
  private XPathExpression SUB_OPS_QUERY = compileXPath("*/RelOp");

  /**
   * Raw plan text from the last processRaw call, returned by dump.
   */
  private String myXml;

  public MssqlPlanModelBuilder(@NotNull OwnerEx owner,
                               @NotNull Consumer<PlanModel> consumer,
                               @NotNull String statement) {
    super(owner, consumer, EnumSet.of(Feature.STARTUP_COST));
    myStatement = statement;
  }

  @NotNull
  private String getPlanAsXml(@NotNull final DatabaseConnection connection) throws PlanRetrievalException {
    // The Ref lets the anonymous result handler pass the plan string back out to this method.
    final Ref<String> result = Ref.create();

    useStatementWithPreserved(connection, new ResourceUser<Statement>() {
      @Override
      public void use(Statement s) throws PlanRetrievalException, SQLException {
        try {
          // With SHOWPLAN_XML on, SQL Server compiles each following statement and returns its
          // estimated plan as XML instead of executing it; NOEXEC is set as well so the statement
          // is not run.
          s.execute("SET SHOWPLAN_XML ON\n");
          s.execute("SET NOEXEC ON");
          s.execute(myStatement);

          useResults(s, new ResourceUser<ResultSet>() {
            @Override
            public void use(ResultSet r) throws PlanRetrievalException, SQLException {
              // The plan must arrive as exactly one row with one non-null column; each check below
              // rejects a different deviation with its own message.
              if (r == null || !r.next()) {
                throw new PlanRetrievalException("No data returned for plan query");
              }

              // get plan row
              if (r.getMetaData().getColumnCount() != 1) {
                throw new PlanRetrievalException("Database returned data in unknown format");
              }

              String res = r.getString(1);
              if (res == null) {
                throw new PlanRetrievalException("Database returned null plan");
              }
              // A second row is rejected rather than combined with the first.
              if (r.next()) {
                throw new PlanRetrievalException("Database returned too many data");
              }

              result.set(res);
            }
          });
        }
        finally {
          try {
            // Settings are switched off in the reverse order of setting them; an SQLException here
            // is ignored, so it cannot replace an exception already leaving the try block.
            s.execute("SET NOEXEC OFF");
            s.execute("SET SHOWPLAN_XML OFF");
          }
          catch (SQLException e) {

          }
        }
      }
    }, setAutoCommit(false));

    return result.get();
  }

  @Override
  @NotNull
  protected String dump() {
    return myXml;
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    // Assigned before parsing so dump returns the raw plan even if parseXml throws.
    myXml = getPlanAsXml(connection);
    showRaw();

    parseXml(myXml);
    // Reached also when the plan has no statements, in which case no root node was built.
    modelReady();
  }

  private void parseXml(@NotNull String xml) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Any document with a DOCTYPE is rejected; the parser then throws SAXException, reported
      // below as a parse failure.
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder builder = dbf.newDocumentBuilder();
      Document doc = builder.parse(new InputSource(new StringReader(xml)));

      NodeList statements = queryElements(STATEMENTS_QUERY, doc.getDocumentElement());
      // A batch with no StmtSimple elements returns before openNode, so no unmatched root bracket
      // is left open.
      if (statements.getLength() == 0) {
        return; //NOP statement
      }

      // Statements are parsed between this call and the closeNode with the ROOT node below.
      openNode();

      for (int i = 0; i < statements.getLength(); i++) {
        parseStatement((Element)statements.item(i));
      }

      closeNode(new GenericNode(NodeType.ROOT, null));
    }
    catch (ParserConfigurationException e) {
      throw new PlanRetrievalException("Failed to configure XML parser", e);
    }
    catch (SAXException e) {
      throw new PlanRetrievalException("Failed to parse XML", e);
    }
    catch (IOException e) {
      throw new PlanRetrievalException("Failed to parse XML", e);
    }
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull Element element) {
    // An anonymous object whose initializer runs the recursive visit, so its buffer can be read
    // right after construction.
    return new Object() {
      StringBuilder sb = new StringBuilder();

      {
        visit("", element);
      }

      // Writes each attribute as "prefix name = value;" on its own line and recurses into child
      // elements with their tag appended to the prefix; for example an Ordered attribute on an
      // IndexScan child prints as "IndexScan.Ordered = ...", and its Object child's Table as
      // "IndexScan.Object.Table = ...".
      void visit(String prefix, Element el) {
        NamedNodeMap attributes = el.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
          Attr attr = (Attr)attributes.item(i);
          sb.append(prefix).append(attr.getName()).append(" = ").append(attr.getValue()).append(";\n");
        }
        for (int i = 0; i < el.getChildNodes().getLength(); i++) {
          Element child = ObjectUtils.tryCast(el.getChildNodes().item(i), Element.class);
          // RelOp children are described by their own nodes; OutputList and DefinedValues subtrees
          // are left out as well.
          if (child != null && !"RelOp".equals(child.getTagName()) && !"OutputList".equals(child.getTagName()) &&
              !"DefinedValues".equals(child.getTagName())) {
            visit(prefix + child.getTagName() + ".", child);
          }
        }
      }
    }.sb.toString();
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull Element element) {
    Element obj = queryElement(ACCESS_OBJECT_QUERY, element);
    if (obj == null) unsupportedFormat();
    // Joins the Object's Schema and Table attributes with a dot, e.g. Schema dbo and Table T give
    // "dbo.T".
    return obj.getAttribute("Schema") + "." + obj.getAttribute("Table");
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull Element element) {
    try {
      // Operator elements carry EstimateRows, statement elements StatementEstRows; an absent or
      // non-numeric value raises NumberFormatException and yields null.
      if ("RelOp".equals(element.getTagName())) {
        return new BigDecimal(element.getAttribute("EstimateRows"));
      }
      else {
        return new BigDecimal(element.getAttribute("StatementEstRows"));
      }
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull Element element) {
    Element obj = queryElement(ACCESS_OBJECT_QUERY, element);
    if (obj == null) unsupportedFormat();
    // Index name from the same Object element used for the relation.
    return obj.getAttribute("Index");
  }

  @Override
  protected void parsePlan(@NotNull Element state) {
    // Sub-operators are parsed before this operator's node is created, between its openNode and
    // closeNode.
    openNode();
    parseSubPlans(state);

    String logOp = state.getAttribute("LogicalOp");
    String phyOp = state.getAttribute("PhysicalOp");
    NodeType type = LOGICAL_MAPPING.get(logOp);
    // The physical refinement wins when the (logical type, PhysicalOp) pair is listed; otherwise
    // the logical type stays, and an unmapped LogicalOp ends as UNKNOWN.
    type = ObjectUtils.chooseNotNull(PHYSICAL_MAPPING.get(Pair.create(type, phyOp)), type);
    if (type == null) type = NodeType.UNKNOWN;
    // The label shows one name when both agree, e.g. "Sort", and both otherwise, e.g. "Inner Join
    // - Hash Match".
    String text = phyOp.equals(logOp) ? phyOp : (logOp + " - " + phyOp);
    GenericNode node = createNode(state, type, text);

    closeNode(node);
  }

  @Override
  protected void parseSubPlans(@NotNull Element element) {
    // Each matching RelOp recurses through parsePlan, so the whole operator tree is visited depth
    // first in document order.
    NodeList sub = queryElements(SUB_OPS_QUERY, element);
    for (int i = 0; i < sub.getLength(); i++) {
      parsePlan((Element)sub.item(i));
    }
  }

  @Override
  protected void parseStatement(@NotNull Element element) {
    openNode();

    // A statement without a QueryPlan/RelOp still gets a node, just with no operator children.
    Element plan = querySingleElement(FIRST_OP_QUERY, element);
    if (plan != null) parsePlan(plan);

    String stmtType = element.getAttribute("StatementType");
    NodeType type = STATEMENT_MAPPING.get(stmtType);
    if (type == null) type = NodeType.STATEMENT;

    // Mapped types need no label; for unmapped ones the raw StatementType string becomes the label
    // so the node can still be told apart.
    GenericNode node = createNode(element, type, type == NodeType.STATEMENT ? stmtType : null);

    closeNode(node);
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull Element element) {
    try {
      // Same split as parsePlanNumRows: EstimatedTotalSubtreeCost on operators,
      // StatementSubTreeCost on statements, and null when the value is absent or not a number.
      if ("RelOp".equals(element.getTagName())) {
        return Double.valueOf(element.getAttribute("EstimatedTotalSubtreeCost"));
      }
      else {
        return Double.valueOf(element.getAttribute("StatementSubTreeCost"));
      }
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull Element element) {
    return null; //Unknown. Maybe "EstimatedIo"?
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull Element element) {
    return false; //Unknown
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull Element element) {
    return false; //Unknown
  }
}
