// Stand-in for the query-string-builder library, which no registry here serves.
package com.alexkasko.springjdbc.querybuilder;

public class QueryBuilderException extends RuntimeException {

	public QueryBuilderException(String message) {
		super(message);
	}
}
