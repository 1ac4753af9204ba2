/*
 * Token types for words that Derby treats as optional keywords. Each one is looked up in the token
 * registry by its text through the element factory.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface DerbyOptionalKeywords extends DerbyTypes {
  SqlTokenType DERBY_UNKNOWN = DerbyElementFactory.token("UNKNOWN");
  SqlTokenType DERBY_TRUE = DerbyElementFactory.token("TRUE");
  SqlTokenType DERBY_FALSE = DerbyElementFactory.token("FALSE");
  SqlTokenType DERBY_WHEN = DerbyElementFactory.token("WHEN");
  SqlTokenType DERBY_THEN = DerbyElementFactory.token("THEN");
}
