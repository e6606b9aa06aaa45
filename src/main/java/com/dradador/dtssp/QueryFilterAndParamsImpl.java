package com.dradador.dtssp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryFilterAndParamsImpl implements QueryFilterAndParams {

	//Query Keys and Param Values
	protected Map<String, Map<String, Object>> filterAndParams;

	public QueryFilterAndParamsImpl() {
		this.filterAndParams = new HashMap<>();
	}

	/* (non-Javadoc)
	 * @see com.dradador.dtssp.QueryFilterAndParams#addFilterParamValues(java.lang.String, java.lang.String, java.lang.Object)
	 */
	@Override
	public void addFilterParamValues(String forFilter, String paramKey, Object paramVal) {

		Map<String, Object> vals = filterAndParams.get(forFilter);
		// An absent or empty map is replaced, so each filter key ends up with its own parameter
		// map.
		if (vals == null || vals.isEmpty()) {
			vals = new HashMap<>();
		}
		// A repeated parameter name within one filter overwrites the earlier value.
		vals.put(paramKey, paramVal);
		filterAndParams.put(forFilter, vals);

	}

	/* (non-Javadoc)
	 * @see com.dradador.dtssp.QueryFilterAndParams#getFilterClausesAndQueryParams()
	 */
	@Override
	public Map<String, Map<String, Object>> getFilterClausesAndQueryParams() {
		return this.filterAndParams;
	}

	/* (non-Javadoc)
	 * @see com.dradador.dtssp.QueryFilterAndParams#getFilterClauses()
	 */
	@Override
	public Set<String> getFilterClauses() {
		// This is the live key set of the backing map, not a copy.
		return this.filterAndParams.keySet();
	}

	/**
	 * Flat out all the query values as flat map of queryParamName: queryParamValue pairs
	 * 
	 * &#64;example
	 * <p>
	 * <b>if the query filters map is like this: </b>
	 * <ol>
	 * <li>Filter1: queryName11: queryValue11, queryName12:queryValue12</li>
	 * <li>Filter2: queryName21: queryValue21</li>
	 * <li>Filter3: queryName31: queryValue31, queryName32:queryValue32 queryName33:queryValue33</li>
	 * </ol>
	 * <b>The resulting map would be:</b>
	 * <ol>
	 * <li>queryName11:queryValue11</li>
	 * <li>queryName12:queryValue12</li>
	 * <li>queryName21:queryValue21</li>
	 * <li>queryName31:queryValue31</li>
	 * <li>queryName32:queryValue32</li>
	 * <li>queryName33:queryValue33</li>
	 * </ol>
	 * 
	 * </p>
	 */
	@Override
	public Map<String, Object> getQueryNamedParamValues() {
		Set<String> filterClauses = getFilterClauses();
		Map<String, Object> paramVals = new HashMap<>();

		for (String key : filterClauses) {
			// If two filters share a parameter name, the one iterated last wins, and HashMap
			// iteration order is not defined.
			paramVals.putAll(this.filterAndParams.get(key));
		}

		return paramVals;
	}

	@Override
	public String toString() {
		return "QueryFilterAndParamsImpl{" + "filterAndParams=" + filterAndParams + '}';
	}

	/* (non-Javadoc)
	 * @see com.dradador.dtssp.QueryFilterAndParams#addGlobalSearchValue(java.lang.Object)
	 */
	@Override
	public void addGlobalSearchValue(Object paramVal) {
		// The fixed keys tie this value to the OR clause the builder makes from
		// searchTheseColumns.
		addFilterParamValues(QueryFilterAndParams.GLOBAL_SEARCH_FILTER_KEY, QueryFilterAndParams.GLOBAL_SEARCH_FILTER_PARAM_KEY, paramVal);
	}
}
