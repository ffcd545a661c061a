/*
 * Binds a DistrictOrganizationModel to a SiaCell row and routes clicks and long clicks to the
 * given listeners, passing them the model and the cell.
 */
package com.pelnonix.schoolinfocore.viewholder;

import com.pelnonix.schoolinfocore.adapter.recyclerview.listener.ISiaCellClickListener;
import com.pelnonix.schoolinfocore.adapter.recyclerview.listener.ISiaCellLongClickListener;
import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;
import com.pelnonix.schoolinfocore.view.SiaCell;

public class SiaCellViewHolder extends SiaViewHolder {

    private final SiaCell cell;

    public SiaCellViewHolder(SiaCell cell) {
        super(cell);
        this.cell = cell;
    }

    public void bind(DistrictOrganizationModel model, ISiaCellClickListener clickListener, ISiaCellLongClickListener longClickListener) {
        cell.show(model.getName(), model.getBadgeCount(), model.getClassLogo());
        // A null listener clears any handler left by an earlier bind, so a reused cell does not
        // call back with the old model.
        cell.setOnClickListener(clickListener == null ? null : v -> clickListener.onCellClicked(model, cell));
        cell.setOnLongClickListener(longClickListener == null ? null : v -> longClickListener.onCellLongClicked(model, cell));
    }
}
