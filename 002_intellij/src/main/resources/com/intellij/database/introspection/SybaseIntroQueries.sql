-- Named queries of the native Sybase ASE introspector (read by Scriptum into SybaseIntroQueries).
-- #CAT is the system tables prefix of the database being read ("dbo" or "[db].dbo"). Parameter: :schema_id (the uid).

---- Now ----
select getdate()

---- ListDatabases ----
select dbid as id, name
from master.dbo.sysdatabases
order by case when name = db_name() then 0 else 1 end, name

---- ListSchemas ----
select uid as id, name
from #CAT.sysusers
where uid = gid or uid = 1
order by case when uid = user_id() then 0 else 1 end, name

---- RetrieveSchemas ----
select uid, name from #CAT.sysusers where uid = gid or uid = 1

---- RetrieveMajorNames ----
select id, substring(type, 1, 1) as type, name, schemacnt as state_nr
from #CAT.sysobjects
where uid = :schema_id and type in ('U ', 'S ', 'V ', 'F ', 'P ')
order by id

---- RetrieveProcedures ----
select distinct C.id, C.number as procedure_position
from #CAT.syscomments C
join #CAT.sysobjects O on O.id = C.id
where O.uid = :schema_id and O.type = 'P '
order by C.id, C.number

---- RetrieveColumnsAndArguments ----
select C.id, C.number as procedure_position, C.colid, C.name, T.name as type_name, C.length,
       case when T.variable = 1 then 1 else 0 end as variable, isnull(C.prec, 0) as prec, isnull(C.scale, 0) as scale,
       convert(smallint, C.status) as bits1, convert(smallint, isnull(C.status2, 0)) as bits2
from #CAT.syscolumns C
join #CAT.sysobjects O on O.id = C.id
join #CAT.systypes T on T.usertype = C.usertype
where O.uid = :schema_id and O.type in ('U ', 'S ', 'V ', 'F ', 'P ')
order by C.id, C.number, C.colid

---- RetrieveDefaults ----
select C.id, C.colid as position, M.text
from #CAT.syscolumns C
join #CAT.sysobjects O on O.id = C.id
join #CAT.syscomments M on M.id = C.cdefault
where O.uid = :schema_id and O.type = 'U ' and C.cdefault <> 0 and M.colid = 1
order by C.id, C.colid

---- RetrieveIndices ----
select I.id, I.indid as position, I.name, convert(smallint, I.status) as bits1, convert(smallint, I.status2) as bits2,
       I.keys1, I.keys2
from #CAT.sysindexes I
join #CAT.sysobjects O on O.id = I.id
where O.uid = :schema_id and O.type = 'U ' and I.indid > 0 and I.indid < 255
order by I.id, I.indid

---- RetrieveForeignKeys ----
select R.constrid as source_constraint_id, R.tableid as source_table_id, R.reftabid as target_table_id,
       R.indexid as target_index_position, R.keycnt as involved_columns_count, object_name(R.constrid) as source_constraint_name,
       R.fokey1 as column_position_1, R.fokey2 as column_position_2, R.fokey3 as column_position_3, R.fokey4 as column_position_4
from #CAT.sysreferences R
join #CAT.sysobjects O on O.id = R.tableid
where O.uid = :schema_id

---- RetrieveForeignKeysWideColumnLists ----
select R.constrid, R.fokey1, R.fokey2, R.fokey3, R.fokey4, R.fokey5, R.fokey6, R.fokey7, R.fokey8,
       R.fokey9, R.fokey10, R.fokey11, R.fokey12, R.fokey13, R.fokey14, R.fokey15, R.fokey16, 0
from #CAT.sysreferences R
join #CAT.sysobjects O on O.id = R.tableid
where O.uid = :schema_id and R.keycnt > 4

---- RetrieveChecks ----
select C.tableid as table_id, C.constrid as constraint_id, object_name(C.constrid) as constraint_name, M.text as definition,
       C.colid as column_position
from #CAT.sysconstraints C
join #CAT.sysobjects O on O.id = C.tableid
join #CAT.syscomments M on M.id = C.constrid
where O.uid = :schema_id and C.status & 128 = 128 and M.colid = 1

---- RetrieveTriggers ----
select O.id as table_id, T.id as trig_id, T.name as trig_name, 'I' as event_code,
       case when O.type = 'V ' then 'I' else 'A' end as turn_code
from #CAT.sysobjects O join #CAT.sysobjects T on T.id = O.instrig
where O.uid = :schema_id and O.instrig <> 0
union all
select O.id, T.id, T.name, 'D', case when O.type = 'V ' then 'I' else 'A' end
from #CAT.sysobjects O join #CAT.sysobjects T on T.id = O.deltrig
where O.uid = :schema_id and O.deltrig <> 0
union all
select O.id, T.id, T.name, 'U', case when O.type = 'V ' then 'I' else 'A' end
from #CAT.sysobjects O join #CAT.sysobjects T on T.id = O.updtrig
where O.uid = :schema_id and O.updtrig <> 0

---- RetrieveSources ----
select case when T.id is not null then (case when P.type = 'V ' then 'V' else 'T' end) else substring(O.type, 1, 1) end as major_kind, case when T.id is not null then 'G' else ' ' end as minor_kind,
       coalesce(P.id, O.id) as major_id, case when T.id is not null then T.id else convert(int, C.number) end as minor_id,
       C.text
from #CAT.syscomments C
join #CAT.sysobjects O on O.id = C.id
left join #CAT.sysobjects T on T.id = C.id and T.type = 'TR'
left join #CAT.sysobjects P on P.id = T.deltrig
where O.uid = :schema_id and O.type in ('V ', 'F ', 'P ', 'TR')
order by major_id, minor_id, C.colid2, C.colid
