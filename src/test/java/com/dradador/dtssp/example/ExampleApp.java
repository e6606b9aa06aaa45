/*
 * Wires the library into a small application. A Spring configuration imports the library's
 * configuration, supplies a MariaDB data source seeded from example.sql, and registers an employee
 * report. The report maps plugin column names to SQL columns and declares the query template. main
 * reads a plugin request from the JSON file named by its first argument, asks the report for the
 * reply and prints it as JSON. The tests reuse the same context, report and mapper.
 */
package com.dradador.dtssp.example;

import com.dradador.dtssp.AbstractDataTableReport;
import com.dradador.dtssp.QueryTemplate;
import com.dradador.dtssp.QueryTemplateBuilder;
import com.dradador.dtssp.config.PaginationUtilConfig;
import com.dradador.dtssp.input.DataTablesInput;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The example: the application's part of using the library. Reads a Data Table request from the
 * JSON file named by its argument, answers it with an employee report and prints the reply.
 * 
 */
public class ExampleApp {

	/**
	 * Request fields with no matching property, such as "regex" or "orderable", are skipped
	 * instead of failing the read.
	 */
	public static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static void main(String[] args) throws Exception {
		DataTablesInput input = MAPPER.readValue(new File(args[0]), DataTablesInput.class);
		// try-with-resources closes the context once the reply is printed.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				AppConfig.class)) {
			EmployeeReport report = context.getBean(EmployeeReport.class);
			System.out.println(MAPPER.writeValueAsString(report.fetchData(input)));
		}
	}

	@Configuration
	@Import(PaginationUtilConfig.class)
	public static class AppConfig {

		/**
		 * Settings DTSSP_DB_URL, DTSSP_DB_USER and DTSSP_DB_PASSWORD; the example's tables are
		 * made anew, so each start begins from the same rows.
		 */
		@Bean
		public DataSource dataSource() {
			Map<String, String> env = System.getenv();
			DriverManagerDataSource dataSource = new DriverManagerDataSource(
					env.getOrDefault("DTSSP_DB_URL", "jdbc:mariadb://localhost:3306/dtssp"),
					env.getOrDefault("DTSSP_DB_USER", "dtssp"),
					env.getOrDefault("DTSSP_DB_PASSWORD", "dtssp"));
			// The script runs while the bean is created, before any report query, so each context
			// start resets the tables.
			new ResourceDatabasePopulator(new ClassPathResource("example.sql")).execute(dataSource);
			return dataSource;
		}

		@Bean
		public EmployeeReport employeeReport() {
			return new EmployeeReport();
		}
	}

	public static class EmployeeReport extends AbstractDataTableReport {

		@Override
		protected Map<String, String> mapDataTableColNameToDBCol() {
			// Only these plugin names can be ordered on. "dept" maps to d.name, the column the
			// select aliases as dept.
			return Map.of("id", "e.id", "name", "e.name", "city", "e.city", "dept", "d.name");
		}

		@Override
		protected QueryTemplate attachQueryTemplate() {
			return new QueryTemplateBuilder().fetchColumns("e.id", "e.name", "e.city", "d.name AS dept")
					.from("employee e").joinOn("department d", "e.dept_id = d.id")
					.addFilterExpressionWithKey("dept", "d.name LIKE '%' :dept '%'")
					.searchTheseColumns("e.name", "e.city").build();
		}
	}
}
