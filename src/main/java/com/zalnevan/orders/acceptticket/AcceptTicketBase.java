/*
 * Empty abstract base class with no members, meant only to be subclassed.
 */
package com.zalnevan.orders.acceptticket;

public abstract class AcceptTicketBase {
}
