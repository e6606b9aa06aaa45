package com.dradador.dtssp;

import com.alexkasko.springjdbc.querybuilder.Expression;
import com.alexkasko.springjdbc.querybuilder.Expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Builder to easily create JDBC Queries for data table report JSON inputs.
 * 
 */
public class QueryTemplateBuilder {

	protected List<String> allDbCols;
	protected String fromTable;
	protected List<Expression> joinClauses = new ArrayList<>();
	/**
	 * TreeSets sort and deduplicate, so GROUP BY and search columns come out in alphabetical
	 * order, not call order.
	 */
	protected Set<String> groupByCols = new TreeSet<>();
	protected  Map<String, Expression> filterClauses = new HashMap<>();
	protected Set<String> searchCols = new TreeSet<>();

	/**
	 * Queries Columns
	 * 
	 * @param cols
	 * @return this query template builder
	 */
	public QueryTemplateBuilder fetchColumns(String... cols) {
		// Each call replaces the earlier column list rather than adding to it.
		allDbCols = Arrays.asList(cols);
		return this;
	}

	/**
	 * Table name
	 * 
	 * @param tableName
	 * @return this query template builder
	 */
	public QueryTemplateBuilder from(String tableName) {
		this.fromTable = tableName;
		return this;
	}

	/**
	 * Join other tables to build filter queries and get the output.
	 * 
	 * @param tableName
	 * @param clause
	 * @return this query template builder
	 */
	public QueryTemplateBuilder joinOn(String tableName, String clause) {
		// This gives e.g. "JOIN B ON A.id = B.a_id"; joins keep their call order and are separated
		// by newlines in build.
		String s = StringUtils.join(new String[] { "JOIN", tableName, "ON", clause }, " ");
		joinClauses.add(Expressions.expr(s));
		return this;
	}

	public QueryTemplateBuilder joinOn(String tableName, Expression clause) {
		this.joinOn(tableName, clause.toString());
		return this;
	}

	/**
	 * All the filter clauses must be pre declared with a key. The filter queries (and hence the
	 * corresponding query parameters to the pre declared query keys) can be supplied by the
	 * REST/JSON input of Data Table plugin. So, this filter query mapping helps in generating
	 * actual JDBC queries and rejects filter keys that were not declared.
	 * 
	 * <p>
	 * &#64;example: e.g. <br/>
	 * <code>addFilterExpressionWithKey<b>(</b>"period"<b>,</b>expr(
	 * "QRTLYRPT.PERIOD LIKE '%' :period '%'")<b>)</b></code> <br/>
	 * this would map query key "period" to the JDBC query &nbsp; <b><i>"QRTLYRPT.PERIOD LIKE '%'
	 * :period '%'"</i></b> and &nbsp; <i><b>:period</b></i> would be added to Param values
	 * resulting in correct filter query generation
	 * </p>
	 * 
	 * @param clauseKey
	 * @param filterExpressionClause
	 * @return this query template builder
	 */
	public QueryTemplateBuilder addFilterExpressionWithKey(String clauseKey,
			Expression filterExpressionClause) {
		// A key declared twice keeps only the last expression.
		this.filterClauses.put(clauseKey, filterExpressionClause);
		return this;

	}

	public QueryTemplateBuilder addFilterExpressionWithKey(String filterClauseKey,
			String filterExpression) {
		this.addFilterExpressionWithKey(filterClauseKey, Expressions.expr(filterExpression));
		return this;
	}

	public QueryTemplateBuilder groupBy(String... colNames) {
		groupByCols.addAll(Arrays.asList(colNames));
		return this;
	}

	/**
	 * This to support for search
	 * 
	 * @param colNames
	 *            columns matched against the global search value
	 * @return this query template builder
	 */
	public QueryTemplateBuilder searchTheseColumns(String... colNames) {
		searchCols.addAll(Arrays.asList(colNames));
		return this;

	}

	private void addGlobalSearchExpression() {
		Expression[] exprs = new Expression[searchCols.size()];
		int i = 0;
		for (String sc : searchCols) {
			// Each column gives e.g. "NAME LIKE '%' :_glbl_search_Val_ '%'", the same pattern form
			// as the period example; the parts are joined with OR.
			exprs[i++] = Expressions.expr(sc + " LIKE '%' "+ ":"+QueryFilterAndParams.GLOBAL_SEARCH_FILTER_PARAM_KEY + " '%'");
		}
		Expression gsearchClause = Expressions.or(exprs);
		// This is registered under the global search key, so it is applied only when the request
		// adds a global search value.
		this.filterClauses.put(QueryFilterAndParams.GLOBAL_SEARCH_FILTER_KEY, gsearchClause);

	}

	public QueryTemplate build() {
		// Build a query String Data Query Template
		Validate.notEmpty(allDbCols,
				"Query Columns can not be empty while building the QueryTemplate");
		Validate.notEmpty(fromTable,
				"From table name can not be empty while building the QueryTemplate");

		// The count query shares joins, filters and grouping with the data query but gets no ORDER
		// BY.
		String countQuery = " SELECT COUNT(*) FROM " + fromTable + " ";
		String queryStr = " SELECT " + StringUtils.join(allDbCols, ",") + " FROM " + fromTable
				+ " ";

		if (!this.joinClauses.isEmpty()) {
			String js = StringUtils.join(joinClauses, "\n");
			queryStr += js;
			countQuery += js;
		}

		String groupByStr = "";
		if (!groupByCols.isEmpty()) {
			groupByStr = " GROUP BY " + StringUtils.join(groupByCols, ",");
		}

		if (!searchCols.isEmpty()) {
			this.addGlobalSearchExpression();
		}

		// These placeholder names must match the names QueryTemplateImpl sets, "filterClauses" and
		// "orderby".
		String clausesTemplateName = "${filterClauses}";
		countQuery += " " + clausesTemplateName + " " + groupByStr;
		if (!groupByCols.isEmpty()) {
			// Grouped, the groups are counted, so a single group counts as one record.
			countQuery = " SELECT COUNT(*) FROM (" + countQuery + ") grouped_rows";
		}
		String orderByTemplateName = "${orderby}";
		queryStr += " " + clausesTemplateName + " " + groupByStr + " " + orderByTemplateName;

		// The filter map is passed as is, so filter keys added to this builder later also show up
		// in the built template.
		return new QueryTemplateImpl(countQuery, queryStr, filterClauses);

	}

}
