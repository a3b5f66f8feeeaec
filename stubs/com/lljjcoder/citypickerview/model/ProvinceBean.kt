// Stand-in for the area model of citypickerview (com.lljjcoder), not served by any registry: only what this app calls.
package com.lljjcoder.citypickerview.model

/** A province: `{"name": ..., "cityList": [city, ...]}`. */
class ProvinceBean {
    var name: String = ""
    var cityList: List<CityBean> = emptyList()
}
