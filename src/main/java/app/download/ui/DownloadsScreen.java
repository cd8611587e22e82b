/*
 * Lets the controller message, refresh and observe whichever download screen is current.
 */
package app.download.ui;

import androidx.lifecycle.LifecycleOwner;

import app.ui.base.Messenger;

interface DownloadsScreen extends LifecycleOwner {

    public Messenger getMessenger();

    public void refreshList();
}
