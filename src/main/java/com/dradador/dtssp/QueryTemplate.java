/*
 * Turns requested filter keys, an order-by string and page values into count and data queries.
 */
package com.dradador.dtssp;

import java.util.Map;
import java.util.Set;

/**
 * JDBC query template.
 * 
 */
public interface QueryTemplate {

	PaginationQuery getPaginationQueriesWithFilterClauses(Set<String> filterKeys, String orderByParam,
			Map<String, Integer> pageParams);
}
