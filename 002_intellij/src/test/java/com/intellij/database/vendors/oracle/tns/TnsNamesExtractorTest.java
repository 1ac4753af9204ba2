/*
 * Feeds a sample tnsnames.ora text to `TnsNamesExtractor` and collects the reported aliases in
 * order. It then lexes one short line with `OraLexer` to check the token types produced, which
 * input is skipped, and how an unknown character is reported.
 */
package com.intellij.database.vendors.oracle.tns;

import com.intellij.psi.tree.IElementType;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Net service names read from a tnsnames.ora text.
 */
public class TnsNamesExtractorTest {
  /**
   * The first entry gives two comma-separated aliases for one description, and both are expected.
   * The "hr" entry wraps its DESCRIPTION in a lower-case description_list and is still reported,
   * keeping its lower-case alias.
   */
  private static final String TNSNAMES =
    "# sample tnsnames.ora\n" +
    "SALES, SALES.US.EXAMPLE.COM =\n" +
    "  (DESCRIPTION =\n" +
    "    (ADDRESS = (PROTOCOL = TCP)(HOST = sales-server)(PORT = 1521))\n" +
    "    (CONNECT_DATA = (SERVICE_NAME = \"sales.us.example.com\")))\n" +
    "\n" +
    "hr = (description_list = (DESCRIPTION = (ADDRESS=(PROTOCOL=tcp)(HOST=10.0.0.1)(PORT=1521))))\n" +
    "NAMES.DEFAULT_DOMAIN = example.com\n" +
    "broken (DESCRIPTION = (ADDRESS = (HOST = nowhere)))\n" +
    "EMPTY = (ADDRESS = (HOST = x))\n" +
    "last = (DESCRIPTION = (ADDRESS = (HOST = h))\n";

  @Test
  public void extractsAliasesOfDescriptions() {
    List<String> names = new ArrayList<>();
    // The callback receives each alias as found, so the list keeps the order of the text.
    TnsNamesExtractor.extract(TNSNAMES, names::add);
    // "broken" lacks '=', EMPTY is no DESCRIPTION, the domain parameter is no entry; "last" misses a ')'
    assertEquals(List.of("SALES", "SALES.US.EXAMPLE.COM", "hr", "last"), names);
  }

  @Test
  public void lexerSkipsSpaceAndComments() {
    OraLexer lexer = new OraLexer();
    // The space and the '#' comment up to the line end produce no tokens. "A.B" is one identifier
    // including its dot, and '?' comes out as `BAD_CHARACTER` instead of stopping the lexer.
    lexer.start("  # c\n A.B=(PORT = 1521,'q' ?)");
    List<String> tokens = new ArrayList<>();
    // Reads `getTokenType` and the text of the current token, then advances; a `null` type ends
    // the loop at the end of input.
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      tokens.add(t + ":" + lexer.getTokenText());
    }
    assertEquals(List.of("IDENTIFIER:A.B", "EQUALS:=", "LPAREN:(", "IDENTIFIER:PORT", "EQUALS:=", "LITERAL:1521", "COMMA:,",
                         "STRING:'q'", "BAD_CHARACTER:?", "RPAREN:)"), tokens);
  }
}
