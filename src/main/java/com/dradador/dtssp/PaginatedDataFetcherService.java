/*
 * Contract for turning built pagination queries, filter values and page values into table output.
 */
package com.dradador.dtssp;

import com.dradador.dtssp.output.DataTablesOutput;

import java.util.Map;

public interface PaginatedDataFetcherService {
	
	DataTablesOutput fetchData(PaginationQuery query, QueryFilterAndParams queryParams, Map<String,Integer> pageParams);

}
