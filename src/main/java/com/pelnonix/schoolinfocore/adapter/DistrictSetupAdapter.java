/*
 * Turns a district's organizations into a grouped, filterable RecyclerView list of header and
 * organization rows, with sticky header support. loadOrganizations records the primary-site flag,
 * groupOrganizations builds the ordered header/item list, and updateList puts it into both
 * originalItems (the full list) and filteredItems (what is shown). The item count, view type and
 * binding methods all read filteredItems, which OrgFilter replaces with matching organization rows
 * from originalItems. The context and, before any header row is created, appTheme must be set,
 * because view holder creation uses both.
 */
package com.pelnonix.schoolinfocore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.adapter.recyclerview.SiaRecyclerViewAdapterBase;
import com.pelnonix.schoolinfocore.comparator.PortalAppModelComparator;
import com.pelnonix.schoolinfocore.model.dto.v2.AppTheme;
import com.pelnonix.schoolinfocore.model.dto.v2.DistrictSetupModel;
import com.pelnonix.schoolinfocore.model.dto.v2.PortalAppModel;
import com.pelnonix.schoolinfocore.model.local.DistrictSetupGroupHeader;
import com.pelnonix.schoolinfocore.model.local.DistrictSetupGroupItem;
import com.pelnonix.schoolinfocore.model.local.DistrictSetupListItem;
import com.pelnonix.schoolinfocore.util.StringUtils;
import com.pelnonix.schoolinfocore.viewholder.DistrictSetupGroupHeaderViewHolder;
import com.pelnonix.schoolinfocore.viewholder.DistrictSetupItemViewHolder;
import com.pelnonix.schoolinfocore.viewholder.SiaViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DistrictSetupAdapter extends SiaRecyclerViewAdapterBase<SiaViewHolder> implements StickyHeaderHandler, Filterable {
    /**
     * onCreateViewHolder builds an item holder only for VIEW_TYPE_ITEM and a header holder for
     * every other type.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    protected Context context;
    private AppTheme appTheme;

    /**
     * Taken from the district model on each load and passed to every item view holder when it is
     * bound.
     */
    private boolean forcePrimarySiteSelection;

    /**
     * originalItems always holds the complete grouped list; filteredItems is what positions index
     * into and may be a filtered subset.
     */
    private List<DistrictSetupListItem> originalItems = new ArrayList<>();
    private List<DistrictSetupListItem> filteredItems = new ArrayList<>();
    /**
     * One filter instance is reused for every getFilter call.
     */
    private final OrgFilter filter = new OrgFilter();

    public void setAppTheme(AppTheme theme) {
        appTheme = theme;
    }

    public void loadOrganizations(final DistrictSetupModel districtSetupModel) {
        forcePrimarySiteSelection = districtSetupModel.isForcePrimarySiteSelection();
        updateList(groupOrganizations(districtSetupModel.getDistrictModel().getOrganizations()));
    }

    /**
     * Buckets organizations by class name, orders the buckets, then emits an optional header
     * followed by that bucket's sorted items.
     */
    private List<DistrictSetupListItem> groupOrganizations(final List<PortalAppModel> organizations) {
        List<DistrictSetupListItem> result = new ArrayList<>();
        Map<String, List<PortalAppModel>> groups = new HashMap<>();
        for (PortalAppModel organization : organizations) {
            // HashMap accepts a null key, so organizations without a class name still form a
            // single bucket.
            if (groups.containsKey(organization.getOrganizationClassName())) {
                List<PortalAppModel> group = groups.get(organization.getOrganizationClassName());
                group.add(organization);
            } else {
                List<PortalAppModel> group = new ArrayList<>();
                group.add(organization);
                groups.put(organization.getOrganizationClassName(), group);
            }
        }

        // HashMap iteration order is unspecified, so the entries are copied into a list that can
        // be sorted.
        List<Map.Entry<String, List<PortalAppModel>>> groupList = new LinkedList<>(groups.entrySet());
        Collections.sort(groupList, (o1, o2) -> {
            // Each bucket holds at least one organization, so get(0) is safe; buckets are ordered
            // by their first member's sort rank, e.g. rank 1 before rank 2.
            int ascending = Integer.valueOf(o1.getValue().get(0).getOrganizationClassSortRank()).compareTo(o2.getValue().get(0).getOrganizationClassSortRank());
            if (ascending != 0) {
                return ascending;
            }

            final String o1Name = o1.getValue().get(0).getOrganizationClassName();
            final String o2Name = o2.getValue().get(0).getOrganizationClassName();
            // When ranks tie, names decide, and a null name counts as "" so it sorts before any
            // non-empty name.
            return (o1Name == null ? "" : o1Name).compareTo(o2Name == null ? "" : o2Name);
        });

        // Iterate through sorted groups
        for (Map.Entry<String, List<PortalAppModel>> group : groupList) {
            String groupName = group.getKey();
            // A bucket with a null or empty name gets no header, so its items sit directly under
            // the previous group.
            if (!StringUtils.isNullOrEmpty(groupName)) {
                result.add(new DistrictSetupGroupHeader(groupName));
            }
            // Sorts the bucket's list in place before its items are appended.
            Collections.sort(group.getValue(), new PortalAppModelComparator());
            for (PortalAppModel organization : group.getValue()) {
                result.add(new DistrictSetupGroupItem(organization));
            }
        }
        return result;
    }

    /**
     * Reads originalItems rather than filteredItems, so selected organizations hidden by the
     * current filter are still returned; header rows are skipped.
     */
    public List<PortalAppModel> getSelectedOrganizations() {
        List<PortalAppModel> selectedOrganizations = new ArrayList<>();
        for (final DistrictSetupListItem item : originalItems) {
            if (item instanceof DistrictSetupGroupItem) {
                DistrictSetupGroupItem groupItem = (DistrictSetupGroupItem) item;
                if (groupItem.getModel().isSelected()) {
                    selectedOrganizations.add(groupItem.getModel());
                }
            }
        }
        return selectedOrganizations;
    }

    protected void showEmptyView() {
        // The views are optional, so each one is null-checked before its visibility changes.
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

    protected void onAdapterReady() {
        if (onAdapterReadyCallback != null) {
            onAdapterReadyCallback.run();
        }
    }

    /**
     * Both lists are cleared and refilled with the same content, which drops any previous filter.
     */
    protected void updateList(List<DistrictSetupListItem> newItems) {
        originalItems.clear();
        filteredItems.clear();

        originalItems.addAll(newItems);
        filteredItems.addAll(newItems);

        if (newItems.size() > 0) {
            showList();
        } else {
            showEmptyView();
        }

        // Notifies before running the ready callback, so the callback sees the new item count.
        notifyDataSetChanged();
        onAdapterReady();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself, which keeps onBindViewHolder's casts matched to
        // the holder type.
        return filteredItems.get(position).getViewType();
    }

    @Override
    public SiaViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == VIEW_TYPE_ITEM) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.district_organization, viewGroup, false);
            return new DistrictSetupItemViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.district_organization_group_header, viewGroup, false);
            // Header holders take the navbar colors, so appTheme must be non-null before the first
            // header is created.
            return new DistrictSetupGroupHeaderViewHolder(itemView, appTheme.getNavbarColor(), appTheme.getNavbarTextColor());
        }
    }

    @Override
    public void onBindViewHolder(SiaViewHolder siaViewHolder, final int pos) {
        // Binding always turns off the holder's animation.
        siaViewHolder.setDisableAnimation(true);
        final DistrictSetupListItem item = filteredItems.get(pos);

        if (siaViewHolder instanceof DistrictSetupItemViewHolder) {
            ((DistrictSetupItemViewHolder) siaViewHolder).bind(((DistrictSetupGroupItem) item).getModel(), forcePrimarySiteSelection);
        } else if (siaViewHolder instanceof DistrictSetupGroupHeaderViewHolder) {
            ((DistrictSetupGroupHeaderViewHolder) siaViewHolder).bind(((DistrictSetupGroupHeader) item));
        }
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public List<?> getAdapterData() {
        // Returns the live filteredItems list, not a copy.
        return filteredItems;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class OrgFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lower-cased and trimmed, e.g. " North " becomes "north"; a
            // whitespace-only query therefore acts like an empty one and returns the full list.
            String queryString = constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            if (!StringUtils.isNullOrEmpty(queryString)) {
                List<DistrictSetupListItem> newList = new ArrayList<>();
                applyFilter(newList, originalItems, queryString);
                results.values = newList;
                results.count = newList.size();
            } else {
                // Hands back the originalItems list itself; publishResults copies it before
                // storing it as filteredItems.
                results.values = originalItems;
                results.count = originalItems.size();
            }
            return results;
        }

        /**
         * Keeps only organization rows whose model matches the query, so a filtered list contains
         * no group headers.
         */
        private void applyFilter(List<DistrictSetupListItem> newList, List<DistrictSetupListItem> items, final String query) {
            if (items == null) {
                return;
            }

            for (DistrictSetupListItem item : items) {
                if (item instanceof DistrictSetupGroupItem && ((DistrictSetupGroupItem) item).getModel().matchesFilter(query)) {
                        newList.add(item);
                }
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                List<DistrictSetupListItem> filterResults = (ArrayList<DistrictSetupListItem>) results.values;
                // Animations are turned off, recycled views are dropped and the list scrolls to
                // the top before the new rows are shown.
                animationAdapter.setEnableAnimation(false);

                if (recyclerView != null) {
                    recyclerView.getRecycledViewPool().clear();
                    recyclerView.scrollToPosition(0);
                }

                if (filterResults.size() > 0) {
                    // A fresh copy is made so that filteredItems never aliases originalItems or
                    // the filter's result list.
                    filteredItems = new ArrayList<>(filterResults);
                    showList();
                } else {
                    showEmptyView();
                }
                notifyDataSetChanged();
            } else {
                // Restores the full list when the results carry no values.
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
