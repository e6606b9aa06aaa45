/*
 * Checks the SQL text that a built template produces. The count query wraps the grouped select,
 * while the data query adds ORDER BY and the limit clause. A filter key that was never declared is
 * rejected.
 */
package com.dradador.dtssp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alexkasko.springjdbc.querybuilder.QueryBuilderException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class QueryTemplateBuilderTest {

	private final QueryTemplate template = new QueryTemplateBuilder()
			.fetchColumns("d.name", "COUNT(*) AS n").from("employee e")
			.joinOn("department d", "e.dept_id = d.id")
			.addFilterExpressionWithKey("city", "e.city = :city").searchTheseColumns("e.name")
			.groupBy("d.name").build();

	@Test
	void countQueryHasFiltersAndGroupingWhileDataQueryAddsOrderAndLimit() {
		PaginationQuery query = template.getPaginationQueriesWithFilterClauses(new TreeSet<>(
				List.of("city", QueryFilterAndParams.GLOBAL_SEARCH_FILTER_KEY)), "d.name DESC", Map.of());
		// The global search over e.name becomes a LIKE on the global param. Each filter sits in
		// its own parentheses, joined by AND ahead of GROUP BY.
		String joinAndWhere = "FROM employee e JOIN department d ON e.dept_id = d.id WHERE "
				+ "((e.name LIKE '%' :_glbl_search_Val_ '%')) AND (e.city = :city) GROUP BY d.name";
		// With GROUP BY, the count query counts the grouped rows by selecting from the grouped
		// query as a subquery.
		assertEquals("SELECT COUNT(*) FROM ( SELECT COUNT(*) " + joinAndWhere + ") grouped_rows",
				squeeze(query.getCountQuery()));
		assertEquals("SELECT d.name,COUNT(*) AS n " + joinAndWhere
				+ " ORDER BY d.name DESC limit :limit offset :offset", squeeze(query.getDataQuery()));
	}

	@Test
	void undeclaredFilterKeyThrows() {
		// "salary" was never declared with addFilterExpressionWithKey, so building the queries
		// throws.
		assertThrows(QueryBuilderException.class,
				() -> template.getPaginationQueriesWithFilterClauses(Set.of("salary"), "", Map.of()));
	}

	private static String squeeze(String sql) {
		// Whitespace runs collapse to one space, so the template's line breaks and indentation
		// don't affect the comparison.
		return sql.replaceAll("\\s+", " ").trim();
	}
}
