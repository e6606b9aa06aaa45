// Stand-in for the query-string-builder library, which no registry here serves.
package com.alexkasko.springjdbc.querybuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A query template whose ${name} placeholders are replaced by the text of the values set.
 */
public class QueryBuilder {

	private final String template;
	private final Map<String, Expression> values = new LinkedHashMap<>();

	private QueryBuilder(String template) {
		this.template = template;
	}

	public static QueryBuilder query(String template) {
		return new QueryBuilder(template);
	}

	public QueryBuilder set(String name, Expression value) {
		values.put(name, value);
		return this;
	}

	public String build() {
		String sql = template;
		for (Map.Entry<String, Expression> e : values.entrySet()) {
			sql = sql.replace("${" + e.getKey() + "}", e.getValue().toString());
		}
		return sql;
	}
}
