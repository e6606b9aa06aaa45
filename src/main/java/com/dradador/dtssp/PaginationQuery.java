/*
 * Immutable pair of SQL strings: a count query giving the number of matching rows and a data query
 * for one page; both are fixed in the constructor.
 */
package com.dradador.dtssp;

/**
 * Holds the Queries
 * 
 */
public class PaginationQuery {

	private final String countQuery;
	private final String dataQuery;

	public PaginationQuery(String countQuery, String dataQuery) {
		this.countQuery = countQuery;
		this.dataQuery = dataQuery;

	}

	public String getCountQuery() {
		return countQuery;
	}

	public String getDataQuery() {
		return dataQuery;
	}

	@Override
	public String toString() {
		return "PaginationQuery{" + "countQuery=" + countQuery + ", dataQuery=" + dataQuery + '}';
	}
}
