/*
 * Holds receivable instrument fields; description and ccTypeId start as empty strings, the others
 * as null.
 */
package com.zalnevan.payments.models;

import java.util.Locale;

public class ReceivableInstrument
{
    private String ccTypeId;
    private String description;
    private String receivableId;
    private String receivableType;

    public ReceivableInstrument()
    {
        description = "";
        ccTypeId = "";
    }

    public String getCcTypeId()
    {
        return ccTypeId;
    }

    public String getReceivableType()
    {
        // Lower-cases the stored type using the default locale.
        return receivableType.toLowerCase(Locale.getDefault());
    }
}
