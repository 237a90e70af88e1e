/*
 * Application unparcels these by constant name, so renaming one breaks reading.
 */
package com.obvozo.zalrito.data.model.response

enum class Code {
    LSA, CRA, VVA, VPA, TLA, PLCA, MOB
}
