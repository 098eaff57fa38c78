/*
 * Lists chapter knowledge-point search results and opens the video player for the tapped point.
 * Binding shows the point image, name and a chapter-point number. A click calls
 * checkPurchaseAndPlay, which sends a GET_BUY_COURSE request with the point's course and subject
 * ids. Only a successful response with at least one BuyFlagInfo leads on: the first entry's buy
 * flag, a CourseItem built from the point, and some global AppState values go into starting
 * PlayerActivity. Holder creation stores the Context that both image loading and the activity
 * launch use.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.search.entity.BuyFlagInfo;
import com.obdera.accmobile.search.entity.ChapterPointInfo;
import com.obdera.accmobile.search.net.request.CourseRequest;
import com.obdera.accmobile.search.net.type.SearchRequestType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.List;

public class SearchPointAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from the constructor; null gives no rows.
     */
    private List<ChapterPointInfo> items;

    public SearchPointAdapter(List<ChapterPointInfo> content) {
        this.items = content;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public PointViewHolder inflateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_details_point_item, parent, false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PointViewHolder) holder, position);
    }

    public void bindHolder(PointViewHolder holder, int position) {
        ChapterPointInfo teacherInfo = items.get(position);
        String str = items.get(position).getImageUrl();
        // A non-empty URL is loaded by ImageLoader with p_mrt_bg1 as the placeholder. A null or
        // empty URL instead sets the fixed sy_dzs_image_mr drawable.
        if (!TextUtils.isEmpty(str)) {
            ImageLoader.load(context, holder.imageView, str, R.drawable.p_mrt_bg1);
        } else {
            holder.imageView.setImageResource(R.drawable.sy_dzs_image_mr);
        }
        holder.nameView.setText(Html.fromHtml(items.get(position).getName()));
        // For example, chapter "3" and point "2" show as "3-2"; the concatenation turns both
        // Spanned values into plain text.
        holder.numView.setText(Html.fromHtml(items.get(position).getChapterNo()) + "-" + Html.fromHtml(items.get(position).getPointNo()));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // This local position comes from the tag and shadows the bind parameter, so the
                // click reads the item the view was last bound to.
                int position = (int) v.getTag();
                if (items.get(position) != null) {
                    checkPurchaseAndPlay(items.get(position));
                }
            }
        });
    }

    public void checkPurchaseAndPlay(final ChapterPointInfo info) {
        // Each call builds a new request and replaces buyCourseLoader, so the field holds only the
        // latest one.
        buyCourseLoader = new CourseRequest<>(SearchRequestType.GET_BUY_COURSE, new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess()) {
                    List<BuyFlagInfo> buyFlagInfoList = response.getResult();
                    // Only the first BuyFlagInfo is used. An unsuccessful response, a null list or
                    // an empty list leaves the screen as it is, with no player started.
                    if (buyFlagInfoList != null && buyFlagInfoList.size() > 0) {
                        BuyFlagInfo flagInfo = buyFlagInfoList.get(0);
                        CourseItem courseEntity;
                        // isCharge is true only when the buy flag equals "1"; any other value,
                        // including null, gives false.
                        boolean isCharge = "1".equals(flagInfo.getBuyFlag());
                        {
                            courseEntity = new CourseItem();
                            courseEntity.setCwareId(info.getCwareId());
                            courseEntity.setCwId(info.getCwId());
                            courseEntity.setCwareImage(info.getImageUrl());
                            courseEntity.setCwareUrl(info.getCwareUrl());
                            // These setters change global AppState before the player starts, so
                            // other code that reads school or study ids sees this point's values
                            // from then on.
                            AppState.setSchoolId(info.getSchoolId());
                            AppState.setStudyId(info.getEduSubjectId());
                            courseEntity.setCourseId(info.getCourseId());
                        }

                        AppState.setCurrentCourse(null);
                        Intent intent = new Intent(context, PlayerActivity.class);
                        // setLoggedIn receives the purchase flag, and the same flag is also passed
                        // to the player as "isBuy".
                        AppState.setLoggedIn(isCharge);
                        intent.putExtra("cware_extra", courseEntity);
                        intent.putExtra("from", "download");
                        intent.putExtra("type", 1);
                        intent.putExtra("isBuy", isCharge);
                        // pointId and videoId come from the tapped point along with the
                        // CourseItem, so the player gets both the course and the exact point.
                        intent.putExtra("pointId", info.getPointId());
                        intent.putExtra("videoId", info.getVideoId());
                        context.startActivity(intent);
                    }
                }

            }
        });
        // Params are set after the callback is built but before execute; the callback reads info
        // only when the response arrives.
        buyCourseLoader.getParams().put("courseID", info.getCourseId());
        buyCourseLoader.getParams().put("eduSubjectID", info.getEduSubjectId());
        buyCourseLoader.execute();
    }

    /**
     * Latest purchase-check request; overwritten on every click.
     */
    private CourseRequest buyCourseLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    private Context context;

    /**
     * 知识点
     */
    class PointViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView numView;

        public PointViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_search_point_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_search_point_name);
            numView = (TextView) itemView.findViewById(R.id.tv_search_point_num);
        }
    }
}
