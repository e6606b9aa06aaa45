/*
 * Fills the two SQL templates made by QueryTemplateBuilder. Each requested filter key is looked up
 * among the declared clauses, and the matches are joined with AND into one where expression. That
 * expression replaces the filterClauses placeholder in both the count template and the data
 * template. Only the data query also gets the order-by and a trailing limit/offset clause, so the
 * :limit and :offset names must be among the named parameters when it runs.
 */
package com.dradador.dtssp;

import com.alexkasko.springjdbc.querybuilder.Expression;
import com.alexkasko.springjdbc.querybuilder.Expressions;
import com.alexkasko.springjdbc.querybuilder.QueryBuilder;
import com.alexkasko.springjdbc.querybuilder.QueryBuilderException;

import java.util.Map;
import java.util.Set;

public class QueryTemplateImpl implements QueryTemplate {

	// Pagination Queries
	public static final String LIMIT_CLAUSE = "limit :limit offset :offset ";

	// Row Count Query
	protected final String countQueryTemplate;

	// Actual Data Query
	protected final String dataQueryTemplate;

	// To have the Filter Clause and the respective name param key in a JDBC build String Query Form
	protected final Map<String, Expression> filterClauses;

	public QueryTemplateImpl(String countQryTemplate, String dataQryTemplate,
			Map<String, Expression> filters) {
		this.countQueryTemplate = countQryTemplate;
		this.dataQueryTemplate = dataQryTemplate;
		this.filterClauses = filters;
	}

	/**
	 * An empty key set returns the where() expression with nothing added. An undeclared key aborts
	 * the whole build with QueryBuilderException instead of being skipped.
	 */
	protected Expression getFilterClauses(Set<String> filterKeys) {

		Expression reqClauses = Expressions.where();
		if (!filterKeys.isEmpty()) {
			for (String s : filterKeys) {
				Expression fe = filterClauses.get(s);
				if (fe != null) {
					reqClauses = reqClauses.and(fe);
				} else {
					String errorMsg = "Clause for filter key " + s + " is not declared";
					System.out.println(errorMsg);
					throw new QueryBuilderException(errorMsg);
				}
			}
			System.out.println(" filter clauses are " + reqClauses);
		}
		return reqClauses;

	}

	private QueryBuilder getQueryBuilder(String qryTemplate, Expression templateVals) {
		QueryBuilder qb = QueryBuilder.query(qryTemplate);
		qb.set("filterClauses", templateVals);
		return qb;
	}

	@Override
	public PaginationQuery getPaginationQueriesWithFilterClauses(Set<String> filterKeys,
			String orderByParam, Map<String, Integer> pageParams) {

		// Filter clause construction
		Expression reqClauses = this.getFilterClauses(filterKeys);

		// Query counter construction
		QueryBuilder countQuery = getQueryBuilder(countQueryTemplate, reqClauses);
		// Actual query construction
		QueryBuilder dataQuery = getQueryBuilder(dataQueryTemplate, reqClauses);

		// OrderBy clause construction
		dataQuery.set("orderby", Expressions.orderBy().add(orderByParam));

		// LIMIT_CLAUSE is appended after build() so it follows the ORDER BY. The count query gets
		// none, since it must count every matching row, not one page.
		return new PaginationQuery(countQuery.build(), dataQuery.build() + " " + LIMIT_CLAUSE);
	}

	@Override
	public String toString() {
		return "QueryTemplateImpl{" + "countQueryTemplate=" + countQueryTemplate
				+ ", dataQueryTemplate=" + dataQueryTemplate + ", filterClauses=" + filterClauses
				+ '}';
	}
}
