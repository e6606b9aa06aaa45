// Stand-in for the query-string-builder library, which no registry here serves.
package com.alexkasko.springjdbc.querybuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts joined by a separator behind a keyword; prints nothing while it holds no part.
 */
public class ExpressionList implements Expression {

	private final String keyword;
	private final String separator;
	private final List<String> parts = new ArrayList<>();

	ExpressionList(String keyword, String separator) {
		this.keyword = keyword;
		this.separator = separator;
	}

	/**
	 * Adds a part; a blank one is left out.
	 */
	public ExpressionList add(String part) {
		if (part != null && !part.isBlank()) {
			parts.add(part);
		}
		return this;
	}

	@Override
	public Expression and(Expression other) {
		ExpressionList result = new ExpressionList(keyword, " AND ");
		result.parts.addAll(parts);
		return result.add("(" + other + ")");
	}

	@Override
	public String toString() {
		return parts.isEmpty() ? "" : keyword + String.join(separator, parts);
	}
}
