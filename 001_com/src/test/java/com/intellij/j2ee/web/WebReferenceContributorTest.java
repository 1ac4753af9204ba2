/*
 * Checks which file references a web project's XML gets for path-like values. Each test builds a
 * project on disk with JavaeeTestProject. It then either resolves the references of PSI elements,
 * or runs completion through com.intellij.idea.Main and reads the printed result. Because the
 * references helper picks attribute values of page.xml by position, the order of attributes in
 * that file decides which index means which tag.
 */
package com.intellij.j2ee.web;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import org.junit.Test;

import static org.junit.Assert.*;

/** Paths in the JSTL core url/import attributes refer to files, segment by segment; other tags and namespaces get none. */
public class WebReferenceContributorTest {
  @Test
  public void jstlUrlsReferToFiles() throws Exception {
    // page.xml binds the JSTL core namespace to c and another namespace to o, and repeats one path
    // under c:url, c:out and o:url, so the cases differ only in tag and namespace.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("web/img/menu.xml", "<menu/>")
      .write("web/page.xml", "<root xmlns:c=\"http://java.sun.com/jsp/jstl/core\" xmlns:o=\"urn:other\">\n" +
                             "<c:url value=\"img/menu.xml\"/>\n<c:import url=\"img/missing.txt\"/>\n" +
                             "<c:out value=\"img/menu.xml\"/>\n<o:url value=\"img/menu.xml\"/>\n</root>\n");
    PsiReference[] url = references(p, 0);
    // Each path segment gets its own reference, so img/menu.xml gives two, and the last one
    // resolves to the file.
    assertEquals(2, url.length);
    PsiFileSystemItem menu = (PsiFileSystemItem)url[1].resolve();
    assertEquals("menu.xml", menu.getName());
    // When the last segment names no file, the directory segment still resolves to img and the
    // file segment resolves to null.
    PsiReference[] missing = references(p, 1);
    assertEquals("img", ((PsiFileSystemItem)missing[0].resolve()).getName());
    assertNull(missing[1].resolve());
    assertEquals(0, references(p, 2).length);
    assertEquals(0, references(p, 3).length);
  }

  /** Through the start: completion in a JSTL url's path offers the files of the directory the segment is in. */
  @Test
  public void jstlUrlPathsComplete() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("web/img/menu.xml", "<menu/>")
      .write("web/page.xml", "<root xmlns:c=\"http://java.sun.com/jsp/jstl/core\">\n<c:import url=\"img/\"/>\n</root>\n");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // The complete command takes a file path and a line:column caret; the expected output shows an
    // empty prefix and exactly the one file of img.
    com.intellij.idea.Main.run(new String[]{"complete", p.file("web/page.xml").getVirtualFile().getPath(), "2:20"},
                               new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    org.junit.Assert.assertTrue(text, text.contains("(prefix ''): 1 items\n  menu.xml\n"));
  }

  /** web.xml: an absolute taglib-location resolves from the web root, an icon's path from the descriptor's directory. */
  @Test
  public void webXmlPathsReferToFiles() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("web/WEB-INF/tld/shop.tld", "<taglib/>")
      .webXml("<icon><small-icon>tld/shop.tld</small-icon></icon><jsp-config><taglib><taglib-uri>u</taglib-uri>" +
              "<taglib-location>/WEB-INF/tld/shop.tld</taglib-location></taglib></jsp-config>");
    for (com.intellij.psi.xml.XmlTag tag : PsiTreeUtil.findChildrenOfType(p.file("web/WEB-INF/web.xml"), com.intellij.psi.xml.XmlTag.class)) {
      // Only these two tags are checked; the last reference of each value is its final segment,
      // which must be shop.tld for both the relative and the absolute path.
      if (!tag.getLocalName().equals("small-icon") && !tag.getLocalName().equals("taglib-location")) continue;
      PsiReference[] references = tag.getReferences();
      assertEquals(tag.getText(), p.file("web/WEB-INF/tld/shop.tld"), references[references.length - 1].resolve());
    }
  }

  private static PsiReference[] references(JavaeeTestProject p, int index) {
    // The first two attribute values are the xmlns declarations on root, hence the offset of 2:
    // index 0 is c:url's value, 1 is c:import's url, 2 is c:out's and 3 is o:url's.
    return PsiTreeUtil.findChildrenOfType(p.file("web/page.xml"), XmlAttributeValue.class).toArray(new XmlAttributeValue[0])[index + 2]
      .getReferences();
  }
}
