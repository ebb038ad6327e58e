/*
 * Response model for deletion, exposing only the affected contact's id under contactV2.
 */
package com.zalnevan.contacts.api;

public class DeleteContactResp {
    public RespContact contactV2;

    public class RespContact {
        public String id;
    }
}
