/*
 * Runs the paginated fetch end to end against the example's MariaDB. One Spring context, built
 * from the example's configuration, serves every test. Each test either builds a query template
 * and passes its queries, filter values and page to the fetcher service, or feeds plugin-style
 * JSON to the example report. Results are checked by pulling one named column out of the returned
 * rows. The static context is started before the first test and closed after the last.
 */
package com.dradador.dtssp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradador.dtssp.example.ExampleApp;
import com.dradador.dtssp.input.DataTablesInput;
import com.dradador.dtssp.output.DataTablesOutput;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs on the MariaDB that the README's settings name, through the example's context and rows.
 */
class FetchDataTest {

	private static AnnotationConfigApplicationContext context;

	@BeforeAll
	static void start() {
		// Building the context creates the data source bean, which reruns example.sql, so every
		// test class starts from the same rows.
		context = new AnnotationConfigApplicationContext(ExampleApp.AppConfig.class);
	}

	@AfterAll
	static void stop() {
		context.close();
	}

	private static DataTablesOutput<?> fetch(QueryTemplate template, Set<String> keys,
			Map<String, Object> values, String order, int limit, int offset) {
		QueryFilterAndParams params = new QueryFilterAndParamsImpl();
		// Each value's filter key is also its named param, so a key must match the param in the
		// template's expression, e.g. "city" and ":city".
		values.forEach((k, v) -> params.addFilterParamValues(k, k, v));
		// The same page map is used to build the queries and to bind their limit and offset
		// params.
		Map<String, Integer> page = Map.of("limit", limit, "offset", offset);
		return context.getBean("paginatedDataFetcherService", PaginatedDataFetcherService.class)
				.fetchData(template.getPaginationQueriesWithFilterClauses(keys, order, page), params, page);
	}

	private static DataTablesOutput<?> request(String json) throws Exception {
		return context.getBean(ExampleApp.EmployeeReport.class)
				.fetchData(ExampleApp.MAPPER.readValue(json, DataTablesInput.class));
	}

	private static List<?> column(DataTablesOutput<?> output, String name) {
		// Rows come back as maps keyed by column label, e.g. "name" for e.name and "n" for
		// COUNT(*) AS n.
		return output.getData().stream().map(row -> ((Map<?, ?>) row).get(name)).toList();
	}

	@Test
	void serviceGivesOnePageAndCountsEveryMatchingRow() {
		QueryTemplate template = new QueryTemplateBuilder().fetchColumns("e.name").from("employee e")
				.addFilterExpressionWithKey("city", "e.city = :city").build();
		// The four Lisbon rows in name order, with limit 2 and offset 2, give the third and fourth
		// names, while both totals still count all 4 matches.
		DataTablesOutput<?> output = fetch(template, Set.of("city"), Map.of("city", "Lisbon"), "e.name", 2, 2);
		assertEquals(List.of("Eva", "Gil"), column(output, "name"));
		assertEquals(4, output.getRecordsTotal());
		assertEquals(4, output.getRecordsFiltered());
	}

	@Test
	void withGroupByTheCountIsTheNumberOfGroups() {
		QueryTemplate template = new QueryTemplateBuilder().fetchColumns("d.name", "COUNT(*) AS n")
				.from("employee e").joinOn("department d", "e.dept_id = d.id").groupBy("d.name")
				.addFilterExpressionWithKey("dept", "d.name = :dept").build();
		// With no filter the three departments give three groups, so the total is 3 and not the 7
		// employee rows.
		DataTablesOutput<?> output = fetch(template, Set.of(), Map.of(), "d.name", 10, 0);
		assertEquals(3, output.getRecordsTotal());
		assertEquals(List.of(2L, 3L, 2L), column(output, "n"));
		output = fetch(template, Set.of("dept"), Map.of("dept", "Sales"), "d.name", 10, 0);
		assertEquals(1, output.getRecordsTotal());
		assertEquals(List.of(3L), column(output, "n"));
	}

	@Test
	void reportAnswersThePluginsRequest() throws Exception {
		// The global "lisbon" is searched in e.name and e.city, and "e" filters dept. The blank id
		// search is dropped, and column 1 ("name") orders by e.name DESC. Start 1 skips the first
		// of the 3 matches, and draw 7 is echoed back.
		DataTablesOutput<?> output = request("""
				{"draw": 7, "start": 1, "length": 2, "search": {"value": "lisbon", "regex": false},
				 "order": [{"column": 1, "dir": "desc"}],
				 "columns": [{"data": "id", "search": {"value": ""}}, {"data": "name", "orderable": true},
				             {"data": "dept", "search": {"value": "e", "regex": false}}]}""");
		assertEquals(7, output.getDraw());
		assertEquals(List.of("Carla", "Ana"), column(output, "name"));
		assertEquals(3, output.getRecordsTotal());
		assertEquals(3, output.getRecordsFiltered());
	}

	@Test
	void emptySearchAndNoOrderGiveAllRows() throws Exception {
		DataTablesOutput<?> output = request("""
				{"draw": 1, "start": 0, "length": 10, "search": {"value": ""}, "order": [],
				 "columns": [{"data": "city", "search": {"value": " "}}]}""");
		// The blank column search and the empty order add no filter and no ordering, so all 7 rows
		// come back within length 10.
		assertEquals(7, output.getRecordsFiltered());
		assertEquals(7, output.getData().size());
	}

	@Test
	void orderColumnsOutsideTheColumnMapAreLeftOut() throws Exception {
		DataTablesInput input = ExampleApp.MAPPER.readValue("""
				{"order": [{"column": 0, "dir": "asc"}, {"column": 1, "dir": "desc"}],
				 "columns": [{"data": "id; DROP TABLE employee"}, {"data": "name"}]}""", DataTablesInput.class);
		// Column 0's data name is not a key of the map, so only the second order entry survives.
		assertEquals("e.name DESC", input.toOrderParams(Map.of("name", "e.name")));
	}
}
