/*
 * Exercises the query lexer and parser: the command-line start prints a tree for a file, the lexer
 * is fed text directly for each dialect, and parsed files are searched for join, query, reference
 * and error elements. Token lists leave out whitespace tokens, so expectations name only
 * meaningful tokens. The trees checked cover left-nested joins, HQL queries without SELECT,
 * language words used as names, and recovery that confines junk to an error before the next
 * statement.
 */
package com.intellij.jpa.ql;

import com.intellij.idea.Main;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.PsiErrorElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The query languages as the start joins them: lexing per dialect, the tree shapes the PSI relies on
 * and the error marks of incomplete queries.
 */
public class QlParsingTest {
  @Test
  public void openPrintsTreeWithErrorMark() throws Exception {
    File file = new File(Files.createTempDirectory("query").toFile(), "query.jpql");
    file.deleteOnExit();
    // The query stops right after '=', so the parser must report a missing expression at end of
    // file.
    Files.write(file.toPath(), "SELECT e FROM Employee e JOIN e.projects p WHERE p.name =\n".getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The printout is captured in UTF-8 and used as the failure message of each assertion, so a
    // failing check shows all of it.
    int code = Main.run(new String[]{"open", file.getPath(), "JPAQL"}, new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    assertEquals(text, 0, code);
    assertTrue(text, text.contains("language: JPAQL"));
    assertTrue(text, text.contains("QL_JOIN_EXPRESSION"));
    assertTrue(text, text.contains("PsiErrorElement:<expression> expected, unexpected end of file"));
  }

  /**
   * Runs the lexer over the whole text from initial state 0 until the token type becomes null,
   * keeping a token's type name only when its first character is not whitespace; "case when"
   * yields three tokens but two names.
   */
  private static List<String> tokens(QlLexer lexer, String text) {
    List<String> result = new ArrayList<>();
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      if (!Character.isWhitespace(text.charAt(lexer.getTokenStart()))) result.add(lexer.getTokenType().toString());
      lexer.advance();
    }
    return result;
  }

  @Test
  public void wordsAreKeywordsOnlyInTheirDialects() {
    // TABLE is a keyword only in EQL and lexes as an identifier in JPQL; CASE and WHEN are
    // keywords in JPQL but identifiers in EJBQL.
    assertEquals("[TABLE, (, string, ), identifier]", tokens(new QlLexer(JpqlLanguage.EQL), "table('EMP') t").toString());
    assertEquals("[identifier, (, string, ), identifier]", tokens(new QlLexer(JpqlLanguage.JPQL), "table('EMP') t").toString());
    assertEquals("[identifier, identifier]", tokens(new QlLexer(JpqlLanguage.EJBQL), "case when").toString());
    assertEquals("[CASE, WHEN]", tokens(new QlLexer(JpqlLanguage.JPQL), "case when").toString());
  }

  @Test
  public void lexesNumbersStringsParametersAndOperators() {
    // With the default dialect, exponent, L-suffixed and leading-dot numbers each give one number
    // token, a doubled quote stays inside one string, :name splits into ':' and an identifier, and
    // a lone '!' is a bad character.
    assertEquals("[number, number, number, string, #{..}, :, identifier, ?, number, <>, !=, <=, ||, BAD_CHARACTER]",
                 tokens(new QlLexer(), "1.5e3 10L .5 'it''s' #{[0].x} :name ?1 <> != <= || !").toString());
  }

  @Test
  public void joinsNestToTheLeftWithTheArgumentSecond() {
    // The outer LEFT OUTER JOIN holds the first join as its first expression and d.head h as its
    // argument.
    QlFile file = QlFixture.parse("SELECT e FROM Employee e JOIN e.dept d LEFT OUTER JOIN d.head h", JpqlLanguage.JPQL);
    QlJoinExpression outer = PsiTreeUtil.findChildOfType(file, QlJoinExpression.class);
    assertNotNull(outer);
    assertEquals("d.head h", outer.getJoinArgument().getText());
    assertTrue(outer.getExpressionList().get(0) instanceof QlJoinExpression);
    assertEquals("e.dept d", ((QlJoinExpression)outer.getExpressionList().get(0)).getJoinArgument().getText());
  }

  @Test
  public void hqlMayLeaveOutSelectAndAliasJpqlMayNot() {
    QlFile hql = QlFixture.parse("from Cat where name = 'x'", JpqlLanguage.HQL);
    // The tree dump is the failure message, shown only if an error element turns up.
    assertNull(DebugUtil.psiToString(hql, false), PsiTreeUtil.findChildOfType(hql, PsiErrorElement.class));
    QlQueryExpression query = hql.getQuery();
    assertNotNull(query);
    assertNull(query.getSelectClause());

    QlFile jpql = QlFixture.parse("SELECT c FROM Cat WHERE c.name = 'x'", JpqlLanguage.JPQL);
    PsiErrorElement error = PsiTreeUtil.findChildOfType(jpql, PsiErrorElement.class);
    assertNotNull(error);
    // JPQL needs an alias after the entity name, so Cat followed directly by WHERE produces this
    // error.
    assertEquals("<alias> expected, got 'WHERE'", error.getErrorDescription());
  }

  @Test
  public void wordsOfTheLanguageMayNameEntitiesAndAttributes() {
    // Order and value are words of the language, yet here they must parse as references without
    // errors.
    QlFile file = QlFixture.parse("SELECT o FROM Order o WHERE o.value = 1", JpqlLanguage.JPQL);
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    QlReferenceExpression value = QlFixture.find(file, "o.value", QlReferenceExpression.class);
    assertEquals("value", value.getReferenceName());
    assertEquals("Order", QlFixture.find(file, "Order", QlReferenceExpression.class).getReferenceName());
  }

  @Test
  public void junkAfterAStatementIsOneErrorUpToTheNextStatement() {
    // The junk "42 x" is reported, and the DELETE statement after ';' still parses.
    QlFile file = QlFixture.parse("SELECT e FROM Employee e 42 x; DELETE FROM Employee e", JpqlLanguage.JPQL);
    String tree = DebugUtil.psiToString(file, false);
    assertTrue(tree, tree.contains("QL_DELETE_STATEMENT"));
    assertTrue(tree, tree.contains("expected, got '42'"));
  }
}
