/*
 * Shows one organization in the district setup list, with a check box that writes straight into
 * the PortalAppModel's selected flag. Tapping anywhere on the row toggles the box, unless the box
 * is disabled.
 */
package com.pelnonix.schoolinfocore.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;

public class DistrictSetupItemViewHolder extends SiaViewHolder {

    private final TextView nameView;
    private final CheckBox selectedView;

    public DistrictSetupItemViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.organizationName);
        selectedView = itemView.findViewById(R.id.organizationSelected);
        itemView.setOnClickListener(v -> {
            if (selectedView.isEnabled()) {
                selectedView.toggle();
            }
        });
    }

    /**
     * The check box sets the model's selected flag. With forcePrimarySiteSelection a selected
     * site stays selected.
     */
    public void bind(PortalAppModel model, boolean forcePrimarySiteSelection) {
        nameView.setText(model.getName());
        // The old listener is dropped first; otherwise setChecked on a reused row would write this
        // model's state into the previous row's model.
        selectedView.setOnCheckedChangeListener(null);
        selectedView.setChecked(model.isSelected());
        // With forcePrimarySiteSelection, a checked box is disabled so it cannot be unchecked,
        // while an unchecked box stays enabled. The listener below keeps this rule after each
        // toggle.
        selectedView.setEnabled(!(forcePrimarySiteSelection && model.isSelected()));
        selectedView.setOnCheckedChangeListener((button, isChecked) -> {
            model.setSelected(isChecked);
            selectedView.setEnabled(!(forcePrimarySiteSelection && isChecked));
        });
    }
}
