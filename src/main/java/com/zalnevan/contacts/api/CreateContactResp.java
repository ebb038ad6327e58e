/*
 * Response model for creation; contactV2.id carries the created contact's id.
 */
package com.zalnevan.contacts.api;

public class CreateContactResp {
    public RespContact contactV2;

    public class RespContact {
        public String id;
    }
}
