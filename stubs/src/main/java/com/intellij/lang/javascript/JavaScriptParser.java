// Stand-in for the host platform: a small recursive-descent parser for JavaScript and TypeScript that builds
// the tree the JavaScript PSI stand-in reads: statements, blocks, classes with decorators and methods, calls,
// references, literals, function expressions (also arrows), object and array literals. Operators are not
// ranked: a chain "a + b * c" is one binary expression after another, left to right. What it cannot read
// it marks as an error and skips, a token at a time.
package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.intellij.lang.javascript.JSElementTypes.*;
import static com.intellij.lang.javascript.JSTokenTypes.*;

public class JavaScriptParser implements PsiParser {
  private static final Set<String> DECLARATION_KEYWORDS = new HashSet<>(Arrays.asList("var", "let", "const", "return", "throw"));
  private static final Set<String> CONDITION_KEYWORDS = new HashSet<>(Arrays.asList("if", "for", "while", "switch", "catch", "with"));
  private static final Set<String> BODY_KEYWORDS = new HashSet<>(Arrays.asList("else", "do", "try", "finally"));
  private static final Set<String> MODIFIERS = new HashSet<>(Arrays.asList("export", "default", "abstract", "declare"));
  private static final Set<String> MEMBER_MODIFIERS = new HashSet<>(Arrays.asList("public", "private", "protected", "static", "async", "readonly", "get", "set"));
  private static final Set<String> PREFIX_KEYWORDS = new HashSet<>(Arrays.asList("typeof", "void", "delete", "await", "yield"));

  private PsiBuilder b;

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    b = builder;
    PsiBuilder.Marker file = b.mark();
    while (!b.eof()) {
      if (!parseStatement()) {
        error("statement expected");
      }
    }
    file.done(root);
    return b.getTreeBuilt();
  }

  private boolean at(IElementType type) {
    return b.getTokenType() == type;
  }

  private boolean atWord(String word) {
    return at(IDENTIFIER) && word.equals(b.getTokenText());
  }

  private boolean consume(IElementType type) {
    if (!at(type)) return false;
    b.advanceLexer();
    return true;
  }

  private void expect(IElementType type, String what) {
    if (!consume(type)) b.error(what + " expected");
  }

  private void error(String message) {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.error(message);
  }

  /** Parses one statement; false (nothing consumed) at a closing brace or the end. */
  private boolean parseStatement() {
    if (b.eof() || at(RBRACE)) return false;
    if (at(SEMICOLON)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(STATEMENT);
      return true;
    }
    if (at(LBRACE)) {
      parseBlock();
      return true;
    }
    if (at(AT) || atClassStart()) {
      parseClass();
      return true;
    }
    PsiBuilder.Marker m = b.mark();
    String word = at(IDENTIFIER) ? b.getTokenText() : null;
    if ("function".equals(word)) {
      parseFunction();
      m.done(STATEMENT);
    }
    else if (word != null && (DECLARATION_KEYWORDS.contains(word) || "import".equals(word) || "export".equals(word))) {
      b.advanceLexer();
      if (!b.eof() && !at(SEMICOLON) && !at(RBRACE)) {
        // "let x = 1" becomes a STATEMENT around a binary expression here; IntelliJ's parser
        // builds a variable statement with variable nodes.
        parseExpressionOrSkip();
        while (consume(COMMA)) parseExpressionOrSkip();
      }
      consume(SEMICOLON);
      m.done(STATEMENT);
    }
    else if (word != null && CONDITION_KEYWORDS.contains(word)) {
      b.advanceLexer();
      // The condition is skipped without building any nodes; IntelliJ's parser parses it as an
      // expression inside an if, loop or switch node.
      if (at(LPAR)) skipBalanced();
      parseStatement();
      m.done(STATEMENT);
    }
    else if (word != null && BODY_KEYWORDS.contains(word)) {
      b.advanceLexer();
      parseStatement();
      m.done(STATEMENT);
    }
    else if ("case".equals(word) || "default".equals(word) && b.lookAhead(1) == COLON) {
      while (!b.eof() && !at(COLON)) b.advanceLexer();
      consume(COLON);
      // Case labels are flat statements here with their expression skipped, not the case clause
      // nodes that IntelliJ's parser builds.
      m.done(STATEMENT);
    }
    else if (word != null && b.lookAhead(1) == COLON && !"default".equals(word)) {
      b.advanceLexer();
      b.advanceLexer();
      m.done(STATEMENT);
    }
    else if (parseExpression()) {
      consume(SEMICOLON);
      m.done(EXPRESSION_STATEMENT);
    }
    else {
      m.drop();
      return false;
    }
    return true;
  }

  private boolean atClassStart() {
    if (!at(IDENTIFIER)) return false;
    PsiBuilder.Marker probe = b.mark();
    while (at(IDENTIFIER) && MODIFIERS.contains(b.getTokenText())) b.advanceLexer();
    boolean result = atWord("class");
    probe.rollbackTo();
    return result;
  }

  private void parseBlock() {
    PsiBuilder.Marker m = b.mark();
    expect(LBRACE, "'{'");
    while (!b.eof() && !at(RBRACE)) {
      if (!parseStatement()) error("statement expected");
    }
    expect(RBRACE, "'}'");
    m.done(BLOCK_STATEMENT);
  }

  /** [decorators] [export|default|abstract...] class Name [extends ...] { members } */
  private void parseClass() {
    PsiBuilder.Marker m = b.mark();
    parseAttributeList();
    while (at(IDENTIFIER) && MODIFIERS.contains(b.getTokenText())) b.advanceLexer();
    if (!atWord("class")) {
      m.error("class expected");
      return;
    }
    b.advanceLexer();
    // Everything between the name and "{" is skipped without nodes; IntelliJ's parser builds
    // reference lists for extends and implements.
    if (at(IDENTIFIER) && !atWord("extends") && !atWord("implements")) b.advanceLexer();
    while (!b.eof() && !at(LBRACE)) b.advanceLexer();
    expect(LBRACE, "'{'");
    while (!b.eof() && !at(RBRACE)) {
      parseClassMember();
    }
    expect(RBRACE, "'}'");
    m.done(CLASS);
  }

  private void parseAttributeList() {
    PsiBuilder.Marker list = b.mark();
    while (at(AT)) {
      PsiBuilder.Marker decorator = b.mark();
      b.advanceLexer();
      expect(IDENTIFIER, "decorator name");
      while (consume(DOT)) expect(IDENTIFIER, "name");
      if (at(LPAR)) parseArguments();
      decorator.done(DECORATOR);
    }
    while (at(IDENTIFIER) && MEMBER_MODIFIERS.contains(b.getTokenText()) && b.lookAhead(1) == IDENTIFIER) b.advanceLexer();
    list.done(ATTRIBUTE_LIST);
  }

  private void parseClassMember() {
    if (consume(SEMICOLON)) return;
    PsiBuilder.Marker m = b.mark();
    parseAttributeList();
    if (!at(IDENTIFIER) && !at(STRING_LITERAL)) {
      m.drop();
      error("class member expected");
      return;
    }
    b.advanceLexer();
    consume(QUEST);
    if (at(LPAR)) {
      parseParameters();
      while (!b.eof() && !at(LBRACE) && !at(SEMICOLON) && !at(RBRACE)) b.advanceLexer();
      if (at(LBRACE)) parseBlock();
      else consume(SEMICOLON);
      m.done(CLASS_METHOD);
    }
    else {
      // A field's type annotation and initialiser are skipped up to ";" or "}" without nodes;
      // IntelliJ's parser builds both.
      int depth = 0;
      while (!b.eof() && !(depth == 0 && (at(SEMICOLON) || at(RBRACE)))) {
        if (at(LPAR) || at(LBRACE) || at(LBRACKET)) depth++;
        if (at(RPAR) || at(RBRACE) || at(RBRACKET)) depth--;
        b.advanceLexer();
      }
      consume(SEMICOLON);
      m.done(CLASS_FIELD);
    }
  }

  private void parseFunction() {
    b.advanceLexer(); // function
    consume(OPERATOR); // function*
    if (at(IDENTIFIER)) b.advanceLexer();
    parseParameters();
    while (!b.eof() && !at(LBRACE)) b.advanceLexer();
    parseBlock();
  }

  private void parseParameters() {
    PsiBuilder.Marker m = b.mark();
    // Parameters are skipped as one balanced bracket run, so PARAMETER_LIST holds no parameter
    // nodes, unlike IntelliJ's parser.
    if (at(LPAR)) skipBalanced();
    else if (at(IDENTIFIER)) b.advanceLexer();
    else b.error("parameters expected");
    m.done(PARAMETER_LIST);
  }

  /** Skips from an opening bracket to its matching closing one. */
  private void skipBalanced() {
    int depth = 0;
    do {
      if (at(LPAR) || at(LBRACE) || at(LBRACKET)) depth++;
      else if (at(RPAR) || at(RBRACE) || at(RBRACKET)) depth--;
      b.advanceLexer();
    }
    while (depth > 0 && !b.eof());
  }

  private boolean parseExpressionOrSkip() {
    if (parseExpression()) return true;
    if (!b.eof() && !at(SEMICOLON) && !at(RBRACE)) error("expression expected");
    return false;
  }

  private boolean parseExpression() {
    PsiBuilder.Marker start = b.mark();
    if (!parseUnary()) {
      start.drop();
      return false;
    }
    while (true) {
      if (at(OPERATOR) && !"!".equals(b.getTokenText()) || atWord("instanceof") || atWord("in") || atWord("as")) {
        b.advanceLexer();
        if (!parseUnary()) b.error("expression expected");
        start.done(BINARY_EXPRESSION);
        start = start.precede();
      }
      else if (at(QUEST)) {
        b.advanceLexer();
        if (!parseExpression()) b.error("expression expected");
        expect(COLON, "':'");
        if (!parseExpression()) b.error("expression expected");
        start.done(CONDITIONAL_EXPRESSION);
        start = start.precede();
      }
      else {
        start.drop();
        return true;
      }
    }
  }

  private boolean parseUnary() {
    if (at(OPERATOR) || at(IDENTIFIER) && (PREFIX_KEYWORDS.contains(b.getTokenText()))) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (!parseUnary()) b.error("expression expected");
      m.done(PREFIX_EXPRESSION);
      return true;
    }
    if (atWord("new")) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      PsiBuilder.Marker callee = b.mark();
      if (parsePrimary()) parsePostfix(callee, false);
      else {
        callee.drop();
        b.error("expression expected");
      }
      if (at(LPAR)) parseArguments();
      m.done(NEW_EXPRESSION);
      parsePostfix(m.precede(), true);
      return true;
    }
    PsiBuilder.Marker m = b.mark();
    if (!parsePrimary()) {
      m.drop();
      return false;
    }
    parsePostfix(m, true);
    return true;
  }

  /** Member accesses, calls and indexes after an operand; the marker starts at the operand. */
  private void parsePostfix(PsiBuilder.Marker operand, boolean calls) {
    PsiBuilder.Marker m = operand;
    while (true) {
      if (at(DOT) || at(QUEST) && b.lookAhead(1) == DOT) {
        if (at(QUEST)) b.advanceLexer();
        b.advanceLexer();
        expect(IDENTIFIER, "name");
        m.done(REFERENCE_EXPRESSION);
      }
      else if (calls && at(LPAR)) {
        parseArguments();
        m.done(CALL_EXPRESSION);
      }
      else if (at(LBRACKET)) {
        b.advanceLexer();
        parseExpressionOrSkip();
        expect(RBRACKET, "']'");
        m.done(INDEXED_EXPRESSION);
      }
      else if (at(OPERATOR) && ("++".equals(b.getTokenText()) || "--".equals(b.getTokenText()) || "!".equals(b.getTokenText()))) {
        b.advanceLexer();
        m.done(POSTFIX_EXPRESSION);
      }
      else {
        m.drop();
        return;
      }
      m = m.precede();
    }
  }

  private void parseArguments() {
    PsiBuilder.Marker m = b.mark();
    expect(LPAR, "'('");
    while (!b.eof() && !at(RPAR)) {
      if (!parseExpressionOrSkip() && (at(SEMICOLON) || at(RBRACE))) break;
      if (!consume(COMMA)) break;
    }
    expect(RPAR, "')'");
    m.done(ARGUMENT_LIST);
  }

  private boolean parsePrimary() {
    if (at(IDENTIFIER)) {
      String word = b.getTokenText();
      if ("function".equals(word)) {
        PsiBuilder.Marker m = b.mark();
        parseFunction();
        m.done(FUNCTION_EXPRESSION);
        return true;
      }
      if ("async".equals(word) && (b.lookAhead(1) == LPAR || b.lookAhead(1) == IDENTIFIER)) {
        PsiBuilder.Marker m = b.mark();
        b.advanceLexer();
        if (atWord("function")) {
          parseFunction();
          m.done(FUNCTION_EXPRESSION);
          return true;
        }
        m.rollbackTo();
      }
      if (b.lookAhead(1) == ARROW || "async".equals(word) && b.lookAhead(2) == ARROW) {
        return parseArrow();
      }
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(REFERENCE_EXPRESSION);
      return true;
    }
    if (at(STRING_LITERAL) || at(NUMERIC_LITERAL)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(LITERAL_EXPRESSION);
      return true;
    }
    if (at(LPAR)) {
      PsiBuilder.Marker probe = b.mark();
      skipBalanced();
      boolean arrow = at(ARROW);
      probe.rollbackTo();
      if (arrow) return parseArrow();
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      parseExpressionOrSkip();
      while (consume(COMMA)) parseExpressionOrSkip();
      expect(RPAR, "')'");
      m.done(PARENTHESIZED_EXPRESSION);
      return true;
    }
    if (at(LBRACE)) {
      parseObjectLiteral();
      return true;
    }
    if (at(LBRACKET)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      while (!b.eof() && !at(RBRACKET)) {
        if (!consume(COMMA) && !parseExpressionOrSkip()) break;
      }
      expect(RBRACKET, "']'");
      m.done(ARRAY_LITERAL_EXPRESSION);
      return true;
    }
    return false;
  }

  /** [async] (params) [: type] => body, or x => body */
  private boolean parseArrow() {
    PsiBuilder.Marker m = b.mark();
    if (atWord("async")) b.advanceLexer();
    parseParameters();
    while (!b.eof() && !at(ARROW) && !at(LBRACE)) b.advanceLexer();
    expect(ARROW, "'=>'");
    if (at(LBRACE)) parseBlock();
    else parseExpressionOrSkip();
    m.done(FUNCTION_EXPRESSION);
    return true;
  }

  private void parseObjectLiteral() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    while (!b.eof() && !at(RBRACE)) {
      PsiBuilder.Marker property = b.mark();
      if (at(OPERATOR)) {  // ...spread
        b.advanceLexer();
        parseExpressionOrSkip();
      }
      else if (at(IDENTIFIER) || at(STRING_LITERAL) || at(NUMERIC_LITERAL)) {
        b.advanceLexer();
        if (consume(COLON)) {
          parseExpressionOrSkip();
        }
        else if (at(LPAR)) {  // method
          PsiBuilder.Marker function = b.mark();
          parseParameters();
          parseBlock();
          function.done(FUNCTION_EXPRESSION);
        }
      }
      else if (at(LBRACKET)) {
        skipBalanced();
        expect(COLON, "':'");
        parseExpressionOrSkip();
      }
      else {
        property.drop();
        error("property expected");
        continue;
      }
      property.done(PROPERTY);
      if (!consume(COMMA)) break;
    }
    expect(RBRACE, "'}'");
    m.done(OBJECT_LITERAL_EXPRESSION);
  }
}
