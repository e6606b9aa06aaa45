package com.dradador.dtssp;

import com.dradador.dtssp.input.DataTablesInput;
import com.dradador.dtssp.output.DataTablesOutput;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Data Table Input : Input from table to build a report. DB Queries generated using this input.
 * conforms JSON of Data Table plugin and provide the DB records in JSON to Data Table plugin.
 * 
 */
public abstract class AbstractDataTableReport {

	private final Logger LOGGER = LoggerFactory.getLogger(AbstractDataTableReport.class);

	@Autowired
	@Qualifier("paginatedDataFetcherService")
	private PaginatedDataFetcherService paginatedDataFetcherService;

	// Map from Data Table Column to Database Column
	private final Map<String, String> dtToDBColMap;

	private final QueryTemplate queryTemplate;

	/**
	 * Both abstract methods run inside this constructor, before subclass fields are set, so
	 * overrides must not read subclass state.
	 */
	public AbstractDataTableReport() {
		dtToDBColMap = mapDataTableColNameToDBCol();
		queryTemplate = attachQueryTemplate();
	}

	/**
	 * This is to map data table column names to Database column names.
	 * 
	 * @return map of data table column names to database column names
	 */
	protected abstract Map<String, String> mapDataTableColNameToDBCol();

	protected abstract QueryTemplate attachQueryTemplate();

	public DataTablesOutput fetchData(DataTablesInput reportParams) {

		// The keys of these filter params pick the declared clauses, and their values bind as
		// named parameters.
		QueryFilterAndParams params = reportParams.toFilterParams();

		// Sort columns are translated through the column map before they reach ORDER BY.
		String orderParams = reportParams.toOrderParams(dtToDBColMap);

		Map<String, Integer> pageParams = reportParams.toPageParams();

		LOGGER.info("Params are: {}", params);
		LOGGER.info("order Params are: {}", orderParams);
		LOGGER.info("Page params are: {}", pageParams);

		PaginationQuery query = queryTemplate.getPaginationQueriesWithFilterClauses(
				params.getFilterClauses(), orderParams, pageParams);
		LOGGER.info("Paginated queries generated for report input : {}", query);

		DataTablesOutput output = paginatedDataFetcherService.fetchData(query, params, pageParams);
		// The draw counter is echoed so the plugin can match this reply to its request.
		output.setDraw(reportParams.getDraw());
		return output;
	}
}
