/*
 * Each test builds a throwaway project with small EJB API stubs, Java sources and an ejb-jar.xml,
 * then checks the line markers in two ways. marks runs every Java line marker provider registered
 * under the extension point over all PSI elements of a file, in process, and prints each mark as
 * element text, tooltip and the names of its target tags. open runs the IDE's "open" command on a
 * file and returns the line marker part of its printed report. The first test also asks each
 * registered QL model provider for the model of the descriptor's ejb-ql tag and checks the EJB-QL
 * one.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The registered Java line marker providers put on a CMP 2.x home's finder a mark going to its query in ejb-jar.xml,
 * and on a bean's accessor one going to its CMP field; a method with no query gets none.
 */
public class EjbLineMarkersTest {
  @Test
  public void findersAndAccessorsGoToTheirDescriptorElements() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/EJBLocalHome.java", "package javax.ejb; public interface EJBLocalHome {}")
      .write("src/javax/ejb/EntityBean.java", "package javax.ejb; public interface EntityBean extends EnterpriseBean {}")
      .write("src/shop/ItemHome.java", "package shop; public interface ItemHome extends javax.ejb.EJBLocalHome {\n" +
                                       "  Item findByName(String name);\n  Item findCheap();\n}")
      .write("src/shop/Item.java", "package shop; public interface Item extends javax.ejb.EJBLocalObject {}")
      .write("src/shop/ItemBean.java", "package shop; public abstract class ItemBean implements javax.ejb.EntityBean {\n" +
                                       "  public abstract String getName();\n}")
      .ejbJar("<entity><ejb-name>Item</ejb-name><local-home>shop.ItemHome</local-home><local>shop.Item</local>" +
              "<ejb-class>shop.ItemBean</ejb-class><persistence-type>Container</persistence-type><cmp-version>2.x</cmp-version><abstract-schema-name>Item</abstract-schema-name>" +
              "<cmp-field><field-name>name</field-name></cmp-field><query><query-method><method-name>findByName</method-name>" +
              "<method-params><method-param>java.lang.String</method-param></method-params></query-method>" +
              "<ejb-ql>SELECT OBJECT(i) FROM Item i</ejb-ql></query></entity>");
    // ItemHome declares findByName and findCheap, but only findByName has a query element in the
    // descriptor, so it alone gets a mark.
    assertEquals("[findByName: Queries -> query]", marks(p.file("src/shop/ItemHome.java")).toString());
    // The bean's abstract getName is marked because the descriptor declares a CMP field "name";
    // its target is that cmp-field tag.
    assertEquals("[getName: Navigate to the field declaration -> cmp-field]", marks(p.file("src/shop/ItemBean.java")).toString());

    // The query's tag gets the EJB-QL model of the module (registered QL model providers): entities by abstract
    // schema name, with their CMP fields; the descriptor's method converter resolves no query-method, so its parameter
    // count is unknown (-1).
    com.intellij.psi.xml.XmlTag ejbQl = SyntaxTraverser.psiTraverser(p.file("src/META-INF/ejb-jar.xml")).filter(com.intellij.psi.xml.XmlTag.class)
      .filter(tag -> "ejb-ql".equals(tag.getName())).first();
    // One entry is added per provider whose model is an EjbQlModel, so the one-entry list expected
    // below also checks that only one provider answers with such a model for this tag.
    List<String> models = new ArrayList<>();
    for (Object provider : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.javaee.qlModelProvider")) {
      com.intellij.jpa.ql.model.QlModel model = ((com.intellij.jpa.ql.model.QlModelProvider)provider).getQlModel(ejbQl);
      if (model instanceof com.intellij.openapi.module.EjbQlModel) {
        com.intellij.jpa.ql.model.QlEntity item = model.findEntity("Item");
        // Each entry is the entity's attribute list, a space, and the model's parameter count.
        models.add(item.getAttributes() + " " + ((com.intellij.openapi.module.EjbQlModel)model).getParameterCount());
      }
    }
    // "[name]" is the Item entity's one CMP field; -1 is the parameter count of a query whose
    // method did not resolve.
    assertEquals("[[name] -1]", models.toString());
  }

  /** Through the start: the descriptor's CMP fields go to their accessors, an injected ejb-local-ref's field to its bean. */
  @Test
  public void descriptorMarksThroughTheStart() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/EntityBean.java", "package javax.ejb; public interface EntityBean extends EnterpriseBean {}")
      .write("src/shop/ItemBean.java", "package shop; public abstract class ItemBean implements javax.ejb.EntityBean {\n" +
                                       "  public abstract String getName();\n}")
      .write("src/shop/CartBean.java", "package shop;\n@javax.ejb.Stateless public class CartBean {\n  private Object items;\n}")
      .ejbJar("<entity><ejb-name>Item</ejb-name><ejb-class>shop.ItemBean</ejb-class><persistence-type>Container</persistence-type>" +
              "<cmp-version>2.x</cmp-version>\n<cmp-field><field-name>name</field-name></cmp-field></entity>" +
              "<session><ejb-name>CartBean</ejb-name><ejb-local-ref><ejb-ref-name>ejb/item</ejb-ref-name><ejb-link>Item</ejb-link>" +
              "<injection-target><injection-target-class>shop.CartBean</injection-target-class>" +
              "<injection-target-name>items</injection-target-name></injection-target></ejb-local-ref></session>");
    assertEquals("line markers: 1\n  2:12 Navigate to the field accessors -> [getName]\n", open(p, "src/META-INF/ejb-jar.xml"));
    assertEquals("line markers: 1\n  3:18 References -> [entity]\n", open(p, "src/shop/CartBean.java"));
  }

  private static String open(JavaeeTestProject p, String path) throws Exception {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // The PrintStream flushes automatically and writes UTF-8, matching the decoding below.
    com.intellij.idea.Main.run(new String[]{"open", p.file(path).getVirtualFile().getPath()}, new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // Text before the "line markers:" heading is dropped and each "refused: ..." line is removed,
    // leaving only the marker report; if the heading is missing, indexOf gives -1 and substring
    // throws.
    return text.substring(text.indexOf("line markers:")).replaceAll("refused: .*\n", "");
  }

  private static List<String> marks(PsiFile file) {
    // The whole file's elements go in as one list, since the slow marker pass takes them as a
    // batch.
    List<PsiElement> elements = SyntaxTraverser.psiTraverser(file).toList();
    List<LineMarkerInfo> infos = new ArrayList<>();
    for (LineMarkerProvider provider : new LanguageExtension<LineMarkerProvider>("com.intellij.codeInsight.lineMarkerProvider")
      .allForLanguage(JavaLanguage.INSTANCE)) {
      // Every provider appends to the one shared infos list, so marks appear in provider order.
      provider.collectSlowLineMarkers(elements, infos);
    }
    List<String> result = new ArrayList<>();
    for (LineMarkerInfo info : infos) {
      StringBuilder text = new StringBuilder(info.getElement().getText() + ": " + info.getLineMarkerTooltip());
      // The casts fail with ClassCastException unless every mark is a related-item marker whose
      // targets are XML tags.
      for (PsiElement target : ((RelatedItemLineMarkerInfo<?>)info).getTargets()) {
        text.append(" -> ").append(((com.intellij.psi.xml.XmlTag)target).getName());
      }
      result.add(text.toString());
    }
    return result;
  }
}
