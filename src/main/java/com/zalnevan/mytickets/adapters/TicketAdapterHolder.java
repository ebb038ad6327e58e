/*
 * Declares an empty abstract holder class that defines no members.
 */
package com.zalnevan.mytickets.adapters;

public abstract class TicketAdapterHolder {


}
