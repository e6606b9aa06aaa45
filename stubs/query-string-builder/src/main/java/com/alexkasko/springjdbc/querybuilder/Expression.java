// Stand-in for the query-string-builder library, which no registry here serves.
package com.alexkasko.springjdbc.querybuilder;

/**
 * A piece of SQL; its text is its toString().
 */
public interface Expression {

	/**
	 * @return a new expression: this one with the other AND-ed on, in parentheses
	 */
	Expression and(Expression other);
}
