package com.dradador.dtssp.output;

import java.util.List;

/**
 * Data Table Output : the reply that the Data Table plugin reads in server-side processing.
 * 
 */
public class DataTablesOutput<T> {

	// Echo of the request's draw counter
	private int draw;

	private long recordsTotal;

	private long recordsFiltered;

	private List<T> data;

	public int getDraw() {
		return draw;
	}

	public void setDraw(int draw) {
		this.draw = draw;
	}

	public long getRecordsTotal() {
		return recordsTotal;
	}

	public void setRecordsTotal(long recordsTotal) {
		this.recordsTotal = recordsTotal;
	}

	public long getRecordsFiltered() {
		return recordsFiltered;
	}

	public void setRecordsFiltered(long recordsFiltered) {
		this.recordsFiltered = recordsFiltered;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DataTablesOutput{" + "draw=" + draw + ", recordsTotal=" + recordsTotal
				+ ", recordsFiltered=" + recordsFiltered + ", data=" + data + '}';
	}
}
