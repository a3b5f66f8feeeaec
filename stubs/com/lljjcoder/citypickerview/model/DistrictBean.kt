// Stand-in for the area model of citypickerview (com.lljjcoder), not served by any registry: only what this app calls.
package com.lljjcoder.citypickerview.model

/** A district: `{"name": ...}`. */
class DistrictBean {
    var name: String = ""
}
