// Stand-in for the area model of citypickerview (com.lljjcoder), not served by any registry: only what this app calls.
package com.lljjcoder.citypickerview.model

/** Root of the area JSON read by Gson: `{"dataList": [province, ...]}`. */
class JsonArea {
    var dataList: List<ProvinceBean> = emptyList()
}
