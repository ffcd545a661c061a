package com.pelnonix.schoolinfocore.adapter.recyclerview.listener;

import com.pelnonix.schoolinfocore.view.SiaCell;

public interface ISiaCellLongClickListener {

    /**
     * Returns true when the long click is consumed.
     */
    boolean onCellLongClicked(Object model, SiaCell cell);
}
