/*
 * Fetches the database's XML execution plan for one SQL statement and turns it into a PlanModel
 * tree. processRaw gets the plan text through session options that compile the statement without
 * running it, keeps that text for dump, then splits it into separate XML documents and walks each
 * one. Every parse method calls openNode before handling child operators and closeNode with the
 * finished node afterwards, and parseXml brackets all statements in one ROOT node, so these calls
 * must stay paired. Operator tag names become node types through two static tables, while costs
 * and row counts are left null.
 */
package com.intellij.database.plan.sybase;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.AbstractXmlPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharSequenceReader;
import com.intellij.util.text.CharSequenceSubSequence;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SybasePlanModelBuilder extends AbstractXmlPlanModelBuilder<Element> {
  /**
   * Maps operator element tag names to node types; parsePlan uses UNKNOWN for tags not listed here
   * and turns ACCESS into SEQ_SCAN or INDEX_SCAN.
   */
  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = ContainerUtil.newHashMap();
  /**
   * Checked only against the first operator under Emit: on a match the statement node takes this
   * type and that operator is skipped, otherwise the statement is typed SELECT.
   */
  private static final Map<String, PlanModel.NodeType> STATEMENT_MAPPING = ContainerUtil.newHashMap();

  /**
   * SQL text sent in the same batch that switches no-execute mode off, so it is compiled for its
   * plan rather than run.
   */
  private final String myStatement;

  static {
    TYPE_MAPPING.put("Scan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("Scalar", PlanModel.NodeType.VALUE);
    TYPE_MAPPING.put("HashUnion", PlanModel.NodeType.UNION);
    TYPE_MAPPING.put("MergeJoin", PlanModel.NodeType.MERGE_JOIN);
    TYPE_MAPPING.put("NLJOp", PlanModel.NodeType.NESTED_LOOPS);
    TYPE_MAPPING.put("NaryNLJoin", PlanModel.NodeType.NESTED_LOOPS);
    TYPE_MAPPING.put("HashJoin", PlanModel.NodeType.HASH_JOIN);
    TYPE_MAPPING.put("GroupSorted", PlanModel.NodeType.GROUP_BY);
    TYPE_MAPPING.put("Sort", PlanModel.NodeType.SORT);
    TYPE_MAPPING.put("HashDistinct", PlanModel.NodeType.HASH_UNIQUE);
    TYPE_MAPPING.put("HashVectAgg", PlanModel.NodeType.AGGREGATE);
    TYPE_MAPPING.put("UnionAll", PlanModel.NodeType.UNION_ALL);
    TYPE_MAPPING.put("MergeUnion", PlanModel.NodeType.UNION);
    TYPE_MAPPING.put("ScalarAgg", PlanModel.NodeType.AGGREGATE);
    TYPE_MAPPING.put("Restrict", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("Store", PlanModel.NodeType.TEMPORARY);
    TYPE_MAPPING.put("Sequencer", PlanModel.NodeType.SEQUENTIALLY);
    TYPE_MAPPING.put("RemoteScan", PlanModel.NodeType.ACCESS);
    TYPE_MAPPING.put("Scroll", PlanModel.NodeType.UNKNOWN);
    TYPE_MAPPING.put("RidJoin", PlanModel.NodeType.JOIN);
    TYPE_MAPPING.put("FilterOp", PlanModel.NodeType.FILTER);
    TYPE_MAPPING.put("Exchange", PlanModel.NodeType.OPERATION);
    TYPE_MAPPING.put("InsteadOf", PlanModel.NodeType.OPERATION);
    TYPE_MAPPING.put("InsteadOfTrigger", PlanModel.NodeType.OPERATION);
    TYPE_MAPPING.put("CursorScan", PlanModel.NodeType.ACCESS);

    STATEMENT_MAPPING.put("Insert", PlanModel.NodeType.INSERT);
    STATEMENT_MAPPING.put("Update", PlanModel.NodeType.UPDATE);
    STATEMENT_MAPPING.put("Delete", PlanModel.NodeType.DELETE);
  }

  /**
   * Evaluated relative to an operator element; its text both names the index and decides between
   * sequential and index scan.
   */
  private XPathExpression INDID_QUERY = compileXPath("Details/Indid");
  private XPathExpression DETAILS_QUERY = compileXPath("Details");
  /**
   * Selects every child element except Details, which are the child operators of a plan node.
   */
  private XPathExpression SUB_OPS_QUERY = compileXPath("*[not(self::Details)]");
  /**
   * Greedy first group makes this keep the text after the last colon, e.g. "a:b:orders" gives
   * "orders".
   */
  private final Pattern RELATION_PATTERN = Pattern.compile(".*:(.*)");
  /**
   * Keeps the text inside the last opening parenthesis when the value ends with ')', e.g. "2
   * (ix_name)" gives "ix_name".
   */
  private final Pattern INDEX_PATTERN = Pattern.compile(".*\\((.*)\\)");
  /**
   * Raw plan text set by processRaw and returned by dump; null until processRaw has run.
   */
  private String myXml;

  public SybasePlanModelBuilder(@NotNull final DataRequest.OwnerEx owner, @NotNull final Consumer<PlanModel> consumer, @NotNull String statement) {
    super(owner, consumer, EnumSet.of(PlanModel.Feature.TOTAL_COST, PlanModel.Feature.STARTUP_COST, PlanModel.Feature.NUM_ROWS));
    myStatement = statement;
  }

  @NotNull
  private String getPlanAsXml(@NotNull final DatabaseConnection conn) throws PlanRetrievalException {
    final Ref<String> result = Ref.create();
    useStatementWithPreserved(conn, new ResourceUser<Statement>() {
      @Override
      public void use(Statement statement) throws PlanRetrievalException, SQLException {
        try {
          // Both options are cleared first so the commands below start from a known session state.
          statement.executeUpdate("SET NOEXEC OFF\nSET PLAN FOR show_exec_xml OFF");
          conn.commit();
          // Plan output goes to messages and no-execute mode is switched on, so the statement
          // below is compiled but not executed; the statement cache is disabled for this run.
          statement.executeUpdate("SET STATEMENT_CACHE OFF\n" +
                                  "SET PLAN FOR show_exec_xml TO MESSAGE ON\n"+
                                  "SET NOEXEC ON\n");
          conn.commit();
          // Appending NOEXEC OFF in the same batch takes the session out of no-execute mode right
          // after the statement is compiled.
          statement.executeUpdate(myStatement + "\nSET NOEXEC OFF");
          statement.getConnection().commit();
          statement.execute("SELECT showplan_in_xml(0)");
          useResults(statement, new ResourceUser<ResultSet>() {

            @Override
            public void use(@Nullable ResultSet resultSet) throws PlanRetrievalException, SQLException {
              // Exactly one row with one CLOB column is accepted; no rows, extra columns or a
              // second row all fail.
              if (resultSet != null && resultSet.next()) {
                if (resultSet.getMetaData().getColumnCount() != 1) {
                  throw new PlanRetrievalException("Database returned data in unknown format");
                }
                Clob res = resultSet.getClob(1);
                if (res == null) throw new PlanRetrievalException("Database returned null plan");
                // CLOB positions start at 1, and the int cast caps the read length at
                // Integer.MAX_VALUE characters.
                String xml = res.getSubString(1, (int)res.length());
                // Text that does not begin with an XML declaration and end with the closing Emit
                // tag plus newline is treated as cut off.
                if (!xml.startsWith("<?xml") || !xml.endsWith("</Emit>\n")) {
                  throw new PlanRetrievalException("Result is trimmed");
                }
                if (resultSet.next()) throw new PlanRetrievalException("Database returned too many data");
                result.set(xml);
              } else {
                throw new PlanRetrievalException("No data returned for plan query");
              }
            }
          });
        } finally {
          // restore the session options changed above
          try {
            // SQLExceptions here are swallowed so they cannot replace an exception thrown from the
            // try block.
            statement.executeUpdate("SET NOEXEC OFF\n" +
                                    "SET SHOWPLAN OFF\n" +
                                    "SET PLAN FOR show_exec_xml OFF\n" +
                                    "SET STATEMENT_CACHE ON");
            statement.getConnection().commit();
          } catch (SQLException ignore) {}
        }
      }
    }, setAutoCommit(false));
    // Holds the XML stored by the result set callback; a Ref is used because the anonymous class
    // cannot assign a local variable.
    return result.get();
  }

  @NotNull
  @Override
  protected String dump() {
    return myXml;
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    // The text is stored before showRaw and parsing, so dump can return it even if parsing later
    // throws.
    myXml = getPlanAsXml(connection);
    showRaw();
    parseXml(myXml);
    modelReady();
  }

  /**
   * The parser is set not to resolve external entities or load external DTDs before any plan text
   * is parsed.
   */
  private void parseXml(@NotNull String xml) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder builder = dbf.newDocumentBuilder();
      // Opens the bracket that the ROOT node closes after the loop, so every parsed statement
      // falls inside it.
      openNode();
      int from = 0;
      // the output holds several XML documents one after another; the first one is skipped
      while (from < xml.length()) {
        // Searching from from + 1 skips the declaration at from itself; for "<?xml A<?xml B" the
        // first pass yields the span up to the second declaration, which is skipped, and the
        // second pass parses "<?xml B" to the end.
        int end = xml.indexOf("<?xml", from + 1);
        if (end == -1) {
          end = xml.length();
        }
        if (from != 0) {
          // Parses the characters from from up to end as one standalone document.
          Document doc = builder.parse(new InputSource(new CharSequenceReader(new CharSequenceSubSequence(xml, from, end))));
          parseStatement(doc.getDocumentElement());
        }
        from = end;
      }
      closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));
    }
    catch (ParserConfigurationException e) {
      // Parser setup, parse and read errors all surface as PlanRetrievalException.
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
    // Flattens the operator's Details subtree into lines of "path = text;", e.g. Details holding
    // Indid with text 2 gives "Indid = 2;".
    StringBuilder sb = new StringBuilder();
    Element details = queryElement(DETAILS_QUERY, element);
    if (details != null) {
      visit("", details, sb);
    }
    return sb.toString();
  }

  /**
   * The empty prefix marks the Details element itself, whose own text is not written; deeper paths
   * join tag names with dots, text of direct Text children is trimmed and concatenated without
   * separators, and Collection, EVAL and Vtuple subtrees are skipped entirely.
   */
  private static void visit(String prefix, Element el, StringBuilder sb) {
    if (!prefix.isEmpty()) {
      StringBuilder sub = new StringBuilder();
      for (int i = 0; i < el.getChildNodes().getLength(); i++) {
        Text child = ObjectUtils.tryCast(el.getChildNodes().item(i), Text.class);
        if (child != null && child.getNodeValue() != null) {
          String s = child.getNodeValue().trim();
          if (!StringUtil.isEmpty(s)) {
            sub.append(s);
          }
        }
      }
      if (sub.length() != 0) {
        sb.append(prefix).append(" = ").append(sub.toString()).append(";\n");
      }
    }
    for (int i = 0; i < el.getChildNodes().getLength(); i++) {
      Element child = ObjectUtils.tryCast(el.getChildNodes().item(i), Element.class);
      if (child != null && !"Collection".equals(child.getTagName()) && !"EVAL".equals(child.getTagName()) && !"Vtuple".equals(child.getTagName())) {
        visit(prefix + (prefix.isEmpty() ? "" : ".") + child.getTagName(), child, sb);
      }
    }
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull Element element) {
    // The relation is taken from the Label attribute; a label without a colon is returned whole.
    String relation = element.getAttribute("Label");
    if (relation != null) {
      Matcher matcher = RELATION_PATTERN.matcher(relation);
      if (matcher.matches())
        return matcher.group(1);
    }
    return relation;
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull Element element) {
    // Row counts are not read from this plan format.
    return null;
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull Element element) {
    // Returns the parenthesised part of the Indid text when present, the full text otherwise, and
    // null without an Indid element.
    Element indid = queryElement(INDID_QUERY, element);
    if (indid != null) {
      Matcher matcher = INDEX_PATTERN.matcher(indid.getTextContent());
      if (matcher.matches())
        return matcher.group(1);
    }
    return indid == null ? null : indid.getTextContent();
  }

  @Override
  protected void parsePlan(@NotNull Element state) {
    // Child operators are parsed inside this open bracket before the node itself is built, so the
    // tree is assembled bottom up.
    openNode();
    parseSubPlans(state);
    String name = state.getTagName();
    PlanModel.NodeType type = ObjectUtils.notNull(TYPE_MAPPING.get(name), PlanModel.NodeType.UNKNOWN);
    if (type == PlanModel.NodeType.ACCESS) {
      Element indid = queryElement(INDID_QUERY, state);
      // A missing Indid or the text "0" gives SEQ_SCAN; any other Indid text gives INDEX_SCAN.
      if (indid == null || indid.getTextContent().equals("0")) {
        type = PlanModel.NodeType.SEQ_SCAN;
      } else {
        type = PlanModel.NodeType.INDEX_SCAN;
      }
    }
    PlanModel.GenericNode node = createNode(state, type, name);
    closeNode(node);
  }

  @Override
  protected void parseSubPlans(@NotNull Element element) {
    // Each non-Details child is parsed as an operator, in document order.
    NodeList sub = queryElements(SUB_OPS_QUERY, element);
    for (int i = 0; i < sub.getLength(); i++) {
      parsePlan((Element)sub.item(i));
    }
  }

  @Override
  protected void parseStatement(@NotNull Element element) {
    // The root must be Emit with one operator child; for Emit, then Update, then Scan the
    // statement node is UPDATE and the Scan becomes the top plan node.
    openNode();
    if (!"Emit".equals(element.getTagName()))
      unsupportedFormat();
    Element startOp = querySingleElement(SUB_OPS_QUERY, element);
    if (startOp == null) unsupportedFormat();
    PlanModel.NodeType type = STATEMENT_MAPPING.get(startOp.getTagName());
    if (type != null) {
      // For insert, update and delete the DML element is passed over and its own single operator
      // child becomes the top plan node.
      startOp = querySingleElement(SUB_OPS_QUERY, startOp);
      if (startOp == null) unsupportedFormat();
    } else {
      type = PlanModel.NodeType.SELECT;
    }
    parsePlan(startOp);
    // The statement node is built from the Emit element with a null name after its operator tree
    // has been closed.
    closeNode(createNode(element, type, null));
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull Element element) {
    // Total cost is not read from this plan format.
    return null;
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull Element element) {
    // Startup cost is not read from this plan format.
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull Element element) {
    // Every subquery is reported as uncorrelated.
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull Element element) {
    // Every subquery is reported as non-scalar.
    return false;
  }
}
