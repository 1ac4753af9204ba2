-- Named queries of the native PostgreSQL introspector (read by Scriptum into PostgresIntroQueries).
-- Macros: #NAME: ... #: ... #. blocks and #NAME> lines are kept when the parameter is set (V9..Vnn for the server's
-- major version, FULL/INCREMENT for the mode); :name binds a parameter (schema_id, since_state).
-- A state number is the xmin of a catalog row: it grows when the row changes.
-- An incremental pass reads a table again, with all its parts, when its row or a row of its columns, indices,
-- constraints, triggers, rules or comments changed.

---- ListDatabases ----
select oid::bigint as id, datname as name
from pg_catalog.pg_database
where not datistemplate
order by case when datname = pg_catalog.current_database() then 0 else 1 end, datname

---- ListSchemas ----
select oid::bigint as id, nspname as name
from pg_catalog.pg_namespace
where nspname not like 'pg\_toast%' and nspname not like 'pg\_temp\_%'
order by case when nspname = pg_catalog.current_schema() then 0 else 1 end, nspname

---- QuerySessionCurrentInfo ----
select pg_catalog.current_database() as current_database,
       pg_catalog.current_schema() as current_schema,
       current_timestamp as "current_timestamp"

---- Now ----
select current_timestamp

---- RetrieveSchemas ----
select N.nspname as schema_name,
       N.oid::bigint as schema_id,
       N.xmin::text::bigint as schema_state_number,
       pg_catalog.pg_get_userbyid(N.nspowner) as owner_name,
       D.description
from pg_catalog.pg_namespace N
left join pg_catalog.pg_description D on D.objoid = N.oid and D.classoid = 'pg_catalog.pg_namespace'::regclass
order by N.nspname

---- CountSchemaStateNumber ----
select coalesce(max(st), 0)
from (select max(xmin::text::bigint) as st from pg_catalog.pg_class where relnamespace = :schema_id
      union all
      select max(xmin::text::bigint) from pg_catalog.pg_proc where pronamespace = :schema_id
      union all
      select max(xmin::text::bigint) from pg_catalog.pg_type where typnamespace = :schema_id
      union all
      select max(xmin::text::bigint) from pg_catalog.pg_operator where oprnamespace = :schema_id
      union all
      select max(xmin::text::bigint) from pg_catalog.pg_constraint where connamespace = :schema_id
      union all
      select max(T.xmin::text::bigint) from pg_catalog.pg_trigger T join pg_catalog.pg_class R on R.oid = T.tgrelid
      where R.relnamespace = :schema_id
      union all
      select max(W.xmin::text::bigint) from pg_catalog.pg_rewrite W join pg_catalog.pg_class R on R.oid = W.ev_class
      where R.relnamespace = :schema_id
      union all
      select max(A.xmin::text::bigint) from pg_catalog.pg_attribute A join pg_catalog.pg_class R on R.oid = A.attrelid
      where R.relnamespace = :schema_id
      union all
      select max(D.xmin::text::bigint) from pg_catalog.pg_description D join pg_catalog.pg_class R on R.oid = D.objoid
      where D.classoid = 'pg_catalog.pg_class'::regclass and R.relnamespace = :schema_id) X

---- ListExistentClasses ----
select oid::bigint from pg_catalog.pg_class where relnamespace = :schema_id and relkind in ('r','p','f','v','m','S','c')
union all
select oid::bigint from pg_catalog.pg_proc where pronamespace = :schema_id
union all
select oid::bigint from pg_catalog.pg_type where typnamespace = :schema_id
union all
select oid::bigint from pg_catalog.pg_operator where oprnamespace = :schema_id

---- RetrieveSequences ----
select C.oid::bigint as sequence_id,
       C.xmin::text::bigint as sequence_state_number,
       C.relname as sequence_name,
#V10:
       '(' || S.seqstart || ',' || S.seqmin || ',' || S.seqmax || ',' || S.seqincrement || ','
           || case when S.seqcycle then 't' else 'f' end || ')' as sequence_params
from pg_catalog.pg_class C
join pg_catalog.pg_sequence S on S.seqrelid = C.oid
#:
       null::text as sequence_params
from pg_catalog.pg_class C
#.
where C.relnamespace = :schema_id and C.relkind = 'S'
#INCREMENT> and C.xmin::text::bigint > :since_state
order by C.relname

---- RetrieveDataTypes ----
select T.oid::bigint as type_id,
       T.xmin::text::bigint as type_state_number,
       T.typname as type_name,
       T.typtype as type_sub_kind,
       T.typcategory as type_category,
       nullif(T.typrelid, 0)::bigint as class_id,
       T.typbasetype::bigint as base_type_id,
       case when T.typtype = 'd' then pg_catalog.format_type(T.typbasetype, T.typtypmod) end as type_def,
       T.typdefault as default_expression,
       T.typnotnull as mandatory
from pg_catalog.pg_type T
left join pg_catalog.pg_class C on C.oid = T.typrelid
where T.typnamespace = :schema_id
  and (T.typrelid = 0 or C.relkind = 'c')
  and T.typtype <> 'm'
  and not (T.typcategory = 'A' and T.typelem <> 0)
#INCREMENT> and T.xmin::text::bigint > :since_state
order by T.typname

---- RetrieveDataTypeChecks ----
select T.oid::bigint as type_id,
       C.oid::bigint as constraint_id,
       C.xmin::text::bigint as constraint_state_number,
       C.conname as constraint_name,
       regexp_replace(pg_catalog.pg_get_constraintdef(C.oid, true), '^CHECK \((.*)\)$', '\1') as predicate
from pg_catalog.pg_constraint C
join pg_catalog.pg_type T on T.oid = C.contypid
where T.typnamespace = :schema_id and C.contype = 'c'
#INCREMENT> and T.xmin::text::bigint > :since_state
order by T.oid, C.conname

---- RetrieveTables ----
select C.relkind as table_kind,
       C.relname as table_name,
       C.oid::bigint as table_id,
       C.xmin::text::bigint as table_state_number,
#V12:
       false as table_with_oids,
#:
       C.relhasoids as table_with_oids,
#.
       C.reltablespace::bigint as tablespace_id,
       C.reloptions::text as options,
       (select pg_catalog.array_agg(I.inhparent::bigint order by I.inhseqno)::text
        from pg_catalog.pg_inherits I where I.inhrelid = C.oid) as ancestors,
       (select pg_catalog.array_agg(I.inhrelid::bigint order by I.inhrelid)::text
        from pg_catalog.pg_inherits I where I.inhparent = C.oid) as successors
from pg_catalog.pg_class C
where C.relnamespace = :schema_id and C.relkind in ('r','p','f','v','m')
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by C.relkind, C.relname

---- RetrieveStructAttributes ----
select T.oid::bigint as type_id,
       A.attnum as att_position,
       A.attname as att_name,
       pg_catalog.format_type(A.atttypid, A.atttypmod) as att_type
from pg_catalog.pg_type T
join pg_catalog.pg_class C on C.oid = T.typrelid
join pg_catalog.pg_attribute A on A.attrelid = C.oid
where T.typnamespace = :schema_id and C.relkind = 'c' and A.attnum > 0 and not A.attisdropped
#INCREMENT> and T.xmin::text::bigint > :since_state
order by T.oid, A.attnum

---- RetrieveEnumLabels ----
select E.enumtypid::bigint as type_id,
       pg_catalog.array_agg(E.enumlabel::text order by E.enumsortorder) as labels
from pg_catalog.pg_enum E
join pg_catalog.pg_type T on T.oid = E.enumtypid
where T.typnamespace = :schema_id
#INCREMENT> and T.xmin::text::bigint > :since_state
group by E.enumtypid

---- RetrieveColumns ----
select A.attrelid::bigint as table_id,
       A.attnum as column_position,
       A.attname as column_name,
       A.xmin::text::bigint as column_state_number,
       A.atttypmod as type_mod,
       A.attndims as dimensions_number,
       pg_catalog.format_type(A.atttypid, A.atttypmod) as type_spec,
       A.attnotnull as mandatory,
       (select S.relname
        from pg_catalog.pg_depend D join pg_catalog.pg_class S on S.oid = D.objid
        where D.refobjid = A.attrelid and D.refobjsubid = A.attnum and D.classid = 'pg_catalog.pg_class'::regclass
          and D.deptype in ('a','i') and S.relkind = 'S'
        limit 1) as sequence,
       pg_catalog.pg_get_expr(DF.adbin, DF.adrelid) as column_default_expression,
       not A.attislocal as column_is_inherited,
       A.attisdropped as column_is_dropped
from pg_catalog.pg_attribute A
join pg_catalog.pg_class C on C.oid = A.attrelid
left join pg_catalog.pg_attrdef DF on DF.adrelid = A.attrelid and DF.adnum = A.attnum
where C.relnamespace = :schema_id and C.relkind in ('r','p','f','v','m') and A.attnum > 0
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by A.attrelid, A.attnum

---- RetrieveIndices ----
select I.indrelid::bigint as table_id,
       C.relkind as table_kind,
       X.relname as index_name,
       I.indexrelid::bigint as index_id,
       I.indisunique as is_unique,
       I.indisprimary as is_primary,
       I.indkey::text as column_positions,
       I.indclass::text as column_operators,
       I.indoption::text as column_options,
       pg_catalog.pg_get_expr(I.indpred, I.indrelid, true) as condition,
       case when I.indexprs is not null then
         (select pg_catalog.string_agg(pg_catalog.pg_get_indexdef(I.indexrelid, k, true), chr(28) order by k)
          from pg_catalog.generate_series(1, I.indnatts) as k)
       end as expressions
from pg_catalog.pg_index I
join pg_catalog.pg_class C on C.oid = I.indrelid
join pg_catalog.pg_class X on X.oid = I.indexrelid
where C.relnamespace = :schema_id and C.relkind in ('r','p','m')
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by I.indrelid, X.relname

---- RetrieveConstraints ----
select C.conrelid::bigint as table_id,
       C.oid::bigint as con_id,
       C.conname as con_name,
       R.relkind as table_kind,
       C.contype as con_kind,
       C.conkey::text as con_columns,
       C.conindid::bigint as index_id,
       C.confrelid::bigint as ref_table_id,
       C.condeferrable as is_deferrable,
       C.condeferred as is_init_deferred,
       C.confkey::text as ref_columns,
       C.confupdtype as on_update,
       C.confdeltype as on_delete,
       case when C.contype = 'c' then pg_catalog.pg_get_expr(C.conbin, C.conrelid, true) end as con_expression
from pg_catalog.pg_constraint C
join pg_catalog.pg_class R on R.oid = C.conrelid
where R.relnamespace = :schema_id and C.contype in ('c','f','p','u')
#INCREMENT:
  and :since_state < greatest(R.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = R.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = R.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = R.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = R.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = R.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = R.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by C.conrelid, C.conname

---- RetrieveUsedArgumentTypes ----
with U as (select pg_catalog.unnest(coalesce(P.proallargtypes, P.proargtypes::oid[])) as type_id
           from pg_catalog.pg_proc P where P.pronamespace = :schema_id
           union
           select P.prorettype from pg_catalog.pg_proc P where P.pronamespace = :schema_id
           union
           select O.oprleft from pg_catalog.pg_operator O where O.oprnamespace = :schema_id
           union
           select O.oprright from pg_catalog.pg_operator O where O.oprnamespace = :schema_id
           union
           select O.oprresult from pg_catalog.pg_operator O where O.oprnamespace = :schema_id)
select type_id::bigint as type_id, pg_catalog.format_type(type_id, null) as type_name
from U
where type_id <> 0

---- RetrieveRoutines ----
select P.proname as r_name,
       P.oid::bigint as r_id,
       P.xmin::text::bigint as r_state_number,
       L.lanname as lang,
       P.proargnames as arg_names,
       P.proargmodes::text[] as arg_modes,
       P.proargtypes::text as in_arg_types,
       P.proallargtypes::text as all_arg_types,
       pg_catalog.pg_get_expr(P.proargdefaults, 0) as arg_defaults,
       P.provariadic::bigint as arg_variadic_id,
#V11:
       case when P.prokind = 'p' then 0 else P.prorettype::bigint end as ret_type_id,
       P.proretset as ret_set,
       P.prokind = 'a' as is_aggregate,
       P.prokind = 'w' as is_window,
#:
       P.prorettype::bigint as ret_type_id,
       P.proretset as ret_set,
       P.proisagg as is_aggregate,
       P.proiswindow as is_window,
#.
       P.provolatile as volatile_kind
from pg_catalog.pg_proc P
left join pg_catalog.pg_language L on L.oid = P.prolang
where P.pronamespace = :schema_id
#INCREMENT> and P.xmin::text::bigint > :since_state
order by P.proname, P.oid

---- RetrieveOperators ----
select O.oid::bigint as op_id,
       O.oprname as op_name,
       O.oprkind as op_kind,
       O.oprleft::bigint as arg_left_type_id,
       O.oprright::bigint as arg_right_type_id,
       O.oprresult::bigint as arg_result_type_id,
       O.oprcode::text as func_main
from pg_catalog.pg_operator O
where O.oprnamespace = :schema_id
#INCREMENT> and O.xmin::text::bigint > :since_state
order by O.oprname, O.oid

---- RetrieveRules ----
select W.ev_class::bigint as table_id,
       W.oid::bigint as rule_id,
       W.xmin::text::bigint as rule_state_number,
       W.rulename as rule_name,
       case W.ev_type when '1' then 'S' when '2' then 'U' when '3' then 'I' when '4' then 'D' end as rule_event_code,
       W.ev_enabled as rule_fire_mode,
       W.is_instead as rule_is_instead
from pg_catalog.pg_rewrite W
join pg_catalog.pg_class C on C.oid = W.ev_class
where C.relnamespace = :schema_id and W.rulename <> '_RETURN'
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by W.ev_class, W.rulename

---- RetrieveTriggers ----
select T.tgrelid::bigint as table_id,
       T.oid::bigint as trigger_id,
       T.xmin::text::bigint as trigger_state_number,
       T.tgname as trigger_name,
       T.tgfoid::bigint as function_id,
       T.tgtype as bits,
       T.tgdeferrable as is_deferrable,
       T.tginitdeferred as is_init_deferred,
       T.tgenabled as trigger_fire_mode
from pg_catalog.pg_trigger T
join pg_catalog.pg_class C on C.oid = T.tgrelid
where C.relnamespace = :schema_id and not T.tgisinternal
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by T.tgrelid, T.tgname

---- RetrieveDescriptions ----
select C.relkind as table_kind,
       D.objoid::bigint as table_id,
       D.objsubid as column_position,
       D.description
from pg_catalog.pg_description D
join pg_catalog.pg_class C on C.oid = D.objoid
where D.classoid = 'pg_catalog.pg_class'::regclass
  and C.relnamespace = :schema_id and C.relkind in ('r','p','f','v','m')
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.
order by D.objoid, D.objsubid

---- RetrieveViewSources ----
select C.relkind as view_kind,
       C.oid::bigint as view_id,
       pg_catalog.pg_get_viewdef(C.oid, true) as source_text
from pg_catalog.pg_class C
where C.relnamespace = :schema_id and C.relkind in ('v','m')
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.

---- RetrieveRuleSources ----
select C.relkind as table_kind,
       W.ev_class::bigint as table_id,
       W.oid::bigint as rule_id,
       pg_catalog.pg_get_ruledef(W.oid, true) as source_text
from pg_catalog.pg_rewrite W
join pg_catalog.pg_class C on C.oid = W.ev_class
where C.relnamespace = :schema_id and W.rulename <> '_RETURN'
#INCREMENT:
  and :since_state < greatest(C.xmin::text::bigint,
      (select max(xmin::text::bigint) from pg_catalog.pg_attribute where attrelid = C.oid),
      (select max(X.xmin::text::bigint) from pg_catalog.pg_index I join pg_catalog.pg_class X on X.oid = I.indexrelid where I.indrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_constraint where conrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_trigger where tgrelid = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_rewrite where ev_class = C.oid),
      (select max(xmin::text::bigint) from pg_catalog.pg_description where objoid = C.oid and classoid = 'pg_catalog.pg_class'::regclass))
#.

---- RetrieveFunctionSources ----
select P.oid::bigint as id,
       pg_catalog.pg_get_function_arguments(P.oid) as arguments_def,
       pg_catalog.pg_get_function_result(P.oid) as result_def,
       P.prosrc as source_text
from pg_catalog.pg_proc P
where P.pronamespace = :schema_id
#V11> and P.prokind <> 'a'
#INCREMENT> and P.xmin::text::bigint > :since_state

---- ListReferencingSchemas ----
select distinct R.relnamespace::bigint
from pg_catalog.pg_constraint C
join pg_catalog.pg_class R on R.oid = C.conrelid
join pg_catalog.pg_class F on F.oid = C.confrelid
where C.contype = 'f' and R.relnamespace <> F.relnamespace
