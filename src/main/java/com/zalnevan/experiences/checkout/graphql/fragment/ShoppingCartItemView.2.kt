package com.zalnevan.experiences.checkout.graphql.fragment

import t6.p_2
import v6.m_2
import v6.n_2
import v6.o_2

class ShoppingCartItemView(
  public val __typename: String,
  public val type: String
) {
  data class AttendeeType(
    public val __typename: String = "AttendeeType",
    public val id: Int,
    public val name: String,
    public val active: Boolean,
    public val description: String?,
    public val require_name: Boolean?,
    public val require_gender: Boolean?,
    public val require_surname: Boolean?,
    public val require_passport: Boolean?,
    public val require_identifier: Boolean?,
    public val require_nationality: Boolean?,
    public val require_date_of_birth: Boolean?,
    public val require_city_of_birth: Boolean?,
    public val require_country_of_birth: Boolean?,
    public val require_city_of_residence: Boolean?,
    public val columnList: List<String?>?
  ) {
    public fun marshaller(): n_2 = object : n_2 {
      override fun marshal(writer: v6.p_2) {
        writer.b(RESPONSE_FIELDS[0], __typename)
        writer.c(RESPONSE_FIELDS[1], id)
        writer.b(RESPONSE_FIELDS[2], name)
        writer.f(RESPONSE_FIELDS[3], active)
        writer.b(RESPONSE_FIELDS[4], description)
        writer.f(RESPONSE_FIELDS[5], require_name)
        writer.f(RESPONSE_FIELDS[6], require_gender)
        writer.f(RESPONSE_FIELDS[7], require_surname)
        writer.f(RESPONSE_FIELDS[8], require_passport)
        writer.f(RESPONSE_FIELDS[9], require_identifier)
        writer.f(RESPONSE_FIELDS[10], require_nationality)
        writer.f(RESPONSE_FIELDS[11], require_date_of_birth)
        writer.f(RESPONSE_FIELDS[12], require_city_of_birth)
        writer.f(RESPONSE_FIELDS[13], require_country_of_birth)
        writer.f(RESPONSE_FIELDS[14], require_city_of_residence)
        writer.a(RESPONSE_FIELDS[15], columnList) { value, listItemWriter ->
          value?.forEach {
            listItemWriter.writeString(it)
          }
        }
      }
    }

    public companion object {
      /**
       * Position in this array is the only link between a field and its property: marshal and
       * invoke both index it by number, so inserting or reordering an entry means renumbering
       * every use in both. Entries 0–3 alone pass false as the fourth argument, matching the four
       * values invoke unwraps with !!.
       */
      private val RESPONSE_FIELDS: Array<p_2> = arrayOf(
        p_2.g.h("__typename", "__typename", null, false, null),
        p_2.g.e("id", "id", null, false, null),
        p_2.g.h("name", "name", null, false, null),
        p_2.g.a("active", "active", null, false, null),
        p_2.g.h("description", "description", null, true, null),
        p_2.g.a("require_name", "require_name", null, true, null),
        p_2.g.a("require_gender", "require_gender", null, true, null),
        p_2.g.a("require_surname", "require_surname", null, true, null),
        p_2.g.a("require_passport", "require_passport", null, true, null),
        p_2.g.a("require_identifier", "require_identifier", null, true, null),
        p_2.g.a("require_nationality", "require_nationality", null, true, null),
        p_2.g.a("require_date_of_birth", "require_date_of_birth", null, true, null),
        p_2.g.a("require_city_of_birth", "require_city_of_birth", null, true, null),
        p_2.g.a("require_country_of_birth", "require_country_of_birth", null, true,
            null),
        p_2.g.a("require_city_of_residence", "require_city_of_residence", null,
            true, null),
        p_2.g.f("columnList", "columnList", null, true, null)
      )

      /**
       * Delegates to invoke, so both paths build identical objects.
       */
      public fun Mapper(): m_2<AttendeeType> = object : m_2<AttendeeType> {
        override fun map(responseReader: o_2): AttendeeType = invoke(responseReader)
      }

      /**
       * Arguments are positional and follow RESPONSE_FIELDS order. The first four throw
       * NullPointerException if the reader yields null. The rest, and each columnList item, may be
       * null.
       */
      public fun invoke(reader: o_2): AttendeeType = AttendeeType(
        reader.f(RESPONSE_FIELDS[0])!!,
        reader.j(RESPONSE_FIELDS[1])!!,
        reader.f(RESPONSE_FIELDS[2])!!,
        reader.i(RESPONSE_FIELDS[3])!!,
        reader.f(RESPONSE_FIELDS[4]),
        reader.i(RESPONSE_FIELDS[5]),
        reader.i(RESPONSE_FIELDS[6]),
        reader.i(RESPONSE_FIELDS[7]),
        reader.i(RESPONSE_FIELDS[8]),
        reader.i(RESPONSE_FIELDS[9]),
        reader.i(RESPONSE_FIELDS[10]),
        reader.i(RESPONSE_FIELDS[11]),
        reader.i(RESPONSE_FIELDS[12]),
        reader.i(RESPONSE_FIELDS[13]),
        reader.i(RESPONSE_FIELDS[14]),
        reader.h(RESPONSE_FIELDS[15]) { it.readString() }
      )
    }
  }
}
