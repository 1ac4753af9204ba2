// Stand-in for the host platform: one step of a Pratt parser, tried at a token of the type it is registered for.
package com.intellij.lang.pratt;

public abstract class TokenParser {
  /**
   * Parses from the current token; returns false (having consumed nothing) when the token does not
   * start what this parser reads.
   */
  public abstract boolean parseToken(PrattBuilder builder);
}
