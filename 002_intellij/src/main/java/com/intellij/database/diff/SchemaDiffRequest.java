/*
 * Diff request carrying the two database elements to compare under the title "Schema Diff"; the
 * fields are package-visible for direct reads.
 */
package com.intellij.database.diff;

import com.intellij.diff.requests.DiffRequest;

import org.jetbrains.annotations.Nullable;

class SchemaDiffRequest extends DiffRequest {
  final DbDiffElement first;
  final DbDiffElement second;

  SchemaDiffRequest(DbDiffElement first, DbDiffElement second) {
    this.first = first;
    this.second = second;
  }

  @Nullable
  @Override
  public String getTitle() {
    return "Schema Diff";
  }
}
