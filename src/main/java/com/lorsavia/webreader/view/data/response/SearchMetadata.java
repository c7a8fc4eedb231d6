/*
 * Response holding a list of search results and a total. The total is set separately and nothing
 * here ties it to the list size.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class SearchMetadata extends WSBase {

	List<SearchData>	results;
	int					total;
	
	public List<SearchData> getResults() {
		return results;
	}

	public void setResults(List<SearchData> results) {
		this.results = results;
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}

}
