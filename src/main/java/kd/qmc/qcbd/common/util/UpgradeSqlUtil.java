package kd.qmc.qcbd.common.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.Algo;
import kd.bos.algo.CacheHint;
import kd.bos.algo.CachedDataSet;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.util.ExceptionUtils;
import kd.bos.util.StringUtils;

/**
 * @Description 升级sql工具类
 */
public class UpgradeSqlUtil{
	
	/**
	 * 日志
	 */
	private static Log logger=LogFactory.getLog(UpgradeSqlUtil.class);
	/**
	 * 每次批量执行的数据为50条一个批次
	 */
	private static final int rows = 50;

	/**
	 * 调用默认数据源
	 */
	private static final String dbRouteStr = "qmc";
	/**
	 * 此字段是 质量管理标准的单据表，其生态产品的也是这张表
	 */
	private static final String[] inspect_table_arr = new String[]{"t_qcp_inspbill","t_qcpp_inspbill","t_qcas_inspbill","t_qcnp_inspbill"};
	/**
	 * 根据tab\data\fieldValMap,拼接sql
	 * select
	 * @return
	 */
	public static Map<String, Object> buildSelectParam(String tab, List<String> fields, Map<String, Object> filterMap, String pkName, String afterFix){
		// pkName is appended after the fields so each row holds the new values and also the key
		// used by the UPDATE's WHERE. fields must be non-empty.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT ").append(String.join(",",fields)).append(",").append(pkName);
		sb.append(" FROM ").append(tab);
		return buildsqlRetParam(filterMap,sb,afterFix);
	}

	/**
	 * update 拼接
	 * @param tab
	 * @param fields
	 * @return
	 */
	public static String buildUpdateStr(String tab, List<String> fields,String pkName){
		StringBuilder sb=new StringBuilder();
		sb.append("UPDATE ").append(tab);
		sb.append(" SET ");
		// Joining with " =? ," and then adding " =?" gives [a,b] -> "a =? ,b =?". Parameters must
		// follow the same order: fields first, then the key, as batchUpdate builds them.
		sb.append(String.join(" =? ,",fields)).append(" =?");
		sb.append(" WHERE ").append(pkName).append(" =? ");
		return sb.toString();
	}

	/**
	 * 根据条件拼接 数组
	 * @param filterMap
	 * @param sb
	 * @return
	 */
	private static Map<String, Object> buildsqlRetParam(Map<String, Object> filterMap, StringBuilder sb, String afterFix) {
		List<Object> valList=new LinkedList<>();
		// "1 = 1" lets afterFix and each filter begin with AND. afterFix is appended raw, so it
		// must carry its own leading AND and spacing.
		sb.append(" WHERE 1 = 1 ");
		if(StringUtils.isNotEmpty(afterFix)){
			sb.append(afterFix);
		}
		// Each placeholder and its value are added in the same step, so sqlParam order always
		// matches the ? order, whatever order the map iterates in.
		filterMap.forEach((fieldName,fieldVal)->{
			sb.append(" AND ").append(fieldName).append(" =? ");
			valList.add(fieldVal);
		});
		Map<String, Object> retMap=new HashMap<>(16);
		retMap.put("sqlStr",sb.toString());
		retMap.put("sqlParam",valList.toArray());
		return retMap;
	}

	/**
	 * 执行 的通过id 分批insert
	 * @param className
	 * @param oldTab
	 * @param newTab 新表
	 * @param pkName
	 * @param fields
	 * @param parentTab
	 * @param parentPk
	 * @param filters
	 * @return
	 */
	public static UpgradeResult insertSelect(String className, String oldTab,String newTab, String pkName, List<String> fields,String parentTab, String parentPk, Map<String, Object> filters){
		UpgradeResult result=new UpgradeResult();
		DBRoute dbRoute=new DBRoute(dbRouteStr);
		String batchSizeStr = ParameterUtil.getQmcSystemProp("repairedatacfg", "oncenumberbill");
		// When the setting is empty, 10000 ids go into each INSERT. A non-numeric value throws
		// NumberFormatException.
		int batchSize = StringUtils.isEmpty(batchSizeStr) ? 10000 : Integer.parseInt(batchSizeStr);
		// 获取所有的fid
		List<Object> list=new LinkedList<>();
		try (DataSet selectSet = getPkIds(className,oldTab,newTab,pkName,fields,parentTab,parentPk,filters)) {
			while (selectSet.hasNext()){
				Row row= selectSet.next();
				list.add(row.get(pkName));
				// A batch is flushed at exactly batchSize ids. For example, 25000 ids with a batchSize
				// of 10000 give two full batches here and a remainder of 5000 after the loop. A failed
				// batch is returned at once; a rerun copies the rows still missing.
				if(batchSize == list.size()) {
					result = batchExecuteInsert(className, oldTab, newTab, pkName, fields, parentPk, dbRoute, list);
					if (!result.isSuccess()) {
						return result;
					}
					list.clear();
				}
			}
		}
		// If no ids are found, no INSERT runs and the new, untouched result is returned.
		if (! list.isEmpty()){
			result = batchExecuteInsert(className, oldTab, newTab, pkName, fields, parentPk, dbRoute, list);
		}
		return result;
	}

	/**
	 * 获取需要insert的fids
	 * @param className
	 * @param oldTab
	 * @param newTab
	 * @param pkName
	 * @param fields
	 * @param parentTab
	 * @param parentPk
	 * @param filters
	 * @return
	 */
	public static DataSet getPkIds(String className, String oldTab,String newTab, String pkName, List<String> fields,String parentTab, String parentPk, Map<String, Object> filters){
		// 获取需要insert的fids
		StringBuilder oldTabSqlStr = new StringBuilder();
		StringBuilder newTabSqlStr = new StringBuilder();
		oldTabSqlStr.append("SELECT ").append(pkName).append(" FROM ").append(oldTab).append(" WHERE 1=1 ");
		newTabSqlStr.append("SELECT ").append(pkName).append(" FROM ").append(newTab).append(" WHERE 1=1 ");
		if (StringUtils.isNotEmpty(parentTab) && StringUtils.isNotEmpty(parentPk)) {
			StringBuilder afBuilder = new StringBuilder();
			// With a parent table, only rows whose parentPk is present in that table are taken.
			// parentPk is added to the caller's fields list when it lacks it, so that list must be
			// mutable and may be changed by this call.
			afBuilder.append("AND ").append(parentPk).append(" IN ").append(" ( SELECT ").append(parentPk).append(" FROM ").append(parentTab).append(" )");
			if (!fields.contains(parentPk)){
				fields.add(parentPk);
			}
			oldTabSqlStr.append(afBuilder);
			newTabSqlStr.append(afBuilder);
		} else {
			// The fbilltype filter applies only when no parent table is given. Its value is
			// written into the SQL as-is, without quotes.
			if (filters.containsKey("fbilltype")){
				oldTabSqlStr.append("AND FBILLTYPE = ").append(filters.get("fbilltype"));
				newTabSqlStr.append("AND FBILLTYPE = ").append(filters.get("fbilltype"));
			}
		}
		DataSet oldTabSet = DB.queryDataSet(className, new DBRoute(dbRouteStr), oldTabSqlStr.toString());
		DataSet newTabSet = DB.queryDataSet(className, new DBRoute(dbRouteStr), newTabSqlStr.toString());
		DataSetBuilder dataSetBuilder = Algo.create(className).createDataSetBuilder(oldTabSet.getRowMeta());
		// New-table keys are cached in a set so the old table is scanned once. Keys already
		// present are skipped, so a rerun copies only the rows that are still missing.
		CachedDataSet newTabCache = newTabSet.cache(new CacheHint());
		Set<Object> newIdSet = newTabCache.getList(0,newTabCache.getRowCount()).stream().map(x -> x.get(pkName)).collect(Collectors.toSet());
		while(oldTabSet.hasNext()){
			Row row = oldTabSet.next();
			if(newIdSet.contains(row.get(pkName))){
				continue;
			}
			dataSetBuilder.append(row);
		}
		newTabCache.close();
		newTabSet.close();
		oldTabSet.close();
		return dataSetBuilder.build();
	}

	/**
	 * 批量insert into select
	 * @param className
	 * @param oldTab
	 * @param newTab
	 * @param pkName
	 * @param fields
	 * @param parentPk
	 * @param dbRoute
	 * @param list
	 * @return
	 */
	private static UpgradeResult batchExecuteInsert(String className, String oldTab,String newTab, String pkName, List<String> fields,String parentPk, DBRoute dbRoute, List<Object> list) {
		// parentPk is added only once, so the INSERT column list and the SELECT column list stay
		// identical.
		if (StringUtils.isNotNull(parentPk) && !fields.contains(parentPk)){
			fields.add(parentPk);
		}
		String fieldFormatStr = String.join(",",fields);
		StringBuilder sb=new StringBuilder();
		sb.append("INSERT INTO ").append(newTab).append(" ( ").append(fieldFormatStr).append(" )");
		sb.append(" SELECT ").append(fieldFormatStr).append(" FROM ").append(oldTab);
		sb.append(" WHERE ").append(pkName).append(" IN ( ");
		int size = list.size();
		// Every id except the last gets a trailing comma. Strings are quoted and other types are
		// written as-is, so ["a","b"] -> ('a','b') and [1,2] -> (1,2). The list must be non-empty,
		// because size-1 is used as an index.
		if (size > 1) {
			for (int i = 0; i < size - 1; i++) {
				Object pkValue = list.get(i);
				if (pkValue instanceof String) {
					sb.append("'").append(pkValue).append("'").append(",");
				} else {
					sb.append(pkValue).append(",");
				}
			}
		}
		Object pkValue = list.get(size-1);
		if (pkValue instanceof String) {
			sb.append("'").append(pkValue).append("'");
		} else {
			sb.append(pkValue);
		}
		sb.append(" )");
		// No transaction is opened here, unlike excuteSql, so each batch runs independently of the
		// others.
		return excuteSqlNoTransaction(sb.toString(), dbRoute,null);
	}

	/**
	 * 批量update 执行(分批执行)
	 * @param className 业务类型 默认DB
	 * @param oldTab 老表
	 * @param newTab 新表
	 * @param pkName 主键
	 * @param fields 字段集合
	 * @param oldFilter 条件
	 */
	public static UpgradeResult batchUpdate(String className,List<String> fields,String oldTab,Map<String,Object>oldFilter,String newTab,String pkName){
		DBRoute dbRoute=new DBRoute(dbRouteStr);
		UpgradeResult result=new UpgradeResult();
		List<Object[]> paramList=new LinkedList<>();
		StringBuilder afterFixSb = new StringBuilder();
		// Only old rows whose key already exists in the new table are read, since the UPDATE
		// matches on that key.
		afterFixSb.append(" AND ").append(pkName).append(" IN ( SELECT ").append(pkName);
		afterFixSb.append(" FROM ").append(newTab).append(" )");
		// 拼接sql
		Map<String, Object> selectParam = buildSelectParam(oldTab, fields, oldFilter, pkName, afterFixSb.toString());
		// update t_a set k1 =? ,k2 =? where pk =?
		String updStr = buildUpdateStr(newTab, fields,pkName);
		// query data
		try(DataSet ds=DB.queryDataSet(className,dbRoute,(String) selectParam.get("sqlStr"),(Object[]) selectParam.get("sqlParam"))){
			// An empty query is reported as success, not failure.
			if(ds.isEmpty()){
				//当前运行结束
				return buildResult(result,true,"query data is empty.");
			}else{
				logger.info("query execute successful.");
				for(Row row:ds) {
					List<Object> params= new LinkedList<>();
					fields.forEach(fieldName->{
						params.add(row.get(fieldName));
					});
					params.add(row.get(pkName));
					paramList.add(params.toArray());
					// 未达到分批执行的标准且还有数据
					if(paramList.size() < rows && ds.hasNext()){
						continue;
					}
					// 单次执行
					result=excuteSqlBatch(className,updStr,dbRoute,paramList);
					if(!result.isSuccess()){
						return result;
					}
				}
			}
		}catch (Exception e) {
			return buildResult(result,false,"query data field failed,errorMsgInfo："+ ExceptionUtils.getExceptionStackTraceMessage(e));
		}
		return buildResult(result,true,"batchUpdate success.");
	}

	/**
	 *
	 * @param className 交易标识 默认为DB
	 * @param executeSqlStr sql拼接语句(带？)
	 * @param dbRoute 数据源
	 * @param paramList sql执行的参数
	 * @return
	 */
	public static UpgradeResult excuteSqlBatch(String className, String executeSqlStr, DBRoute dbRoute, List<Object[]> paramList){
		UpgradeResult result=new UpgradeResult();
		try(TXHandle h= TX.required(className)) {
			try {
				DB.executeBatch(dbRoute,executeSqlStr,paramList);
				// The list is cleared only after a successful execute, so the caller can reuse it
				// for the next batch.
				paramList.clear();
			} catch (Exception ex) {
				// The rollback mark takes effect when the handle is closed at the end of the
				// try-with-resources block.
				h.markRollback();
				return buildResult(result,false,"database execution failed,errorInfo："+ExceptionUtils.getExceptionStackTraceMessage(ex));
			}
		}
		return buildResult(result,true,"database execution sucess");
	}

	/**
	 *
	 * @param executeSqlStr sql拼接语句(带？)
	 * @param dbRoute 数据源
	 * @param paramList sql执行的参数
	 * @return
	 */
	public static UpgradeResult excuteSqlBatchNoTransaction(String executeSqlStr, DBRoute dbRoute, List<Object[]> paramList){
		UpgradeResult result=new UpgradeResult();
		try {
			DB.executeBatch(dbRoute,executeSqlStr,paramList);
			paramList.clear();
		} catch (Exception ex) {
			return buildResult(result,false,"database execution failed,errorInfo："+ExceptionUtils.getExceptionStackTraceMessage(ex));
		}
		return buildResult(result,true,"database execution sucess");
	}

	/**
	 *
	 * @param executeSqlStr
	 * @param dbRoute
	 * @param params
	 * @return
	 */
	public static UpgradeResult excuteSqlNoTransaction(String executeSqlStr, DBRoute dbRoute, Object[] params){
		UpgradeResult result=new UpgradeResult();
		try {
			DB.execute(dbRoute,executeSqlStr,params);
		} catch (Exception ex) {
			return buildResult(result,false,"database execution failed,errorInfo："+ExceptionUtils.getExceptionStackTraceMessage(ex));
		}
		return buildResult(result,true,"database execution sucess");
	}

	/**
	 *
	 * @param className 事务标识
	 * @param executeSqlStr sql语句 带？
	 * @param dbRoute 数据源
	 * @param params 执行的参数列表
	 * @return
	 */
	public static UpgradeResult excuteSql(String className, String executeSqlStr, DBRoute dbRoute, Object[] params){
		UpgradeResult result=new UpgradeResult();
		try(TXHandle h= TX.required(className)){
			try{
				DB.execute(dbRoute,executeSqlStr,params);
			}catch(Exception ex){
				h.markRollback();
				return buildResult(result,false,"database execution failed,errorInfo："+ExceptionUtils.getExceptionStackTraceMessage(ex));
			}
		}
		return buildResult(result,true,"database execution sucess");
	}

	/**
	 * build result with log
	 */
	public static UpgradeResult buildResult(UpgradeResult result,boolean isSucess,String  message){
		result.setSuccess(isSucess);
		result.setLog(message);
		logger.info(message);
		if(!isSucess){
			// log is always set. errorInfo is set only on failure.
			result.setErrorInfo(message);
		}
		return result;
	}

	/**
	 * 根据条件查询数据
	 * @param alogKey  调用者标识
	 * @param selectFields 查询的字段 以","分割
	 * @param tabName 老表
	 * @param filter 需要查询的条件 必须带where语句
	 * @return 数据集合
	 */
	public static DataSet queryDataSet(String alogKey,String selectFields,String tabName, String filter){
		DBRoute dbRoute= new DBRoute(dbRouteStr);
		StringBuilder sql= new StringBuilder("select ");
		sql.append(selectFields);
		sql.append(" from ");
		sql.append(tabName);
		// filter is appended directly after the table name, so it must begin with a space and
		// "where".
		if(kd.bos.dataentity.utils.StringUtils.isNotBlank(filter)){
			sql.append(filter);
		}
		return DB.queryDataSet(alogKey,dbRoute, sql.toString());
	}

	/**
	 *
	 * @param dbRoute 数据源
	 * @param updateSql sql拼接
	 * @return
	 */
	public static UpgradeResult updateBySqlBuild(DBRoute dbRoute,SqlBuilder updateSql){
		UpgradeResult result=new UpgradeResult();
		try {
			DB.update(dbRoute,updateSql);
		} catch (Exception e) {
			return buildResult(result,false,"database execution failed,errorInfo："+ExceptionUtils.getExceptionStackTraceMessage(e));
		}
		return buildResult(result,true,"database execution sucess");
	}

	/***
	 * @Description 表是否有数据
	 * @param alogKey
	 * @param dbRoute 数据源 默认qmc
	 * @param tableName
	 * @return boolean
	 */
	public static boolean existRecord(String alogKey,DBRoute dbRoute,String tableName){
		boolean result = false;
		// Existence is checked first so that a missing table reads as "no data" instead of failing
		// the query. The table needs an fid column.
		boolean exitsTable=DB.exitsTable(dbRoute,tableName);
		if(exitsTable){
			// 查询表中是否有数据
			SqlBuilder sql=new SqlBuilder();
			sql.append(String.format("select top 1 fid from %s",tableName));
			DataSet rows=DB.queryDataSet(alogKey,dbRoute,sql);
			if(rows.iterator().hasNext()){
				result=true;
			}
			rows.close();
		}
		return result;
	}

	/***
	 * @Description 判断是否是新用户
	 * @param alogkey
	 * @return boolean true 新用户 false 老用户
	 */
	public static boolean isNewCustomer(String alogkey){
		DBRoute dbRoute = new DBRoute(dbRouteStr);
		// A single row in any of the inspection tables marks an existing customer. The result is
		// "new" only when every table is missing or empty.
		for(String inspectTableStr : inspect_table_arr){
			if(existRecord(alogkey,dbRoute,inspectTableStr)){
				return false;
			}
		}
		return true;
	}
}
