/*
 * Stand-in for the Mailchimp Android SDK, which sends contacts to Mailchimp's servers. Only the
 * members the app calls; it keeps the contacts it is given and sends nothing.
 */
package com.mailchimp.sdk.main;

import com.mailchimp.sdk.api.model.Contact;
import com.mailchimp.sdk.core.MailchimpSdkConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Mailchimp
{
    private static Mailchimp instance;

    private final MailchimpSdkConfiguration configuration;
    /** Latest contact per email address, in the order they were first given. */
    private final Map<String, Contact> contacts = new LinkedHashMap<>();

    private Mailchimp(MailchimpSdkConfiguration configuration)
    {
        this.configuration = configuration;
    }

    public static synchronized Mailchimp initialize(MailchimpSdkConfiguration configuration)
    {
        instance = new Mailchimp(configuration);
        return instance;
    }

    public static synchronized Mailchimp sharedInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Mailchimp is not initialized");
        }
        return instance;
    }

    public synchronized UUID createOrUpdateContact(Contact contact)
    {
        contacts.put(contact.getEmailAddress(), contact);
        return UUID.randomUUID();
    }

    /** Not in the real SDK: the latest contact kept for the address, or null (for tests). */
    public static synchronized Contact keptContact(String emailAddress)
    {
        return instance == null ? null : instance.contacts.get(emailAddress);
    }
}
