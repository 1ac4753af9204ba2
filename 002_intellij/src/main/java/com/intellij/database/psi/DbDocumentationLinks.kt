/*
 * Builds links into the PostgreSQL documentation for elements of PostgreSQL or Redshift models.
 * Links are made only for the two system schemas and for the tables and views inside them. Every
 * other element gets null.
 */
@file:JvmName("DbDocumentationLinks")

package com.intellij.database.psi

import com.intellij.database.model.Branch
import com.intellij.database.model.branch
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.serialization.startsWith
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Redshift

fun makeDocumentationLink(element: BasicElement): DocumentationLink? {
  val rdbms = element.model?.rdbms
  return when (rdbms) {
    // Redshift elements also go to the PostgreSQL pages.
    Postgres.RDBMS, Redshift.RDBMS -> makeDocumentationLinkOnPostgresElement(element.branch())
    else -> null
  }
}

fun makeDocumentationLinkOnPostgresElement(branch: Branch): DocumentationLink? {
  // Elements outside any schema get no link.
  val schema = branch.schema?.naturalName ?: return null
  val versionRef = "current"
  val p = "https://www.postgresql.org/docs/$versionRef/static" // NON-NLS (probably NLS candidate)
  val kind = branch.kind
  val kindName = kind.code()

  val name = branch.target.name
  // Example: the table pg_class in pg_catalog maps to page catalog-pg-class.html, and its caption
  // is the kind code followed by pg_class.
  val baseUrl = name.replace('_', '-')

  // Names starting with an underscore never get a link, whatever their schema or kind.
  if (name.startsWith('_')) return null
  return when {
    schema == "pg_catalog" && (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) -> DocumentationLink("$p/catalog-$baseUrl.html", "$kindName $name")
    schema == "pg_catalog" && kind == ObjectKind.SCHEMA -> DocumentationLink("$p/catalogs.html", "System Catalog") // NON-NLS (probably NLS candidate)
    schema == "information_schema" && (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) -> DocumentationLink("$p/infoschema-$baseUrl.html", "$kindName $name")
    schema == "information_schema" && kind == ObjectKind.SCHEMA -> DocumentationLink("$p/information-schema.html", "Information Schema") // NON-NLS (probably NLS candidate)
    else -> null
  }
}
