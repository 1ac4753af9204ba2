/*
 * Static entry points for fluent CSS pattern builders. Extending PlatformPatterns keeps the
 * inherited static factories reachable through this class. The private constructor stops anyone
 * from creating an instance.
 */
package com.jetbrains.quirksmode;

import com.intellij.patterns.PlatformPatterns;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssPatterns extends PlatformPatterns
{
	private CssPatterns()
	{
	}

	@NotNull
	public static CssDeclarationPattern cssDeclaration()
	{
		return new CssDeclarationPattern();
	}

	@NotNull
	public static CssDeclarationPattern cssDeclaration(@NotNull @NonNls String propertyName, @NotNull @NonNls final String... values)
	{
		// Shorthand that chains the property-name and value conditions onto a fresh declaration
		// pattern, so callers get both in one call.
		return new CssDeclarationPattern().withPropertyName(propertyName).withValue(values);
	}

	@NotNull
	public static CssSimpleSelectorPattern cssSimpleSelector()
	{
		return new CssSimpleSelectorPattern();
	}

	@NotNull
	public static CssSelectorPattern cssSelector()
	{
		return new CssSelectorPattern();
	}

	@NotNull
	public static CssRulesetPattern cssRuleset()
	{
		return new CssRulesetPattern();
	}
}
