/*
 * Spring configuration that registers the paginated data fetcher service and a
 * NamedParameterJdbcTemplate built on the container's DataSource.
 */
package com.dradador.dtssp.config;

import com.dradador.dtssp.PaginatedDataFetcherService;
import com.dradador.dtssp.PaginatedDataFetcherServiceImpl;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@Configuration
public class PaginationUtilConfig {

	@Autowired
	private DataSource dataSource;

	@Bean(name = "paginatedDataFetcherService")
	public PaginatedDataFetcherService paginatedDataFetcherService() {
		return new PaginatedDataFetcherServiceImpl();
	}

	@Bean
	public NamedParameterJdbcTemplate namedParameterJdbcTemplate() {
		// Uses the field-injected DataSource, which Spring fills in before it calls this bean
		// method, so the template queries that same database.
		return new NamedParameterJdbcTemplate(dataSource);
	}

}
