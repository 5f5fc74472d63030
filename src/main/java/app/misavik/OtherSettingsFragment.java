/*
 * Shows the work account's user and password fields and fills both from the shared preferences
 * file when the view is made. saveSettings writes both fields back together. One InputWatcher,
 * built with this fragment, the view and kind 2, listens to both fields, and the screen test
 * expects an edit to either one to store both keys.
 */
package app.misavik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class OtherSettingsFragment extends Fragment {
    /**
     * Reads the fields from the root view v, so v must be the view inflated in onCreateView. Both
     * keys go into one batch, and apply() writes it to disk in the background.
     */
    public static void saveSettings(OtherSettingsFragment fragment, View v) {
        EditText editTextUser = v.findViewById(R.id.txt_user_account_work);
        EditText editTextPass = v.findViewById(R.id.txt_pass_account_work);

        SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("txt_user_account_work", editTextUser.getText().toString());
        edit.putString("txt_pass_account_work", editTextPass.getText().toString());
        edit.apply();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_settings, container, false);
        InputWatcher editTextWatcher = new InputWatcher(this, view, 2);
        SharedPreferences sharedPreferences = this.requireContext().getSharedPreferences("viet_tool_tiktok", Context.MODE_PRIVATE);

        EditText editTextUser = view.findViewById(R.id.txt_user_account_work);
        // A missing key shows an empty field.
        editTextUser.setText(sharedPreferences.getString("txt_user_account_work", ""));
        // The listener is added after setText, so filling in the stored value is not treated as an
        // edit and does not write back.
        editTextUser.addTextChangedListener(editTextWatcher);

        EditText editTextPass = view.findViewById(R.id.txt_pass_account_work);
        editTextPass.setText(sharedPreferences.getString("txt_pass_account_work", ""));
        editTextPass.addTextChangedListener(editTextWatcher);
        return view;
    }
}
