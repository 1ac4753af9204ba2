/*
 * Declares the GO, UNKNOWN and COLLATE tokens, each looked up by name in the shared token registry
 * through the element factory.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.sql.psi.impl.SqlTokenType;

public interface SybaseOptionalKeywords extends AseTypes {
  SqlTokenType ASE_GO = SybaseElementFactory.token("GO");
  SqlTokenType ASE_UNKNOWN = SybaseElementFactory.token("UNKNOWN");
  SqlTokenType ASE_COLLATE = SybaseElementFactory.token("COLLATE");
}
