/*
 * Calls the documentation provider and the console filter directly. One test checks the quick info
 * shown for a resolved variable, including a loop variable whose type comes from a macro's #nested
 * calls. The other checks how a FreeMarker error line in a run console becomes a link into the
 * template. The link test writes its template into the shared fixture project's base directory,
 * where the filter looks up template names.
 */
package com.intellij.freemarker;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.find;
import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlDocumentationAndLinksTest {
  @Test
  public void quickInfoShowsTheTypeAndNameOfAVariable() {
    FtlFile file = parse("<#assign count = 2><#macro m></#macro>${count}${m}");
    FtlDocumentationProvider provider = new FtlDocumentationProvider();
    // Quick info is asked for the resolved declaration, not the reference, and the type "int"
    // comes from the literal 2.
    PsiElement count = find(file, "count}", FtlReferenceExpression.class).getReference().resolve();
    assertEquals("int count", provider.getQuickNavigateInfo(count, null));
    // A PSI element given as a lookup item is its own documentation target, while a plain string
    // item has none.
    assertSame(count, provider.getDocumentationElementForLookupItem(file.getManager(), count, null));
    assertNull(provider.getDocumentationElementForLookupItem(file.getManager(), "text", null));
    // a loop variable's type is merged over every #nested of the macro
    FtlFile loop = parse("<#macro m><#nested 1><#nested 2, \"s\"></#macro><@m ; a, b>${b}</@m>");
    // b receives 2 from the first #nested and "s" from the second, and the merged type shows as
    // String.
    assertEquals("String b", provider.getQuickNavigateInfo(find(loop, "b}", FtlReferenceExpression.class).getReference().resolve(), null));
  }

  @Test
  public void templateErrorsInTheConsoleLinkToTheTemplate() throws Exception {
    File template = new File(FtlFixture.baseDir(), "page.ftl");
    Files.write(template.toPath(), "<#-- line one -->\n${missing}\n".getBytes(StandardCharsets.UTF_8));
    Filter filter = new FtlStackTraceFilterProvider().getDefaultFilters(FtlFixture.PROJECT)[0];
    String line = "FreeMarker template error: The following has evaluated to null or missing: on line 2, column 3 in template page.ftl.\n";
    // The second argument is the offset where this line ends in the whole console text. Passing
    // 100 + length places the line at console offset 100, which is why 100 is subtracted from the
    // returned highlight offsets.
    Filter.Result result = filter.applyFilter(line, 100 + line.length());
    assertNotNull(result);
    assertEquals("line 2, column 3 in template page.ftl", line.substring(result.getHighlightStartOffset() - 100, result.getHighlightEndOffset() - 100));
    OpenFileHyperlinkInfo link = (OpenFileHyperlinkInfo)result.getHyperlinkInfo();
    assertEquals(template.getPath(), link.getVirtualFile().getPath());
    assertEquals(1, link.getLine());
    assertEquals(2, link.getColumn());

    // A line with no position text gives no result.
    assertNull(filter.applyFilter("no position here\n", 20));
    // The position text matches here, but nowhere.ftl is not in the base directory, so no link is
    // made.
    assertNull(filter.applyFilter("on line 2, column 3 in template nowhere.ftl\n", 50));
  }
}
