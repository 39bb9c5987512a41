/* Stand-in for the Baidu search SDK's OnGetSuggestionResultListener: told the answer to a
 * place-suggestion request. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
