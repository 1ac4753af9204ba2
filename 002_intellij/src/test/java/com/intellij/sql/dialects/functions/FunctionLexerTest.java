/*
 * Runs FunctionLexer over prototype texts and compares the tokens as "TYPE[text]" strings. It then
 * builds a SqlFunctionDefinition by hand from simple types and parameters, and checks that the
 * prototypes it returns are bound to it, render back to prototype text, report parameter offsets
 * to a callback, and move to another prototype id.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * The prototype text of functions.xml and the function model built from it.
 */
public class FunctionLexerTest {
  private static List<String> lex(String text) {
    FunctionLexer lexer = new FunctionLexer();
    lexer.start(text, 0, text.length(), 2);
    List<String> result = new ArrayList<>();
    // Reads tokens until getTokenType returns null, calling advance before each next read.
    for (IElementType t = lexer.getTokenType(); t != null; lexer.advance(), t = lexer.getTokenType()) {
      if (t == FunToken.WHITE_SPACE || t == FunToken.COMMENT && !text.endsWith("open")) continue;
      result.add(t + "[" + text.substring(lexer.getTokenStart(), lexer.getTokenEnd()) + "]");
    }
    return result;
  }

  @Test
  public void prototypeTokens() {
    // FROM inside the brackets lexes as a plain IDENT, not a keyword token, and the three dots
    // after "]" form one "..." token.
    assertEquals(List.of("([(]", "IDENT[x]", ":[:]", "IDENT[number]", ",[,]", "[[[]", "IDENT[FROM]", "IDENT[y]", ":[:]",
                         "IDENT[string]", "][]]", "...[...]", ")[)]", ":[:]", "IDENT[number]"),
                 lex("(x:number, [FROM y:string]...):number"));
  }

  @Test
  public void syntaxCommentsAndChoices() {
    // Both "*" and the escaped "\=" become SYNTAX tokens. Braces with "|" between words lex as
    // separate punctuation.
    assertEquals(List.of("([(]", "SYNTAX[*]", "|[|]", "SYNTAX[\\=]", "{[{]", "IDENT[A]", "|[|]", "IDENT[B]", "}[}]", ")[)]"),
                 lex("(* | \\= /* note */ {A|B})"));
    // "/" is its own token between the type name and TABLE.
    assertEquals(List.of("IDENT[t]", ":[:]", "IDENT[ref]", "/[/]", "IDENT[TABLE]"), lex("t:ref/TABLE"));
  }

  @Test
  public void badCharacterAndUnclosedComment() {
    // A character the lexer doesn't recognise, such as "@", becomes a SYNTAX token, and a comment
    // with no closing mark runs to the end of the text as one COMMENT token.
    assertEquals(List.of("SYNTAX[@]", "COMMENT[/* open]"), lex("@ /* open"));
  }

  @Test
  public void prototypesKnowTheirFunctionAndRenderTheirText() {
    Map<String, SqlFunctionDefinition.Type> types = new HashMap<>();
    // Fills the map with the simple types by name, here without a dialect.
    SqlFunctionDefinition.addSimpleTypes(types, (SqlLanguageDialect)null);
    SqlFunctionDefinition.Type number = types.get("number");
    assertEquals("numeric", number.getDataType().getSpecification());
    assertSame(SqlFunctionDefinition.ANY, types.get("any"));

    // y is built with true and renders with a trailing "...", while x, built with false, does not.
    SqlFunctionDefinition.Parameter[] params = {
      new SqlFunctionDefinition.SimpleParameter(0, "x", number, false),
      SqlFunctionDefinition.COMMA,
      new SqlFunctionDefinition.ParameterBlock(0, SqlFunctionDefinition.ParameterBlockType.OPTIONAL_SEQUENCE,
                                               new SqlFunctionDefinition.Parameter[]{new SqlFunctionDefinition.Keyword(0, "FROM"),
                                                 new SqlFunctionDefinition.SimpleParameter(0, "y", types.get("string"), true)}, false)};
    SqlFunctionDefinition.Prototype proto = new SqlFunctionDefinition.Prototype(null, number, 0, params, null, Map.of("aggregate", "true"));
    SqlFunctionDefinition def = new SqlFunctionDefinition("ROUND2", "ROUND2", Map.of("parens", "required"), List.of(proto));

    // The definition holds its own copy of each prototype, bound to itself, while the prototype
    // passed in keeps its null function.
    SqlFunctionDefinition.Prototype copy = def.getPrototypes()[0];
    assertSame(def, copy.getFunction());
    assertNull(proto.getFunction());
    assertEquals("(x:number, [FROM y:string...]):number", copy.toString());
    assertEquals("true", copy.getAttributes().get("aggregate"));
    assertEquals("required", def.getDialectAttribute("parens"));
    assertNull(def.getPostfixType());

    // parameter info highlights the selected parameter by the offsets the consumer is told
    SqlFunctionDefinition.Parameter y = ((SqlFunctionDefinition.ParameterBlock)params[2]).getParams()[1];
    StringBuilder sb = new StringBuilder();
    int[] range = new int[2];
    // The callback is called with start true before a parameter's text and false after it, so
    // sb.length() at those moments marks the parameter's range. This overload leaves out the
    // ":number" return type.
    copy.toString(sb, (p, start) -> {
      if (p == y) range[start ? 0 : 1] = sb.length();
    });
    assertEquals("(x:number, [FROM y:string...])", sb.toString());
    assertEquals("y:string...", sb.substring(range[0], range[1]));

    // a macro expansion copies parameters into another prototype
    SqlFunctionDefinition.Parameter moved = params[2].copyWithPrototype(3);
    assertEquals(3, moved.getPrototypeId());
    assertEquals(3, ((SqlFunctionDefinition.ParameterBlock)moved).getParams()[1].getPrototypeId());
    assertSame(SqlFunctionDefinition.COMMA, SqlFunctionDefinition.COMMA.copyWithPrototype(3));
  }
}
