// Stand-in for the area model of citypickerview (com.lljjcoder), not served by any registry: only what this app calls.
package com.lljjcoder.citypickerview.model

/** A city: `{"name": ..., "districtList": [district, ...]}`. */
class CityBean {
    var name: String = ""
    var districtList: List<DistrictBean> = emptyList()
}
