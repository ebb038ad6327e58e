/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.zalnevan.buy.ticketdetails;

public abstract class TicketDetailsBaseI {
}
