/*
 * Tests JDBC URL templates built by StatelessTextDecomposition, the parsers made from them, and
 * UrlEditorModel, which keeps a URL and its parameters in step. Templates mark parameters in
 * braces, with an optional type and default, optional parts in square brackets and repeated lists
 * in angle brackets. The PATTERNS factory maps each parameter type to a regular expression. The
 * tests cover splitting and rebuilding a URL, choosing between templates by the URL's shape,
 * reading half-valid text, and refusing malformed templates.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import org.junit.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

/**
 * JDBC URL templates: a URL split into its parameters and built back from them.
 */
public class UrlTemplateTest {
  /**
   * One regular expression per parameter type; a type missing from this map is refused when the
   * template is built.
   */
  private static final Map<String, String> TYPES = Map.of(
    "host", "[^:/?;]+", "port", "\\d+", "database", "[^?/;]+", "file", "[^;]+", "identifier", "[^=&;]+", "param", "[^&;]*");
  /**
   * An override pattern, when given, takes precedence over the type's pattern; an unknown type
   * with no override yields null.
   */
  private static final TextDecomposition.PatternFactory PATTERNS =
    (type, configuration, override) -> override != null ? Pattern.compile(override)
                                                        : TYPES.containsKey(type) ? Pattern.compile(TYPES.get(type)) : null;
  /**
   * The host defaults to localhost; the :port part is optional, with default 5432; the query is an
   * optional list of identifier=param pairs joined by &.
   */
  private static final String POSTGRES = "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}[\\?<&,{:identifier}={:param}>]";

  private static StatelessJdbcUrlParser parser(String name, String template) throws Exception {
    return new StatelessTemplateJdbcUrlParser(name, StatelessTextDecomposition.build(template, PATTERNS));
  }

  @Test
  public void editorModelSplitsAndRebuildsUrl() throws Exception {
    UrlEditorModel model = new UrlEditorModel(List.of(parser("default", POSTGRES)));
    List<Object> events = new ArrayList<>();
    // Each commit passes its argument to the listener, and this list records the arguments in
    // order.
    model.addListener(events::add, Disposer.newDisposable());

    model.setUrl("jdbc:postgresql://db1:5433/shop?ssl=true");
    // commit returns true when a pending change was applied.
    assertTrue(model.commit("url"));
    assertEquals("db1", model.getParameter("host"));
    assertEquals("5433", model.getParameter("port"));
    assertEquals("shop", model.getParameter("database"));
    assertEquals(TextRange.create(22, 26), model.getParameterRange("port"));

    model.setParameter("port", "6000");
    model.setParameter("database", "sales");
    assertTrue(model.commit("params"));
    assertEquals("jdbc:postgresql://db1:6000/sales?ssl=true", model.getUrl());
    // Emptying the port removes the whole optional [:port] part instead of leaving a bare colon.
    model.setParameter("port", "");
    model.commit(null);
    assertEquals("an emptied optional part goes", "jdbc:postgresql://db1/sales?ssl=true", model.getUrl());
    assertFalse("nothing pending", model.commit(null));
    // Only the first two events are checked, because the later commit(null) may add more.
    assertEquals(List.of("url", "params"), events.subList(0, 2));
  }

  @Test
  public void groupsFollowTheUrl() throws Exception {
    StatelessJdbcUrlParser remote = parser("Remote", "jdbc:h2:tcp://{host}[:{port}]/{database}");
    StatelessJdbcUrlParser file = parser("File", "jdbc:h2:(!tcp:)(!mem:){file}[;<;,{:identifier}={:param}>]");
    // The template with host and port is classed REMOTE, and the one with a file parameter FILE.
    assertEquals(EnumSet.of(StatelessJdbcUrlParser.LocationType.REMOTE), remote.getPossibleLocations());
    assertEquals(EnumSet.of(StatelessJdbcUrlParser.LocationType.FILE), file.getPossibleLocations());

    UrlEditorModel model = new UrlEditorModel(List.of(remote, file));
    assertEquals(2, model.getGroupsCount());
    // This URL has neither tcp: nor mem: after jdbc:h2:, so the File template fits and becomes the
    // active group.
    model.setUrl("jdbc:h2:/data/app;MODE=MySQL;SCHEMA=sales");
    model.commit(null);
    assertEquals("File", model.getGroupName(model.getActiveGroupId()));
    assertEquals("/data/app", model.getParameter("file"));
    // findProperty reads from the ;key=value list, and the lower-case name finds SCHEMA.
    assertEquals("sales", model.getActiveParser().findProperty("schema"));

    model.setUrl("jdbc:h2:tcp://srv:9092/app");
    model.commit(null);
    assertEquals("Remote", model.getGroupName(model.getActiveGroupId()));
    assertEquals("srv", model.getParameter("host"));
    // After the switch to the Remote group, file has no value.
    assertNull("the remote template has no file", model.getParameter("file"));
  }

  @Test
  public void halfTypedUrlIsReadTolerantly() throws Exception {
    JdbcUrlParser p = parser("default", POSTGRES).createStatefull();
    // The port text 54x2 does not fit \d+, so the URL is invalid, yet host and database are still
    // read.
    p.setUrlText("jdbc:postgresql://db3:54x2/abc");
    assertFalse(p.isValid());
    assertEquals("the text reads back as typed", "jdbc:postgresql://db3:54x2/abc", p.getUrlText());
    assertEquals("db3", p.getParameter("host"));
    assertEquals("abc", p.getParameter("database"));
    // The port's pattern takes 54 at offsets 22 and 23; the unmatched x2/ at 24 to 27 is the only
    // invalid range.
    assertEquals("x2/", p.getUrlText().substring(24, 27));
    assertEquals(List.of(TextRange.create(24, 27)), p.getInvalidRanges());

    p.setUrlText("jdbc:postgresql://db3:5432/abc");
    assertTrue(p.isValid());
    p.setParameter("port", "12ab");
    p.validateParameters();
    // validateParameters marks the value's whole span, 22 to 26 for 12ab, since it does not fit
    // its type.
    assertEquals("a value that does not fit its type", List.of(TextRange.create(22, 26)), p.getInvalidRanges());
    assertFalse(p.isParameterValueValid("port", "12ab"));
    // The default from {port::5432} is still reported while another port is set.
    assertEquals("5432", p.getParameterDefValue("port"));
  }

  @Test
  public void badTemplatesAreRefused() {
    // Each template must fail to build with an InvalidTemplateException whose message contains the
    // given text.
    assertRefused("jdbc:{x", "Unclosed parameter");
    assertRefused("jdbc:{host:nosuchtype}", "Invalid type name: nosuchtype");
    assertRefused("jdbc:x[]", "Empty optional part");
    assertRefused("jdbc:x<;,{host}", "Unclosed list");
    assertRefused("jdbc:x]", "Unexpected ']'");
    // "Dangling meta character" is the Java regex library's own syntax error, so a pattern that
    // fails to compile surfaces through the template error.
    assertRefused("jdbc:{port:port/*}", "Dangling meta character");
  }

  /**
   * A template that builds fails the test, and the template appears in the failure message.
   */
  private static void assertRefused(String template, String message) {
    try {
      StatelessTextDecomposition.build(template, PATTERNS);
      fail("accepted: " + template);
    }
    catch (StatelessTextDecomposition.InvalidTemplateException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(message));
    }
  }
}
