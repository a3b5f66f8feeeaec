// Stand-in for youth Banner 1.4.x's Transformer (com.youth.banner), not served by any registry: only what this app calls.
package com.youth.banner

/** Page change animations of [Banner]; this stand-in has only the plain one. */
enum class Transformer {
    /** Switches straight to the next page. */
    Default
}
