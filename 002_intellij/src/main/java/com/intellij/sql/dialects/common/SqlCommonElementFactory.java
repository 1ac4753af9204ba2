/*
 * Gives the common SQL dialect's type interfaces two static shortcuts that look up composite
 * element types and token types by name in SqlTokenRegistry.
 */
package com.intellij.sql.dialects.common;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.util.SqlTokenRegistry;

class SqlCommonElementFactory extends SqlElementFactory {
	/**
	 * Runs on class initialization, which Java triggers before either static shortcut can run.
	 */
	static
		{
		// Properly order tokens
		SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(SqlCommonElementFactory.class);
	}

	static IElementType composite(String node)
		{
		return SqlTokenRegistry.getCompositeType(node);
	}

	static SqlTokenType token(String name)
		{
		return SqlTokenRegistry.getType(name);
	}
}
