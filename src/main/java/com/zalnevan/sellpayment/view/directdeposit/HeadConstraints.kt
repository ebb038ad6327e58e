/*
 * Constraint block for the head that, unlike ContentConstraints, depends on the content's
 * reference, so each instance captures one contentRef.
 */
package com.zalnevan.sellpayment.view.directdeposit

import k2.e_2
import k2.f_2
import k2.s_2
import k2.u_2
import k2.z_2

@Suppress("ktlint:standard:property-naming")
internal class HeadConstraints(private val contentRef: f_2) :
    (e_2) -> Unit {

    override fun invoke(constrainAs: e_2) {
        constrainAs.run {
            z_2.a_2.a(f(), e().d(), 0.0f, 0.0f, 6, null)
            z_2.a_2.a(c(), e().b(), 0.0f, 0.0f, 6, null)
            u_2.a_2.a(g(), e().e(), keyLine1, 0.0f, 4, null)
            // Links b() to the content reference with a keyLine1 margin; because of this link, the
            // caller remembers instances keyed on contentRef.
            u_2.a_2.a(b(), contentRef.e(), keyLine1, 0.0f, 4, null)
            val dimensions = s_2.a_5
            i(dimensions.a())
            h(dimensions.b())
        }
    }
}
