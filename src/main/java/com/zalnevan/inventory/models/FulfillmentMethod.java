/*
 * Value object for one fulfillment option. getMapping turns the numeric type id into a
 * FulfillmentTypeMapping through that type's companion lookup.
 */
package com.zalnevan.inventory.models;

import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentTypeMapping;

import java.io.Serializable;

public class FulfillmentMethod implements Serializable {
    private String id;
    private String name;
    private int fulfillmentTypeId;
    private String fulfillmentTypeName;
    /**
     * Defaults to an empty string; the constructor does not take a long instruction.
     */
    private String longInstruction = "";
    private String shortInstruction;
    private String ticketMedium;

    /**
     * typeId is stored as fulfillmentTypeId, and instruction is stored as the short instruction.
     */
    public FulfillmentMethod(String id, String name, int typeId, String typeName, String instruction, String ticketMedium) {
        this.id = id;
        this.name = name;
        this.fulfillmentTypeId = typeId;
        this.fulfillmentTypeName = typeName;
        this.shortInstruction = instruction;
        this.ticketMedium = ticketMedium;
    }

    public String getId() {
        return id;
    }

    public FulfillmentTypeMapping getMapping() {
        // Looks the mapping up on every call instead of caching it; the result depends entirely on
        // getMappingById for this id.
        return FulfillmentTypeMapping.Companion.getMappingById(fulfillmentTypeId);
    }

    public String getTicketMedium() {
        return ticketMedium;
    }

    public int getTypeId() {
        return fulfillmentTypeId;
    }

    public String getTypeName() {
        return fulfillmentTypeName;
    }
}
