/*
 * Binds a list of APCategory rows to a two-level list: each row shows a category name, and its
 * horizontal list shows that category's vod items as cells with a title and a network image. With
 * loadOnDemand, a row whose category is not yet loaded starts a loader when it is bound. A
 * CategoryLoadListener then swaps the fetched category into the list, marks the row loaded and
 * refreshes its cells through the attached AP2DListView. rowLoadedMap, keyed by category id,
 * records which rows are done, and view holders are stored on views under a resource-id tag key.
 */
package com.calletro.util.ui.ap2dlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.loader.image.APNetworkImageView;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APItemListLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.List;

import unnamed.CellImageLoadListener;

public class APBase2DListViewAdapter extends AP2DListViewAdapter {
    /**
     * Seeded in the constructor with each initial category id. getRow unboxes this flag, so every
     * bound category's id needs an entry here.
     */
    HashMap<String, Boolean> rowLoadedMap;
    private List<APCategory> categories;
    private boolean loadOnDemand;
    private String broadcasterId;
    private String accountId;
    private int tagKey;
    private LayoutInflater inflater;

    private CellData cellData;
    private CellType cellType;

    private RowData rowData;
    private RowType rowType;

    public APBase2DListViewAdapter(Context context,
                                   List<APCategory> categories, boolean loadOnDemand,
                                   RowType rowType,
                                   CellType type, RowData rowData, CellData cellData) {

        if (type == null) { throw new IllegalArgumentException("The 'type' argument can't be null"); }

        // A zero layout id for cells or rows is rejected before any field is set.
        if (cellData.cellLayoutResId == 0) { throw new IllegalArgumentException("You must supply 'cellLayoutResId'"); }

        if (rowData.rowLayoutResId == 0) { throw new IllegalArgumentException("You must supply 'rowLayoutResId'"); }

        // View.setTag(int, Object) needs a resource id as its key, so a string resource's id is
        // used for holders. That leaves the plain tag free for the cell's item.
        tagKey = OSUtil.getStringResourceIdentifier("custom_tag_1");
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.loadOnDemand = loadOnDemand;
        this.rowType = rowType;
        cellType = type;
        this.rowData = rowData;
        this.cellData = cellData;

        AppData.recoverAppDataIfNeeded(context);

        accountId = AppData.getProperty("accountId");
        broadcasterId = AppData.getProperty("broadcasterId");

        rowLoadedMap = new HashMap<String, Boolean>();

        // With loadOnDemand every row starts unloaded (false); without it every row counts as
        // loaded (true).
        for (APCategory category : this.categories) {
            rowLoadedMap.put(category.getId(), !this.loadOnDemand);
        }

    }

    @Override
    public View getCell(int rowPos, int cellPos, View convertView, ViewGroup parent) {
        final APModel item = (APModel) getCellItem(rowPos, cellPos);
        CellViewHolder holder;
        // A new cell view caches only child views with a nonzero resource id. A zero id leaves
        // that holder field null, and the matching step below is skipped.
        if (convertView == null) {
            convertView = inflater.inflate(cellData.cellLayoutResId, parent, false);
            holder = new CellViewHolder();
            if (cellData.newtworkImageViewResId != 0) {
                holder.networkImageView = (APNetworkImageView) convertView
                        .findViewById(cellData.newtworkImageViewResId);
            }
            if (cellData.progressBarResId != 0) {
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(cellData.progressBarResId);
            }
            if (cellData.cellTitleResId != 0) {
                holder.titleView = (TextView) convertView
                        .findViewById(cellData.cellTitleResId);
            }

            convertView.setTag(tagKey, holder);
        } else {
            holder = (CellViewHolder) convertView.getTag(tagKey);
        }

        // A recycled cell can still show the previous item's spinner, image or running animations,
        // so all of them are cleared before binding.
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Title and image are filled only inside this branch, so a cell with no network image view
        // gets neither.
        if (holder.networkImageView != null) {
            holder.networkImageView.setImageDrawable(null);
            if (holder.networkImageView.getAnimation() != null) {
                holder.networkImageView.getAnimation().cancel();
                holder.networkImageView.setAnimation(null);
            }
            if ((holder.progressBar != null)
                    && (holder.progressBar.getAnimation() != null)) {
                holder.progressBar.getAnimation().cancel();
                holder.progressBar.setAnimation(null);
            }

            if (holder.titleView != null) {
                String name = "";
                try {
                    // cellType decides the cast. If the item is of the other type, the
                    // ClassCastException is rethrown as an IllegalArgumentException.
                    switch (cellType) {
                        case CELL_TYPE_CATEGORY:
                            name = ((APCategory) item).getName();
                            break;
                        case CELL_TYPE_VOD:
                            name = ((APVodItem) item).getTitle();
                            break;
                    }
                } catch (ClassCastException e) {
                    throw new IllegalArgumentException("The 'type' paramerter given is not matching the actual data from the server.");
                }
                holder.titleView.setText(name);
            }

            if (cellData.imageJsonExtension != null) {
                String url = null;
                try {
                    switch (cellType) {
                        case CELL_TYPE_CATEGORY:
                            url = ((APCategory) item).getImage_json(cellData.imageJsonExtension);
                            break;
                        case CELL_TYPE_VOD:
                            url = ((APVodItem) item).getImage_json(cellData.imageJsonExtension);
                            break;
                    }
                } catch (ClassCastException e) {
                    throw new IllegalArgumentException("The 'type' paramerter given is not matching the actual data from the server.");
                }

                // A load starts only when StringUtil.isEmpty reports the trimmed URL as non-empty.
                // In that case the spinner is shown and the holder records the URL it asked for.
                if (!StringUtil.isEmpty(url.trim())) {
                    if (holder.progressBar != null) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    holder.imageUrl = url;
                    CellImageLoadListener cellImageLoadListener = new CellImageLoadListener(
                            this, url, holder);

                    holder.networkImageView.setImageUrl(new ImageLoader.ImageHolder(url), cellImageLoadListener);
                }
            }
        }

        // The plain tag carries the bound model, separate from the holder stored under the keyed
        // tag.
        convertView.setTag(item);

        return convertView;
    }

    @Override
    public Object getCellItem(int rowPos, int cellPos) {

        // Returns null when the row's category or its vod list is null. A cellPos past the end of
        // the list throws from List.get.
        APCategory category = (APCategory) getRowItem(rowPos);
        if ((category != null) && (category.getVod_items() != null)) {
            return category.getVod_items().get(cellPos);
        }

        return null;
    }

    @Override
    public int getNumOfItemsInRow(int rowNum) {
        // A row with no vod list counts as zero cells, so its horizontal list stays empty until a
        // loaded category replaces it.
        APCategory category = categories.get(rowNum);

        if ((category != null) && (category.getVod_items() != null)) {
            return category.getVod_items().size();
        }

        return 0;
    }

    @Override
    public int getNumOfRows() {
        return categories.size();
    }

    @Override
    public View getRow(int position, View convertView, ViewGroup parent) {
        // Row views are inflated through the parent's context and keep their title and spinner in
        // a RowViewHolder under the same tag key that cells use.
        APCategory category = (APCategory) getRowItem(position);
        RowViewHolder rowViewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    rowData.rowLayoutResId, parent, false);

            rowViewHolder = new RowViewHolder();

            if (rowData.progressBarResId != 0) {
                rowViewHolder.progressBar = (ProgressBar) convertView
                        .findViewById(rowData.progressBarResId);
            }
            if (rowData.rowTitleResId != 0) {
                rowViewHolder.titleView = (TextView) convertView
                        .findViewById(rowData.rowTitleResId);
            }

            convertView.setTag(tagKey, rowViewHolder);
        } else {
            rowViewHolder = (RowViewHolder) convertView.getTag(tagKey);
        }

        if (rowViewHolder.titleView != null) {
            rowViewHolder.titleView.setText(category.getName());
        }

        if (rowViewHolder.progressBar != null) {
            rowViewHolder.progressBar.setVisibility(View.GONE);
        }

        if (loadOnDemand) {
            String rowId = category.getId();

            // The flag flips only when a load finishes or fails, so binding the same unloaded row
            // again before then starts another loader.
            if (!(rowLoadedMap.get(category.getId()))) {

                if (rowViewHolder.progressBar != null) {
                    rowViewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                // rowType picks the loader. Both loaders receive the row's category id plus the
                // account and broadcaster ids, and report to a new CategoryLoadListener for this
                // position.
                switch (rowType) {
                    case ROW_TYPE_CATEGORY:
                        new APCategoryLoader(new CategoryLoadListener(rowId,
                                rowViewHolder, position), rowId, accountId, broadcasterId)
                                .loadBean();
                        break;
                    case ROW_TYPE_ITEMLIST:
                        new APItemListLoader(new CategoryLoadListener(rowId,
                                rowViewHolder, position), rowId, accountId, broadcasterId)
                                .loadBean();
                        break;
                }
            } else {
                if (rowViewHolder.progressBar != null) {
                    rowViewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            // Refreshes the row's inner list directly. This needs the adapter to have been
            // attached through AP2DListView.setAdapter, which sets the weak list reference used
            // here.
            notifyDataSetChangedForCellsInRow(position);
        }

        return convertView;
    }

    @Override
    public Object getRowItem(int position) {

        return categories.get(position);
    }

    /**
     * Resource ids for a cell's layout and child views. A zero child id means the layout has no
     * such view, and a null imageJsonExtension turns off image loading.
     */
    public static class CellData {
        public int cellLayoutResId;
        public int newtworkImageViewResId;
        public int progressBarResId;
        public int cellTitleResId;
        public String imageJsonExtension;
    }

    /**
     * Tells getCell whether cell items are APCategory or APVodItem objects.
     */
    public enum CellType {
        CELL_TYPE_CATEGORY,
        CELL_TYPE_VOD
    }

    /**
     * Caches a cell's child views; imageUrl holds the last URL requested for the cell.
     */
    public final class CellViewHolder {
        public APNetworkImageView networkImageView;
        public ProgressBar progressBar;
        public String imageUrl;
        TextView titleView;
        private APBase2DListViewAdapter adapter;
    }

    /**
     * Receives one row's load result, keeping the category id, the row holder at the time of the
     * request, and the row's index in categories.
     */
    final class CategoryLoadListener implements AsyncTaskListener {

        private APBase2DListViewAdapter adapter = APBase2DListViewAdapter.this;
        private String rowId;
        private RowViewHolder rowHolder;
        private int rowIndex;

        public CategoryLoadListener(String rowId, RowViewHolder rowHolder, int rowIndex) {
            this.rowId = rowId;
            this.rowHolder = rowHolder;
            this.rowIndex = rowIndex;
        }

        private void updateRow(APCategory category) {
            if (rowHolder.progressBar != null) {
                rowHolder.progressBar.setVisibility(View.GONE);
            }

            if (category != null) {
                adapter.categories.set(rowIndex, category);
            }
            adapter.rowLoadedMap.put(rowId, true);
            adapter.notifyDataSetChangedForCellsInRow(rowIndex);
        }


        @Override
        public final void handleException(Exception e) {
            // A failed load still marks the row loaded, so later binds do not retry. The spinner
            // and the cells are left as they were.
            adapter.rowLoadedMap.put(rowId, true);
        }


        @Override
        public final void onTaskComplete(Object result) {
            // The result replaces the category at the same index, so getCellItem and
            // getNumOfItemsInRow then read its vod items. A null result keeps the old category but
            // still marks the row loaded.
            APCategory category = (APCategory) result;
            if (rowHolder.progressBar != null) {
                rowHolder.progressBar.setVisibility(View.GONE);
            }

            if (category != null) {
                adapter.categories.set(rowIndex, category);
            }
            adapter.rowLoadedMap.put(rowId, true);
            // Refreshes this row's inner list through the list view's refreshCellsInRow, which
            // acts only if the row is on screen.
            adapter.notifyDataSetChangedForCellsInRow(rowIndex);
        }

        @Override
        public final void onTaskStart() {
        }
    }

    /**
     * Resource ids for a row's layout, spinner and title. Zero means the view is absent, except
     * for the layout, which is required.
     */
    public static class RowData {
        public int progressBarResId;
        public int rowLayoutResId;
        public int rowTitleResId;
    }

    /**
     * Chooses which loader fetches an unloaded row.
     */
    public enum RowType {
        ROW_TYPE_CATEGORY,
        ROW_TYPE_ITEMLIST,
    }

    final class RowViewHolder {
        ProgressBar progressBar;
        TextView titleView;
        private APBase2DListViewAdapter adapter;
    }
}
