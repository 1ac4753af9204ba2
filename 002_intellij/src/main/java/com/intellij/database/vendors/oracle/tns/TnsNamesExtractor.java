/*
 * Scans TNS names text and passes to the consumer each alias whose value is a parenthesised
 * DESCRIPTION or DESCRIPTION_LIST block. run repeatedly calls consumeParameter, which reads
 * comma-separated aliases and skips to the equals sign. consumeBraced then consumes the value
 * while checking its first two tokens. All three share the position of the one lexer.
 */
package com.intellij.database.vendors.oracle.tns;

import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TnsNamesExtractor {
  private final OraLexer myLexer = new OraLexer();

  public static void extract(@NotNull CharSequence seq, @NotNull Consumer<String> consumer) {
    new TnsNamesExtractor().run(seq, consumer);
  }

  private TnsNamesExtractor() {}

  private void run(@NotNull CharSequence seq, @NotNull Consumer<String> consumer) {
    myLexer.start(seq);
    while (myLexer.getTokenType() != null) {
      consumeParameter(consumer);
    }
  }

  private static void optAdd(@NotNull List<String> list, @Nullable String s) {
    if (s != null) list.add(s);
  }

  private void consumeParameter(@NotNull Consumer<String> consumer) {
    List<String> aliases = ContainerUtil.newArrayList();
    // Collects aliases such as A and B in "A, B = (...)"; a comma not followed by an identifier
    // adds nothing.
    optAdd(aliases, getAlias());
    while (myLexer.getTokenType() == OraToken.COMMA) {
      myLexer.advance();
      optAdd(aliases, getAlias());
    }

    while (myLexer.getTokenType() != null &&
           myLexer.getTokenType() != OraToken.LPAREN &&
           myLexer.getTokenType() != OraToken.LPAREN &&
           myLexer.getTokenType() != OraToken.EQUALS) {
      myLexer.advance();
    }

    if (myLexer.getTokenType() == null) return;

    boolean tnsName = false;
    if (myLexer.getTokenType() == OraToken.EQUALS) {
      myLexer.advance();
      tnsName = true;
    }

    // The value is consumed even without an equals sign, but then no alias is reported.
    tnsName &= consumeBraced();

    if (tnsName) {
      for (String alias : aliases) {
        consumer.consume(alias);
      }
    }
  }

  private boolean consumeBraced() {
    int braceCount = 0;
    int tokenCount = 0;
    boolean tnsName = false;
    // Stops at end of input or at an identifier outside all brackets, which begins the next entry.
    while (myLexer.getTokenType() != null && (braceCount != 0 || myLexer.getTokenType() != OraToken.IDENTIFIER)) {
      if (tokenCount == 0) {
        tnsName = myLexer.getTokenType() == OraToken.LPAREN;
      }
      else if (tokenCount == 1) {
        tnsName &= myLexer.getTokenType() == OraToken.IDENTIFIER;
        tnsName &= myLexer.getTokenText().equalsIgnoreCase("description_list") ||
                   myLexer.getTokenText().equalsIgnoreCase("description");
      }
      tokenCount++;

      if (myLexer.getTokenType() == OraToken.LPAREN) braceCount++;
      if (myLexer.getTokenType() == OraToken.RPAREN) braceCount--;
      // A stray closing bracket cannot drive depth below zero.
      if (braceCount < 0) braceCount = 0;
      myLexer.advance();
    }
    // For "(DESCRIPTION = ...)", token 0 is LPAREN and token 1 is the identifier DESCRIPTION,
    // giving true.
    return tnsName;
  }

  @Nullable
  private String getAlias() {
    if (myLexer.getTokenType() != OraToken.IDENTIFIER) {
      return null;
    }
    else {
      String res = myLexer.getTokenText();
      myLexer.advance();
      return res;
    }
  }
}
