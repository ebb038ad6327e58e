/*
 * Response model for updates; the id field is package-private, so code outside this package reads
 * it through getId.
 */
package com.zalnevan.contacts.api;

public class UpdateContactResp {
    public RespContact contactV2;

    public class RespContact {
        String id;

        public String getId() {
            return id;
        }
    }

}
