/*
 * Groups named SQL parameter values under filter keys, whose key set selects the declared filter
 * clauses; global search is stored as one more filter under the two reserved names below.
 */
package com.dradador.dtssp;

import java.util.Map;
import java.util.Set;

public interface QueryFilterAndParams {

	public static final String GLOBAL_SEARCH_FILTER_KEY = "_global_search_";
	public static final String GLOBAL_SEARCH_FILTER_PARAM_KEY = "_glbl_search_Val_";
	
	void addFilterParamValues(String forFilter, String paramName, Object paramVal);

	Map<String, Map<String, Object>> getFilterClausesAndQueryParams();

	Set<String> getFilterClauses();

	Map<String, Object> getQueryNamedParamValues();

	void addGlobalSearchValue(Object paramVal);

}
