/*
 * Bundles several deferred actions on a QuickSettingsView behind one ValueProvider. The int kind
 * fixed at construction picks which action getValue runs, and every branch returns
 * UnitObject.INSTANCE, so callers get no result. Kind is only a selector: kinds 0, 2 and 3 all
 * call wireEvents. Kinds 6 and 8 change the view's shared settings object in place and hand it to
 * settingsStore.applyState before they touch the view.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActionCallback implements ValueProvider {
    public final int kind;
    public final QuickSettingsView target;

    public ActionCallback(QuickSettingsView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object getValue() {
        UnitObject unitObject = UnitObject.INSTANCE;
        QuickSettingsView quickSettingsView = this.target;
        // Any kind outside 0 to 8, negative values included, falls to the default branch, which
        // calls verifyRoomAccess(true).
        switch (kind) {
            case 0:
                quickSettingsView.wireEvents();
                return unitObject;
            case 1:
                quickSettingsView.showPage("ting");
                return unitObject;
            case 2:
                quickSettingsView.wireEvents();
                return unitObject;
            case 3:
                quickSettingsView.wireEvents();
                return unitObject;
            case 4:
                QuickSettingsView.handleBack(quickSettingsView);
                return unitObject;
            case 5:
                quickSettingsView.showPage("skins");
                return unitObject;
            // Resets card scale to 1.0 and stores the settings before the cards page is shown.
            case 6: {
                TableSettings settings = quickSettingsView.settings;
                settings.cardScale = 1.0f;
                quickSettingsView.settingsStore.applyState(settings);
                quickSettingsView.showPage("cards");
                return unitObject;
            }
            case 7:
                quickSettingsView.showPage("cards");
                return unitObject;
            // Unmutes master and effects but mutes music. A channel whose level is exactly 0 is
            // raised, master to 0.7 and effects to 0.6; any nonzero level is kept as it is.
            case 8: {
                TableSettings settings = quickSettingsView.settings;
                AudioChannel master = settings.master;
                master.muted = false;
                settings.music.muted = true;
                AudioChannel effects = settings.effects;
                effects.muted = false;
                if (master.level == 0.0f) {
                    master.level = 0.7f;
                }
                if (effects.level == 0.0f) {
                    effects.level = 0.6f;
                }
                quickSettingsView.settingsStore.applyState(settings);
                // The cast requires items to be an ArrayList, and each element is cast to
                // VolumeSliderView, so any other element throws ClassCastException.
                ArrayList arrayList = (ArrayList) quickSettingsView.items;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    VolumeSliderView slider = (VolumeSliderView) it.next();
                    int defaultLevel = VolumeSliderView.defaultLevel;
                    // Runs after applyState, so each slider is synced once the new levels and mute
                    // flags are already stored.
                    slider.syncGameState(true);
                }
                return unitObject;
            }
            default:
                quickSettingsView.verifyRoomAccess(true);
                return unitObject;
        }
    }
}
