/*
 * Builds the PSI of math-function arguments by recursive descent over the shared PsiBuilder.
 * parseArguments splits the comma list, parseSum handles + and -, and parseProduct handles * and
 * /. parseUnary handles parentheses and a minus before "(", and otherwise asks the owning
 * CssParser2 for a plain term. Each level returns its completed marker, or null when no term was
 * found, which the callers report as a missing term.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Arguments of calc() and the other math functions.
 * <p>
 * "a + b" becomes CSS_BINARY_OPERATION(a, +, b) with terms or operations as operands (an operation is itself a
 * term); "(x)" and "-x" become CSS_UNARY_OPERATION. "*" and "/" bind tighter than "+" and "-". Arguments separated
 * by commas (min, max, clamp) go into one CSS_TERM_LIST.
 */
public class CssMathParser {
  public static final TokenSet OPERATORS = TokenSet.create(CssElementTypes.CSS_PLUS, CssElementTypes.CSS_MINUS,
                                                           CssElementTypes.CSS_ASTERISK, CssElementTypes.CSS_SLASH);
  /**
   * Names are matched after lowercasing with Locale.US, so "CALC" and "Min" also count.
   */
  private static final Set<String> MATH_FUNCTIONS =
    new HashSet<>(Arrays.asList("calc", "-webkit-calc", "-moz-calc", "min", "max", "clamp"));

  private final PsiBuilder myBuilder;
  private final CssParser2 myParser;

  public CssMathParser(@NotNull PsiBuilder builder, @NotNull CssParser2 parser) {
    myBuilder = builder;
    myParser = parser;
  }

  public static boolean isMathFunction(@Nullable String name) {
    return name != null && MATH_FUNCTIONS.contains(name.toLowerCase(Locale.US));
  }

  public void parseArguments() {
    // An empty argument list is reported and left without a CSS_TERM_LIST node; the closing ")" is
    // not consumed here or below.
    if (myBuilder.getTokenType() == CssElementTypes.CSS_RPAREN) {
      myBuilder.error(CssBundle.message("expected", CssBundle.message("term")));
      return;
    }
    PsiBuilder.Marker list = myBuilder.mark();
    while (true) {
      // A failed argument ends the list, but the list node is still closed over whatever was
      // parsed.
      if (parseSum() == null) {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("term")));
        break;
      }
      if (myBuilder.getTokenType() != CssElementTypes.CSS_COMMA) break;
      myBuilder.advanceLexer();
    }
    list.done(CssElementTypes.CSS_TERM_LIST);
  }

  @Nullable
  private PsiBuilder.Marker parseSum() {
    PsiBuilder.Marker left = parseProduct();
    while (left != null && (myBuilder.getTokenType() == CssElementTypes.CSS_PLUS || myBuilder.getTokenType() == CssElementTypes.CSS_MINUS)) {
      // precede wraps the finished left operand, which makes the operators left-associative: "a -
      // b - c" becomes ((a - b) - c).
      PsiBuilder.Marker operation = left.precede();
      myBuilder.advanceLexer();
      // A missing right operand is reported but the operation is still closed, so "a +" yields a
      // binary node holding only a and the operator.
      if (parseProduct() == null) {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("term")));
      }
      operation.done(CssElementTypes.CSS_BINARY_OPERATION);
      left = operation;
    }
    return left;
  }

  @Nullable
  private PsiBuilder.Marker parseProduct() {
    PsiBuilder.Marker left = parseUnary();
    // parseProduct is called from parseSum for each operand, so "a + b * c" gives (a + (b * c)).
    while (left != null && (myBuilder.getTokenType() == CssElementTypes.CSS_ASTERISK || myBuilder.getTokenType() == CssElementTypes.CSS_SLASH)) {
      PsiBuilder.Marker operation = left.precede();
      myBuilder.advanceLexer();
      if (parseUnary() == null) {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("term")));
      }
      operation.done(CssElementTypes.CSS_BINARY_OPERATION);
      left = operation;
    }
    return left;
  }

  @Nullable
  private PsiBuilder.Marker parseUnary() {
    if (myBuilder.getTokenType() == CssElementTypes.CSS_LPAREN) {
      PsiBuilder.Marker group = myBuilder.mark();
      myBuilder.advanceLexer();
      if (parseSum() == null) {
        myBuilder.error(CssBundle.message("expected", CssBundle.message("term")));
      }
      if (myBuilder.getTokenType() == CssElementTypes.CSS_RPAREN) {
        myBuilder.advanceLexer();
      }
      else {
        // The group is closed even without ")", so the parenthesised tree survives the error.
        myBuilder.error(CssBundle.message("expected", "')'"));
      }
      group.done(CssElementTypes.CSS_UNARY_OPERATION);
      return group;
    }
    // A minus counts as a unary operator here only when "(" follows; otherwise the minus is left
    // to the term parser.
    if (myBuilder.getTokenType() == CssElementTypes.CSS_MINUS && myBuilder.lookAhead(1) == CssElementTypes.CSS_LPAREN) {
      PsiBuilder.Marker unary = myBuilder.mark();
      myBuilder.advanceLexer();
      parseUnary();
      unary.done(CssElementTypes.CSS_UNARY_OPERATION);
      return unary;
    }
    return myParser.parseTermMarker();
  }
}
