/*
 * Empty abstract class with no members or behaviour.
 */
package com.zalnevan.contacts;

public abstract class ContactsBase {
}
