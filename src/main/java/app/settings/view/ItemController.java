package app.settings.view;

/**
 * What a settings item view reports to. The settings screen's SettingsController is one; the
 * items cast it to the controller they need.
 */
public interface ItemController {
}
