/*
 * Saves the settings screen each time a switch is toggled, by calling
 * SettingsFragment.saveSettings with the stored fragment and root view.
 */
package app.misavik;

import android.view.View;
import android.widget.CompoundButton;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment owner;

    public final View view;

    public final int kind;
    public SwitchCheckListener(SettingsFragment owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked){
        // Every kind reaches the same call, so kind has no effect. isChecked is ignored because
        // saveSettings rereads each switch's state from the view.
        switch (kind){
            case 1:
                SettingsFragment.saveSettings(owner,view);
                break;
            case 2:
                SettingsFragment.saveSettings(owner,view);
                break;
            case 3:
                SettingsFragment.saveSettings(owner,view);
                break;
            default:
                SettingsFragment.saveSettings(owner,view);
                break;
        }
    }
}
