package com.pelnonix.schoolinfocore.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SiaViewHolder extends RecyclerView.ViewHolder {

    public SiaViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Stops any animation still running on the row, so it shows at once.
     */
    public void setDisableAnimation(boolean disableAnimation) {
        if (disableAnimation) {
            itemView.clearAnimation();
        }
    }
}
