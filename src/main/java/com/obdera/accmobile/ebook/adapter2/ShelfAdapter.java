/*
 * Shows shelf books in a RecyclerView, where each row has a cover, a title, a round download
 * progress bar, and a label or badge for reading progress. bindHolder checks each book with
 * ShelfBookDao.isAdded, then picks what to show from the book type and its download state, reading
 * progress from BookRepository or AppPreferences. A bookId-to-bar map filled while binding lets
 * updateProgress push download percentages straight to the bar now showing that book; setBooks
 * clears this map when the list is replaced. Taps and long presses go to a ShelfListener by
 * position.
 */
package com.obdera.accmobile.ebook.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.ebook.db.BookRepository;
import com.obdera.accmobile.ebook.db.ShelfBookDao;
import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.DownloadInfo;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.widget.RoundProgressBar;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架适配器
 */
public class ShelfAdapter extends RecyclerView.Adapter {

    private Context context;
    private RelativeLayout emptyView;
    private ArrayList<Book> books;
    private ShelfBookDao bookDao;
    private HashMap<String, String> userData;
    /**
     * Each book id maps to at most one bar, and each bar's tag holds the id it is mapped under;
     * bindHolder keeps both sides in step as holders are recycled.
     */
    private HashMap<String, RoundProgressBar> progressBars = new HashMap<>();//按书籍id缓存进度条
    private BookRepository progressDao;
    private ShelfListener listener;

    /**
     * Leaves every field except progressBars null.
     */
    public ShelfAdapter() {
    }

    /**
     * 构造方法
     */
    public ShelfAdapter(Context context, ArrayList<Book> books, RelativeLayout emptyView) {
        this.context = context;
        this.books = books;
        this.emptyView = emptyView;
        //新建bookdao对象
        bookDao = new ShelfBookDao(context);
        //新建progress的数据库对象
        progressDao = new BookRepository();
    }

    /**
     * Returns a download percentage scaled to 90%. For example, 50 of 100 gives 50/100*100*0.9 =
     * 45, and 99.9 of 100 gives 89.91, truncated to 89. A file size of 0 returns 0, and so does a
     * download size at or above the file size; a negative result is also replaced by 0.
     */
    private int computeProgress(DownloadInfo downloadInfo) {
        int progress = 0;
        //文件大小为0时进度为0
        if (downloadInfo.getFileSize() != 0) {
            float downloadSize = downloadInfo.getDownloadSize();
            float fileSize = downloadInfo.getFileSize();
            int computed;
            if (downloadSize < fileSize) {
                computed = (int) (downloadSize / fileSize * 100.0F * 0.9F);
            } else {
                // 当完成大小>=文件大小
                computed = 0;
            }

            if (computed >= 0) {
                progress = computed;
            }
        }
        return progress;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    //创建viewHolder
    public ShelfViewHolder createHolder(ViewGroup parent, int viewType) {
        //从本地数据库中获取阅读进度数据
        userData = new BookRepository(context).getReadProgress(AppState.getServerUrl());
        View view = View.inflate(context, R.layout.shelf_recycler_item, null);
        return new ShelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShelfViewHolder) holder, position);
    }

    public interface ShelfListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setListener(ShelfListener listener) {
        this.listener = listener;
    }

    //绑定viewHolder
    public void bindHolder(final ShelfViewHolder holder, final int position) {
        //如果书的数据大于0
        if (books != null && books.size() > 0) {
            // Books that ShelfBookDao does not report as added keep their row but have its inner
            // layout collapsed.
            Boolean isAdd = bookDao.isAdded(books.get(position).getBookId());
            if (isAdd) {
                //加载图书封面
                holder.itemLayout.setVisibility(View.VISIBLE);
                // Binding any added shelf book hides the empty-shelf view.
                emptyView.setVisibility(View.GONE);
                ActivityTransition.loadCover(context, holder.coverView, books.get(position).getCoverUrl());
                //加载图书名称
                holder.titleView.setText(books.get(position).getBookName());
                //holder监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        listener.onItemClick(position);
                    }
                });
                //长按删除的监听
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //调用删除接口
                        listener.onItemLongClick(position);
                        // Returning true consumes the long press, so the normal click handler does
                        // not also fire.
                        return true;
                    }
                });
                Book book;
                if ((book = books.get(position)) != null) {
                    String bookId = book.getBookId();
                    //判断是否有bookid
                    if (StringUtil.isNotNull(bookId)) {
                        //如果有原来的数据不是空
                        RoundProgressBar tmpBar = progressBars.get(bookId);
                        // Re-points the map for this holder. It drops the entry for the book this
                        // bar showed before (read from its tag), and if another bar was mapped to
                        // this book, it clears that bar's tag and unmaps it. Afterwards,
                        // updateProgress for this book reaches only this bar, and the bar stops
                        // receiving updates for its previous book.
                        progressBars.remove(holder.progressBar.getTag());
                        if (tmpBar != null) {
                            tmpBar.setTag("");
                            progressBars.remove(bookId);
                        }
                        holder.progressBar.setTag(bookId);
                        progressBars.put(bookId, holder.progressBar);
                    }
                    // Badges and progress are set only for books with a cover URL; the bar is
                    // shown here, and the cases below hide it again where it does not apply.
                    if (StringUtil.isNotNull(book.getCoverUrl())) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Type 0 shows the fixed dzs_sj_icon_shidu badge with neither the progress
                        // bar nor the label.
                        if (book.getBookType() == 0) {
                            holder.progressLabel.setVisibility(View.GONE);
                            holder.typeIcon.setVisibility(View.VISIBLE);
                            ActivityTransition.loadDrawable(context, holder.typeIcon, R.drawable.dzs_sj_icon_shidu);
                            holder.progressBar.setVisibility(View.GONE);
                        } else {
                            holder.typeIcon.setVisibility(View.GONE);
                            String progressLabel = "";
                            if (book.getDownloadInfo() != null) {
                                //按下载状态显示进度
                                switch (book.getDownloadInfo().getState()) {
                                    // States 0 and 4 show the dzs_sj_btn_xz image and state 2
                                    // shows dzs_sj_btn_bxz, each with the scaled percentage from
                                    // computeProgress. State 1 hides the bar and shows reading
                                    // progress; other states change nothing further.
                                    case 0:
                                        holder.progressLabel.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setBitmap(R.drawable.dzs_sj_btn_xz);//下载
                                        holder.progressBar.setProgress(computeProgress(book.getDownloadInfo()));
                                        break;
                                    case 2:
                                        holder.progressLabel.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setBitmap(R.drawable.dzs_sj_btn_bxz);//暂停
                                        holder.progressBar.setProgress(computeProgress(book.getDownloadInfo()));
                                        break;
                                    case 1: {
                                        holder.progressBar.setVisibility(View.GONE);
                                        // The reading progress is the string stored under the key
                                        // progress in this map; if the key is missing, the label
                                        // stays empty.
                                        Map<String, Object> data = progressDao.getBookProgress(AppState.getServerUrl(), book.getBookId());
                                        //阅读进度
                                        for (String key : data.keySet()) {
                                            if (TextUtils.equals("progress", key)) {
                                                progressLabel = (String) data.get(key);
                                            }
                                        }
                                        Log.d("---->pro阅读进度", progressLabel);
                                        // An empty value or 0.00 shows the dzs_sj_icon_xin badge
                                        // with no label. Exactly 100.00 is shown as 100 %, and any
                                        // other value gets % appended, so 37.50 becomes 37.50%.
                                        if (!TextUtils.equals("0.00", progressLabel) && !TextUtils.isEmpty(progressLabel)) {
                                            if (TextUtils.equals("100.00", progressLabel)) {
                                                holder.progressLabel.setVisibility(View.VISIBLE);
                                                holder.progressLabel.setText("100 %");
                                                holder.typeIcon.setVisibility(View.VISIBLE);
                                                ActivityTransition.loadDrawable(context, holder.typeIcon, R.drawable.dzs_sj_icon_progress);
                                            } else {
                                                holder.progressLabel.setVisibility(View.VISIBLE);
                                                holder.progressLabel.setText(progressLabel + "%");
                                                holder.typeIcon.setVisibility(View.VISIBLE);
                                                ActivityTransition.loadDrawable(context, holder.typeIcon, R.drawable.dzs_sj_icon_progress);
                                            }
                                        } else {
                                            holder.progressLabel.setVisibility(View.GONE);
                                            holder.typeIcon.setVisibility(View.VISIBLE);
                                            ActivityTransition.loadDrawable(context, holder.typeIcon, R.drawable.dzs_sj_icon_xin);
                                        }
                                        break;
                                    }
                                    case 4:
                                        holder.progressLabel.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setBitmap(R.drawable.dzs_sj_btn_xz);//下载
                                        holder.progressBar.setProgress(computeProgress(book.getDownloadInfo()));
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Without download info the bar is hidden, and neither a label nor
                                // a badge is set in this branch.
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            //类型为2时从偏好设置中读取进度
                            if (book.getBookType() == 2) {
                                // Type 2 books take their progress from AppPreferences keyed by
                                // book id, overriding whatever the download state set above; here
                                // the zero check is against 0.0 rather than 0.00.
                                progressLabel = AppPreferences.getInstance().getRawValue(book.getBookId());
                                Log.d("---->", progressLabel + "--");
                                if (!TextUtils.equals("0.0", progressLabel) && !TextUtils.isEmpty(progressLabel)) {
                                    holder.progressLabel.setVisibility(View.VISIBLE);
                                    holder.progressLabel.setText(progressLabel + "%");
                                    holder.typeIcon.setVisibility(View.VISIBLE);
                                    ActivityTransition.loadDrawable(context, holder.typeIcon, R.drawable.dzs_sj_icon_progress);
                                } else {
                                    holder.progressLabel.setVisibility(View.GONE);
                                    holder.typeIcon.setVisibility(View.VISIBLE);
                                    ActivityTransition.loadDrawable(context, holder.typeIcon, R.drawable.dzs_sj_icon_xin);
                                }
                            }


                        }
                    }
                }
            } else {
                // Only the inner layout is hidden; the empty view keeps its current visibility.
                holder.itemLayout.setVisibility(View.GONE);
            }
        } else {//没有书
            //空布局显示
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids with no mapped bar are ignored.
     */
    public void updateProgress(String bookId, int progresses) {
        RoundProgressBar temp = progressBars.get(bookId);
        if (temp != null) {
            temp.setProgress(progresses);
        }
    }

    //ViewHolder
    public class ShelfViewHolder extends RecyclerView.ViewHolder {
        /**
         * Finds the six child views once; bindHolder drives typeIcon, progressLabel and
         * progressBar together for each book.
         */
        private final ImageView typeIcon;
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView progressLabel;
        private final RoundProgressBar progressBar;
        private final LinearLayout itemLayout;

        public ShelfViewHolder(View view) {
            super(view);
            //初始化图书封面
            coverView = (ImageView) view.findViewById(R.id.shelf_book_cover_iv);
            //初始化图书名称
            titleView = (TextView) view.findViewById(R.id.shelf_book_title_tv);
            //显示附带的类型
            typeIcon = (ImageView) view.findViewById(R.id.shelf_book_type_iv);
            //书旁边的布局
            itemLayout = (LinearLayout) view.findViewById(R.id.book_shelf_layout);
            //圆形进度条
            progressBar = (RoundProgressBar) view.findViewById(R.id.circleProgress);
            //进度条数字
            progressLabel = (TextView) view.findViewById(R.id.shelf_book_progress_tv);
        }
    }


    /**
     * Replaces the list reference, so the caller must pass an ArrayList, and later changes to that
     * list show in the adapter. Clearing progressBars drops mappings to rows that are about to be
     * rebound; bindHolder rebuilds them.
     */
    public void setBooks(List<Book> datas){
        //初始化书籍列表
        this.books = (ArrayList<Book>)datas;
        //先清空进度条的缓存
        progressBars.clear();
        userData = new BookRepository().getReadProgress(AppState.getServerUrl());
        notifyDataSetChanged();
    }

    /**
     * A null list changes nothing. Otherwise the adapter's own list is refilled in place, and the
     * given layout is shown only when the new list is empty.
     */
    public void setBooksWithEmptyView(List<Book> datas,RelativeLayout rl_book_detail_noBook){
        if(datas != null){
            //动态更新列表
            books.clear();
            books.addAll(datas);
            if (books.size() == 0) {
                rl_book_detail_noBook.setVisibility(View.VISIBLE);
            } else {
                rl_book_detail_noBook.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }
    }


    // Other names the shelf uses.

    public void setShelfListener(ShelfListener listener) {
        // This and the next two methods only forward to setListener, setBooksWithEmptyView and
        // setBooks.
        setListener(listener);
    }

    public void update(List<Book> datas, RelativeLayout emptyView) {
        setBooksWithEmptyView(datas, emptyView);
    }

    public void setData(List<Book> datas) {
        setBooks(datas);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, which keeps the ShelfViewHolder cast in onBindViewHolder valid.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each new holder also reloads the reading-progress map for the current server into
        // userData.
        return createHolder(parent,viewType);
    }
}
