/*
 * Holds a district setup group header row. Its colors are set once when the holder is created, and
 * bind changes only the name text. The item view must contain a groupHeaderName TextView.
 */
package com.pelnonix.schoolinfocore.viewholder;

import android.view.View;
import android.widget.TextView;

import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.model.local.DistrictSetupGroupHeader;

public class DistrictSetupGroupHeaderViewHolder extends SiaViewHolder {

    private final TextView nameView;

    public DistrictSetupGroupHeaderViewHolder(View itemView, int backgroundColor, int textColor) {
        super(itemView);
        nameView = itemView.findViewById(R.id.groupHeaderName);
        itemView.setBackgroundColor(backgroundColor);
        nameView.setTextColor(textColor);
    }

    public void bind(DistrictSetupGroupHeader header) {
        nameView.setText(header.getName());
    }
}
