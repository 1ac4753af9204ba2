package com.intellij.database.cli.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Token types of a command line: options, their values, single whitespace or unknown characters
 * (BAD) and lexemes built by the UI rather than read from text (SYNTHETIC).
 */
public class DbCliTokenType extends IElementType {
  /** An option spelled with two dashes, e.g. "--host" or "--host=" (the equality sign is kept). */
  public static final IElementType LONG_PARAMETER = new DbCliTokenType("LONG_PARAMETER");
  /** A one-character option with one dash, e.g. "-h", or a redirect "<" / ">". */
  public static final IElementType SHORT_PARAMETER = new DbCliTokenType("SHORT_PARAMETER");
  /** A word that is not an option: a value, a positional argument, possibly quoted. */
  public static final IElementType VALUE = new DbCliTokenType("VALUE");
  /** One whitespace character or anything else that carries no meaning. */
  public static final IElementType BAD = new DbCliTokenType("BAD");
  /** A lexeme made by a component, not read from the command text. */
  public static final IElementType SYNTHETIC = new DbCliTokenType("SYNTHETIC");

  private DbCliTokenType(@NotNull String debugName) {
    // The constructor is private, so the five constants are the only instances. IElementType
    // registers every instance, which is why each type must be created only once.
    super(debugName, null);
  }
}
