// Stand-in for the query-string-builder library, which no registry here serves.
package com.alexkasko.springjdbc.querybuilder;

import java.util.ArrayList;
import java.util.List;

public final class Expressions {

	private Expressions() {
	}

	public static Expression expr(String text) {
		return new ExpressionList("", " AND ").add(text);
	}

	public static Expression or(Expression... exprs) {
		List<String> texts = new ArrayList<>();
		for (Expression e : exprs) {
			texts.add(e.toString());
		}
		return expr("(" + String.join(" OR ", texts) + ")");
	}

	/**
	 * @return a WHERE clause that prints nothing until a condition is and-ed onto it
	 */
	public static Expression where() {
		return new ExpressionList("WHERE ", " AND ");
	}

	public static ExpressionList orderBy() {
		return new ExpressionList("ORDER BY ", ", ");
	}
}
