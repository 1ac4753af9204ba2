// Stand-in for the host platform: drives the token parsers of a Pratt registry over a PsiBuilder.
package com.intellij.lang.pratt;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses one operand: a parser for its start (prefix), then, while the token after it has a parser
 * for the position after an operand (infix, postfix) whose priority is above this builder's, that
 * parser. reduce() wraps everything parsed so far into a node, which becomes the left operand.
 */
public class PrattBuilder {
  private final PsiBuilder myBuilder;
  private final PrattRegistry myRegistry;
  private final int myPriority;
  private String myExpected = "Expression expected";
  private PsiBuilder.Marker myStart;
  private IElementType myLeftType;

  protected PrattBuilder(@NotNull PsiBuilder builder, @NotNull PrattRegistry registry, int priority) {
    myBuilder = builder;
    myRegistry = registry;
    myPriority = priority;
  }

  @NotNull
  public static PrattBuilder createBuilder(@NotNull PsiBuilder builder, @NotNull PrattRegistry registry) {
    return new PrattBuilder(builder, registry, Integer.MIN_VALUE);
  }

  /** A builder for an operand in which only operators of higher priority than the given one bind. */
  @NotNull
  public PrattBuilder createChildBuilder(int priority) {
    return new PrattBuilder(myBuilder, myRegistry, priority);
  }

  @NotNull
  public PrattBuilder withLowestPriority(int priority) {
    PrattBuilder builder = new PrattBuilder(myBuilder, myRegistry, priority);
    builder.myExpected = myExpected;
    return builder;
  }

  @NotNull
  public PrattBuilder expecting(@NotNull String message) {
    myExpected = message;
    return this;
  }

  /** Parses one operand; returns the type of its node, or null (after reporting) when none starts here. */
  @Nullable
  public IElementType parse() {
    myStart = myBuilder.mark();
    myLeftType = null;
    if (!applyParsers(false)) {
      myStart.drop();
      myBuilder.error(myExpected);
      return null;
    }
    while (applyParsers(true)) {
      // each step extends the operand
    }
    myStart.drop();
    return myLeftType;
  }

  private boolean applyParsers(boolean afterOperand) {
    for (PrattRegistry.ParserData data : myRegistry.getParsers(myBuilder.getTokenType())) {
      if (afterOperand && data.getPriority() <= myPriority) continue;
      if (!data.getPattern().accepts(this)) continue;
      if (data.getParser().parseToken(this)) return true;
    }
    return false;
  }

  /** Wraps everything this builder parsed so far into a node of the type; it becomes the left operand. */
  public void reduce(@NotNull IElementType type) {
    PsiBuilder.Marker before = myStart.precede();
    myStart.done(type);
    myStart = before;
    myLeftType = type;
  }

  /** The type of the operand parsed so far, or null at its start. */
  @Nullable
  public IElementType getLeftType() {
    return myLeftType;
  }

  public int getPriority() {
    return myPriority;
  }

  @NotNull
  public PsiBuilder getBuilder() {
    return myBuilder;
  }

  @Nullable
  public IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  @Nullable
  public String getTokenText() {
    return myBuilder.getTokenText();
  }

  public void advance() {
    myBuilder.advanceLexer();
  }

  public boolean isEof() {
    return myBuilder.eof();
  }

  /** Consumes the token when it is of the type. */
  public boolean checkToken(@NotNull IElementType type) {
    if (myBuilder.getTokenType() != type) return false;
    myBuilder.advanceLexer();
    return true;
  }

  /** Consumes the token when it is of the type, else reports the message. */
  public boolean assertToken(@NotNull IElementType type, @NotNull String message) {
    if (checkToken(type)) return true;
    myBuilder.error(message);
    return false;
  }

  public void error(@NotNull String message) {
    myBuilder.error(message);
  }

  @NotNull
  public PsiBuilder.Marker mark() {
    return myBuilder.mark();
  }
}
