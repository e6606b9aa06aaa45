package com.dradador.dtssp;

import com.dradador.dtssp.input.DataTablesInput;
import com.dradador.dtssp.output.DataTablesOutput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Executes JDBC queries and provides the result data in Data Table Output format
 * 
 */
@Service
public class PaginatedDataFetcherServiceImpl implements PaginatedDataFetcherService {

	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	private List<List<? extends Object>> toDataList(List<Map<String, Object>> resultData) {

		List<List<? extends Object>> dataList = new ArrayList<>();

		for (Map<String, Object> map : resultData) {
			List<Object> objectList = new ArrayList<>();

			for (Map.Entry<String, Object> entry : map.entrySet()) {
				objectList.add(entry.getValue());

			}
			dataList.add(objectList);
		}

		return dataList;
	}

	public DataTablesOutput fetchData(PaginationQuery query, DataTablesInput reportParams) {

		DataTablesOutput output = fetchData(query, reportParams.toFilterParams(),
				reportParams.toPageParams());
		output.setDraw(reportParams.getDraw());
		return output;
	}

	private int getRowCount(String countSql, Map<String, Object> namedParams) {

		int rowCount = 0;
		List<Map<String, Object>> rowCountList = namedParameterJdbcTemplate.queryForList(countSql,
				namedParams);
		// A count query with a GROUP BY left unwrapped (QueryTemplateBuilder wraps its own) returns
		// one row per group, so the number of rows is used instead; no rows gives 0.
		if (rowCountList.size() == 1) {
			// Single row: read the count value
			Map<String, Object> rowCountMap = rowCountList.get(0);
			// The column name may be Count(*), count, count(1) or similar, so take the first
			// column whatever its name
			rowCount = ((Number) rowCountMap.get(rowCountMap.keySet().iterator().next())).intValue();
		}else {
			rowCount = rowCountList.size();
		}
		
		return rowCount;
		
	}

	@Override
	public DataTablesOutput fetchData(PaginationQuery queries, QueryFilterAndParams queryParams,
			Map<String, Integer> pageParams) {
		
		// This is a fresh map on each call, so adding page values below leaves the filter object
		// untouched.
		Map<String, Object> namedParams = queryParams.getQueryNamedParamValues();

		long rowCount = getRowCount(queries.getCountQuery(), namedParams);

		// Page values are added only after the count has run, so the count sees filter values
		// alone; a page key overwrites a filter param of the same name.
		namedParams.putAll(pageParams);
		List<Map<String, Object>> resultData = namedParameterJdbcTemplate.queryForList(
				queries.getDataQuery(), namedParams);

		DataTablesOutput output = new DataTablesOutput<>();
		// recordsTotal and recordsFiltered both get the filtered count from the count query.
		output.setRecordsTotal(rowCount);
		output.setRecordsFiltered(rowCount);
		output.setData(resultData);
		return output;

	}

}
