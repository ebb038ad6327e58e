package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2

/**
 * Reuses EventPerformerReader, so performer parsing stays defined in Performer.invoke alone.
 */
internal object EventPerformerListItemReader : (o_2.b_2) -> ShoppingCartItemView.Performer {
	override fun invoke(reader: o_2.b_2): ShoppingCartItemView.Performer = 
		reader.b(EventPerformerReader)
}
