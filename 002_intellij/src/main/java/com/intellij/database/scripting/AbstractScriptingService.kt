/*
 * Builds SQL scripts for elements of a database model. Schemas or explicit objects are collected,
 * ordered by a string key, and handed to a task-specific CodeGenerator. The generator drains its
 * element queue and postpones any element whose predecessors are still queued. It writes each
 * statement through a CodeTextBuilder into the service-wide `script` list. The `generated` set is
 * shared by all generators of one service, so an element emitted once is skipped later. Subclasses
 * supply the naming service, the creating generator and dialect details such as default type sizes
 * and which kinds accept "create or replace" or "if not exists".
 */
package com.intellij.database.scripting

import com.intellij.database.model.DataType
import com.intellij.database.model.ModelConsts
import com.intellij.database.model.currentSchema
import com.intellij.database.model.getRefToPrimaryKey
import com.intellij.database.model.getSchemaName
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSchemaObject
import com.intellij.database.model.basic.BasicScriptable
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.scripting.AutoNeverAlways.ALWAYS
import com.intellij.database.scripting.AutoNeverAlways.AUTO
import com.intellij.database.scripting.AutoNeverAlways.NEVER
import com.intellij.database.scripting.CompositeText.Kind.SQL_DELIMITER
import com.intellij.database.scripting.ScriptContext.IN_COLUMN
import com.intellij.database.scripting.ScriptContext.IN_SCHEMA
import com.intellij.database.scripting.ScriptContext.IN_STATEMENT
import com.intellij.database.scripting.ScriptContext.IN_TABLE
import com.intellij.database.scripting.ScriptContext.OUTSIDE
import com.intellij.database.scripting.ScriptingConstraintContext.CONSTRAINT_AFTER_TABLE
import com.intellij.database.scripting.ScriptingConstraintContext.CONSTRAINT_IN_COLUMN
import com.intellij.database.scripting.ScriptingConstraintContext.CONSTRAINT_IN_TABLE
import com.intellij.database.scripting.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.scripting.CONSIDER_SCHEMA_NAME
import com.intellij.database.scripting.CONSIDER_SURROGATE_NAMES
import com.intellij.database.scripting.CREATE_IF_NOT_EXISTS
import com.intellij.database.scripting.CREATE_OR_REPLACE
import com.intellij.database.scripting.SCRIPTING_CONSTRAINT_CONTEXT
import com.intellij.database.scripting.ScriptingTask.CREATE_COMPLETE
import com.intellij.database.scripting.ScriptingTask.CREATE_EXACT
import com.intellij.database.scripting.ScriptingTask.REFRESH
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.MultiMap
import java.math.BigInteger
import java.util.ArrayDeque
import java.util.Deque
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.dekaf.Rdbms

/**
 * Base for dialect services, typed by model, database and schema. It holds options, naming, the
 * current database and schema, the accumulated statements and the set of emitted elements;
 * clearScript empties only the statement list, not `generated`.
 */
@Suppress("PropertyName")
abstract class AbstractScriptingService<M: BasicModel, D: BasicDatabase, S: BasicSchema>
protected constructor(val model: M, database: D) : ScriptingService {

    /**
     * Every option lookup in this class and its generators goes through `options[...]`, so
     * replacing this object changes surrogate naming, schema qualification, constraint placement
     * and create phrasing together.
     */
    override var options: ScriptingOptions = DefaultScriptingOptions

    /**
     * Must be assigned by a subclass (the setter is protected) before any name is scripted;
     * `.scr`, currentScopeName, column and index scripting all read it and would throw on an
     * uninitialized lateinit.
     */
    lateinit var naming: NamingService
        protected set

    /**
     * Backing store for currentSchema; the database setter may reset it when the kept schema does
     * not belong to a newly assigned database.
     */
    private var currentSchema_: S? = null

    /**
     * Asserts the new database belongs to this very model (identity check). If the remembered
     * schema is not among the new database's schemas, it is replaced by that database's current
     * schema before the field changes.
     */
    override var database: D = database
        set(database) {
            assert(database.model === model) { "Alien database" }
            val cs = currentSchema_
            if (cs != null && cs !in database.schemas)
                currentSchema_ = database.currentSchema as S?
            field = database
        }

    /**
     * A non-null schema must belong to the current database (assertion); null is accepted and
     * makes AUTO schema qualification prefix every named schema.
     */
    override var currentSchema: S?
        get() = currentSchema_
        set(schema) {
            if (schema != null && database != null)
                assert(schema in database!!.schemas) {
                    "Alien schema ${schema.name}; expected a schema of the database ${database!!.name}"
                }
            currentSchema_ = schema
        }

    /**
     * The JVM name keeps this property's getter from clashing with the `getScript():
     * CompositeText` override below, which has the same JVM signature.
     */
    @get:JvmName("getScript_2")
    protected var script = mutableListOf<CompositeText>()

    /**
     * Elements already emitted. process, generateTableOutsideStuff, generateColumn, generateKey
     * and the readiness checks consult it, and elements postponed on a predecessor are released
     * only once that predecessor lands here.
     */
    protected val generated = hashSetOf<BasicElement>()

    /**
     * Printed as "size" when scale is 0, otherwise "size,scale": SizeAndScale(10, 2) gives "10,2",
     * SizeAndScale(1) gives "1", and the default gives "-1".
     */
    data class SizeAndScale(val size: Int = -1, val scale: Int = 0) {
        override fun toString(): String =
            if (scale == 0) size.toString() else "$size,$scale"
    }

    /**
     * Shared size-1, scale-0 value for subclasses' default size tables.
     */
    val sizeAndScale1 = SizeAndScale(1)

    /**
     * Maps a type name to its default size and scale, so script(DataType) can drop a size that
     * equals the default; the empty default means sizes are always spelled via the type's
     * specification.
     */
    protected open fun getDefaultPrimitiveSizes(): Map<String, SizeAndScale> = emptyMap()

    /**
     * Kinds allowed to use "create or replace"; empty by default, so the CREATE_OR_REPLACE option
     * has no effect until a subclass lists kinds.
     */
    protected open val supportsCreateOrReplace = setOf<ObjectKind>()
    /**
     * Kinds allowed to use "if not exists"; empty by default, so CREATE_IF_NOT_EXISTS has no
     * effect until a subclass lists kinds.
     */
    protected open val supportsCreateIfNotExists = setOf<ObjectKind>()

    /**
     * The property initializer stored the database without running its setter, so it is assigned
     * again here to get the alien-database assertion. The current schema is then taken from the
     * database, which also passes the membership assertion.
     */
    init {
        this.database = database
        currentSchema = database.currentSchema as S?
    }

    val rdbms: Rdbms get() = model.rdbms

    internal open fun init() {}

    /**
     * Null when there is no current schema; useSchemaName in AUTO mode and makeForeignKeyReference
     * compare schema names against it.
     */
    private val currentSchemaName: String? get() = currentSchema?.realName

    protected val String.scr: String get() = naming.nameToScript(this)

    /**
     * Joins the items with joinToString's default ", " separator; each item is transformed by the
     * closure bound to this service. Used for foreign key column lists.
     */
    val Iterable<String>.scr: String
        get() = joinToString(transform = AbstractScriptingServiceScrClosure(this@AbstractScriptingService))

    /**
     * True only for a real name (not NO_NAME) that is either not surrogate or allowed by
     * CONSIDER_SURROGATE_NAMES; it decides whether constraint names and explicit key indices are
     * emitted.
     */
    val BasicNamedElement.useName: Boolean
        get() = name != ModelConsts.NO_NAME && (!isNameSurrogate || options[CONSIDER_SURROGATE_NAMES])

    /**
     * Quotes the string as an SQL literal, doubling embedded quotes: it's becomes 'it''s'.
     */
    protected val String.sqlString: String get() = "'${replace("'","''")}'"

    /**
     * One string per statement, without delimiters.
     */
    override fun getScriptStatements(): Array<String> =
            Array(script.size) { i -> script[i].text.toString() }

    /**
     * Each statement is followed by the delimiter and a blank line: statements "a" and "b" give
     * "a;\n\nb;\n\n".
     */
    override fun getScriptText(): String = buildString {
        script.forEach {
            append(it.text)
            append(statementDelimiter).append('\n').append('\n')
        }
    }

    /**
     * The capacity is the total statement length plus 8 characters per statement as room for the
     * delimiter and newlines. Fragments keep their kinds, and each delimiter is added as an
     * SQL_DELIMITER fragment after ensureEoln.
     */
    override fun getScript(): CompositeText {
        val b = CodeTextBuilder(script.fold(0) { x, t -> x + t.text.length } + script.size * 8)
        script.forEach { stmt ->
            stmt.fragments.forEach(b::append)
            b.ensureEoln()
            b.append(statementDelimiter + '\n' + '\n', SQL_DELIMITER)
        }
        return b
    }

    /**
     * Drops the statements only; elements in `generated` stay marked, so a later makeScript on
     * this service still skips them.
     */
    final override fun clearScript() = script.clear()

    open val statementDelimiter: String get() = ";"

    /**
     * With false, nullable columns get no explicit " null"; dialects override per column.
     */
    protected open fun isNullExplicit(column: BasicColumn?): Boolean = false

    override fun toString(): String =
            if (script.isEmpty())
                "ScriptingService for $rdbms. Empty."
            else
                "ScriptingService for ${model.rdbms}\nGenerated ${script.size} statements:\n${getScriptText()}"

    /**
     * Unchecked cast to D; goes through the setter, so the model assertion and schema fallback
     * apply.
     */
    override fun useDatabase(database: BasicDatabase) {
        this.database = database as D
    }

    /**
     * Unchecked cast; null clears the current schema.
     */
    override fun assumeCurrentSchema(schema: BasicSchema?) { currentSchema = schema as S? }

    /**
     * Uses the given schema, else the current one, and does nothing when both are null. Only an
     * explicitly passed schema becomes current, so names inside it are scripted unqualified in
     * AUTO mode.
     */
    override fun makeScript(task: ScriptingTask, schema: BasicSchema?) {
        val s = schema ?: currentSchema ?: return
        val elements = mutableListOf<BasicMajorObject>()
        if (schema != null) currentSchema = schema as S
        for (t in getScriptableMajorObjects(s))
            elements += t
        sortAndGenerate(task, elements)
    }

    /**
     * A single schema is delegated so it becomes current. Otherwise the current schema is left
     * alone and objects from all schemas are ordered together; an empty list still runs a
     * generator, yielding only its heading and footing.
     */
    override fun makeScript(task: ScriptingTask, schemata: List<BasicSchema>) {
        val elements = mutableListOf<BasicMajorObject>()
        if (schemata.size == 1)
            makeScript(task, schemata.first())
        else {
            for (s in schemata)
                for (t in getScriptableMajorObjects(s))
                    elements += t
            sortAndGenerate(task, elements)
        }
    }

    /**
     * Objects are copied into a new list. When they all share one schema, that schema becomes
     * current so their names are scripted relative to it.
     */
    override fun makeScript(task: ScriptingTask, objects: Collection<BasicScriptable>, recursive: Boolean) {
        val elements = mutableListOf<BasicScriptable>().also{ it += objects }
        checkForSingleSchema(objects)?.let{ currentSchema = it }
        sortAndGenerate(task, elements)
    }

    /**
     * Returns the schema shared by identity (===) across all objects; null for empty input, for
     * any object without a schema, or as soon as two objects differ.
     */
    private fun checkForSingleSchema(objects: Collection<BasicScriptable>): S? {
        if (objects.isEmpty())
            return null
        var schema: BasicSchema? = null
        for (o in objects) {
            val s = o.schema ?: return null
            schema = schema ?: s
            if (schema !== s)
                return null
        }
        @Suppress("UNCHECKED_CAST")
        return schema as S?
    }

    /**
     * Major objects among the schema's db children, filtered by the shown closure.
     */
    protected open fun getScriptableMajorObjects(o: BasicSchema): Iterable<BasicMajorObject> =
            o.getDbChildren(BasicMajorObject::class.java, null).filter(AbstractScriptingServiceGetScriptableMajorObjectsClosure)
    protected open fun getScriptableChildren(o: BasicSchemaObject): Iterable<BasicSchemaObject> =
            o.getDbChildren(BasicSchemaObject::class.java, null)

    /**
     * Orders the objects, then builds a fresh generator for this call, feeds it the ordered
     * elements and runs it; the output lands in the shared script. The unchecked cast holds
     * because sortPreliminary already cast every object to BasicElement.
     */
    protected fun sortAndGenerate(task: ScriptingTask, unsortedObjects: Iterable<BasicScriptable>) {
        val preliminarySortedObjects = sortPreliminary(unsortedObjects)
        val topoSortedObjects = sortTopologically(preliminarySortedObjects)
        @Suppress("UNCHECKED_CAST")
        createGenerator(task).run {
            setElementsToGenerate(topoSortedObjects as Iterable<BasicElement>)
            generate()
        }
    }

    /**
     * CREATE_EXACT and CREATE_COMPLETE get the subclass's creating generator, REFRESH the
     * refreshing one, and any other task falls to StupidGenerator.
     */
    protected open fun createGenerator(task: ScriptingTask): CodeGenerator = when (task) {
        CREATE_EXACT, CREATE_COMPLETE ->
            createCreatingGenerator(task)
        REFRESH ->
            createRefreshingGenerator(task)
        else ->
            StupidGenerator(task)
    }

    protected abstract fun createCreatingGenerator(task: ScriptingTask): CodeGenerator
    protected open fun createRefreshingGenerator(task: ScriptingTask): CodeGenerator = RefreshMatViewGenerator(task)

    /**
     * Keys objects by getPreliminaryOrder in a TreeMap, so the result is in lexicographic key
     * order. Two objects with equal keys leave only the later one, and a non-BasicElement input
     * throws ClassCastException.
     */
    protected fun sortPreliminary(objects: Iterable<BasicScriptable>): Collection<BasicScriptable> {
        val sortingTree = TreeMap<String,BasicScriptable>()
        for (o in objects) {
            val order = getPreliminaryOrder(o as BasicElement)
            sortingTree[order] = o
        }
        return sortingTree.values
    }

    /**
     * Builds a dotted path by prepending one part per level, climbing dbParent until a major
     * object or the root, so children sort right after their major object. A column in table T
     * gives "<table part>.<column part>".
     */
    open fun getPreliminaryOrder(element: BasicElement): String = buildString(60) {
        var e: BasicElement? = element
        while (e != null) {
            if (length > 0) insert(0, '.')
            insert(0, getPreliminaryOrderPart(e))
            if (e is BasicMajorObject) break
            e = e.dbParent
        }
    }

    /**
     * Each part is the kind's order string, "_", then an element part. Arranged elements use "#"
     * plus their position, identified ones the object id plus real name, named ones "?_" plus the
     * name (or "???"), and anything else "?????". The kind comes first, so siblings of one kind
     * are grouped together.
     */
    open fun getPreliminaryOrderPart(element: BasicElement): String {
        val kindOrder = element.kind.orderString()
        val elementOrder = when (element) {
            is BasicArrangedElement -> "#" + element.position.toFixedOrderString()
            is BasicIdentifiedElement -> element.objectId.toOrderString() + "_" + element.realName
            is BasicNamedElement -> "?_" + (element.realName ?: "???")
            else -> "?????"
        }
        return "${kindOrder}_$elementOrder"
    }

    // objects are kept in their preliminary order
    private fun sortTopologically(objects: Collection<BasicScriptable>) = objects

    /**
     * Scripts the real name ("???" when null). Schema objects, and minor objects through their
     * major object's schema, get a "schema." prefix when useSchemaName agrees. In AUTO with
     * current schema "public", a table in "sales" becomes "sales.<table>".
     */
    protected open fun BasicElement.currentScopeName(): String {
         val element = this
         val name = element.realName?.let { naming.nameToScript(it) } ?: "???"
         return when (element) {
             is BasicSchemaObject -> {
                 val schemaName = element.schemaName
                 val prefix =
                         if (schemaName == null || !useSchemaName(schemaName))
                             ""
                         else
                             "${naming.nameToScript(schemaName)}."
                 "$prefix$name"
             }
             is BasicMinorObject -> {
                 val schemaName = element.majorObject?.schemaName
                 val prefix =
                         if (schemaName == null || !useSchemaName(schemaName))
                             ""
                         else
                             "${naming.nameToScript(schemaName)}."
                 "$prefix$name"
             }
             else -> name
         }
    }

    /**
     * ALWAYS qualifies and NEVER does not. AUTO qualifies only names that differ from the current
     * schema's real name, so with no current schema every non-null name is qualified.
     */
    protected open fun useSchemaName(schemaName: String?): Boolean =
            if (schemaName == null)
                false
            else
                when (options[CONSIDER_SCHEMA_NAME]) {
                    ALWAYS -> true
                    NEVER -> false
                    AUTO -> schemaName != currentSchemaName
                }

    /**
     * The referenced table stays unqualified when its schema is unknown, or when it equals both
     * the key's own schema and the current schema; otherwise it is qualified, whatever
     * CONSIDER_SCHEMA_NAME says. Column names follow only when the key does not point at a primary
     * key. Example: key in s1, target s1.t, current s2 gives "references s1.t".
     */
    protected open fun makeForeignKeyReference(fk: BasicForeignKey): String {
        val domSchemaName = fk.getSchemaName()
        val refSchemaName = fk.refSchemaName
        val refTableScr =
                if (refSchemaName == null || refSchemaName == domSchemaName && refSchemaName == currentSchemaName)
                    fk.refTableName.let{ refTableName ->
                        if (refTableName == null) null else naming.nameToScript(refTableName)
                    }
                else
                    "${naming.nameToScript(refSchemaName)}.${fk.refTableName?.let{ naming.nameToScript(it) }}"
        return buildString {
            append("references ").append(refTableScr)
            append(if (fk.getRefToPrimaryKey()) "" else " (${fk.refColNames.scr})")
        }
    }

    /**
     * The short form is the type name plus suffix, used only for a non-custom type with no
     * explicit size unit, a known size (not -1) and the dialect's default size and scale; any
     * other case falls back to the full specification. With defaults {"char" -> size 1}, char(1)
     * prints as "char", while char(5) uses the specification.
     */
    protected open fun script(d: DataType): String {
        val result =
                if (d.custom || d.sizeUnitExplicit || d.size == -1 || !isDefaultSize(d))
                    null
                else {
                    var r = d.typeName
                    if (d.suffix != null)
                        r += " ${d.suffix}"
                    r
                }
        return result ?: d.specification
    }

    /**
     * False for any type name absent from the default table.
     */
    protected open fun isDefaultSize(d: DataType): Boolean =
            getDefaultPrimitiveSizes()[d.typeName]?.let { it.size == d.size && it.scale == d.scale } ?: false

    /**
     * One generation run. The `deck` holds pending elements in FIFO order, `postponed` maps each
     * predecessor to the elements waiting on it, and `builder` collects the statement under
     * construction until the outermost coding block flushes it into the script.
     */
    abstract inner class CodeGenerator(val task: ScriptingTask)  {

        val service: AbstractScriptingService<M, D, S> get() = this@AbstractScriptingService

        val deck: Deque<BasicElement> = ArrayDeque()
        /**
         * Entries are never removed; re-running process on an already generated element only
         * replays its dependents, and those are skipped once generated.
         */
        val postponed = MultiMap<BasicElement, BasicElement>()

        val builder = CodeTextBuilder()

        /**
         * Changed only inside coding; OUTSIDE means no statement is open, which process and the
         * index and table logic use to tell top-level emission from nested emission.
         */
        var context: ScriptContext = OUTSIDE
            private set

        fun setElementsToGenerate(elements: Iterable<BasicElement>) {
            for (element in elements) deck.offer(element)
        }

        /**
         * Elements are polled in queue order and auto-created ones are skipped. Because an element
         * is removed before it is processed, its own presence never counts as "still in deck".
         */
        fun generate() {
            generateHeading()
            while (true) {
                val element = deck.poll() ?: break
                if (!element.isAutoCreated) process(element)
            }
            generateFooting()
        }

        protected open fun generateHeading() {}
        protected open fun generateFooting() {}

        /**
         * An element not yet generated is parked under every predecessor that is still queued and
         * not generated; predecessors neither generated nor queued do not block. After successful
         * generation, or if the element was already generated, the elements waiting on it are
         * processed, but only at schema or outside context so they never land inside another
         * statement. Example: E needs P, P still queued, so postponed[P] gets E; when P is later
         * generated, process(P) calls process(E).
         */
        fun process(element: BasicElement) {
            if (element !in generated) {
                var postpone = false
                for (predecessor in element.predecessors) {
                    if (predecessor !in generated && predecessor in deck) {
                        postponed.putValue(predecessor, element)
                        postpone = true
                    }
                }
                // The element is not generated now; it comes back through its predecessor's
                // replay.
                if (postpone) return
                processElement(element)
                // Generation was aborted, so dependents must keep waiting.
                if (element !in generated) return
            }
            if (context == IN_SCHEMA || context == OUTSIDE)
                for (el in postponed[element])
                    process(el)
        }

        /**
         * Marks the element generated only on normal return. An AbortException leaves it unmarked,
         * so it can still be produced later through postponement or a later queue entry.
         */
        fun processElement(element: BasicElement) {
            try {
                generateElement(element)
                generated += element
            } catch (e: AbortException) {
            }
        }

        protected abstract fun generateElement(element: BasicElement)

        /**
         * Runs the block in the given context or, by default, IN_STATEMENT when starting from
         * OUTSIDE, else the current one, optionally indented. Indentation and context are restored
         * in finally. When this call opened a statement from OUTSIDE and the builder holds text,
         * that text is posted as one statement, even if the block threw, so nested calls all add
         * to the same statement.
         */
        fun coding(context: ScriptContext? = null, indent: Boolean = false, block: () -> Unit) {
            val oc = this.context
            val nc = context ?: if (oc == OUTSIDE) IN_STATEMENT else oc
            val savedIndentation = builder.currentIndentationState
            try {
                this.context = nc
                if (indent) builder.indent()
                block()
            } finally {
                builder.returnToIndentation(savedIndentation)
                this.context = oc
                if (oc == OUTSIDE && nc != OUTSIDE && builder.isNotEmpty) postStatement()
            }
        }

        /**
         * Posts the builder's content as a statement and clears the builder for the next one.
         */
        private fun postStatement() {
            if (builder.isNotEmpty) postStatement(SimpleCompositeText(builder))
            builder.clearAll()
        }

        protected fun postStatement(statement: CompositeText) {
            script += statement
        }

        fun currentScopeName(element: BasicElement): String = element.currentScopeName()

        /**
         * "create or replace" only when the option is on and the kind is listed by the subclass,
         * else plain "create".
         */
        fun createOrReplace(kind: ObjectKind): String =
                if (options[CREATE_OR_REPLACE] && kind in supportsCreateOrReplace) "create or replace" else "create"

        /**
         * Null instead of an empty word, so callers passing it to phrase leave no stray keyword.
         */
        fun ifNotExists(kind: ObjectKind): String? =
                if (options[CREATE_IF_NOT_EXISTS] && kind in supportsCreateIfNotExists) "if not exists" else null
    }

    /**
     * Chooses a generator method by element type, in the order written, so a trigger that is also
     * source-aware goes to generateTrigger rather than the generic source-aware path. Unknown
     * types leave an SQL comment in the builder.
     */
    open inner class CreatingGenerator(task: ScriptingTask): CodeGenerator(task) {

        override fun generateElement(element: BasicElement) =
            when (element) {
                is BasicSequence ->
                    generateSequence(element)
                is BasicTable ->
                    generateTable(element)
                is BasicColumn ->
                    generateColumn(element)
                is BasicIndex ->
                    generateIndex(element)
                is BasicKey ->
                    generateKey(element)
                is BasicForeignKey ->
                    generateForeignKey(element)
                is BasicCheck ->
                    generateCheck(element)
                is BasicTrigger ->
                    generateTrigger(element)
                is BasicSourceAware ->
                    generateSourceAwareElement(element, true)
                is BasicSynonym ->
                    generateSynonym(element)
                else ->
                    weDontKnowHowToGenerateThis(element)
            }

        /**
         * Sequences with surrogate names are skipped entirely and still counted as generated,
         * since no exception is thrown.
         */
        protected open fun generateSequence(sequence: BasicSequence) {
            if (sequence.let{ it is BasicNamedElement && it.isNameSurrogate }) return
            val name = sequence.currentScopeName()
            val parameters = mutableListOf<String>()
            gatherSequenceIdentityParameters(sequence, parameters)
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateSequenceClosure(this, name, parameters))
        }

        /**
         * A sequence without identity information contributes no parameters.
         */
        protected open fun gatherSequenceIdentityParameters(sequence: BasicSequence, parameters: MutableList<String>) {
            when (val info = sequence.sequenceIdentity) {
                null -> Unit
                else -> gatherSequenceIdentityParameters(info, parameters)
            }
        }

        /**
         * Clauses depend on the increment's sign. A descending sequence always states its
         * increment, plus start (when the option allows), max and min when known. An ascending one
         * omits values equal to 1. A zero increment gives no increment clause. Example: increment
         * 2, next 10, min 1, option on gives "start with 10" and "increment by 2".
         */
        protected open fun gatherSequenceIdentityParameters(identity: SequenceIdentity, parameters: MutableList<String>) {
            when (identity.increment.signum()) {
                -1 -> {
                    if (identity.next != null && options[CONSIDER_CURRENT_SEQUENCE_VALUE]) parameters += "start with ${identity.next}"
                    if (identity.max != null) parameters += "maxvalue ${identity.max}"
                    parameters += "increment by ${identity.increment}"
                    if (identity.min != null) parameters += "minvalue ${identity.min}"
                }
                1 -> {
                    if (identity.next != null && identity.next != BigInteger.ONE && options[CONSIDER_CURRENT_SEQUENCE_VALUE]) parameters += "start with ${identity.next}"
                    if (identity.min != null && identity.min != BigInteger.ONE) parameters += "minvalue ${identity.min}"
                    if (identity.increment != BigInteger.ONE) parameters += "increment by ${identity.increment}"
                    if (identity.max != null) parameters += "maxvalue ${identity.max}"
                }
                else -> {
                    if (identity.next != null && identity.next != BigInteger.ONE && options[CONSIDER_CURRENT_SEQUENCE_VALUE]) parameters += "start with ${identity.next}"
                    if (identity.min != null) parameters += "minvalue ${identity.min}"
                    if (identity.max != null) parameters += "maxvalue ${identity.max}"
                }
            }
        }

        /**
         * The follow-up elements and comments are emitted only when the table was generated at top
         * level; a table produced inside another statement skips them.
         */
        protected open fun generateTable(table: BasicTable) {
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateTableClosure(this, table))
            if (context == OUTSIDE)
                generateTableOutsideStuff(table)
        }

        /**
         * Processes the table's other children, skipping columns, anything already generated,
         * kinds outside the exact-task set under CREATE_EXACT, and constraints when they are
         * placed after the table. Table and column comments follow once those children are done.
         */
        protected open fun generateTableOutsideStuff(table: BasicTable) {
            for (element in table.dbChildren) {
                if (element is BasicColumn || element in generated ||
                        task == CREATE_EXACT && element.kind !in tableElementsApplicableInExactTask ||
                        element is BasicConstraint && options[SCRIPTING_CONSTRAINT_CONTEXT] == CONSTRAINT_AFTER_TABLE)
                    continue
                process(element)
            }
            if (table.comment != null)
                generateComment(table)
            for (column in table.columns)
                if (column.comment != null)
                    generateComment(column)
        }

        /**
         * A temporary table with both options off yields the words "create", "temporary", "table",
         * then the name; the null words come from the unmet conditions, and the footer is null.
         */
        open fun makeTableHeaderFooter(table: BasicTable): HeaderFooter {
            val name = table.currentScopeName()
            val temporary = if (table.isTemporary) "temporary" else null
            val h = phrase(createOrReplace(table.kind), temporary, "table", ifNotExists(table.kind), name)
            return HeaderFooter(h, null)
        }

        open fun canCreateInColumn(element: BasicElement): Boolean =
            element is BasicConstraint

        /**
         * Columns always qualify; constraints qualify when the constraint-context option is at
         * most CONSTRAINT_IN_TABLE in the enum's order.
         */
        open fun canCreateInTable(element: BasicElement): Boolean =
            element is BasicColumn || element is BasicConstraint && options[SCRIPTING_CONSTRAINT_CONTEXT] <= CONSTRAINT_IN_TABLE

        /**
         * In CONSTRAINT_IN_COLUMN mode, the column's single-column constraints that are not yet
         * generated and are ready now are collected first. They are coded indented in IN_COLUMN
         * context right after the definition, inside the same statement, and a comma suffix then
         * marks the line as a list item. A null definition appends nothing.
         */
        protected open fun generateColumn(column: BasicColumn) {
            val singleColumnElementsToGenerate: List<BasicElement> = if (options[SCRIPTING_CONSTRAINT_CONTEXT] == CONSTRAINT_IN_COLUMN)
                getSingleColumnElements(column).toCollection(LinkedList()).apply {
                val i = listIterator()
                while (i.hasNext()) {
                    val e = i.next()
                    if (e in generated || !canGenerateElementRightNow(e)) i.remove()
                }
            } else
                emptyList()
            val line = makeColumnDefinition(column) ?: return
            builder.append(line)
            if (singleColumnElementsToGenerate.isNotEmpty())
                coding(IN_COLUMN, true, AbstractScriptingServiceCreatingGeneratorGenerateColumnClosure(this, singleColumnElementsToGenerate))
            builder.addSuffixToTheListLine(',')
        }

        protected open fun makeColumnDefinition(column: BasicColumn): String? =
                column.name.let{ naming.nameToScript(it) }.concatWithSpace(makeColumnSpecification(column))

        /**
         * The computed form is used only when the column is computed and has a default expression;
         * otherwise the normal form is used.
         */
        protected open fun makeColumnSpecification(column: BasicColumn): String? =
            if (column.isComputed && column.defaultExpression != null)
                makeComputedColumnSpecification(column)
            else
                makeNormalColumnSpecification(column)

        /**
         * Type, then default, then nullability; autoincrement columns get neither "not null" nor
         * "null". Example: varchar(10) with default 'x' and not null gives "varchar(10) default
         * 'x' not null".
         */
        protected open fun makeNormalColumnSpecification(column: BasicColumn): String? {
            var s = script(column.dataType)
            if (column.defaultExpression != null)
                s += " default ${column.defaultExpression}"
            if (column.isNotNull && !column.isAutoInc)
                s += " not null"
            if (!column.isNotNull && isNullExplicit(column) && !column.isAutoInc)
                s += " null"
            return s
        }

        protected open fun makeComputedColumnSpecification(column: BasicColumn): String? =
            "as ${column.default}"

        /**
         * Constraints of the column's table, filtered by the closure bound to this column; a
         * column without a table yields an empty set.
         */
        protected open fun getSingleColumnElements(column: BasicColumn): Iterable<BasicElement> =
            column.table?.let {
                it.getDbChildren(BasicConstraint::class.java, null)
                        .filter(AbstractScriptingServiceCreatingGeneratorGetSingleColumnElementsClosure(this, column))
            } ?: emptySet<BasicElement>()

        /**
         * Inside a table or column context the index is aborted and stays ungenerated. The column
         * list is built before the statement starts.
         */
        protected open fun generateIndex(index: BasicIndex) {
            if (!canCreateIndexInCurrentContext(index)) throw AbortException()
            val w = makeIndexWord(index)
            val condition = index.condition
            val b = StringBuilder()
            for (col in index.colNames) {
                if (b.isNotEmpty()) b.append(", ")
                b.append(scriptIndexColumn(index, col))
            }
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateIndexClosure(this, w, index, b, condition))
        }

        /**
         * An empty name gives "???". A name whose first character has code 27 is written without
         * its first character and is not passed through naming. Directions appear only when the
         * index has any reversed columns, and then every column gets one: with reversed {b},
         * columns a and b give "a asc" and "b desc".
         */
        protected open fun scriptIndexColumn(index: BasicIndex, column: String): String {
            if (column.isEmpty()) return "???"
            val descendants = index.reverseColNames
            val dirs = !descendants.isEmpty()
            var c = if (column[0].code == 27)
                column.substring(1, column.length)
            else
                naming.nameToScript(column)
            if (dirs) c += if (descendants.contains(column)) " desc" else " asc"
            return c
        }

        protected open fun makeIndexWord(index: BasicIndex): String =
            if (index.isUnique) "unique index" else "index"

        protected open fun makeKeyWord(key: BasicKey): String =
            if (key.isPrimary) "primary key" else "unique"

        /**
         * Indices are only created as their own statement or at top level, never inside a table or
         * column definition.
         */
        protected open fun canCreateIndexInCurrentContext(index: BasicIndex): Boolean =
            context == IN_STATEMENT || context == OUTSIDE

        /**
         * Under CREATE_EXACT, only these kinds among a table's children are processed after the
         * table.
         */
        protected val tableElementsApplicableInExactTask =
                setOf(ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK)

        /**
         * Looks up the key's underlying index by name. If that index has a usable name different
         * from the key's and is not generated yet, the key is parked under it and aborted, to be
         * replayed once the index is emitted. After the key is written, its underlying index
         * counts as generated, so it is not emitted separately.
         */
        protected open fun generateKey(key: BasicKey) {
            val w = makeKeyWord(key)
            val index = key.underlyingIndexName?.let{ underlyingIndexName ->
                key.table?.indices?.firstOrNull { it.name == underlyingIndexName }
            }
            val indexIsExplicit = index != null && index.useName && index.name != key.name
            if (indexIsExplicit && index!! !in generated) {
                postponed.putValue(index, key)
                throw AbortException()
            }
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateKeyClosure2(this, key, w))
            if (index != null)
                generated += index
        }

        protected open fun generateForeignKey(fk: BasicForeignKey) {
            val reference = makeForeignKeyReference(fk)
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateForeignKeyClosure(this, fk, reference))
        }

        /**
         * Each clause is built from its rule's keyword; indented text is appended only when phrase
         * yields a non-null result.
         */
        open fun generateCascadeRules(fk: BasicForeignKey) {
            val c1 = "on update ".concatIfNotNull(makeCascadeRuleKeyword(fk.onUpdate))
            val c2 = "on delete ".concatIfNotNull(makeCascadeRuleKeyword(fk.onDelete))
            val c = phrase(c1, c2)
            if (c != null)
                builder.indent {
                    builder.append(c)
                }
        }

        /**
         * Only cascade, set default and set null give a keyword; null or any other rule gives
         * null, so no clause is written for them.
         */
        protected open fun makeCascadeRuleKeyword(rule: CascadeRule?): String? {
            if (rule != null) {
                when (rule) {
                    CascadeRule.cascade, CascadeRule.set_default, CascadeRule.set_null -> return rule.keyWord
                    else -> {}
                }
            }
            return null
        }

        /**
         * `w` is a mutable holder shared with the closure, which builds the check's statement.
         */
        protected open fun generateCheck(check: BasicCheck) {
            val def = "check (${check.predicate})"
            val w = AtomicReference<String?>("")
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateCheckClosure(this, check, w, def))
        }

        open fun generateDeferrability(constraint: BasicConstraint) {
            val dfr = makeDeferrability(constraint)
            if (dfr != null)
                builder.indent {
                    builder.append(dfr)
                }
         }

        /**
         * Non-deferrable constraints give null, so generateDeferrability appends nothing for them.
         */
        protected open fun makeDeferrability(constraint: BasicConstraint): String? {
            return if (constraint.isDeferrable) {
                if (constraint.isInitiallyDeferred) "deferrable initially deferred" else "deferrable"
            } else {
                null
            }
        }

        /**
         * Inside a table definition a named constraint starts with "constraint <name>" and indents
         * what follows; without a usable name nothing is written and there is no indent.
         */
        fun addInnerConstraintNameAndIndent(constraint: BasicConstraint) {
            if (constraint.useName) {
                val name = constraint.currentScopeName()
                builder.append("constraint $name")
                builder.indent()
            }
        }

        /**
         * Same as the inner form but with "add constraint", for constraints added after their
         * table.
         */
        fun addOuterConstraintNameAndIndent(constraint: BasicConstraint) {
            if (constraint.useName) {
                val name = constraint.currentScopeName()
                builder.append("add constraint $name")
                builder.indent()
            }
        }

        /**
         * A source-aware trigger is written from its stored source, followed by a disable
         * statement when it is disabled; other triggers are built by the closure.
         */
        protected open fun generateTrigger(trigger: BasicTrigger) {
            if (trigger is BasicSourceAware) {
                generateSourceAwareElement(trigger)
                if (trigger.isDisabled)
                    generateDisableTrigger(trigger)
                return
            }
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateTriggerClosure(this, trigger))
        }

        protected open fun generateDisableTrigger(trigger: BasicTrigger) {
            val name =
                    if (trigger is BasicSchemaObject)
                        trigger.currentScopeName()
                    else
                        trigger.currentScopeName()
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateDisableTriggerClosure(this, name))
        }

        /**
         * Comments follow the source. A view's column comments are written only when the view
         * itself has a comment. Children are processed only on request, which the dispatch does
         * and generateTrigger does not.
         */
        protected open fun generateSourceAwareElement(element: BasicSourceAware, processChildren: Boolean = false) {
            generateSourceAwareUsingSources(element)
            if (element.comment != null) {
                generateComment(element)
                if (element is BasicView) {
                    for (column in element.columns) generateComment(column)
                }
            }
            if (processChildren)
                processElementChildren(element)
        }

        open fun generateSourceAwareUsingSources(element: BasicSourceAware) =
            generateUnspecificSourceAwareElement(element)

        /**
         * Nothing is written without source text. The fragments are split into groups by the shown
         * predicate, and each group gets its own coding block, so at top level each becomes a
         * separate statement.
         */
        protected open fun generateUnspecificSourceAwareElement(element: BasicSourceAware) {
            val st = element.sourceText ?: return
            val iterable = JBIterable.from(st.fragments)
                    .split(JBIterable.Split.OFF, AbstractScriptingServiceCreatingGeneratorGenerateUnspecificSourceAwareElementStatementsClosure)
            for (statementFragments in iterable) {
                coding(block = AbstractScriptingServiceCreatingGeneratorGenerateUnspecificSourceAwareElementClosure(this, statementFragments))
            }
        }

        /**
         * Queued children are left to their own turn; other eligible children are generated
         * directly through processElement, which bypasses predecessor postponement.
         */
        protected open fun processElementChildren(element: BasicElement) {
            for (child in element.dbChildren) {
                if (canGenerateInnerElement(child) && child !in generated && child !in deck) {
                    processElement(child)
                }
            }
        }

        protected open fun canGenerateInnerElement(element: BasicElement): Boolean =
            element is BasicSchemaObject || element is BasicSourceAware

        protected open fun generateComment(element: BasicElement) {
            when (element) {
                is BasicLikeTable -> generateTableComment(element)
                is BasicColumn -> generateColumnComment(element)
                // other kinds are ignored
            }
        }

        /**
         * A missing comment writes nothing; materialized views get the phrase "materialized view",
         * other kinds their kind code.
         */
        protected open fun generateTableComment(table: BasicLikeTable) {
            val comment = table.comment?.sqlString ?: return
            val w = if (table.kind == ObjectKind.MAT_VIEW) "materialized view" else table.kind.code()
            val name = if (table is BasicSchemaObject) table.currentScopeName() else table.currentScopeName()
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateTableCommentClosure(this, w, name, comment))
        }

        /**
         * The table name comes from the table's scoped name when it is a schema object; otherwise
         * the column's tableName is scripted, or "???".
         */
        protected open fun generateColumnComment(column: BasicColumn) {
            val tableName = (column.table as? BasicSchemaObject)?.currentScopeName() ?: naming.nameToScript(column.tableName ?: "???")
            val columnName = naming.nameToScript(column.name)
            val comment = column.comment?.sqlString ?: return
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateColumnCommentClosure(this, tableName, columnName, comment))
        }

        /**
         * Outside table-level contexts (enum order before IN_TABLE), a minor object is ready only
         * when it has no major object or that object is already generated; anything else is always
         * ready.
         */
        open fun canGenerateElementRightNow(element: BasicElement): Boolean {
            if (element is BasicMinorObject && context < IN_TABLE) {
                val si = element.majorObject
                return si == null || si in generated
            } else {
                return true
            }
        }

        /**
         * With an unresolved target, an SQL comment line is posted as the statement instead of a
         * create.
         */
        protected open fun generateSynonym(synonym: BasicSynonym) {
            val targetSpec = makeSynonymTargetSpec(synonym)
            val name = synonym.currentScopeName()
            val text = if (targetSpec != null)
                phrase(createOrReplace(ObjectKind.SYNONYM), "synonym", name, "for", targetSpec)!!
            else
                "-- unknown what the synonym $name references on :("
            coding(block = AbstractScriptingServiceCreatingGeneratorGenerateSynonymClosure(this, text))
        }

        /**
         * Prefers the resolved target object's scoped name. Otherwise the target name is used,
         * qualified by its schema when known; with no target name the result is null.
         */
        protected open fun makeSynonymTargetSpec(synonym: BasicSynonym): String? {
            val targetObject = synonym.targetObject
            if (targetObject != null) {
                return targetObject.currentScopeName()
            }
            val schemaName = synonym.targetSchemaName
            val targetObjectName = synonym.targetObjectName
            if (targetObjectName != null) {
                return if (schemaName == null) naming.nameToScript(targetObjectName) else "${naming.nameToScript(schemaName)}.${naming.nameToScript(targetObjectName)}"
            }
            return null
        }

        /**
         * Appends an SQL comment to the builder without opening a coding block, so the text stays
         * in the builder until the next outermost block posts it.
         */
        protected fun weDontKnowHowToGenerateThis(element: BasicElement) {
            builder.append("-- we don't know how to generate ${element.kind.code()} ${element.realName ?: "<with-no-name>" } (class ${element.javaClass.simpleName}) :( --")
        }
    }

    /**
     * A schema expands to its materialized views, each handled by processElement and so marked
     * generated; a materialized view gets a refresh statement. Any other element produces no text,
     * yet still counts as generated because generateElement returns normally.
     */
    open inner class RefreshMatViewGenerator(task: ScriptingTask): CodeGenerator(task) {
        override fun generateElement(element: BasicElement) {
            when (element) {
                is BasicSchema -> {
                    generateRefreshAllMatViews(element)
                }
                is BasicMatView -> {
                    generateRefreshMatView(element)
                }
            }
        }

        /**
         * A schema with no materialized view family produces nothing.
         */
        protected open fun generateRefreshAllMatViews(schema: BasicSchema) {
            val views = schema.familyOf(ObjectKind.MAT_VIEW) ?: return
            for (view in views) {
                processElement(view)
            }
        }

        protected open fun generateRefreshMatView(view: BasicMatView) {
            coding(block = AbstractScriptingServiceRefreshMatViewGeneratorGenerateRefreshMatViewClosure(this, view))
        }
    }

    /**
     * The init block runs one top-level coding block during construction, so any text it builds is
     * posted before the first element. Each element then gets its own block and, at top level, its
     * own statement.
     */
    inner class StupidGenerator(task: ScriptingTask): CodeGenerator(task) {
        init {
            coding(block = AbstractScriptingServiceStupidGeneratorClosure(this))
        }

        override fun generateElement(element: BasicElement) {
            coding(block = AbstractScriptingServiceStupidGeneratorGenerateElementClosure(this, element))
        }
    }

}
