/*
 * Stand-in for the Mailchimp Android SDK, which sends contacts to Mailchimp's servers. Only the
 * members the app calls; it keeps the contacts it is given and sends nothing.
 */
package com.mailchimp.sdk.api.model;

public enum ContactStatus
{
    SUBSCRIBED
}
