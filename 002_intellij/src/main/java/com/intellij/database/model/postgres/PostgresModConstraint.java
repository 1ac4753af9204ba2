/*
 * Declares the setters shared by editable Postgres constraints: comment, column names, and the
 * deferrable and initially-deferred flags.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.postgresbase.PostgresBaseModConstraint;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModConstraint extends PostgresConstraint, PostgresBaseModConstraint, BasicModIdentifiedElement, BasicModNamedElement {
	  @Override
	  void setComment(@Nullable String comment);@Override
	  void setColNames(@NotNull List<String> colNames);
		/**
		 * Array form of the column-name setter, turned into a list with Arrays.asList and passed
		 * to the list setter.
		 */
		@Override
		default void setColNames(final String... colNames) { setColNames(Arrays.asList(colNames)); }
	  void setDeferrable(boolean deferrable);
	  void setInitiallyDeferred(boolean initiallyDeferred);}
