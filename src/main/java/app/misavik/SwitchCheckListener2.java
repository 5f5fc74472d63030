/*
 * Applies the same toggle-to-save pattern to SettingsFragment2: any switch change calls its static
 * saveSettings with the stored fragment and root view.
 */
package app.misavik;

import android.view.View;
import android.widget.CompoundButton;

public final class SwitchCheckListener2 implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment2 owner;

    public final View view;

    public final int kind;
    public SwitchCheckListener2(SettingsFragment2 owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked){
        // All four branches make the identical call, so the kind passed to the constructor does
        // not change behaviour, and neither the button nor isChecked is used.
        switch (kind){
            case 1:
                SettingsFragment2.saveSettings(owner,view);
                break;
            case 2:
                SettingsFragment2.saveSettings(owner,view);
                break;
            case 3:
                SettingsFragment2.saveSettings(owner,view);
                break;
            default:
                SettingsFragment2.saveSettings(owner,view);
                break;
        }
    }
}
