/*
 * A stateless object, so one instance serves every layout pass; it makes three link calls pairing
 * f(), c() and b() with values from e(), then sets i and h from s_2.a_5.
 */
package com.zalnevan.sellpayment.view.directdeposit

import k2.e_2
import k2.s_2
import k2.u_2
import k2.z_2

internal object ContentConstraints : (e_2) -> Unit {

    override fun invoke(constrainAs: e_2) {
        constrainAs.run {
            z_2.a_2.a(f(), e().d(), 0.0f, 0.0f, 6, null)
            z_2.a_2.a(c(), e().b(), 0.0f, 0.0f, 6, null)
            u_2.a_2.a(b(), e().a(), 0.0f, 0.0f, 6, null)
            val dimensions = s_2.a_5
            i(dimensions.a())
            h(dimensions.b())
        }
    }
}
