/*
 * Stand-in for the Mailchimp Android SDK, which sends contacts to Mailchimp's servers. Only the
 * members the app calls; it keeps the contacts it is given and sends nothing.
 */
package com.mailchimp.sdk.api.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Contact
{
    private final String emailAddress;
    private final Set<String> tags;
    private final Set<String> removedTags;
    private final Map<String, String> mergeFields;
    private final Map<String, Boolean> marketingPermissions;
    private final ContactStatus contactStatus;

    private Contact(Builder builder)
    {
        emailAddress = builder.emailAddress;
        tags = new LinkedHashSet<>(builder.tags);
        removedTags = new LinkedHashSet<>(builder.removedTags);
        mergeFields = new LinkedHashMap<>(builder.mergeFields);
        marketingPermissions = new LinkedHashMap<>(builder.marketingPermissions);
        contactStatus = builder.contactStatus;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public Set<String> getTags()
    {
        return tags;
    }

    public Map<String, String> getMergeFields()
    {
        return mergeFields;
    }

    public Map<String, Boolean> getMarketingPermissions()
    {
        return marketingPermissions;
    }

    public ContactStatus getContactStatus()
    {
        return contactStatus;
    }

    public static class Builder
    {
        private final String emailAddress;
        private final Set<String> tags = new LinkedHashSet<>();
        private final Set<String> removedTags = new LinkedHashSet<>();
        private final Map<String, String> mergeFields = new LinkedHashMap<>();
        private final Map<String, Boolean> marketingPermissions = new LinkedHashMap<>();
        private ContactStatus contactStatus;

        public Builder(String emailAddress)
        {
            this.emailAddress = emailAddress;
        }

        public Builder addTag(String tag)
        {
            removedTags.remove(tag);
            tags.add(tag);
            return this;
        }

        public Builder removeTag(String tag)
        {
            tags.remove(tag);
            removedTags.add(tag);
            return this;
        }

        public Builder setMergeField(String key, String value)
        {
            mergeFields.put(key, value);
            return this;
        }

        public Builder setMarketingPermission(String permissionId, boolean granted)
        {
            marketingPermissions.put(permissionId, granted);
            return this;
        }

        public Builder setContactStatus(ContactStatus status)
        {
            contactStatus = status;
            return this;
        }

        public Contact build()
        {
            return new Contact(this);
        }
    }
}
