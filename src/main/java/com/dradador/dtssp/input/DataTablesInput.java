package com.dradador.dtssp.input;

import com.dradador.dtssp.QueryFilterAndParamsImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Data Table Input : the request that the Data Table plugin sends in server-side processing,
 * turned into filter, order and page params for the query template.
 * 
 */
public class DataTablesInput {

	private int draw;

	private int start;

	private int length;

	private Search search = new Search();

	private List<Order> order = new ArrayList<>();

	private List<Column> columns = new ArrayList<>();

	/**
	 * The global search value goes in under the global search key; each column search value
	 * goes in under the column's data name, which is both the filter key and its named param.
	 * Blank values are left out.
	 */
	public QueryFilterAndParamsImpl toFilterParams() {
		QueryFilterAndParamsImpl params = new QueryFilterAndParamsImpl();
		if (search != null && StringUtils.isNotBlank(search.getValue())) {
			params.addGlobalSearchValue(search.getValue());
		}
		for (Column col : columns) {
			if (col.getSearch() != null && StringUtils.isNotBlank(col.getSearch().getValue())) {
				params.addFilterParamValues(col.getData(), col.getData(), col.getSearch().getValue());
			}
		}
		return params;
	}

	/**
	 * Only columns found in the map are ordered on, so no request text reaches ORDER BY.
	 * 
	 * @return e.g. "NAME ASC, PERIOD DESC", or an empty string
	 */
	public String toOrderParams(Map<String, String> dtToDBColMap) {
		List<String> orderCols = new ArrayList<>();
		for (Order o : order) {
			String dbCol = dtToDBColMap.get(columns.get(o.getColumn()).getData());
			if (dbCol != null) {
				orderCols.add(dbCol + ("desc".equalsIgnoreCase(o.getDir()) ? " DESC" : " ASC"));
			}
		}
		return StringUtils.join(orderCols, ", ");
	}

	/**
	 * @return the values of the limit and offset params of QueryTemplateImpl.LIMIT_CLAUSE
	 */
	public Map<String, Integer> toPageParams() {
		Map<String, Integer> pageParams = new HashMap<>();
		pageParams.put("limit", length);
		pageParams.put("offset", start);
		return pageParams;
	}

	public int getDraw() {
		return draw;
	}

	public void setDraw(int draw) {
		this.draw = draw;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public Search getSearch() {
		return search;
	}

	public void setSearch(Search search) {
		this.search = search;
	}

	public List<Order> getOrder() {
		return order;
	}

	public void setOrder(List<Order> order) {
		this.order = order;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}

	public static class Search {

		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class Order {

		// Index into columns
		private int column;

		// "asc" or "desc"
		private String dir;

		public int getColumn() {
			return column;
		}

		public void setColumn(int column) {
			this.column = column;
		}

		public String getDir() {
			return dir;
		}

		public void setDir(String dir) {
			this.dir = dir;
		}
	}

	public static class Column {

		// The column's data name in the plugin
		private String data;

		private Search search;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public Search getSearch() {
			return search;
		}

		public void setSearch(Search search) {
			this.search = search;
		}
	}
}
