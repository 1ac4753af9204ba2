/*
 * Wraps XPath compilation and evaluation over DOM elements for plan builders that read XML,
 * turning XPath failures into PlanRetrievalException. Subclasses compile expressions once through
 * the shared per-instance XPath, then run them against elements as a single node, a node set or an
 * element that must be unique. Because queryXPath throws PlanRetrievalException without declaring
 * it, that exception is unchecked, so query failures propagate without try blocks.
 */
package com.intellij.database.plan;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.util.Consumer;

import java.util.EnumSet;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractXmlPlanModelBuilder<State> extends AbstractPlanModelBuilder<State> {
  /**
   * One XPath object per builder, used only for compiling; javax XPath objects are not
   * thread-safe, so compile from one thread at a time.
   */
  protected final XPath XPATH = XPathFactory.newInstance().newXPath();

  protected AbstractXmlPlanModelBuilder(@NotNull DataRequest.OwnerEx owner,
                                        @NotNull Consumer<PlanModel> consumer,
                                        @NotNull EnumSet<PlanModel.Feature> unsupportedFeatures) {
    super(owner, consumer, unsupportedFeatures);
  }

  protected XPathExpression compileXPath(@Language("XPath") @NotNull String expr) throws PlanRetrievalException {
    try {
      return XPATH.compile(expr);
    }
    catch (XPathExpressionException e) {
      // Compilation failure becomes a plan retrieval error, so a malformed expression aborts
      // building instead of yielding a null expression.
      throw new PlanRetrievalException("Failed to compile xpath expression", e);
    }
  }

  protected static Object queryXPath(@NotNull XPathExpression xpath, @NotNull Element node, @NotNull QName type) {
    try {
      return xpath.evaluate(node, type);
    }
    catch (XPathExpressionException e) {
      throw new PlanRetrievalException("XPath execution failed", e);
    }
  }

  @Nullable
  protected static Element queryElement(@NotNull XPathExpression xpath, @NotNull Element node) {
    // NODE evaluation yields the first match in document order or null; a match that is not an
    // element, such as an attribute, fails the cast.
    return (Element)queryXPath(xpath, node, XPathConstants.NODE);
  }

  @Nullable
  protected Element querySingleElement(@NotNull XPathExpression xpath, @NotNull Element node) {
    NodeList list = queryElements(xpath, node);
    // With 0 matches the result is null, with 1 it is that element; with 2 or more
    // unsupportedFormat() is called first, and if it returns, the result is null.
    if (list.getLength() > 1) unsupportedFormat();
    return list.getLength() == 1 ? (Element)list.item(0) : null;
  }

  @NotNull
  protected static NodeList queryElements(@NotNull XPathExpression xpath, @NotNull Element node) {
    return (NodeList)queryXPath(xpath, node, XPathConstants.NODESET);
  }

}
