/*
 * Stand-in for the Mailchimp Android SDK, which sends contacts to Mailchimp's servers. Only the
 * members the app calls; it keeps the contacts it is given and sends nothing.
 */
package com.mailchimp.sdk.core;

import android.content.Context;

public class MailchimpSdkConfiguration
{
    private final Context context;
    private final String sdkKey;
    private final boolean debugModeEnabled;
    private final boolean autoTaggingEnabled;

    private MailchimpSdkConfiguration(Builder builder)
    {
        context = builder.context;
        sdkKey = builder.sdkKey;
        debugModeEnabled = builder.debugModeEnabled;
        autoTaggingEnabled = builder.autoTaggingEnabled;
    }

    public static class Builder
    {
        private final Context context;
        private final String sdkKey;
        private boolean debugModeEnabled;
        private boolean autoTaggingEnabled;

        public Builder(Context context, String sdkKey)
        {
            this.context = context;
            this.sdkKey = sdkKey;
        }

        public Builder isDebugModeEnabled(boolean enabled)
        {
            debugModeEnabled = enabled;
            return this;
        }

        public Builder isAutoTaggingEnabled(boolean enabled)
        {
            autoTaggingEnabled = enabled;
            return this;
        }

        public MailchimpSdkConfiguration build()
        {
            return new MailchimpSdkConfiguration(this);
        }
    }
}
