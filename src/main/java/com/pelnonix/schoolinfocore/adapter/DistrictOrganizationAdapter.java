/*
 * Keeps a list of district organization models, shows them as cells in a RecyclerView, and filters
 * them by name as the user types. Two lists share the work: originalItems holds the full sorted
 * set, while filteredItems is what getItemCount and onBindViewHolder read. refresh resets both
 * lists, swaps between the list and the empty view, notifies, runs the ready callback, and can
 * then fetch badge counts from the API and write them into the models. OrgFilter always filters
 * originalItems and replaces filteredItems when it publishes.
 */
package com.pelnonix.schoolinfocore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelnonix.schoolinfocore.adapter.recyclerview.SiaRecyclerViewAdapterBase;
import com.pelnonix.schoolinfocore.adapter.recyclerview.listener.ISiaCellClickListener;
import com.pelnonix.schoolinfocore.adapter.recyclerview.listener.ISiaCellLongClickListener;
import com.pelnonix.schoolinfocore.comparator.DistrictOrganizationModelComparator;
import com.pelnonix.schoolinfocore.model.dto.OrganizationSubscription;
import com.pelnonix.schoolinfocore.model.local.DistrictOrganizationModel;
import com.pelnonix.schoolinfocore.network.ApiClient;
import com.pelnonix.schoolinfocore.service.FirebaseTokenService;
import com.pelnonix.schoolinfocore.util.FilterHelper;
import com.pelnonix.schoolinfocore.util.StringUtils;
import com.pelnonix.schoolinfocore.view.SiaCell_;
import com.pelnonix.schoolinfocore.viewholder.SiaCellViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class DistrictOrganizationAdapter extends SiaRecyclerViewAdapterBase<SiaCellViewHolder> implements Filterable {

    protected Context context;

    /**
     * Every model from the last refresh, in comparator order; filtering reads it and never changes
     * it.
     */
    private List<DistrictOrganizationModel> originalItems = new ArrayList<>();
    /**
     * The visible subset; publishResults replaces this reference, so it must not be held
     * elsewhere.
     */
    private List<DistrictOrganizationModel> filteredItems = new ArrayList<>();
    private OrgFilter filter = new OrgFilter();
    private ISiaCellClickListener siaCellClickListener;
    private ISiaCellLongClickListener siaCellLongClickListener;

    /**
     * Fetched once and then kept, so later badge loads reuse these counts instead of calling the
     * API again.
     */
    private List<OrganizationSubscription> organizationSubscriptions;

    protected ApiClient apiClient;

    protected FirebaseTokenService firebaseTokenService;

    public void setSiaCellClickListener(ISiaCellClickListener siaCellClickListener) {
        this.siaCellClickListener = siaCellClickListener;
    }

    public void setSiaCellLongClickListener(ISiaCellLongClickListener siaCellLongClickListener) {
        this.siaCellLongClickListener = siaCellLongClickListener;
    }

    /**
     * Badge loading notifies through this method rather than directly, so a subclass can move the
     * notification onto the main thread.
     */
    protected void notifyList() {
        notifyDataSetChanged();
    }

    public void refresh(List<DistrictOrganizationModel> models, boolean loadBadgeCounters) {

        originalItems.clear();
        filteredItems.clear();

        // A null list and an empty list both end with two empty lists and the empty view showing.
        if (models != null && models.size() > 0) {
            // Sorts the caller's own list in place before copying it, so the caller sees the new
            // order too.
            sortItems(models);
            originalItems.addAll(models);
            filteredItems.addAll(models);
            showList();
        } else {
            showEmptyView();
        }

        notifyDataSetChanged();
        // Runs after the notify, so the callback sees the new item count.
        onAdapterReady();

        if (loadBadgeCounters) {
            loadBadgeCounters();
        }
    }

    protected void onAdapterReady() {
        if (onAdapterReadyCallback != null) {
            onAdapterReadyCallback.run();
        }
    }

    protected void showEmptyView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void showList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load badge counters comes from the API
     */
    protected void loadBadgeCounters() {

        // A failed response or an exception leaves the field null, so the next call tries the
        // request again.
        if (organizationSubscriptions == null) {
            try {
                // execute() is a blocking Retrofit call, and Android forbids network work on the
                // main thread, so this method must run on a worker thread.
                Response<List<OrganizationSubscription>> response = apiClient.instance().getOrganizationSubscriptions(firebaseTokenService.getToken()).execute();

                if (response.isSuccessful()) {
                    organizationSubscriptions = response.body();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (organizationSubscriptions == null) {
            return;
        }

        // Models with no matching organization id keep their previous badge count. If several
        // subscriptions match, the last one wins. A copy is walked, because refresh may clear
        // originalItems on the main thread meanwhile.
        for (DistrictOrganizationModel districtOrganizationModel : new ArrayList<>(originalItems)) {
            for (OrganizationSubscription organizationSubscription : organizationSubscriptions) {

                if (districtOrganizationModel.getId() == organizationSubscription.getOrganizationId()) {
                    districtOrganizationModel.setBadgeCount(organizationSubscription.getBadgeCount());
                }
            }
        }

        notifyList();
    }

    /**
     * A comparator exception is printed and swallowed, so refresh still fills both lists.
     */
    private void sortItems(List<DistrictOrganizationModel> models) {
        try {
            Collections.sort(models, new DistrictOrganizationModelComparator());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adapter Overrides Section
     */

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public SiaCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a freshly built SiaCell_, so context must be set before the
        // RecyclerView asks for holders.
        return new SiaCellViewHolder(SiaCell_.build(context));
    }

    @Override
    public void onBindViewHolder(SiaCellViewHolder holder, int position) {
        holder.bind(filteredItems.get(position), siaCellClickListener, siaCellLongClickListener);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    private class OrgFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterText) {

            // Lowercased and trimmed, so "  North " becomes "north"; a query of only spaces counts
            // as empty and brings back the full list.
            String queryString = filterText.toString().toLowerCase().trim();

            FilterResults results = new FilterResults();
            if (StringUtils.isNullOrEmpty(queryString)) {
                // Hands over originalItems itself; publishResults copies it into a new list before
                // using it.
                results.values = originalItems;
                results.count = originalItems.size();
            } else {
                List<DistrictOrganizationModel> filteredList = new ArrayList<>();
                applyFilter(filteredList, originalItems, queryString);
                results.values = filteredList;
                results.count = filteredList.size();
            }

            return results;

        }

        private void applyFilter(List<DistrictOrganizationModel> filteredList, List<DistrictOrganizationModel> originalList, String filterText) {

            if (originalList == null) {
                return;
            }

            for (DistrictOrganizationModel model : originalList) {
                // The match rule lives in FilterHelper.filter; with five models and two matching
                // names, two models are added and getItemCount later returns 2.
                if (FilterHelper.filter(filterText, model.getName())) {
                    filteredList.add(model);
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                List<DistrictOrganizationModel> filteredResults = (ArrayList<DistrictOrganizationModel>) results.values;
                // Animation is switched off and recycled views are dropped, so every cell is built
                // and bound fresh for the new result, which starts at the top.
                animationAdapter.setEnableAnimation(false);
                if (recyclerView != null) {
                    recyclerView.getRecycledViewPool().clear();
                    recyclerView.scrollToPosition(0);
                }
                // With no matches, filteredItems keeps its earlier contents and only the views
                // swap to the empty state.
                if (filteredResults.size() > 0) {
                    filteredItems = new ArrayList<>(filteredResults);
                    showList();
                } else {
                    showEmptyView();
                }
                notifyDataSetChanged();
            } else {
                // Falls back to the full list when the filter gives no values.
                filteredItems.clear();
                if (recyclerView != null) {
                    recyclerView.getRecycledViewPool().clear();
                }
                filteredItems.addAll(originalItems);
                notifyDataSetChanged();
                showList();
            }

        }
    }
}
