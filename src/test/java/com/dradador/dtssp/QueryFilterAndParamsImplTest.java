/*
 * Adding values under filter keys gives back the set of keys and one flat map of params. Two
 * params under "period" leave one key in the set but two entries in the map.
 */
package com.dradador.dtssp;

import static com.dradador.dtssp.QueryFilterAndParams.GLOBAL_SEARCH_FILTER_KEY;
import static com.dradador.dtssp.QueryFilterAndParams.GLOBAL_SEARCH_FILTER_PARAM_KEY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class QueryFilterAndParamsImplTest {

	@Test
	void valuesComeBackAsFilterKeysAndOneFlatMapOfParams() {
		QueryFilterAndParams params = new QueryFilterAndParamsImpl();
		params.addFilterParamValues("period", "from", 1);
		params.addFilterParamValues("period", "to", 4);
		params.addFilterParamValues("dept", "dept", "Sales");
		// The global search value is filed under the fixed global filter key and global param key.
		params.addGlobalSearchValue("ana");

		assertEquals(Set.of("period", "dept", GLOBAL_SEARCH_FILTER_KEY), params.getFilterClauses());
		assertEquals(Map.of("from", 1, "to", 4, "dept", "Sales", GLOBAL_SEARCH_FILTER_PARAM_KEY, "ana"),
				params.getQueryNamedParamValues());
	}
}
